/*
 * Runs one level of a rhythm game in which tap, fling and long-press markers appear in time with
 * the level's music and the player hits them. show() builds three stages (the scene with dancers
 * and a crowd, a stage for live markers, and a UI stage with the pause, revive, fail, clear, rate
 * and shop panels) and loads the level's chart through initLevel(). Each frame, render() spawns
 * markers 0.4 s ahead of the music position, runs the camera moves, and copies combo and lives
 * from GameData.instance into the life icons and combo display. A first tap on the cover calls
 * gameStart(). Running out of lives opens the revive panel, which leads back to play through
 * countDown() or on to gameOver(). When the music ends, gameFinish() pays coins and saves the
 * level's star rating.
 */
package com.ixvelor.hiphop.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.ixvelor.hiphop.Actor.ClippedImage;
import com.ixvelor.hiphop.Actor.ComboNumActor;
import com.ixvelor.hiphop.Actor.GuideCover;
import com.ixvelor.hiphop.Actor.SpinActor;
import com.ixvelor.hiphop.Actor.ZoomButton;
import com.ixvelor.hiphop.Actor.instruction.BaseInstruction;
import com.ixvelor.hiphop.Actor.instruction.FlingInstruction;
import com.ixvelor.hiphop.Actor.instruction.LongPressInstruction;
import com.ixvelor.hiphop.Actor.instruction.TapInstruction;
import com.ixvelor.hiphop.Actor.spine.BuyEffectSpine;
import com.ixvelor.hiphop.Actor.spine.ClearSpine;
import com.ixvelor.hiphop.Actor.spine.DanceShowTimeSpine;
import com.ixvelor.hiphop.Actor.spine.DanceSpine;
import com.ixvelor.hiphop.Actor.spine.InstructionGuideSpine;
import com.ixvelor.hiphop.Actor.spine.LongPressInstructionGuideSpine;
import com.ixvelor.hiphop.Actor.spine.PeopleSpine;
import com.ixvelor.hiphop.Actor.spine.ShowTimeSpine;
import com.ixvelor.hiphop.Assets.Assets;
import com.ixvelor.hiphop.AudioManager;
import com.ixvelor.hiphop.Constants;
import com.ixvelor.hiphop.Data;
import com.ixvelor.hiphop.FlurryManager;
import com.ixvelor.hiphop.GameData;
import com.ixvelor.hiphop.MyGame;
import com.ixvelor.hiphop.PlatformManager;

public class GameScreen extends WithShopScreen{
    /**
     * Prices in coins of the three props bought before play starts. Prop button 0 costs
     * PROP_MISS_COST, button 1 PROP_COIN_COST and button 2 PROP_PERFECT_COST, and each constant is
     * also the text on its button.
     */
    private static final int PROP_COIN_COST = 150;
    private static final int PROP_PERFECT_COST = 200;
    private static final int PROP_MISS_COST = 100;

    /**
     * REVIVE_COST is charged by the YES button on the revive panel. PASS_REWARD is the base clear
     * reward, which gameFinish multiplies by 1.5 when the coin prop was bought.
     */
    private static final int REVIVE_COST = 500;
    private static final int PASS_REWARD = 100;

    /**
     * The level's background track. Its playback position drives marker spawning and the progress
     * cursor, and its completion listener starts the win sequence.
     */
    Music music;

    Image background;
    /**
     * Own 480x800 stage for the live markers and the spin actor. It is drawn between the scene
     * stage and ui_stage, and it stops acting while isGamePause is set.
     */
    Stage instruction_stage;

    GuideCover guide_cover;
    /**
     * Guide animations that are placed over the first marker of each kind (and over the spin
     * actor) while a tutorial step holds the game paused.
     */
    InstructionGuideSpine blue_guide, yellow_guide, spin_guide;
    LongPressInstructionGuideSpine red_guide;

    /**
     * Index of the next chart entry to spawn. The four arrays below run in parallel, one slot per
     * marker: start time in seconds of music, centre position, type (0 tap, 1 to 4 fling, 5 long
     * press) and hold length.
     */
    int index;
    Array<Float> timeArray;
    Array<Vector2> positionArray;
    Array<Integer> typeArray;
    Array<Float> pressTimeArray;

    /**
     * Splits the chart into segments at every idle gap of 3 s or more. interruptPointArray holds
     * the first index of each segment, and lastTouchedTimeArray holds, at the same slot, the time
     * at which the segment's last marker ends.
     */
    Array<Integer> interruptPointArray;
    Array<Float> lastTouchedTimeArray;

    /**
     * The pools reuse marker objects. Each array lists the markers taken from its pool so that
     * update() can return them once they are no longer alive.
     */
    Pool<TapInstruction> tapInstructionPool;
    Array<TapInstruction> tapInstructionArray;
    Pool<FlingInstruction> flingInstructionPool;
    Array<FlingInstruction> flingInstructionArray;
    Pool<LongPressInstruction> longPressInstructionPool;
    Array<LongPressInstruction> longPressInstructionArray;

    /**
     * isGameStart is set once, on the first tap of the cover. isGameFinish is also set while the
     * revive panel is open, which stops spawning. isGamePause freezes both gameplay stages and the
     * camera. isCountDown lets only one 3-2-1 warning start for each upcoming gap.
     */
    boolean isGameStart;
    boolean isGameFinish;
    boolean isGamePause;
    boolean isCountDown;

    DanceSpine dancer;
    DanceShowTimeSpine showTime_dancer;
    PeopleSpine people;
    /**
     * show() adds showTimeSpine_down before showTime_dancer and showTimeSpine_up after it, so the
     * show-time dancer is drawn between the two layers.
     */
    ShowTimeSpine showTimeSpine_down, showTimeSpine_up;
    ZoomButton pause_button;
    Image[] count_down;
    /**
     * Coin balance bar at the top of the screen. update() animates its number, and it is shown
     * before play, on the revive panel and on the clear panel.
     */
    Group coinBarGroup;
    Image coinBar_coin, coinBar_bar;
    Label coinBar_coinLabel;
    Image progress_bar, progress_cursor;
    /**
     * One clipped icon per life. A ratio of 1 draws a full life and 0 an empty one; partial ratios
     * show combo progress toward regaining a life.
     */
    ClippedImage[] chanceImages;
    Image[] deco_props;
    ComboNumActor combo_numbers;
    Group comboGroup;
    Image combo_text, combo_cross;
    /**
     * Prop shop that is shown only before play; gameStart() hides it.
     */
    Group propGroup;
    Image[] prop_board;
    ZoomButton[] prop_button;
    Image[] prop_frame;
    Image[] prop_image;
    BuyEffectSpine[] prop_buy_effect;

    /**
     * Overlay panels are opened with showGroup and closed with closeGroup, often with a runnable
     * that runs once the close has finished.
     */
    Group pauseGroup;
    Image pause_board;
    Label pause_text;
    ZoomButton pause_exit, pause_retry, pause_resume;
    Label pause_musictext, pause_soundtext;
    Image pause_music, pause_musicslash;
    Image pause_sound, pause_soundslash;

    Group reviveGroup;
    Image revive_board;
    Label revive_text, revive_questiontext, revive_coin_cost;
    ZoomButton revive_yes, revive_no;
    Image revive_coin;
    Label revive_countdown, revive_stext;
    /**
     * Revive panel timer. update() lowers revive_countdown_num by the frame time while the flag is
     * set, and the panel gives up when the value reaches 1.
     */
    boolean is_revive_countdown;
    float revive_countdown_num;

    Group failGroup;
    Image fail_board;
    Label fail_leveltext;
    ZoomButton fail_exit, fail_retry;

//////////////////////////////////////////////

    Group clearGroup;
    Image clear_board, clear_coin_buff;
    Label clear_leveltext, clear_condition_1, clear_condition_2, clear_condition_3, clear_rewards_text, clear_rewards;
    /**
     * clear_rewards_num is the base reward for clearing the level. total_showtime_coin is the sum
     * of coins earned from the spin actor during show time.
     */
    int clear_rewards_num, total_showtime_coin;
    /**
     * Shares of perfect hits needed for two and three stars. They are set in show() from the level
     * number.
     */
    float clear_condition_num_1, clear_condition_num_2;
    ClearSpine clear_spine;
    ZoomButton clear_exit, clear_retry, clear_next;

    Group rateGroup;
    Image rate_board;
    Label rate_title, rate_text;
    ZoomButton rate_close, rate_sure;

    SpinActor spinActor;

    //////////////

    //关卡
    int level = 1;
    //记录开启此关卡
    int final_level;
    /**
     * Called before the screen is shown again. show() copies the value into final_level, and
     * loadingAssets() loads this level's assets.
     */
    public void setLevel(int level) {
        this.level = level;
    }
    public int getLevel() {
        return level;
    }

    //总指令数
    int totalInstrNum;

    public GameScreen(MyGame myGame, SpriteBatch batch) {
        super(myGame, batch);
    }

    //当前combo值
    int combo;
    //当前生命值
    int chance;

    /**
     * Rebuilds every actor and all per-run state on each show, so retrying a level is done by
     * showing this screen again. Actors are added in drawing order, which is why the decoration
     * props are added both before and after the dancer. The chart arrays must exist before
     * initLevel() runs, and lives are read only after GameData.instance.init().
     */
    @Override
    public void show() {
        super.show();

        final_level = level;

        // Back-key handler. It closes only the topmost open layer for each press, checked in this
        // order: chaYe, rate, shop, pause, revive, fail, clear. If nothing is open it pauses the
        // game.
        ui_stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if(keycode == PlatformManager.instance.getBackKey()) {
                    System.out.println("ui_stage");
                    if(PlatformManager.instance.isChaYeShow()) {
                        PlatformManager.instance.chaYe_close();
                        return super.keyDown(event, keycode);
                    }
                    if(rateGroup.isVisible()) {
                        Data.instance.rate.set(true);
                        closeGroup(rateGroup);
                        return super.keyDown(event, keycode);
                    }
                    if(shopGroup.isVisible()) {
                        closeGroup(shopGroup);
                        return super.keyDown(event, keycode);
                    }
                    // Leaving the pause panel by the back key does the same as RESUME: after the
                    // close animation, a countdown resumes the music.
                    if(pauseGroup.isVisible()) {
                        PlatformManager.instance.guangGaoTiao_close();
                        closeGroup(pauseGroup, new Runnable() {
                            @Override
                            public void run() {
                                countDown();
                            }
                        });
                        return super.keyDown(event, keycode);
                    }
                    // Closing the revive panel by the back key counts as declining: the timer
                    // stops and game over follows the close.
                    if(reviveGroup.isVisible()) {
                        is_revive_countdown = false;
                        coinBarGroup.setVisible(false);
                        closeGroup(reviveGroup, new Runnable() {
                            @Override
                            public void run() {
                                gameOver();
                            }
                        });
                        return super.keyDown(event, keycode);
                    }
                    if(failGroup.isVisible()) {
                        exitGame();
                        return super.keyDown(event, keycode);
                    }
                    if(clearGroup.isVisible()) {
                        exitGame();
                        return super.keyDown(event, keycode);
                    }
                    // Before the first tap on the cover, or while already paused, the key does
                    // nothing here.
                    if(isGameStart && !isGamePause)
                        gamePause();
                }
                return super.keyDown(event, keycode);
            }
        });

        /////////////////////////

        instruction_stage = new Stage(480, 800, false, batch);

        // The background is centred on the 480x800 world, and the decoration offsets below are
        // taken from its corner.
        background = new Image(Assets.instance.game.background);
        background.setPosition(240-background.getWidth()/2,
                400-background.getHeight()/2);
        stage.addActor(background);

        // Each binary digit of getCurProp(), counted from the lowest, switches one decoration on
        // or off. For example, 22 gives "10110": props 1, 2 and 4 show, while props 0 and 3 are
        // hidden.
        String s = Integer.toBinaryString(Data.instance.getCurProp());
        deco_props = new Image[5];
        for(int i = 0; i < deco_props.length; i++) {
            deco_props[i] = new Image(Assets.instance.game.deco_props[i]);
            if(s.charAt(s.length() - 1 - i) == '0')
                deco_props[i].setVisible(false);
        }

        // Offsets are given as distances from the top of the 800-high background and turned into
        // y-up coordinates with 800 minus the offset. Props 4, 3 and 2 are added before the dancer
        // so they are drawn behind it.
        deco_props[4].setPosition(background.getX()+284, background.getY()+800-488);
        stage.addActor(deco_props[4]);

        deco_props[3].setPosition(background.getX()+462, background.getY()+800-521);
        stage.addActor(deco_props[3]);

        deco_props[2].setPosition(background.getX()+165, background.getY()+800-510);
        stage.addActor(deco_props[2]);

        dancer = new DanceSpine(myGame.polygonBatch, Assets.instance.gameSpine.danceData, level);
        dancer.setPosition(240, 235);
        stage.addActor(dancer);

        // Props 1 and 0, and then the crowd, are added after the dancer so they are drawn in front
        // of it.
        deco_props[1].setPosition(background.getX()+111, background.getY()+800-737);
        stage.addActor(deco_props[1]);

        deco_props[0].setPosition(background.getX()+480, background.getY()+800-648);
        stage.addActor(deco_props[0]);

        people = new PeopleSpine(myGame.polygonBatch, Assets.instance.gameSpine.peopleData);
        people.setPosition(240, 0);
        stage.addActor(people);

        showTimeSpine_down = new ShowTimeSpine(myGame.polygonBatch, Assets.instance.gameSpine.showtime_downData);
        showTimeSpine_down.setPosition(0, 0);
        stage.addActor(showTimeSpine_down);
        // When the lower show-time layer finishes, the show-time dancer stops and leaves the
        // stage, so it is seen only during show time.
        showTimeSpine_down.complete(new Runnable() {
            @Override
            public void run() {
                showTime_dancer.stop();
                showTime_dancer.remove();
            }
        });

        showTime_dancer = new DanceShowTimeSpine(myGame.polygonBatch, Assets.instance.gameSpine.dance_showtimeData);
        showTime_dancer.setPosition(240, 280);
        stage.addActor(showTime_dancer);

        showTimeSpine_up = new ShowTimeSpine(myGame.polygonBatch, Assets.instance.gameSpine.showtime_upData);
        showTimeSpine_up.setPosition(240, 0);
        stage.addActor(showTimeSpine_up);
        // When the upper layer finishes, the pulsing zoom of cameraShowTimeBegin is parked at
        // 10000 and cameraShowTimeEnd is started from 0 to zoom back out.
        showTimeSpine_up.complete(new Runnable() {
            @Override
            public void run() {
                cameraShowTimeBegin_time = 10000;
                cameraShowTimeEnd_time = 0;
            }
        });

        timeArray = new Array<Float>();
        positionArray = new Array<Vector2>();
        typeArray = new Array<Integer>();
        pressTimeArray = new Array<Float>();

        interruptPointArray = new Array<Integer>();
        lastTouchedTimeArray = new Array<Float>();

        // Resets the per-run counters (lives, combo, perfects, props) before chance is read below.
        GameData.instance.init();

        index = 0;

        isGameStart = false;
        isGameFinish = false;
        isGamePause = false;
        isCountDown = false;

        // A time of 10000 keeps both coin animation phases in update() idle until spendCoin or
        // canChangeCoin resets it.
        time = 10000;
        begin_coin = Data.instance.getCoinNum();
        cur_coin = begin_coin;
        total_showtime_coin = 0;

        // Timers above 0.2 keep musicFadeOut and musicFadeIn idle.
        AudioManager.instance.fadeOut_time = 10000;
        AudioManager.instance.fadeIn_time = 10000;

        // Camera timers above their last phase leave the camera still. gameStart() and showTime()
        // set them to 0 to start a move.
        cameraGameStart_time = 10000;
        cameraShowTimeBegin_time = 10000;
        cameraShowTimeEnd_time = 10000;

        initLevel();

        // Each pooled marker is built with this screen as its owner. The pools only create new
        // objects when no freed one is waiting.
        tapInstructionPool = new Pool<TapInstruction>() {
            @Override
            protected TapInstruction newObject() {
                return new TapInstruction(myGame.polygonBatch, GameScreen.this);
            }
        };
        tapInstructionArray = new Array<TapInstruction>();

        flingInstructionPool = new Pool<FlingInstruction>(){
            @Override
            protected FlingInstruction newObject() {
                return new FlingInstruction(myGame.polygonBatch, GameScreen.this);
            }
        };
        flingInstructionArray = new Array<FlingInstruction>();

        longPressInstructionPool = new Pool<LongPressInstruction>(){
            @Override
            protected LongPressInstruction newObject(){
                return new LongPressInstruction(myGame.polygonBatch, GameScreen.this);
            }
        };
        longPressInstructionArray = new Array<LongPressInstruction>();

        music = Assets.instance.gameAudio.bg_music;
        // On completion, a cheer plays and all input is cut. After the dancer's win animation,
        // gameFinish runs only if the game is still running, so a finish cannot follow a game over
        // or an open revive panel.
        music.setOnCompletionListener(new Music.OnCompletionListener() {
            @Override
            public void onCompletion(Music aMusic) {
                AudioManager.instance.play(Assets.instance.gameAudio.end_cheer);
                Gdx.input.setInputProcessor(null);
                dancer.win(new Runnable() {
                    @Override
                    public void run() {
                        if(isGameStart && !isGameFinish)
                            gameFinish();
                    }
                });
            }
        });

        combo = 0;
        chance = GameData.instance.getChance();

        if(Data.instance.rate.is() && Data.instance.secondPosterIsShow) {
            Data.instance.secondPosterIsShow = false;
            Data.instance.secondShowPoster = true;
        }

        progress_bar = new Image(Assets.instance.game.progress_bar);
        progress_bar.setPosition(20, 800-progress_bar.getHeight()-20);
        ui_stage.addActor(progress_bar);
        progress_bar.setTouchable(Touchable.disabled);

        progress_cursor = new Image(Assets.instance.game.progress_cursor);
        // The cursor centre is the bar's left edge plus the bar width times the elapsed share of
        // the track. With a 400 px bar, 30 s played and a 120 s track, it sits 100 px in.
        // Durations are indexed by (level-1)%10, so levels 1, 11 and 21 share one entry.
        progress_cursor.setPosition(progress_bar.getX()+progress_bar.getWidth()*(music.getPosition())
                / Constants.MUSIC_DURATION[(level-1)%10] - progress_cursor.getWidth()/2,
                progress_bar.getY()+progress_bar.getHeight()/2-progress_cursor.getHeight()/2);
        ui_stage.addActor(progress_cursor);
        progress_cursor.setTouchable(Touchable.disabled);

        // Icons are laid side by side from x=10 and all start empty. The second loop then fills
        // the first chance icons; with 2 lives and 3 icons, the ratios are 1, 1 and 0.
        chanceImages = new ClippedImage[GameData.CHANCE_NUM];
        for(int i = 0; i < chanceImages.length; i++) {
            chanceImages[i] = new ClippedImage(Assets.instance.game.people, Assets.instance.game.people_border);
            chanceImages[i].setPosition(10+i*chanceImages[i].getWidth(), 10);
            chanceImages[i].setTouchable(Touchable.disabled);
            ui_stage.addActor(chanceImages[i]);
            chanceImages[i].setRatio(0f);
        }
        for(int i = 0; i < chanceImages.length; i++) {
            if(i < chance)
                chanceImages[i].setRatio(1f);
        }

        // The combo row is laid out left to right as text, cross, then number. The group's size is
        // the sum of the widths and the largest height, which lets it sit 35 px below the top
        // edge.
        comboGroup = new Group();
        comboGroup.setTouchable(Touchable.disabled);
        ui_stage.addActor(comboGroup);

        combo_text = new Image(Assets.instance.game.combo_text);
        comboGroup.addActor(combo_text);

        combo_cross = new Image(Assets.instance.game.combo_cross);
        combo_cross.setPosition(combo_text.getWidth(), 0);
        comboGroup.addActor(combo_cross);

        combo_numbers = new ComboNumActor(myGame.polygonBatch, Assets.instance.gameSpine.comboData);
        combo_numbers.setPosition(combo_cross.getRight(), 0);
        comboGroup.addActor(combo_numbers);

        comboGroup.setSize(combo_text.getWidth()+combo_cross.getWidth()+combo_numbers.getWidth(),
                Math.max(Math.max(combo_text.getHeight(), combo_cross.getHeight()),
                        combo_numbers.getHeight()));
        comboGroup.setPosition(10, 800-35-comboGroup.getHeight());

        comboGroup.setVisible(false);

        Button.ButtonStyle pause_button_style = new Button.ButtonStyle();
        pause_button_style.up = new TextureRegionDrawable(Assets.instance.game.pause);
        pause_button = new ZoomButton(pause_button_style);
        // Sits in the top-right corner with a 10 px margin.
        pause_button.setPosition(480-10-pause_button.getWidth(), 800-10-pause_button.getHeight());
        pause_button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gamePause();
            }
        });
        ui_stage.addActor(pause_button);

        // The inherited cover lies over the level until the player taps it. The tap starts the
        // game only once, and not while the shop is open.
        ui_stage.addActor(cover);
        cover.setVisible(true);
        cover.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!isGameStart && !shopGroup.isVisible()) {
                    closeCover();
                    gameStart();
                }
            }
        });

        propGroup = new Group();
        ui_stage.addActor(propGroup);

        prop_board = new Image[3];
        prop_frame = new Image[3];
        prop_image = new Image[3];
        prop_buy_effect = new BuyEffectSpine[3];
        ImageTextButton.ImageTextButtonStyle prop_button_style = new ImageTextButton.ImageTextButtonStyle();
        prop_button_style.up = new TextureRegionDrawable(Assets.instance._public.shop_button);
        prop_button_style.disabled = new TextureRegionDrawable(Assets.instance._public.shop_button_disabled);
        prop_button_style.imageUp = new TextureRegionDrawable(Assets.instance._public.coin);
        prop_button_style.font = Assets.instance.font_20;
        prop_button = new ZoomButton[3];
        for(int i = 0; i < prop_board.length; i++) {
            prop_board[i] = new Image(Assets.instance.game.prop_board);
            // The three boards are spaced 22 px apart, starting at x=35.
            prop_board[i].setPosition(35+i*(prop_board[i].getWidth()+22), 410);
            propGroup.addActor(prop_board[i]);

            prop_frame[i] = new Image(Assets.instance.game.prop_frame);
            prop_frame[i].setPosition(prop_board[i].getX()+prop_board[i].getWidth()/2 - prop_frame[i].getWidth()/2,
                    prop_board[i].getY()+prop_board[i].getHeight()/2 - prop_frame[i].getHeight()/2);
            propGroup.addActor(prop_frame[i]);

            if(i == 0) {
                prop_image[i] = new Image(Assets.instance.game.prop_people);
                prop_button[i] = new ZoomButton(PROP_MISS_COST+"", prop_button_style, 0.8f, -30, 8, 20, 8);
            } else if(i == 1) {
                prop_image[i] = new Image(Assets.instance.game.prop_coin);
                prop_button[i] = new ZoomButton(PROP_COIN_COST+"", prop_button_style, 0.8f, -30, 8, 20, 8);
            } else {
                prop_image[i] = new Image(Assets.instance.game.prop_perfect);
                prop_button[i] = new ZoomButton(PROP_PERFECT_COST+"", prop_button_style, 0.8f, -30, 8, 20, 8);
            }
            prop_image[i].setPosition(prop_board[i].getX()+prop_board[i].getWidth()/2-prop_image[i].getWidth()/2,
                    prop_board[i].getY()+prop_board[i].getHeight()/2-prop_image[i].getHeight()/2);
            propGroup.addActor(prop_image[i]);

            prop_buy_effect[i] = new BuyEffectSpine(myGame.polygonBatch, Assets.instance.gameSpine.buy_propData);
            prop_buy_effect[i].setPosition(prop_board[i].getX()+prop_board[i].getWidth()/2,
                    prop_board[i].getY()+prop_board[i].getHeight()/2);
            propGroup.addActor(prop_buy_effect[i]);

            prop_button[i].setPosition(prop_board[i].getX()+prop_board[i].getWidth()/2-prop_button[i].getWidth()/2,
                    prop_board[i].getY()-prop_button[i].getHeight()-30);
            // The loop index is copied into a final local so each listener keeps its own prop
            // number.
            final int propIndex = i;
            prop_button[i].addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // A bought prop has its button disabled, and this check stops the listener
                    // from charging a second time.
                    if(prop_button[propIndex].isDisabled())
                        return;
                    if(propIndex == 0) {
                        // spendCoin runs the runnable only if the balance covers the price;
                        // otherwise it opens the shop and nothing is bought.
                        spendCoin(PROP_MISS_COST, new Runnable() {
                            @Override
                            public void run() {
                                prop_buy_effect[propIndex].show();
                                prop_image[propIndex].addAction(Actions.color(
                                        new Color(0.5f, 0.5f, 0.5f, 1), 0.5f));
                                // The people prop adds lives in GameData. The loop fills icons up
                                // to the new count and never empties any.
                                GameData.instance.setPropPeople();
                                chance = (GameData.instance.getChance());
                                for(int i = 0; i < chanceImages.length; i++) {
                                    if(i < chance)
                                        chanceImages[i].setRatio(1f);
                                }
                                prop_button[propIndex].setDisabled(true);
                                prop_button[propIndex].setDark(true);
                            }
                        }, true);
                    } else if(propIndex == 1) {
                        spendCoin(PROP_COIN_COST, new Runnable() {
                            @Override
                            public void run() {
                                prop_buy_effect[propIndex].show();
                                prop_image[propIndex].addAction(Actions.color(
                                        new Color(0.5f, 0.5f, 0.5f, 1), 0.5f));
                                GameData.instance.setPropCoin();
                                prop_button[propIndex].setDisabled(true);
                                prop_button[propIndex].setDark(true);
                            }
                        }, true);
                    } else {
                        spendCoin(PROP_PERFECT_COST, new Runnable() {
                            @Override
                            public void run() {
                                prop_buy_effect[propIndex].show();
                                prop_image[propIndex].addAction(Actions.color(
                                        new Color(0.5f, 0.5f, 0.5f, 1), 0.5f));
                                GameData.instance.setPropPerfect();
                                prop_button[propIndex].setDisabled(true);
                                prop_button[propIndex].setDark(true);
                            }
                        }, true);
                    }
                }
            });
            propGroup.addActor(prop_button[i]);
        }

        // The countdown shows image 2 first, then 1, then 0, each centred with its scale origin in
        // the middle.
        count_down = new Image[3];
        for(int i = 0; i < count_down.length; i++) {
            count_down[i] = new Image(Assets.instance.game.count_down[i]);
            count_down[i].setOrigin(count_down[i].getWidth()/2, count_down[i].getHeight()/2);
            count_down[i].setPosition(240-count_down[i].getWidth()/2,
                    400-count_down[i].getHeight()/2);
            count_down[i].setVisible(false);
            ui_stage.addActor(count_down[i]);
        }

        pauseGroup = new Group();
        ui_stage.addActor(pauseGroup);

        pause_board = new Image(Assets.instance.game.pause_board);
        pauseGroup.addActor(pause_board);

        Label.LabelStyle label_style = new Label.LabelStyle();
        label_style.font = Assets.instance.font_40;
        Label.LabelStyle label_style_small = new Label.LabelStyle();
        label_style_small.font = Assets.instance.font_30;

        pause_text = new Label("PAUSE", label_style);
        pause_text.setAlignment(4); // bottom
        pause_text.setPosition(pause_board.getWidth()/2-pause_text.getWidth()/2,
                pause_board.getHeight()-pause_text.getHeight()-3);
        pauseGroup.addActor(pause_text);

        Label.LabelStyle label_style_gold = new Label.LabelStyle(label_style_small.font,
                Color.valueOf("fce28f"));
        pause_musictext = new Label("MUSIC:", label_style_gold);
        pause_musictext.setPosition(60, pause_board.getHeight()-140);
        pauseGroup.addActor(pause_musictext);

        pause_music = new Image(Assets.instance._public.music);
        pause_music.setPosition(pause_musictext.getX()+pause_musictext.getWidth()+10,
                pause_musictext.getY()+pause_musictext.getHeight()/2-pause_music.getHeight()/2);
        // Flips the stored music setting and mirrors it with the slash icon. The slash starts
        // hidden when music is on.
        pause_music.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Data.instance.changeMusicSwitch();
                pause_musicslash.setVisible(!pause_musicslash.isVisible());
            }
        });
        pauseGroup.addActor(pause_music);

        pause_musicslash = new Image(Assets.instance._public.slash);
        pause_musicslash.setPosition(pause_music.getX()+pause_music.getWidth()/2-pause_musicslash.getWidth()/2,
                pause_music.getY()+pause_music.getHeight()/2-pause_musicslash.getHeight()/2);
        pause_musicslash.setTouchable(Touchable.disabled);
        pauseGroup.addActor(pause_musicslash);
        if(Data.instance.isMusicOn())
            pause_musicslash.setVisible(false);

        pause_sound = new Image(Assets.instance._public.sound);
        pause_sound.setPosition(pause_board.getWidth()-pause_sound.getWidth()-pause_musictext.getX(),
                pause_music.getY());
        pause_sound.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Data.instance.changeSoundSwitch();
                pause_soundslash.setVisible(!pause_soundslash.isVisible());
            }
        });
        pauseGroup.addActor(pause_sound);

        // The sound toggle mirrors the music toggle, on the opposite side of the board at the same
        // margin.
        pause_soundslash = new Image(Assets.instance._public.slash);
        pause_soundslash.setPosition(pause_sound.getX()+pause_sound.getWidth()/2-pause_soundslash.getWidth()/2,
                pause_sound.getY()+pause_sound.getHeight()/2-pause_soundslash.getHeight()/2);
        pause_soundslash.setTouchable(Touchable.disabled);
        pauseGroup.addActor(pause_soundslash);
        if(Data.instance.isSoundOn())
            pause_soundslash.setVisible(false);

        pause_soundtext = new Label("SOUND:", label_style_gold);
        pause_soundtext.setPosition(pause_sound.getX()-pause_soundtext.getWidth()-10, pause_musictext.getY());
        pauseGroup.addActor(pause_soundtext);

        TextButton.TextButtonStyle textButton_style = new TextButton.TextButtonStyle();
        textButton_style.font = Assets.instance.font_40;
        textButton_style.pressedOffsetY = 8f;
        textButton_style.unpressedOffsetY = 8f;
        // The ends stay 50 px wide and the middle is stretched to 158 px, so the button is 258 px
        // wide. All three pause buttons share this style.
        NinePatch np_green = new NinePatch(Assets.instance._public.button_style_2, 50, 50, 0, 0);
        np_green.setMiddleWidth(158);
        textButton_style.up = new Image(np_green).getDrawable();

        pause_exit = new ZoomButton("EXIT", textButton_style);
        pause_exit.setPosition(pause_board.getWidth()/2-pause_exit.getWidth()/2, 30);
        pause_exit.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                exitGame();
            }
        });
        pauseGroup.addActor(pause_exit);

        pause_retry = new ZoomButton("RETRY", textButton_style);
        // The buttons are stacked upward from y=30: EXIT, then RETRY on top of it, then RESUME on
        // top of RETRY.
        pause_retry.setPosition(pause_board.getWidth()/2-pause_retry.getWidth()/2,
                pause_exit.getY()+pause_exit.getHeight());
        pause_retry.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                retryGame();
            }
        });
        pauseGroup.addActor(pause_retry);

        pause_resume = new ZoomButton("RESUME", textButton_style);
        pause_resume.setPosition(pause_board.getWidth()/2-pause_resume.getWidth()/2,
                pause_retry.getY()+pause_retry.getHeight());
        // Resuming hides the banner and then plays the 3-2-1 countdown before the music restarts.
        // isGamePause stays set until the countdown ends.
        pause_resume.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                PlatformManager.instance.guangGaoTiao_close();
                closeGroup(pauseGroup, new Runnable() {
                    @Override
                    public void run() {
                        countDown();
                    }
                });
            }
        });
        pauseGroup.addActor(pause_resume);

        pauseGroup.setSize(pause_board.getWidth(), pause_board.getHeight());
        addGroup(pauseGroup);
////////////////////////////////////////////////////////////////////////////////////////

        reviveGroup = new Group();
        ui_stage.addActor(reviveGroup);

        revive_board = new Image(Assets.instance._public.base_board);
        reviveGroup.addActor(revive_board);

        revive_text = new Label("REVIVE", label_style);
        revive_text.setPosition(revive_board.getWidth()/2-revive_text.getWidth()/2,
                revive_board.getHeight()-revive_text.getHeight()-3);
        reviveGroup.addActor(revive_text);

        Label.LabelStyle label_style_yellow = new Label.LabelStyle(label_style_small.font,
                Color.valueOf("ffda62"));
        revive_questiontext = new Label("Do You Want To Revive?", label_style_yellow);
        revive_questiontext.setPosition(20, revive_board.getTop()-revive_questiontext.getHeight()-70);
        reviveGroup.addActor(revive_questiontext);

        // Starting at 11 makes the label begin at 11, and the panel gives up after about 10 s,
        // when the value reaches 1.
        revive_countdown_num = 11;
        is_revive_countdown = false;
        revive_countdown = new Label((int)revive_countdown_num+"", label_style);
        revive_countdown.setFontScale(1.1f, 1.1f);
        revive_countdown.setPosition(revive_questiontext.getRight()-revive_countdown.getWidth()-20,
                revive_questiontext.getY()-revive_countdown.getHeight());
        revive_countdown.setAlignment(16); // right
        reviveGroup.addActor(revive_countdown);

        revive_stext = new Label("s", label_style_small);
        revive_stext.setPosition(revive_countdown.getRight()+5, revive_countdown.getY());
        reviveGroup.addActor(revive_stext);

        TextButton.TextButtonStyle textButton_style_yes = new TextButton.TextButtonStyle();
        textButton_style_yes.font = Assets.instance.font_40;
        textButton_style_yes.pressedOffsetY = 8f;
        textButton_style_yes.unpressedOffsetY = 8f;
        NinePatch np_yellow = new NinePatch(Assets.instance._public.button_style_1, 50, 50, 0, 0);
        np_yellow.setMiddleWidth(57);
        textButton_style_yes.up = new Image(np_yellow).getDrawable();

        revive_yes = new ZoomButton("YES", textButton_style_yes);
        revive_yes.setPosition(20, 30);
        revive_yes.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The revive is paid for with anim false, which sets time to 1 so update() skips
                // straight to the coin-bar count.
                spendCoin(REVIVE_COST, new Runnable() {
                    @Override
                    public void run() {
                        is_revive_countdown = false;
                        coinBarGroup.setVisible(false);

                        GameData.instance.revive();
                        // Revived lives are added on the left by moving every icon right by the
                        // number of lives gained. Going from the end means each source is read
                        // before it is overwritten. With 5 icons, 1 life and 3 after reviving,
                        // icon 4 takes icon 2's ratio, icon 3 takes icon 1's, icon 2 takes icon
                        // 0's, and icons 1 and 0 become full.
                        int chanceChange = GameData.instance.getChance()-chance;
                        for(int i = chanceImages.length-1; i >= 0; i--) {
                            int fromIndex = i-chanceChange;
                            if(fromIndex >= 0)
                                chanceImages[i].setRatio(chanceImages[fromIndex].getRatio());
                            else
                                chanceImages[i].setRatio(1f);
                        }
                        chance = GameData.instance.getChance();
                        people.begin(chance);

                        // reviveGame() left isGameFinish set, so countDown() clears it, resumes
                        // the music and restarts the dancer.
                        closeGroup(reviveGroup, new Runnable() {
                            @Override
                            public void run() {
                                countDown();
                            }
                        });
                    }
                }, false);
            }
        });
        reviveGroup.addActor(revive_yes);

        TextButton.TextButtonStyle textButton_style_no = new TextButton.TextButtonStyle();
        textButton_style_no.font = Assets.instance.font_40;
        textButton_style_no.pressedOffsetY = 8f;
        textButton_style_no.unpressedOffsetY = 8f;
        textButton_style_no.up = new TextureRegionDrawable(Assets.instance._public.button_style_2);

        revive_no = new ZoomButton("NO", textButton_style_no);
        revive_no.setPosition(revive_board.getWidth()-revive_no.getWidth()-revive_yes.getX(),
                revive_yes.getY());
        revive_no.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Declining stops the timer, hides the coin bar and shows the fail panel once the
                // revive panel has closed.
                is_revive_countdown = false;
                coinBarGroup.setVisible(false);
                closeGroup(reviveGroup, new Runnable() {
                    @Override
                    public void run() {
                        gameOver();
                    }
                });
            }
        });
        reviveGroup.addActor(revive_no);

        revive_coin = new Image(Assets.instance._public.coin);
        revive_coin.setPosition(50, revive_yes.getY()+revive_yes.getHeight());
        reviveGroup.addActor(revive_coin);

        revive_coin_cost = new Label(REVIVE_COST+"", label_style_small);
        revive_coin_cost.setPosition(revive_coin.getRight(),
                revive_coin.getY()+revive_coin.getHeight()/2-revive_coin_cost.getHeight()/2+5);
        reviveGroup.addActor(revive_coin_cost);

        reviveGroup.setSize(revive_board.getWidth(), revive_board.getHeight());
        addGroup(reviveGroup);

        ///////////////////////////////////////////////////////////////////// fail

        failGroup = new Group();
        ui_stage.addActor(failGroup);

        fail_board = new Image(Assets.instance.game.fail_board);
        failGroup.addActor(fail_board);

        fail_leveltext = new Label("LEVEL:"+level, label_style);
        fail_leveltext.setPosition(fail_board.getWidth()/2-fail_leveltext.getWidth()/2,
                fail_board.getHeight()-fail_leveltext.getHeight()-3);
        failGroup.addActor(fail_leveltext);

        ImageButton.ImageButtonStyle imgb_style_yellow_exit_fail = new ImageButton.ImageButtonStyle();
        imgb_style_yellow_exit_fail.pressedOffsetY = 3f;
        imgb_style_yellow_exit_fail.unpressedOffsetY = 3f;
        NinePatch np_yellow_fail_exit = new NinePatch(Assets.instance._public.button_style_1, 50, 50, 0, 0);
        np_yellow_fail_exit.setMiddleWidth(57);
        imgb_style_yellow_exit_fail.up = new Image(np_yellow_fail_exit).getDrawable();
        imgb_style_yellow_exit_fail.imageUp = new TextureRegionDrawable(Assets.instance.game.exit);

        fail_exit = new ZoomButton(imgb_style_yellow_exit_fail);
        fail_exit.setPosition(30, 30);
        fail_exit.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                exitGame();
            }
        });
        failGroup.addActor(fail_exit);

        TextButton.TextButtonStyle textButton_style_fail_retry = new TextButton.TextButtonStyle();
        textButton_style_fail_retry.font = Assets.instance.font_40;
        textButton_style_fail_retry.pressedOffsetY = 8f;
        textButton_style_fail_retry.unpressedOffsetY = 8f;
        NinePatch np_green_fail_retry = new NinePatch(Assets.instance._public.button_style_2, 50, 50, 0, 0);
        np_green_fail_retry.setMiddleWidth(131);
        textButton_style_fail_retry.up = new Image(np_green_fail_retry).getDrawable();

        fail_retry = new ZoomButton("RETRY", textButton_style_fail_retry);
        // RETRY mirrors EXIT: the same margin from the right edge and the same height.
        fail_retry.setPosition(fail_board.getWidth()-fail_retry.getWidth()-fail_exit.getX(), fail_exit.getY());
        fail_retry.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                retryGame();
            }
        });
        failGroup.addActor(fail_retry);

        failGroup.setSize(fail_board.getWidth(), fail_board.getHeight());
        addGroup(failGroup);
///////////////////////////////////////////////////////////////////////

        clearGroup = new Group();
        ui_stage.addActor(clearGroup);

        clear_board = new Image(Assets.instance.game.clear_board);
        clearGroup.addActor(clear_board);

        clear_leveltext = new Label("LEVEL:"+level, label_style);
        clear_leveltext.setPosition(clear_board.getWidth()/2-clear_leveltext.getWidth()/2,
                clear_board.getHeight()-clear_leveltext.getHeight()-3);
        clearGroup.addActor(clear_leveltext);
        // Levels 1 to 9 need 30% perfect hits for two stars and 50% for three; later levels need
        // 50% and 80%. With 100 markers on level 12, that is 50 and 80 perfect hits.
        if(level <= 9) {
            clear_condition_num_1 = 0.3f;
            clear_condition_num_2 = 0.5f;
        } else {
            clear_condition_num_1 = 0.5f;
            clear_condition_num_2 = 0.8f;
        }

        Label.LabelStyle label_style_small_yellow = new Label.LabelStyle();
        label_style_small_yellow.font = Assets.instance.font_20;
        label_style_small_yellow.fontColor = Color.valueOf("fbf0b2");

        clear_condition_1 = new Label("Pass The Level.", label_style_small_yellow);
        clear_condition_1.setPosition(88, 308);
        clearGroup.addActor(clear_condition_1);
        // The percentages in the text come from the same thresholds, so the labels always match
        // the star rules.
        clear_condition_2 = new Label("Get \"Perfect\" More Than "+(int)(clear_condition_num_1*100)+"%", label_style_small_yellow);
        clear_condition_2.setPosition(88, clear_condition_1.getY()-39);
        clearGroup.addActor(clear_condition_2);
        clear_condition_3 = new Label("Get \"Perfect\" More Than "+(int)(clear_condition_num_2*100)+"%", label_style_small_yellow);
        clear_condition_3.setPosition(88, clear_condition_2.getY()-39);
        clearGroup.addActor(clear_condition_3);

        clear_spine = new ClearSpine(myGame.polygonBatch, Assets.instance.gameSpine.clearData);
        clear_spine.setPosition(1, 2);
        clearGroup.addActor(clear_spine);

        Label.LabelStyle label_style_yellow_rewards = new Label.LabelStyle();
        label_style_yellow_rewards.font = Assets.instance.font_30;
        label_style_yellow_rewards.fontColor = Color.valueOf("fff1c2");
        clear_rewards_text = new Label("Rewards:", label_style_yellow_rewards);
        clear_rewards_text.setPosition(220-clear_rewards_text.getWidth(), 354);
        clearGroup.addActor(clear_rewards_text);

        clear_rewards_num = PASS_REWARD;
        // Starts at 0. gameFinish writes the base reward, and update() then counts the show-time
        // coins onto it.
        clear_rewards = new Label(0+"", label_style_yellow_rewards);
        clear_rewards.setPosition(clear_board.getWidth() - 105 - clear_rewards.getWidth(), clear_rewards_text.getY());
        clear_rewards.setAlignment(16); // right
        clearGroup.addActor(clear_rewards);

        ImageButton.ImageButtonStyle imgb_style_yellow_clear_retry = new ImageButton.ImageButtonStyle();
        imgb_style_yellow_clear_retry.pressedOffsetY = 3f;
        imgb_style_yellow_clear_retry.unpressedOffsetY = 3f;
        imgb_style_yellow_clear_retry.up = new TextureRegionDrawable(Assets.instance._public.button_style_1);
        imgb_style_yellow_clear_retry.imageUp = new TextureRegionDrawable(Assets.instance.game.retry);
        clear_retry = new ZoomButton(imgb_style_yellow_clear_retry);
        clear_retry.setPosition(30, 30);
        clear_retry.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                retryGame();
            }
        });
        clearGroup.addActor(clear_retry);

        ImageButton.ImageButtonStyle imgb_style_yellow_clear_exit = new ImageButton.ImageButtonStyle();
        imgb_style_yellow_clear_exit.pressedOffsetY = 3f;
        imgb_style_yellow_clear_exit.unpressedOffsetY = 3f;
        imgb_style_yellow_clear_exit.up = new TextureRegionDrawable(Assets.instance._public.button_style_1);
        imgb_style_yellow_clear_exit.imageUp = new TextureRegionDrawable(Assets.instance.game.exit);
        clear_exit = new ZoomButton(imgb_style_yellow_clear_exit);
        clear_exit.setPosition(clear_retry.getX()+clear_retry.getWidth()+15, clear_retry.getY());
        clear_exit.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                exitGame();
            }
        });
        clearGroup.addActor(clear_exit);

        // NEXT reuses the plain green style of the revive NO button.
        clear_next = new ZoomButton("NEXT", textButton_style_no);
        clear_next.setPosition(clear_exit.getX()+clear_exit.getWidth()+15, clear_exit.getY());
        clear_next.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            nextGame();
            }
        });
        clearGroup.addActor(clear_next);

        // Shown and made to blink by gameFinish only when the coin prop was bought.
        clear_coin_buff = new Image(Assets.instance.game.coin_buff);
        clear_coin_buff.setPosition(370, 355);
        clearGroup.addActor(clear_coin_buff);
        clear_coin_buff.setVisible(false);

        clearGroup.setSize(clear_board.getWidth(), clear_board.getHeight());
        addGroup(clearGroup);

        /////////////////////////// RATE
        rateGroup = new Group();
        ui_stage.addActor(rateGroup);

        rate_board = new Image(Assets.instance.game.rate_board);
        rateGroup.addActor(rate_board);

        rate_title = new Label("RATE", label_style);
        rate_title.setPosition(rate_board.getWidth()/2-rate_title.getWidth()/2, rate_board.getHeight()-rate_title.getHeight()-3);
        rateGroup.addActor(rate_title);

        rate_text = new Label("Give Me Five Stars Please!", label_style_small);
        rate_text.setPosition(rate_board.getWidth()/2-rate_text.getWidth()/2, rate_board.getHeight()-rate_text.getHeight()-90);
        rateGroup.addActor(rate_text);

        TextButton.TextButtonStyle rate_sure_style = new TextButton.TextButtonStyle();
        rate_sure_style.up = new TextureRegionDrawable(Assets.instance._public.button_style_2);
        rate_sure_style.font = Assets.instance.font_40;
        rate_sure_style.pressedOffsetY = 8f;
        rate_sure_style.unpressedOffsetY = 8f;

        rate_sure = new ZoomButton("SURE", rate_sure_style);
        rate_sure.setPosition(rate_board.getWidth()/2 - rate_sure.getWidth()/2, 25);
        rateGroup.addActor(rate_sure);
        // SURE records the rating and calls the platform rating action, but leaves the panel open.
        rate_sure.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Data.instance.rate.set(true);
                PlatformManager.instance.rate();

                FlurryManager.instance.log("guide", "rate");
            }
        });

        Button.ButtonStyle rate_close_style = new Button.ButtonStyle();
        rate_close_style.up = new TextureRegionDrawable(Assets.instance._public.shop_close);
        rate_close = new ZoomButton(rate_close_style);
        rate_close.setZoomIn();
        rate_close.setPosition(rate_board.getWidth() - 10 - rate_close.getWidth(), rate_board.getHeight() - 20 - rate_close.getHeight());
        rateGroup.addActor(rate_close);
        // Closing the panel also records the rating, so gameFinish stops offering this panel
        // afterwards.
        rate_close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Data.instance.rate.set(true);
                closeGroup(rateGroup);
            }
        });

        rateGroup.setSize(rate_board.getWidth(), rate_board.getHeight());
        addGroup(rateGroup);

        //////////////////////////////////////////////////////////////////////Shop

        ui_stage.addActor(shopGroup);

        // Shown when gameStart has not yet run, during revive and on the clear panel, so the
        // balance can be seen around spending. Its label is right-aligned against the bar's end.
        coinBarGroup = new Group();
        coinBarGroup.setPosition(260, 750);
        ui_stage.addActor(coinBarGroup);

        coinBar_bar = new Image(Assets.instance.game.coin_bar);
        coinBarGroup.addActor(coinBar_bar);

        Label.LabelStyle label_style_coin = new Label.LabelStyle();
        label_style_coin.font = Assets.instance.font_30;

        coinBar_coinLabel = new Label(Data.instance.getCoinNum()+"", label_style_coin);
        coinBar_coinLabel.setPosition(coinBar_bar.getRight()-coinBar_coinLabel.getWidth()-10,
                coinBar_bar.getY()+coinBar_bar.getHeight()/2-coinBar_coinLabel.getHeight()/2+3.5f);
        coinBar_coinLabel.setAlignment(16); // right
        coinBarGroup.addActor(coinBar_coinLabel);

        coinBar_coin = new Image(Assets.instance._public.coin);
        coinBar_coin.setPosition(coinBar_bar.getX()-coinBar_coin.getWidth()/2,
                coinBar_bar.getY()+coinBar_bar.getHeight()/2-coinBar_coin.getHeight()/2);
        coinBarGroup.addActor(coinBar_coin);

        // Starts with its centre 110 px below the screen. showTime() raises it by 220 px and
        // lowers it again, and it accepts touches only while raised.
        spinActor = new SpinActor(myGame.polygonBatch, this);
        spinActor.setPosition(240 - spinActor.getWidth()/2, -110-spinActor.getHeight()/2);
        spinActor.setOrigin(spinActor.getWidth()/2, spinActor.getHeight()/2);
        spinActor.setScale(0.8f);
        spinActor.setTouchable(Touchable.disabled);
        instruction_stage.addActor(spinActor);

        // The dimming cover and the guide animations stay hidden until a tutorial step needs them.
        guide_cover = new GuideCover(0, 0, 0, 0);
        ui_stage.addActor(guide_cover);
        guide_cover.setVisible(false);
        blue_guide = new InstructionGuideSpine(myGame.polygonBatch, Assets.instance.gameSpine.blue_guideData);
        ui_stage.addActor(blue_guide);
        yellow_guide = new InstructionGuideSpine(myGame.polygonBatch, Assets.instance.gameSpine.yellow_guideData);
        ui_stage.addActor(yellow_guide);
        red_guide = new LongPressInstructionGuideSpine(myGame.polygonBatch, Assets.instance.gameSpine.red_guideData);
        ui_stage.addActor(red_guide);
        spin_guide = new InstructionGuideSpine(myGame.polygonBatch, Assets.instance.gameSpine.spin_guideData);
        ui_stage.addActor(spin_guide);

        // The first-entry event is logged only once per level, using the stored flag at index
        // level-1.
        if(!Data.instance.firstIn[level-1].is()) {
            Data.instance.firstIn[level-1].set(true);
            FlurryManager.instance.log("mission", "first_enter", "first_enter_"+level);
        }
    }

    /**
     * Frame order: while not paused, the scene and marker stages act, markers spawn, revive is
     * checked and the camera moves. After that, update(), drawing, and the UI stage always run, so
     * panels animate during a pause. Lastly, the combo and lives from GameData are copied to the
     * screen.
     */
    @Override
    public void render(float delta) {
        super.render(delta);

        if(!isGamePause) {
            stage.act();
            instruction_stage.act();

            if (isGameStart && !isGameFinish) {
                createInstruction(delta);

                // reviveGame() pauses the music, so this test fires only once each time the lives
                // run out.
                if (music.isPlaying() && chance == 0)
                    reviveGame();
            }

            cameraGameStart(delta);
            cameraShowTimeBegin(delta);
            cameraShowTimeEnd(delta);
        }

        update(delta);

        stage.draw();
        instruction_stage.draw();

        ui_stage.act();
        ui_stage.draw();


        // The combo is shown only from 3 upward. Each change at 3 or more also adds progress to
        // the first empty life icon, chanceImages[chance], when there is one.
        if(GameData.instance.getCombo() != combo) {
            combo = GameData.instance.getCombo();
            if(combo >= 3) {
                combo_numbers.setNumber(combo);

                comboGroup.setVisible(true);

                if(chance < chanceImages.length && chanceImages[chance].isVisible())
                    chanceImages[chance].addRatio();
            } else if(combo == 0) {
                combo = GameData.instance.getCombo();
                comboGroup.setVisible(false);
                combo_numbers.setNumber(combo);
            }
        }

        // A gain moves the icons right, as on revive. A loss moves them left by the number of
        // lives lost and empties the icons left behind at the right, so partial progress moves
        // down with them. With 3 icons at 1, 1 and 0.4, losing 1 life gives 1, 0.4 and 0.
        if(chance != GameData.instance.getChance()) {
            int chanceChange = GameData.instance.getChance()-chance;
            if(chanceChange > 0) {
                for(int i = chanceImages.length-1; i >= 0; i--) {
                    int fromIndex = i-chanceChange;
                    if(fromIndex >= 0)
                        chanceImages[i].setRatio(chanceImages[fromIndex].getRatio());
                    else
                        chanceImages[i].setRatio(1f);
                }
            } else if(chanceChange < 0) {
                for(int i = 0; i < chanceImages.length; i++) {
                    int fromIndex = i-chanceChange;
                    if(fromIndex < chanceImages.length)
                        chanceImages[i].setRatio(chanceImages[fromIndex].getRatio());
                    else
                        chanceImages[i].setRatio(0f);
                }
                // Only a loss of lives plays the dancer's failed animation.
                dancer.failed();
            }
            chance = (GameData.instance.getChance());
            people.update(chance);
        }
    }

    @Override
    public void dispose() {
        // The track belongs to Assets, so only this reference is cleared before the audio manager
        // is disposed.
        music = null;
        AudioManager.instance.dispose();

        super.dispose();
    }

    @Override
    public InputProcessor getInputProcessor() {
        // ui_stage is first, so open panels and buttons take touches before the markers do, and
        // the scene stage gets whatever is left.
        return new InputMultiplexer(ui_stage, instruction_stage, stage);
    }

    @Override
    public boolean loadingAssets() {
        return Assets.instance.loadingGame(level);
    }

    /**
     * Loads the level's chart into the parallel arrays and works out the idle-gap segments. If no
     * chart file exists for the level, the number is lowered by 10 until one does, so level 23
     * uses chart 13 or chart 3. Every list file holds one line such as "[0.5, 1.25]": the first
     * and last characters are cut off and the rest is split on ", ".
     */
    void initLevel() {
        int _level = level;

        while(!Gdx.files.internal("data/txt/music_"+_level+"_times.txt").exists())
            _level -= 10;
        System.out.println("text: "+_level);
        String read_times = Gdx.files.internal("data/txt/music_"+_level+"_times.txt").readString();
        String[] arrString_times = read_times.substring(1, read_times.length()-1).split(", ");
        for (int i = 0; i < arrString_times.length; i++)
            timeArray.add(Float.valueOf(arrString_times[i]));

        String read_positions = Gdx.files.internal("data/txt/music_"+_level+"_positions.txt").readString();
        String[] arrString_positions = read_positions.substring(1, read_positions.length()-1).split(", ");
        for (int i = 0; i < arrString_positions.length; i++) {
            String coordinate = arrString_positions[i];
            // Each position entry also loses its first and last character and is split on ':' into
            // x and y.
            String[] arrString_coordinate = coordinate.substring(1, coordinate.length()-1)
                    .split(":");
            positionArray.add(new Vector2(Float.valueOf(arrString_coordinate[0]),
                    Float.valueOf(arrString_coordinate[1])));
        }

        String read_types = Gdx.files.internal("data/txt/music_"+_level+"_types.txt").readString();
        String[] arrString_types = read_types.substring(1, read_types.length()-1).split(", ");
        for (int i = 0; i < arrString_types.length; i++)
            typeArray.add(Integer.valueOf(arrString_types[i]));

        String read_presstimes = Gdx.files.internal("data/txt/music_"+_level+"_presstimes.txt").readString();
        String[] arrString_presstimes = read_presstimes.substring(1, read_presstimes.length()-1).split(", ");
        for (int i = 0; i < arrString_presstimes.length; i++)
            pressTimeArray.add(Float.valueOf(arrString_presstimes[i]));

        // The show-time file holds a single number of seconds.
        showTime_time = Float.valueOf(Gdx.files.internal("data/txt/music_" + _level + "_showtime.txt").readString());
        isShowTime = false;

        totalInstrNum = timeArray.size;

        // Each marker ends at a set time: a tap at its start, a long press at its start plus its
        // hold, and a fling 0.5 s after its start. A gap of 3 s or more between the latest end so
        // far and the next start begins a new segment. With times 1, 2, 8, types 0, 5, 0 and a 1.5
        // s hold at index 1, the ends go 1 and then 3.5; 8 minus 3.5 is 4.5, so the segments start
        // at 0 and 2 and end at 3.5 and 8.
        interruptPointArray.add(0);
        float lastTouchedTime = timeArray.get(0);
        if(typeArray.get(0) == 0)
            lastTouchedTime = Math.max(lastTouchedTime, 0);
        else if(typeArray.get(0) == 5)
            lastTouchedTime = Math.max(lastTouchedTime+pressTimeArray.get(0), 0);
        else
            lastTouchedTime = Math.max(lastTouchedTime+0.5f, 0);
        for(int i=1; i<timeArray.size; i++) {
            float curTime = timeArray.get(i);
            if(curTime-lastTouchedTime >= 3) {
                lastTouchedTimeArray.add(lastTouchedTime);
                interruptPointArray.add(i);
            }
            if(typeArray.get(i) == 0)
                lastTouchedTime = Math.max(curTime, lastTouchedTime);
            else if(typeArray.get(i) == 5)
                lastTouchedTime = Math.max(curTime+pressTimeArray.get(i), lastTouchedTime);
            else
                lastTouchedTime = Math.max(curTime+0.5f, lastTouchedTime);
        }
        lastTouchedTimeArray.add(lastTouchedTime);
    }

    //////////////////

    void countDown() {
        Gdx.input.setInputProcessor(null);

        countDownWarn(new Runnable() {
            @Override
            public void run() {
                Gdx.input.setInputProcessor(getInputProcessor());

                if(isGamePause) {
                    isGamePause = false;
                    AudioManager.instance.play();
                } else if(isGameFinish) {
                    isGameFinish = false;
                    AudioManager.instance.play();
                    dancer.begin();
                }

            }
        });
    }

    /**
     * Plays the three images in turn, each while a tick sounds, fading out as it grows to 1.5x
     * over 1 s. Each image's scale and alpha are then reset so it can play again. The runnable
     * runs about 3 s after the start.
     */
    void countDownWarn(final Runnable runnable) {
        AudioManager.instance.play(Assets.instance.gameAudio.time);

        count_down[2].addAction(Actions.sequence(Actions.visible(true),
                Actions.parallel(
                        Actions.fadeOut(1f),
                        Actions.scaleTo(1.5f, 1.5f, 1f)),
                Actions.visible(false),
                Actions.scaleTo(1f, 1f),
                Actions.fadeIn(0f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        AudioManager.instance.play(Assets.instance.gameAudio.time);
                        count_down[1].addAction(Actions.sequence(Actions.visible(true),
                                Actions.parallel(
                                        Actions.fadeOut(1f),
                                        Actions.scaleTo(1.5f, 1.5f, 1f)),
                                Actions.visible(false),
                                Actions.scaleTo(1f, 1f),
                                Actions.fadeIn(0f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        AudioManager.instance.play(Assets.instance.gameAudio.time);
                                        count_down[0].addAction(Actions.sequence(Actions.visible(true),
                                                Actions.parallel(
                                                        Actions.fadeOut(1f),
                                                        Actions.scaleTo(1.5f, 1.5f, 1f)),
                                                Actions.visible(false),
                                                Actions.scaleTo(1f, 1f),
                                                Actions.fadeIn(0f),
                                                Actions.run(runnable)));
                                    }
                                })));
                    }
                })));
    }

    //时机
    void createInstruction(float delta) {
        // Called only while the game is running. It moves the progress cursor and spawns at most
        // one marker per call.
        float curMusicTime = music.getPosition();
        progress_cursor.setPosition(progress_bar.getX()+progress_bar.getWidth()*(curMusicTime)/
                        Constants.MUSIC_DURATION[(level-1)%10]-progress_cursor.getWidth()/2,
                progress_bar.getY()+progress_bar.getHeight()/2-progress_cursor.getHeight()/2);

        float aheadTime = 0.4f;  //预生成0.4s
        float aheadMusicTime = curMusicTime+aheadTime;

        //进入**时机
        if(aheadMusicTime > showTime_time && !isShowTime)
            showTime();

        if(index < timeArray.size) {
            // If the first marker comes 5 s or more into the track, a countdown starts once the
            // look-ahead passes 4 s before it. For a marker at 8 s, that is when the music reaches
            // 3.6 s.
            if(index == 0) {
                //预备**时机
                if(timeArray.get(index)-0 >= 5
                        && aheadMusicTime > timeArray.get(index)-4
                        && !isCountDown) {
                    isCountDown = true;
                    countDownWarn(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            } else {
                //预备**时机
                if(timeArray.get(index) > showTime_time &&
                        timeArray.get(index-1) < showTime_time) {
                    if(timeArray.get(index)-showTime_time >= 15
                            && aheadMusicTime > timeArray.get(index)-4
                            && !isCountDown) {
                        isCountDown = true;
                        countDownWarn(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                } else if(timeArray.get(index)-timeArray.get(index-1)-
                        pressTimeArray.get(index-1) >= 5
                        && aheadMusicTime > timeArray.get(index)-4
                        && !isCountDown) {
                    isCountDown = true;
                    countDownWarn(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }

            // A marker appears 0.4 s before its chart time, so it is already on screen when the
            // beat arrives.
            if(aheadMusicTime > timeArray.get(index)) {
                BaseInstruction baseInstruction = null;
                // Chart types 1 to 4 map to fling settings 3, 1, 0 and 2.
                switch (typeArray.get(index)) {
                    case 0:
                        TapInstruction tapInstruction = tapInstructionPool.obtain();
                        tapInstruction.init();
                        tapInstructionArray.add(tapInstruction);
                        baseInstruction = tapInstruction;
                        break;
                    case 1:
                        FlingInstruction flingInstruction1 = flingInstructionPool.obtain();
                        flingInstruction1.init(3);
                        flingInstructionArray.add(flingInstruction1);
                        baseInstruction = flingInstruction1;
                        break;
                    case 2:
                        FlingInstruction flingInstruction2 = flingInstructionPool.obtain();
                        flingInstruction2.init(1);
                        flingInstructionArray.add(flingInstruction2);
                        baseInstruction = flingInstruction2;
                        break;
                    case 3:
                        FlingInstruction flingInstruction3 = flingInstructionPool.obtain();
                        flingInstruction3.init(0);
                        flingInstructionArray.add(flingInstruction3);
                        baseInstruction = flingInstruction3;
                        break;
                    case 4:
                        FlingInstruction flingInstruction4 = flingInstructionPool.obtain();
                        flingInstruction4.init(2);
                        flingInstructionArray.add(flingInstruction4);
                        baseInstruction = flingInstruction4;
                        break;
                    case 5:
                        LongPressInstruction longPressInstruction = longPressInstructionPool.obtain();
                        longPressInstruction.init(pressTimeArray.get(index));
                        longPressInstructionArray.add(longPressInstruction);
                        baseInstruction = longPressInstruction;
                        break;
                }

                // Chart positions are marker centres, so half the marker's size is taken off.
                baseInstruction.setPosition(positionArray.get(index).x-baseInstruction.getWidth()/2,
                        positionArray.get(index).y-baseInstruction.getHeight()/2);

                // Finds the segment holding this marker, meaning the last segment start at or
                // below index. It then takes the time left from this marker to that segment's end;
                // in the initLevel example, the marker at 2 s gets 3.5 minus 2, which is 1.5 s.
                float segmentRestTime = 0;
                for(int j = interruptPointArray.size-1; j >= 0; j--) {
                    if(index >= interruptPointArray.get(j)) {
                        segmentRestTime = lastTouchedTimeArray.get(j)-timeArray.get(index);
                        break;
                    }
                }

                final float restTime = segmentRestTime;
                // Touching the marker makes the dancer dance for the time left in the segment.
                baseInstruction.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        dancer.dance(restTime);
                        return true;
                    }
                });

                // Under miss protection, markers are still taken from the pool and counted, but
                // they are never put on the stage.
                if (!GameData.instance.isMissProtect())
                    instruction_stage.addActor(baseInstruction);

                index++;
                // Clearing the flag lets the next gap start its own countdown.
                isCountDown = false;
            }
        }
    }

    //播放更新
    float time; //动画进行时间
    int begin_coin, cur_coin;
    /**
     * Runs every frame, paused or not. It returns dead markers to their pools, plays the coin
     * animations, runs the revive timer, the music fades and the spin coin payout.
     */
    void update(float delta) {
        for(int i = 0; i < tapInstructionArray.size; i++) {
            // While miss protection is on, markers not yet judged are taken off the stage.
            if(GameData.instance.isMissProtect() && !tapInstructionArray.get(i).isAppraise())
                tapInstructionArray.get(i).remove();
            if(!tapInstructionArray.get(i).isAlive()) {
                tapInstructionPool.free(tapInstructionArray.get(i));
                tapInstructionArray.removeIndex(i);
            }
        }

        for(int i = 0; i < flingInstructionArray.size; i++) {
            if(GameData.instance.isMissProtect() && !flingInstructionArray.get(i).isAppraise())
                flingInstructionArray.get(i).remove();
            if(!flingInstructionArray.get(i).isAlive()) {
                flingInstructionPool.free(flingInstructionArray.get(i));
                flingInstructionArray.removeIndex(i);
            }
        }

        for(int i = 0; i < longPressInstructionArray.size; i++) {
            if(GameData.instance.isMissProtect() && !longPressInstructionArray.get(i).isAppraise())
                longPressInstructionArray.get(i).remove();
            if(!longPressInstructionArray.get(i).isAlive()) {
                longPressInstructionPool.free(longPressInstructionArray.get(i));
                longPressInstructionArray.removeIndex(i);
            }
        }

        // Set once the clear panel's star animation ends. It replays the coin sound and starts
        // counting from the balance shown now.
        if(Data.instance.canChangeCoin) {
            AudioManager.instance.play(Assets.instance._publicAudio.coin);
            begin_coin = cur_coin;
            time = 0;
        }

        // Phase one eases the clear reward from the base amount to the base plus show-time coins,
        // using exp10Out over 1 s. With no show-time coins, it jumps straight to phase two.
        if(time <= 1) {
            Data.instance.canChangeCoin = false;
            if(total_showtime_coin == 0)
                time = 1;
            time += delta;
            float alpha = time/1;
            if(alpha < 1) {
                alpha = Interpolation.exp10Out.apply(alpha);
            } else {
                alpha = 1;
            }
            if(clearGroup.isVisible())
                clear_rewards.setText((int)(clear_rewards_num+total_showtime_coin*alpha)+"");
        } else if(time > 1 && time <= 2){
            time += delta;
            float alpha = (time-1)/1;
            if(alpha < 1) {
                alpha = Interpolation.exp10Out.apply(alpha);
            } else {
                alpha = 1;
            }
            cur_coin = (int)(begin_coin+(Data.instance.getCoinNum()-begin_coin)*alpha);
            if(coinBarGroup.isVisible())
                coinBar_coinLabel.setText(cur_coin+"");
        }


        // The revive timer stands still while the shop is open, so buying coins does not use up
        // the revive window.
        if(is_revive_countdown && !shopGroup.isVisible()) {
            revive_countdown_num -= delta;
            revive_countdown.setText((int)revive_countdown_num+"");
            if(revive_countdown_num <= 1) {
                is_revive_countdown = false;
                closeGroup(reviveGroup, new Runnable() {
                    @Override
                    public void run() {
                        gameOver();
                    }
                });
            }
        }

        musicFadeOut(delta);
        musicFadeIn(delta);
        spinAddCoin(delta);
    }

    /////////////////
    //背景乐渐出渐现
    void musicFadeOut(float delta) {
        // For 0.2 s after fadeOut_time is set to 0, the volume falls linearly from 1 to 0; at 0.1
        // s it is 0.5. Once the timer passes 0.2 s the block stops running.
        if(AudioManager.instance.fadeOut_time <= 0.2f) {
            AudioManager.instance.fadeOut_time += delta;
            float alpha = AudioManager.instance.fadeOut_time/0.2f;
            if(alpha < 1) {
                alpha = Interpolation.linear.apply(alpha);
            } else {
                alpha = 1;
            }
            AudioManager.instance.setMusicVolume(1-alpha);
        }
    }

    void musicFadeIn(float delta) {
        // The reverse of musicFadeOut: for 0.2 s after fadeIn_time is set to 0, the volume rises
        // from 0 to 1.
        if(AudioManager.instance.fadeIn_time <= 0.2f) {
            AudioManager.instance.fadeIn_time += delta;
            float alpha = AudioManager.instance.fadeIn_time/0.2f;
            if(alpha < 1) {
                alpha = Interpolation.linear.apply(alpha);
            } else {
                alpha = 1;
            }
            AudioManager.instance.setMusicVolume(alpha);
        }
    }

    //////////////
    void spendCoin(int num, Runnable runnable, boolean anim) {
        // If the stored balance covers num, it is taken off, begin_coin is set to the amount
        // shown, and the runnable runs. Otherwise the shop opens and the runnable is dropped. anim
        // true replays the one-second reward phase first, which is skipped when there are no
        // show-time coins; false goes straight to the coin-bar count.
        if(Data.instance.spendCoin(num)) {
            AudioManager.instance.play(Assets.instance._publicAudio.coin);
            time = anim ? 0 : 1;
            begin_coin = cur_coin;
            runnable.run();
        } else {
            showGroup(shopGroup);
        }
    }
    /////////////////////////////////////////////////////////////////////////////////////复活
    void reviveGame() {
        // Setting isGameFinish stops spawning until countDown() clears it. The music is paused,
        // and the timer starts at 11 so that about 10 s are given.
        AudioManager.instance.play(Assets.instance.gameAudio.revive);

        isGameFinish = true;
        is_revive_countdown = true;
        revive_countdown_num = 11;
        AudioManager.instance.pause();

        coinBarGroup.setVisible(true);
        showGroup(reviveGroup);
    }

    void retryGame() {
        // The same screen object is shown again with final_level, so show() rebuilds the level
        // from the beginning.
        myGame.gameScreen.setLevel(final_level);
        myGame.setScreen(myGame.gameScreen, 1);
    }

    void nextGame() {
        // After levels 9, 18, 27, 36 and any level from 45 up, play returns to the level select;
        // otherwise final_level+1 is loaded, so 10 goes on to 11.
        if(level%9 == 0 || level >= 45) {
            myGame.setScreen(myGame.selectScreen, 1);
        } else {
            myGame.gameScreen.setLevel(final_level+1);
            myGame.setScreen(myGame.gameScreen, 1);
        }
    }

    void exitGame() {
        myGame.setScreen(myGame.selectScreen, 1);
    }

    /**
     * Hides the coin bar and props, which closes the shop for this run. It then starts the crowd
     * and the camera move; the guard starts the music and the dancer only once.
     */
    void gameStart() {
        coinBarGroup.setVisible(false);

        propGroup.setVisible(false);

        people.begin(chance);

        cameraGameStart_time = 0;

        if(!isGameStart) {
            isGameStart = true;
            AudioManager.instance.play(music);

            index = 0;

            dancer.begin();
        }
    }

    void gamePause() {
        // Setting isGamePause freezes the scene and marker stages and the camera. The pause panel
        // still works because ui_stage keeps acting.
        isGamePause = true;

        AudioManager.instance.pause();
        showGroup(pauseGroup);
        PlatformManager.instance.guangGaoTiao();
    }

    /**
     * Input stays off until the fail panel's opening actions finish. Actions.after waits for them,
     * then showAd runs and input returns.
     */
    void gameOver() {
        AudioManager.instance.play(Assets.instance.gameAudio.fail);

        isGameFinish = true;

        Gdx.input.setInputProcessor(null);
        // Adds to the game-end count that showAd uses to space out its call.
        Data.instance.addInterrupt();
        PlatformManager.instance.guangGaoTiao();

        FlurryManager.instance.log("mission", "total_lose", "total_lose_"+level);

        AudioManager.instance.stop();

        showGroup(failGroup);

        failGroup.addAction(Actions.after(Actions.run(new Runnable() {
            @Override
            public void run() {
                showAd();
                Gdx.input.setInputProcessor(getInputProcessor());
            }
        })));
    }

    void gameFinish() {
        AudioManager.instance.play(Assets.instance.gameAudio.clear);

        isGameFinish = true;

        Data.instance.addInterrupt();

        PlatformManager.instance.guangGaoTiao();

        // The coin prop raises both rewards by half, and decimals are dropped: 100 becomes 150 and
        // 35 becomes 52. The sum is stored at once, and the bar catches up later through
        // canChangeCoin.
        clear_rewards_num = (int)(clear_rewards_num*(GameData.instance.isPropCoin() ? 1.5f : 1f));
        total_showtime_coin = (int)(total_showtime_coin*(GameData.instance.isPropCoin() ? 1.5f : 1f));

        clear_rewards.setText(clear_rewards_num+"");
        System.out.println(clear_rewards_num);
        System.out.println(total_showtime_coin);
        Data.instance.addCoinNum(clear_rewards_num+total_showtime_coin);

        if(Data.instance.getLevelNum() < level)
            Data.instance.setLevelNum(level);

        // Saves the best star rating reached and never lowers a stored one. Each branch writes
        // only when its rating is above the saved value, and falls through to the lower tests
        // otherwise.
        if(GameData.instance.getPerfect() >= totalInstrNum*clear_condition_num_2
                && Data.instance.getPreferences().getInteger("level_star_"+level, 0) < 3)
            Data.instance.getPreferences().putInteger("level_star_"+level, 3);
        else if(GameData.instance.getPerfect() >= totalInstrNum*clear_condition_num_1
                && Data.instance.getPreferences().getInteger("level_star_"+level, 0) < 2)
            Data.instance.getPreferences().putInteger("level_star_"+level, 2);
        else if(Data.instance.getPreferences().getInteger("level_star_"+level, 0) < 1)
            Data.instance.getPreferences().putInteger("level_star_"+level, 1);

        Data.instance.getPreferences().flush();

        if(!Data.instance.firstPass[level-1].is()) {
            Data.instance.firstPass[level-1].set(true);
            FlurryManager.instance.log("mission", "first_win", "first_win_"+level);
        }
        FlurryManager.instance.log("mission", "total_win", "total_win_"+level);

        // The coin-buff badge appears and blinks forever: a 0.5 s wait, a fade out, then a fade
        // in.
        if(GameData.instance.isPropCoin()) {
            clear_coin_buff.addAction(Actions.sequence(Actions.visible(true),
                    Actions.forever(Actions.sequence(Actions.delay(0.5f), Actions.fadeOut(0.5f),
                            Actions.fadeIn(0.5f)))));
        }

        coinBarGroup.setVisible(true);
        showGroup(clearGroup);
        // Once the clear panel has opened, the star animation plays with one chime per star, the
        // first after 1/3 s and the next ones 0.4 s apart.
        clearGroup.addAction(Actions.after(Actions.run(new Runnable() {
            @Override
            public void run() {
                if(GameData.instance.getPerfect() >= totalInstrNum*(clear_condition_num_2)) {
                    clear_spine.show(3);
                    clear_spine.addAction(Actions.sequence(Actions.delay(1/3f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    AudioManager.instance.play(Assets.instance.gameAudio.star);
                                }
                            }),
                            Actions.delay(0.4f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    AudioManager.instance.play(Assets.instance.gameAudio.star);
                                }
                            }),
                            Actions.delay(0.4f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    AudioManager.instance.play(Assets.instance.gameAudio.star);
                                }
                            })));
                }
                else if(GameData.instance.getPerfect() >= totalInstrNum*(clear_condition_num_1)) {
                    clear_spine.show(2);
                    clear_spine.addAction(Actions.sequence(Actions.delay(1/3f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    AudioManager.instance.play(Assets.instance.gameAudio.star);
                                }
                            }),
                            Actions.delay(0.4f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    AudioManager.instance.play(Assets.instance.gameAudio.star);
                                }
                            })));
                }
                else {
                    clear_spine.show(1);
                    clear_spine.addAction(Actions.sequence(Actions.delay(1/3f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    AudioManager.instance.play(Assets.instance.gameAudio.star);
                                }
                            })));
                }
                // When the stars finish, the rate panel opens if the player has not rated yet,
                // otherwise showAd runs. Only ui_stage takes input from here on, and the coin bar
                // starts counting.
                clear_spine.complete(new Runnable() {
                    @Override
                    public void run() {
                        if (!Data.instance.rate.is())
                            showGroup(rateGroup);
                        else
                            showAd();
                        Gdx.input.setInputProcessor(ui_stage);

                        Data.instance.canChangeCoin = true;
                    }
                });
            }
        })));
    }
////////////////////////////////////////////////////////////////////////////////////////////

    boolean isShowTime;
    float showTime_time;

    /**
     * Starts show time: the camera pulse, both show-time layers, the show-time dancer at 0.5 s
     * with its dance at 1 s, and the spin actor's rise. The spin actor rises 220 px at 1 s and can
     * be touched for 7 s; because instruction_stage does not act while paused, that window stands
     * still during the spin guide.
     */
    public void showTime() {
        isShowTime = true;
        cameraShowTimeBegin_time = 0;
        showTimeSpine_down.show();
        showTimeSpine_up.show();
        dancer.addAction(Actions.sequence(Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        showTime_dancer.show();
                    }
                }),
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        showTime_dancer.showTime();
                    }
                })));

        spinActor.addAction(Actions.sequence(Actions.delay(1f),
                Actions.moveBy(0, 220, 0.3f, Interpolation.swingOut),
                Actions.touchable(Touchable.enabled),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        GuideSpinPause();
                    }
                }),
                Actions.delay(7f),
                Actions.touchable(Touchable.disabled),
                Actions.moveBy(0, -220, 0.3f, Interpolation.swingIn)
                ));
    }

    /**
     * Each time the spin actor reports coins, they are added to the show-time total and a floating
     * "+N" appears 10 to 80 px left of the spin actor's centre.
     */
    public void spinAddCoin(float delta) {
        if(spinActor.isVisible() && spinActor.canAddCoin) {
            AudioManager.instance.play(Assets.instance.gameAudio.sound_spin);
            SpinGroup spinGroup = new SpinGroup();
            int coin = spinActor.getAddCoin();

            total_showtime_coin += coin;

            spinGroup.init(coin);
            spinGroup.setPosition(spinActor.getX()+spinActor.getWidth()/2+MathUtils.random(-80, -10),
                    spinActor.getTop()-100);
            ui_stage.addActor(spinGroup);
        }
    }

    /**
     * Short-lived label that rises 50 px while fading out over 0.5 s and then removes itself from
     * the stage.
     */
    public class SpinGroup extends Group {
        Label coinLabel;
        Image coin;

        public void init(int amount) {

            Label.LabelStyle labelStyle = new Label.LabelStyle();
            labelStyle.font = Assets.instance.font_30;
            labelStyle.fontColor = Color.YELLOW;

            coinLabel = new Label("+"+amount, labelStyle);
            addActor(coinLabel);

            coin = new Image(Assets.instance._public.coin);
            coin.setPosition(coinLabel.getRight()+10, coinLabel.getY()+coinLabel.getHeight()/2-coin.getHeight()/2);
            addActor(coin);

            addAction(Actions.sequence(Actions.parallel(
                            Actions.moveBy(0, 50, 0.5f),
                            Actions.fadeOut(0.5f)
                    ),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            remove();
                        }
                    })
            ));
        }
    }

/////////////////////////////////////////////////////////////////////////////////////// 一些镜头运动

    //开始时镜头变化1.5-3-1.5
    float cameraGameStart_time;
    /**
     * Six-second opening move. From 0 to 1.5 s the view zooms to 384x640 centred on (82, 320).
     * From 1.5 to 4.5 s it pans x from 82 to 398. From 4.5 to 6 s it zooms back to 480x800 centred
     * on (240, 400).
     */
    public void cameraGameStart(float delta) {
        if(cameraGameStart_time <= 1.5f) {
            cameraGameStart_time += delta;
            float alpha = (cameraGameStart_time-0)/1.5f;
            if(alpha < 1) {
                alpha = Interpolation.linear.apply(alpha);
            } else {
                alpha = 1;
            }
            stage.getCamera().viewportWidth = 480-96*alpha;
            stage.getCamera().viewportHeight = 800-160*alpha;
            stage.getCamera().position.x = 240-158*alpha;
            stage.getCamera().position.y = 400-80*alpha;
        }
        if(cameraGameStart_time > 1.5f && cameraGameStart_time <= 4.5f) {
            cameraGameStart_time += delta;
            float alpha = (cameraGameStart_time-1.5f)/3f;
            if(alpha < 1) {
                alpha = Interpolation.linear.apply(alpha);
            } else {
                alpha = 1;
            }
            stage.getCamera().position.x = 240-158*(1-2*alpha);
        }
        if(cameraGameStart_time > 4.5f && cameraGameStart_time <= 6f) {
            cameraGameStart_time += delta;
            float alpha = (cameraGameStart_time-4.5f)/1.5f;
            if(alpha < 1) {
                alpha = Interpolation.linear.apply(alpha);
            } else {
                alpha = 1;
            }
            stage.getCamera().viewportWidth = 480-96*(1-alpha);
            stage.getCamera().viewportHeight = 800-160*(1-alpha);
            stage.getCamera().position.x = 240-158*(alpha-1);
            stage.getCamera().position.y = 400-80*(1-alpha);
        }
    }

    //*出现时
    float cameraShowTimeBegin_time;
    /**
     * Zooms to 408x680 over 1 s, then pulses out to 432x720 and back within 0.4 s. Resetting the
     * clock to 1 repeats the pulse until showTimeSpine_up finishes and parks the clock at 10000.
     */
    public void cameraShowTimeBegin(float delta) {
        if(cameraShowTimeBegin_time <= 1f) {
            cameraShowTimeBegin_time += delta;
            float alpha = (cameraShowTimeBegin_time-0)/1f;
            if(alpha < 1) {
                alpha = Interpolation.linear.apply(alpha);
            } else {
                alpha = 1;
            }
            stage.getCamera().viewportWidth = 480-72*alpha;
            stage.getCamera().viewportHeight = 800-120.00001f*alpha;
        }
        if(cameraShowTimeBegin_time > 1f && cameraShowTimeBegin_time <= 1.2f) {
            cameraShowTimeBegin_time += delta;
            float alpha = (cameraShowTimeBegin_time-1f)/0.20000005f;
            if(alpha < 1) {
                alpha = Interpolation.linear.apply(alpha);
            } else {
                alpha = 1;
            }
            stage.getCamera().viewportWidth = 480-72+24*alpha;
            stage.getCamera().viewportHeight = 800-120+40*alpha;
        }
        if(cameraShowTimeBegin_time > 1.2f && cameraShowTimeBegin_time <= 1.4000001f) {
            cameraShowTimeBegin_time += delta;
            float alpha = (cameraShowTimeBegin_time-1.2f)/0.20000005f;
            if(alpha < 1) {
                alpha = Interpolation.linear.apply(alpha);
            } else {
                alpha = 1;
                cameraShowTimeBegin_time = 1f;
            }
            stage.getCamera().viewportWidth = 480-72+24*(1-alpha);
            stage.getCamera().viewportHeight = 800-120+40*(1-alpha);
        }
    }

    //*结束时
    float cameraShowTimeEnd_time;
    /**
     * Over 1 s, zooms from the show-time 408x680 view back to the full 480x800.
     */
    public void cameraShowTimeEnd(float delta) {
        if(cameraShowTimeEnd_time <= 1f) {
            cameraShowTimeEnd_time += delta;
            float alpha = (cameraShowTimeEnd_time-0)/1f;
            if(alpha < 1) {
                alpha = Interpolation.linear.apply(alpha);
            } else {
                alpha = 1;
            }
            stage.getCamera().viewportWidth = 480-72*(1-alpha);
            stage.getCamera().viewportHeight = 800-120.00001f*(1-alpha);
        }
    }

    /////////////////////////////////////////////////////////////// GUIDE
    public void GuidePause(BaseInstruction instruction) {
        // A tutorial step runs only for the first marker of each kind; the stored guide flags skip
        // the rest. It pauses the music and the gameplay stages, dims all but the marker's
        // rectangle, and after a 0.3 s fade shows the matching guide. Input is then limited to the
        // UI and marker stages.
        if((instruction.getClass().equals(TapInstruction.class) && !Data.instance.blueGuide.is()) ||
                (instruction.getClass().equals(FlingInstruction.class) && !Data.instance.yellowGuide.is()) ||
                (instruction.getClass().equals(LongPressInstruction.class) && !Data.instance.redGuide.is())) {
            Gdx.input.setInputProcessor(null);

            isGamePause = true;
            AudioManager.instance.pause();
            guide_cover.setCover(instruction.getX(), instruction.getY(), instruction.getWidth(), instruction.getHeight());
            guide_cover.addAction(Actions.sequence(
                            Actions.fadeOut(0f),
                            Actions.visible(true),
                            Actions.fadeIn(0.3f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    if (instruction.getClass().equals(TapInstruction.class)) {
                                        blue_guide.setPosition(instruction.getX()+instruction.getWidth()/2,
                                                instruction.getY()+instruction.getHeight()/2);
                                        blue_guide.guide();

                                        Gdx.input.setInputProcessor(new InputMultiplexer(ui_stage, instruction_stage));
                                        FlurryManager.instance.log("guide", "upgrade_click0");
                                    } else if (instruction.getClass().equals(FlingInstruction.class)) {
                                        yellow_guide.setPosition(instruction.getX()+instruction.getWidth()/2,
                                                instruction.getY()+instruction.getHeight()/2);
                                        yellow_guide.guide();

                                        Gdx.input.setInputProcessor(new InputMultiplexer(ui_stage, instruction_stage));
                                        FlurryManager.instance.log("guide", "upgrade_drag0");
                                    } else if (instruction.getClass().equals(LongPressInstruction.class)) {
                                        red_guide.setPosition(instruction.getX()+instruction.getWidth()/2+2,
                                                instruction.getY()+instruction.getHeight()/2+5);
                                        red_guide.guide();

                                        Gdx.input.setInputProcessor(new InputMultiplexer(ui_stage, instruction_stage));
                                        FlurryManager.instance.log("guide", "upgrade_hold0");
                                    }
                                }
                            })
                    )
            );
        }
    }

    /**
     * Undoes GuidePause if the game is still paused (music, full input, cover, guide animation).
     * Whether or not it was paused, the kind is then marked as taught so it never pauses again.
     */
    public void GuideFinish(BaseInstruction instruction) {
        if((instruction.getClass().equals(TapInstruction.class) && !Data.instance.blueGuide.is()) ||
                (instruction.getClass().equals(FlingInstruction.class) && !Data.instance.yellowGuide.is()) ||
                (instruction.getClass().equals(LongPressInstruction.class) && !Data.instance.redGuide.is())) {
            if(isGamePause) {
                AudioManager.instance.play();
                isGamePause = false;

                Gdx.input.setInputProcessor(getInputProcessor());
                guide_cover.setVisible(false);
                if(instruction.getClass().equals(TapInstruction.class))
                    blue_guide.stop();
                else if(instruction.getClass().equals(FlingInstruction.class))
                    yellow_guide.stop();
                else if(instruction.getClass().equals(LongPressInstruction.class))
                    red_guide.stop();
            }
            if (instruction.getClass().equals(TapInstruction.class)) {
                Data.instance.blueGuide.set(true);
                FlurryManager.instance.log("guide", "upgrade_click1");
            } else if (instruction.getClass().equals(FlingInstruction.class)) {
                Data.instance.yellowGuide.set(true);
                FlurryManager.instance.log("guide", "upgrade_drag1");
            } else if (instruction.getClass().equals(LongPressInstruction.class)) {
                Data.instance.redGuide.set(true);
                FlurryManager.instance.log("guide", "upgrade_hold1");
            }
        }
    }

    /**
     * Spin tutorial, shown once unless isS5 is set. The cover's open square (120, 0, 240, 240) is
     * centred near the raised spin actor, whose centre rises to about (240, 110).
     */
    public void GuideSpinPause() {
        if(!Data.instance.spinGuide.is() && !Data.instance.isS5) {
            Gdx.input.setInputProcessor(null);

            isGamePause = true;
            AudioManager.instance.pause();
            guide_cover.setCover(120, 0, 240, 240);
            guide_cover.addAction(Actions.sequence(
                            Actions.fadeOut(0f),
                            Actions.visible(true),
                            Actions.fadeIn(0.3f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    Gdx.input.setInputProcessor(new InputMultiplexer(ui_stage, instruction_stage));
                                    spin_guide.setPosition(spinActor.getX()+spinActor.getWidth()/2,
                                            spinActor.getY()+spinActor.getHeight()/2);
                                    spin_guide.guide();

                                    FlurryManager.instance.log("guide", "upgrade_recycle0");
                                }
                            })
                    )
            );
        }
    }

    /**
     * Resumes from the spin tutorial if paused, then records it as done.
     */
    public void GuideSpinFinish() {
        if(!Data.instance.spinGuide.is() && !Data.instance.isS5) {
            if(isGamePause) {
                AudioManager.instance.play();
                isGamePause = false;

                Gdx.input.setInputProcessor(getInputProcessor());
                guide_cover.setVisible(false);
                spin_guide.stop();
            }

            Data.instance.spinGuide.set(true);
            FlurryManager.instance.log("guide", "upgrade_recycle1");
        }
    }

    /**
     * The count is raised by both gameOver and gameFinish, so daChaYe runs on every second game
     * end: counts 2, 4, 6 and so on.
     */
    public void showAd() {
        if(Data.instance.getInterrupt() != 0
                && Data.instance.getInterrupt() % 2 == 0) {
            PlatformManager.instance.daChaYe();
        }
    }
}
