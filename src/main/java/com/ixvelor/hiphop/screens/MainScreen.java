/*
 * Builds and runs the main menu: a play button, a free-mode button, a more-games button, and three
 * pop-up panels for the daily reward, the flash sale and the exit prompt. Menu widgets live on
 * `stage`, while the panels, the dimming `cover` and the hint live on `ui_stage`. `ui_stage` is
 * drawn second and gets input first, so panels sit over the menu. `show` builds every actor and
 * reads progress, purchase and reward flags from `Data`. `render` keeps re-checking the sale flags
 * each frame. `daily_reward` plays the claim animation and hands out the reward for the current
 * day.
 */
package com.ixvelor.hiphop.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ixvelor.hiphop.Actor.HintActor;
import com.ixvelor.hiphop.Actor.ZoomButton;
import com.ixvelor.hiphop.Actor.spine.SaleImageSpine;
import com.ixvelor.hiphop.Actor.spine.StartButtonSpine;
import com.ixvelor.hiphop.Assets.Assets;
import com.ixvelor.hiphop.AudioManager;
import com.ixvelor.hiphop.Constants;
import com.ixvelor.hiphop.Data;
import com.ixvelor.hiphop.FlurryManager;
import com.ixvelor.hiphop.MyGame;
import com.ixvelor.hiphop.PlatformManager;

public class MainScreen extends UIScreen {
	
    
    /**
     * Full-screen menu background; it is the first actor on `stage`, so everything else draws over
     * it.
     */
    Image background;
    
    ZoomButton play_button;
    StartButtonSpine start_buttonSpine;
    
    /**
     * Pulsing ring over the play button. It is only animated while the start guide has not been
     * finished.
     */
    Image play_button_guide;
    
    /**
     * The free-mode button is covered by `freemode_cover` and `freemode_lock` until
     * `Data.getLevelNum()` reaches 5.
     */
    ZoomButton freemode_button;
    Image freemode_cover;
    Image freemode_lock;
    
    ZoomButton moregames_button;
    
    /**
     * Badge on the more-games button. It is hidden once `Data.red_point` is true, which is set on
     * the first tap.
     */
    Image red_point;
    
    HintActor hint;
    
    ZoomButton days_button;
    /**
     * Daily-reward panel. Every array below holds 7 entries, one per day cell, indexed from 0 and
     * matching `Constants.DAILY_REWARD`.
     */
    Group daysGroup;
    Image days_board;
    Label days_title;
    Image[] days_items_bottom;
    Label[] days_day_textLabel;
    Label[] days_day_numLabel;
    /**
     * Per-day layer holding the day's cover image and its reward icons. Only `days_items_top`
     * inside it is hidden when a day is already claimed.
     */
    Group[] days_items_topGroup;
    Image[] days_items_top;
    Image[] days_coin_image;
    Label[] days_coin_numLabel;
    Image days_prop_image;
    Image days_add_image;
    Image days_scene_image;
    /**
     * Claimed stamps, one per day. A stamp is visible exactly where the matching `days_items_top`
     * is hidden.
     */
    Image[] days_mark;
    ZoomButton days_close;
    
    
    SaleImageSpine sale_imageSpine;
    /**
     * Flash-sale panel with two offers. Each offer's button is disabled once `isBuySale1` or
     * `isBuySale2` reports the purchase.
     */
    Group saleGroup;
    Image sale_board;
    Label sale_title;
    Label sale_originalLabel1;
    Image sale_slash1;
    ZoomButton sale_button1;
    Label sale_originalLabel2;
    Image sale_slash2;
    ZoomButton sale_button2;
    ZoomButton sale_close;
    
    /**
     * Exit-confirmation panel, sized to the full 480x800 screen.
     */
    Group closeGroup;
    Label close_text;
    ZoomButton close_yes;
    ZoomButton close_more;
    ZoomButton close_no;
    
    public MainScreen(MyGame game,SpriteBatch batch){
        super(game,batch);
    }

    @Override
    public void render(float delta){
        super.render(delta);
        
        // The menu stage is acted and drawn before `ui_stage`, so panels and the `cover` dim layer
        // always appear on top of the menu.
        stage.act();
        stage.draw();
        
        ui_stage.act();
        ui_stage.draw();
        
        // The purchase flags are polled every frame while the sale panel is open, so a purchase
        // recorded in `Data` greys out its button without reopening the panel. The `isDisabled`
        // test makes each disable happen only once.
        if(saleGroup.isVisible() && Data.instance.isBuySale1.is() && !sale_button1.isDisabled()){
        	sale_button1.setDisabled(true);
        	sale_button1.setDark(true);
        	sale_button1.setTouchable(Touchable.disabled);
        }
        if(saleGroup.isVisible() && Data.instance.isBuySale2.is() && !sale_button2.isDisabled()){
        	sale_button2.setDisabled(true);
        	sale_button2.setDark(true);
        	sale_button2.setTouchable(Touchable.disabled);
        }
        // Once both offers are bought, the panel is closed and the sale icon hidden. Requiring no
        // pending actions on `saleGroup` keeps this from re-requesting the close on every frame
        // while an earlier action is still running.
        if(saleGroup.isVisible() && saleGroup.getActions().size == 0 && Data.instance.isBuySale1.is() && Data.instance.isBuySale2.is()){
        	closeGroup(saleGroup,new Runnable(){
				@Override
				public void run() {
					sale_imageSpine.setVisible(false);
				}
        	});
        }
    }
    
    public void show(){
        super.show();
        
        // Back key on the main stage. It opens the exit prompt unless
        // `PlatformManager.isChaYeShow()` is true, in which case only `chaYe_close` runs. This
        // listener also runs when the `ui_stage` listener below returns false.
        stage.addListener(new InputListener(){
        	@Override
        	public boolean keyDown(InputEvent event, int keycode) {
        		if(keycode == PlatformManager.instance.getBackKey()){
        			System.out.println("stage");
        			if(PlatformManager.instance.isChaYeShow()){
        				PlatformManager.instance.chaYe_close();
        			}else{
        				exitGame();
        			}
        		}
        		return super.keyDown(event, keycode);
        	}
        });
        
        // Every back press reaches this ui_stage listener first. Only when it closes a panel is
        // the key marked handled; otherwise it goes on to the stage listener too.
        ui_stage.addListener(new InputListener(){
        	@Override
        	public boolean keyDown(InputEvent event, int keycode) {
        		if(keycode == PlatformManager.instance.getBackKey()){
        			System.out.println("ui_stage");
        			// With the exit prompt already open, a second back press exits at once.
        			// Otherwise back closes the topmost of the days or sale panels and returns
        			// true, so the stage listener does not also open the exit prompt.
        			if(closeGroup.isVisible()){
        				Gdx.app.exit();
        			}else if(daysGroup.isVisible()){
        				closeGroup(daysGroup);
        				return true;
        			}else if(saleGroup.isVisible()){
        				closeGroup(saleGroup);
        				return true;
        			}
        		}
        		
        		return super.keyDown(event, keycode);
        	}
        });
        
        //背景图
        background = new Image(Assets.instance.main.background);
        stage.addActor(background);
        
        //Play按钮
        ButtonStyle play_buttonStyle = new Button.ButtonStyle();
        play_buttonStyle.up = new TextureRegionDrawable(Assets.instance.main.play_button);
        play_button = new ZoomButton(play_buttonStyle);
        // First placement centers the button on the 480-wide screen. The final vertical stacking
        // is done further down, once the more-games button exists.
        play_button.setPosition(240-play_button.getWidth()/2, 200);
        stage.addActor(play_button);
        play_button.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
            	// First tap: mark the guide done, stop the pulse, and jump straight into level 1
            	// on the game screen. Later taps go to the level-select screen. `setFirstIn` is
            	// called on both paths.
            	if(!Data.instance.first_startGuide.is()){
            		Data.instance.first_startGuide.set(true);
            		play_button_guide.clearActions();
            		play_button_guide.setVisible(false);
            		myGame.gameScreen.setLevel(1);
            		myGame.setScreen(myGame.gameScreen,1);
            		FlurryManager.instance.log("guide", "start");
            	}else{
            		myGame.setScreen(myGame.selectScreen, 1);
            	}
            	
            	Data.instance.setFirstIn();
            }
        });
        
        //Play按钮动画
        play_button_guide = new Image(Assets.instance.main.play_button_guide);
        play_button_guide.setPosition(play_button.getX()+play_button.getWidth()/2-play_button_guide.getWidth()/2,
        		play_button.getY()+play_button.getHeight()/2-play_button_guide.getHeight()/2);
        // The origin is centered so the 1.2x scale grows the ring evenly around the button's
        // middle.
        play_button_guide.setOrigin(play_button_guide.getWidth()/2, play_button_guide.getHeight()/2);
        // The ring sits above `play_button`. Disabling touch lets taps fall through to the button
        // beneath.
        play_button_guide.setTouchable(Touchable.disabled);
        play_button_guide.setVisible(false);
        stage.addActor(play_button_guide);
        if(!Data.instance.first_startGuide.is()){
        	// Each loop scales to 1.2x while fading out over 1 second, then snaps back to scale 1
        	// and full alpha instantly, giving a repeating outward pulse.
        	play_button_guide.addAction(
        			sequence(visible(true),
        			forever(
        			sequence(parallel(scaleTo(1.2f,1.2f,1),fadeOut(1)),
        			scaleTo(1,1),fadeIn(0)))));
        }
        
        //Play按钮装饰
        start_buttonSpine = new StartButtonSpine(myGame.polygonBatch,Assets.instance.mainSpine.start_buttonData);
        start_buttonSpine.setPosition(play_button.getX()+play_button.getWidth()/2, play_button.getY()+play_button.getHeight()/2);
        stage.addActor(start_buttonSpine);
        start_buttonSpine.show();
        
        //Free按钮背景
        TextButtonStyle button1_buttonStyle = new TextButtonStyle();
        // Corners of 20 on each side plus a middle width of 207 make a 247-wide background. The
        // cover at 238 uses identical numbers, so it lines up with the button exactly.
        NinePatch button1_bg = new NinePatch(Assets.instance.main.button_bg,20,20,20,20);
        button1_bg.setMiddleWidth(207);
        button1_buttonStyle.up = new Image(button1_bg).getDrawable();
        button1_buttonStyle.font = Assets.instance.font_40;
        button1_buttonStyle.unpressedOffsetY = 9;
        
        //Free按钮
        freemode_button = new ZoomButton("FREE MODE", button1_buttonStyle);
        freemode_button.setPosition(240-freemode_button.getWidth()/2, 100);
        stage.addActor(freemode_button);
        freemode_button.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                // `MathUtils.random(0, 9)` is inclusive at both ends, so one of 10 tracks, 0
                // through 9, is picked for the demo screen.
                myGame.demoScreen.setMusicNum(MathUtils.random(0, 9));
                myGame.setScreen(myGame.demoScreen,1);
            }
        });
        
        //Free按钮覆盖
        NinePatch cover_bg = new NinePatch(Assets.instance.main.button_cover,20,20,20,20);
        cover_bg.setMiddleWidth(207);
        freemode_cover = new Image(cover_bg);
        // The cover is touchable and added after the button, so while it is visible it catches the
        // tap and shows the unlock hint instead of starting free mode.
        stage.addActor(freemode_cover);
        
        if(Data.instance.getLevelNum() >= 5){
        	freemode_cover.setVisible(false);
        }
        
        freemode_cover.addListener(new ClickListener(){
        	@Override
        	public void clicked(InputEvent event, float x, float y) {
        		hint.show("Unlock After Level 5");
        	}
        });
        
        //Free按钮锁
        freemode_lock = new Image(Assets.instance.main.button_lock);
        // The lock is only an icon; touches pass through it to the cover underneath.
        freemode_lock.setTouchable(Touchable.disabled);
        stage.addActor(freemode_lock);
        
        if(Data.instance.getLevelNum() >= 5){
        	freemode_lock.setVisible(false);
        }
        
        //MoreGames按钮
        moregames_button = new ZoomButton("MORE GAMES", button1_buttonStyle);
        moregames_button.setPosition(240-moregames_button.getWidth()/2, 100);
        stage.addActor(moregames_button);
        moregames_button.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
            	red_point.setVisible(false);
            	Data.instance.red_point.set(true);
            	PlatformManager.instance.moreGames();
            }
        });
        
        //MoreGames按钮红点
        red_point = new Image(Assets.instance.main.red_point);
        // Places the badge over the button's top-right corner, half overhanging, nudged 3 left and
        // 2 down.
        red_point.setPosition(moregames_button.getX()+moregames_button.getWidth()-red_point.getWidth()/2-3,
                moregames_button.getY()+moregames_button.getHeight()-red_point.getHeight()/2-2);
        stage.addActor(red_point);
        red_point.setTouchable(Touchable.disabled);
        // The badge stays hidden for first-time players who have not finished the start guide, and
        // for players who already tapped more games.
        if(!Data.instance.first_startGuide.is() || Data.instance.red_point.is()){
        	red_point.setVisible(false);
        }
        
        // Final layout stacks upward from the more-games button at y=100. Free mode sits 10 above
        // its top, and play sits 10 above free mode. For example, if more games is 80 tall, free
        // mode starts at y=190. The cover, lock, pulse ring and spine are then re-centered on
        // their moved buttons.
        freemode_button.setPosition(moregames_button.getX()+moregames_button.getWidth()/2-freemode_button.getWidth()/2, moregames_button.getTop()+10);
        freemode_cover.setPosition(freemode_button.getX(),freemode_button.getY());
        freemode_lock.setPosition(freemode_button.getX()+freemode_button.getWidth()/2-freemode_lock.getWidth()/2,freemode_button.getY()+
        		freemode_button.getHeight()/2-freemode_lock.getHeight()/2+5);
        play_button.setPosition(moregames_button.getX()+moregames_button.getWidth()/2-play_button.getWidth()/2, freemode_button.getTop()+10);
        play_button_guide.setPosition(play_button.getX()+play_button.getWidth()/2-play_button_guide.getWidth()/2,
        		play_button.getY()+play_button.getHeight()/2-play_button_guide.getHeight()/2);
        start_buttonSpine.setPosition(play_button.getX()+play_button.getWidth()/2, play_button.getY()+play_button.getHeight()/2);
        
        //Days按钮
        ButtonStyle days_buttonStyle = new Button.ButtonStyle();
        days_buttonStyle.up = new TextureRegionDrawable(Assets.instance.main.days_image);
        days_button = new ZoomButton(days_buttonStyle);
        days_button.setPosition(15, 500);
        stage.addActor(days_button);
        days_button.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The panel only opens with a network connection. `after` waits until the other
				// actions on `daysGroup` (such as the opening animation) have finished before
				// `daily_reward` runs.
				if(PlatformManager.instance.isNetwork()){
					showGroup(daysGroup);
		        	daysGroup.addAction(after(run(new Runnable(){
						@Override
						public void run() {
							daily_reward();
						}
		        	})));
				}else{
					PlatformManager.instance.showNoNetwork();
				}
			}
        });
        
        //Sale按钮
        sale_imageSpine = new SaleImageSpine(myGame.polygonBatch,Assets.instance.mainSpine.sale_imageData);
        sale_imageSpine.setPosition(400-13, 203);
        stage.addActor(sale_imageSpine);
        sale_imageSpine.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showGroup(saleGroup);
			}
        });
        // Plays the sale icon's spine animation once right away, then again every 2 seconds,
        // indefinitely.
        sale_imageSpine.addAction(
        		sequence(
        		run(new Runnable(){
					@Override
					public void run() {
						sale_imageSpine.show();
					}
        		}),
        		forever(
        		sequence(delay(2),run(new Runnable(){
					@Override
					public void run() {
						sale_imageSpine.show();
					}
        		})))));
        
        // The icon is hidden from the start if both offers were already bought.
        if(Data.instance.isBuySale1.is() && Data.instance.isBuySale2.is()){
        	sale_imageSpine.setVisible(false);
        }
        
        //同步登录天数
        Data.instance.setLoginDays(Data.instance.actual_login_days);
        
        // The dimming `cover` is added to `ui_stage` before the three panels, so it draws beneath
        // them but over the menu. It starts fully transparent and is darkened only by `exitGame`.
        ui_stage.addActor(cover);
        cover.getColor().a = 0;
        
        //天数
        daysGroup = new Group();
        ui_stage.addActor(daysGroup);
        
        days_board = new Image(Assets.instance.main.days_board);
        daysGroup.addActor(days_board);
        
        LabelStyle day_titleStyle = new LabelStyle();
        day_titleStyle.font = Assets.instance.font_40;
        days_title = new Label("Daily Reward", day_titleStyle);
        days_title.setPosition(days_board.getWidth()/2 - days_title.getWidth()/2, days_board.getHeight()-days_title.getHeight());
        daysGroup.addActor(days_title);
        
        days_items_bottom = new Image[7];
        LabelStyle day_textStyle = new LabelStyle();
        day_textStyle.font = Assets.instance.font_30;
        day_textStyle.fontColor = Color.valueOf("989898");
        days_day_textLabel = new Label[7];
        LabelStyle day_numStyle = new LabelStyle();
        day_numStyle.font = Assets.instance.font_60;
        day_numStyle.fontColor = Color.valueOf("989898");
        days_day_numLabel = new Label[7];
        days_items_topGroup = new Group[7];
        days_items_top = new Image[7];
        days_coin_image = new Image[7];
        LabelStyle coin_numStyle = new LabelStyle();
        coin_numStyle.font = Assets.instance.font_30;
        coin_numStyle.fontColor = Color.valueOf("fce759");
        days_coin_numLabel = new Label[7];
        days_mark = new Image[7];
        
        // Lays the 7 day cells out in rows of 3 (column `i%3`, row `i/3`) going down from 207
        // below the board top. Day 6 sits alone on the third row as a 20+383+20 = 423-wide
        // nine-patch. For example, i=4 is column 1, row 1: x = 21 + (w+10), y = boardHeight − 207
        // − (h+10).
        for(int i = 0;i < days_items_bottom.length;i++){
        	if(i < days_items_bottom.length-1){
        		days_items_bottom[i] = new Image(Assets.instance.main.days_past);
        	}else{
        		NinePatch days_bg = new NinePatch(Assets.instance.main.days_past,20,20,20,20);
        		days_bg.setMiddleWidth(383);
        		days_items_bottom[i] = new Image(days_bg);
        	}
        	days_items_bottom[i].setPosition(21+(days_items_bottom[i].getWidth()+10)*(i%3), days_board.getHeight()-207-(days_items_bottom[i].getHeight()+10)*(i/3));
        	daysGroup.addActor(days_items_bottom[i]);
        	
        	days_items_topGroup[i] = new Group();
        	days_items_topGroup[i].setPosition(days_items_bottom[i].getX(), days_items_bottom[i].getY());
        	daysGroup.addActor(days_items_topGroup[i]);
        	
        	// The "current" style is used only for today's unclaimed day on a new day. Every other
        	// cell gets the "coming" style, stretched like the bottom layer for day 6.
        	if(i == Data.instance.getWaittoRewardDays() && Data.instance.isNewDay()){
        		if(i < days_items_top.length-1){
        			days_items_top[i] = new Image(Assets.instance.main.days_current);
        		}else{
        			NinePatch current_bg = new NinePatch(Assets.instance.main.days_current,20,20,20,20);
            		current_bg.setMiddleWidth(383);
            		days_items_top[i] = new Image(current_bg);
        		}
        	}else{
        		if(i < days_items_top.length-1){
        			days_items_top[i] = new Image(Assets.instance.main.days_coming);
        		}else{
            		NinePatch coming_bg = new NinePatch(Assets.instance.main.days_coming,20,20,20,20);
            		coming_bg.setMiddleWidth(383);
            		days_items_top[i] = new Image(coming_bg);
        		}
        	}
        	days_items_topGroup[i].addActor(days_items_top[i]);
        	days_items_topGroup[i].setSize(days_items_top[i].getWidth(), days_items_top[i].getHeight());
        	
        	// Hides the cover layer for days already claimed. On a new day that is every index
        	// below `getWaittoRewardDays`; otherwise it is every index up to and including
        	// `getAlreadyRewardDays`. For example, with 2 and no new day, cells 0 to 2 are
        	// uncovered.
        	if(Data.instance.isNewDay()){
        		if(i < Data.instance.getWaittoRewardDays()){
            		days_items_top[i].setVisible(false);
            	}
        	}else{
        		if(i < Data.instance.getAlreadyRewardDays()+1){
        			days_items_top[i].setVisible(false);
        		}
        	}
        	
        	days_coin_image[i] = new Image(Assets.instance._public.coin);
        	days_coin_image[i].setSize(days_coin_image[i].getWidth()*0.8f, days_coin_image[i].getHeight()*0.8f);
        	days_items_topGroup[i].addActor(days_coin_image[i]);
        	days_coin_numLabel[i] = new Label(Constants.DAILY_REWARD[i]+"",coin_numStyle);
        	days_items_topGroup[i].addActor(days_coin_numLabel[i]);
        	// Centers the coin icon and the amount label as one unit: the pair starts half their
        	// combined width left of the cell's center. The label sits right after the coin,
        	// raised 4.
        	days_coin_image[i].setPosition(days_items_top[i].getX()+days_items_top[i].getWidth()/2-
        			(days_coin_image[i].getWidth()+days_coin_numLabel[i].getWidth())/2,
        			days_items_top[i].getY()+days_items_top[i].getHeight()/2-days_coin_image[i].getHeight()/2);
        	days_coin_numLabel[i].setPosition(days_coin_image[i].getRight(),
        			days_items_top[i].getY()+days_items_top[i].getHeight()/2-days_coin_numLabel[i].getHeight()/2+4);
        	
        	// Day 1 shows a scene image instead of coins during the first reward week, when that
        	// background is not unlocked yet or has just been granted by this reward.
        	if(i == 1 && (Data.instance.getPreferences().getBoolean("bg_unlocked_3", false) == false || Data.instance.isGetBg.is())){
        		if(Data.instance.firstWeekReward.is()){
        			days_scene_image = new Image(Assets.instance.main.days_scene);
        			days_scene_image.setPosition(days_items_top[i].getX()+days_items_top[i].getWidth()/2-days_scene_image.getWidth()/2,
            				days_items_top[i].getY()+days_items_top[i].getHeight()/2-days_scene_image.getHeight()/2);
        			days_items_topGroup[i].addActor(days_scene_image);
        			days_coin_image[i].setVisible(false);
        			days_coin_numLabel[i].setVisible(false);
        		}
        	}
        	
        	// Day 6 can show prop + coins during the first week. The four items are laid out in a
        	// row with 10-pixel gaps (the extra 20 covers the two gaps), and the whole row is
        	// centered in the cell.
        	if(i == 6 && (Data.instance.getPreferences().getBoolean("prop_unlocked_0", false) == false || Data.instance.isGetProp.is())){
        		if(Data.instance.firstWeekReward.is()){
        			days_prop_image = new Image(Assets.instance.main.days_prop);
        			days_items_topGroup[i].addActor(days_prop_image);
        			days_add_image = new Image(Assets.instance.main.days_add);
        			days_items_topGroup[i].addActor(days_add_image);
        			days_prop_image.setPosition(days_items_top[i].getX()+days_items_top[i].getWidth()/2-
        					(days_prop_image.getWidth() + days_add_image.getWidth() + days_coin_image[i].getWidth() + days_coin_numLabel[i].getWidth() + 20)/2,
        					days_items_top[i].getY()+days_items_top[i].getHeight()/2-days_prop_image.getHeight()/2);
        			days_add_image.setPosition(days_prop_image.getRight()+10,days_items_top[i].getY()+days_items_top[i].getHeight()/2-days_add_image.getHeight()/2);
        			days_coin_image[i].setPosition(days_add_image.getRight()+10,days_items_top[i].getY()+days_items_top[i].getHeight()/2-days_coin_image[i].getHeight()/2);
        			days_coin_numLabel[i].setPosition(
        					days_coin_image[i].getRight(),
        					days_items_top[i].getY()+days_items_top[i].getHeight()/2-days_coin_numLabel[i].getHeight()/2+4);
        		}
        	}
        	
        	days_mark[i] = new Image(Assets.instance.main.days_mark);
        	days_mark[i].setPosition(days_items_bottom[i].getRight()-days_mark[i].getWidth(),days_items_bottom[i].getY()-5);
        	// The origin is centered so the stamp's 1.2x pop in `daily_reward` scales about its
        	// middle.
        	days_mark[i].setOrigin(days_mark[i].getWidth()/2, days_mark[i].getHeight()/2);
        	daysGroup.addActor(days_mark[i]);
        	// Stamps show only on claimed days, which are the cells whose cover layer was hidden
        	// above.
        	if(days_items_top[i].isVisible()){
        		days_mark[i].setVisible(false);
        	}
        }
        
        ButtonStyle close_buttonStyle = new Button.ButtonStyle();
        close_buttonStyle.up = new TextureRegionDrawable(Assets.instance._public.shop_close);
        days_close = new ZoomButton(close_buttonStyle);
        days_close.setZoomIn();
        // Close button in the board's top-right corner, 10 in from the right edge and 20 down from
        // the top.
        days_close.setPosition(days_board.getWidth()-10-days_close.getWidth(), days_board.getHeight()-20-days_close.getHeight());
        daysGroup.addActor(days_close);
        days_close.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				closeGroup(daysGroup);
			}
        });
        
        // A `Group` starts with zero size, so the board's size is given to it before `addGroup`.
        daysGroup.setSize(days_board.getWidth(), days_board.getHeight());
        addGroup(daysGroup);
       
        //闪现
        saleGroup = new Group();
        ui_stage.addActor(saleGroup);
        
        sale_board = new Image(Assets.instance.main.sale_board);
        saleGroup.addActor(sale_board);
        
        sale_title = new Label("Flash Sale", day_titleStyle);
        sale_title.setPosition(sale_board.getWidth()/2 - sale_title.getWidth()/2, sale_board.getHeight()-sale_title.getHeight());
        saleGroup.addActor(sale_title);
        
        LabelStyle sale_originalStyle = new LabelStyle();
        sale_originalStyle.font = Assets.instance.font_30;
        sale_originalLabel1 = new Label("$ 9.99", sale_originalStyle);
        sale_originalLabel1.setPosition(sale_board.getWidth()/2-sale_originalLabel1.getWidth()/2, 355);
        saleGroup.addActor(sale_originalLabel1);
        
        sale_slash1 = new Image(Assets.instance._public.sale_slash);
        // The slash image is centered over the original price, 5 lower, to strike it out.
        sale_slash1.setPosition(sale_originalLabel1.getX()+sale_originalLabel1.getWidth()/2-sale_slash1.getWidth()/2,
        		sale_originalLabel1.getY()+sale_originalLabel1.getHeight()/2-sale_slash1.getHeight()/2-5);
        saleGroup.addActor(sale_slash1);
        
        TextButtonStyle sale_buttonStyle1 = new TextButtonStyle();
        sale_buttonStyle1.up = new TextureRegionDrawable(Assets.instance._public.shop_button);
        sale_buttonStyle1.disabled = new TextureRegionDrawable(Assets.instance._public.shop_button_disabled);
        sale_buttonStyle1.font = Assets.instance.font_30;
        sale_buttonStyle1.pressedOffsetY = 8;
        sale_buttonStyle1.unpressedOffsetY = 8;
        sale_button1 = new ZoomButton("$ 4.99", sale_buttonStyle1);
        sale_button1.setPosition(sale_board.getWidth()/2-sale_button1.getWidth()/2, sale_originalLabel1.getY()-sale_button1.getHeight()-5);
        saleGroup.addActor(sale_button1);
        // Initial state for an already-bought offer. `render` applies the same disable later if
        // the purchase lands while the panel is open.
        if(Data.instance.isBuySale1.is()){
        	sale_button1.setDisabled(true);
        	sale_button1.setDark(true);
        	sale_button1.setTouchable(Touchable.disabled);
        }
        sale_button1.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Starts purchase 6 through `PlatformManager`. This screen does not change the
				// button itself; the greying happens in `render` once `isBuySale1` reports true.
				PlatformManager.instance.buy(6);
			}
        });
        
        sale_originalLabel2 = new Label("$ 19.99", sale_originalStyle);
        sale_originalLabel2.setPosition(sale_board.getWidth()/2-sale_originalLabel2.getWidth()/2, 95);
        saleGroup.addActor(sale_originalLabel2);
        
        sale_slash2 = new Image(Assets.instance._public.sale_slash);
        sale_slash2.setPosition(sale_originalLabel2.getX()+sale_originalLabel2.getWidth()/2-sale_slash2.getWidth()/2,
        		sale_originalLabel2.getY()+sale_originalLabel2.getHeight()/2-sale_slash2.getHeight()/2-5);
        saleGroup.addActor(sale_slash2);
        
        // Reuses the first offer's style, so both offers look the same, including the disabled
        // look.
        sale_button2 = new ZoomButton("$ 9.99", sale_buttonStyle1);
        sale_button2.setPosition(sale_board.getWidth()/2-sale_button2.getWidth()/2, sale_originalLabel2.getY()-sale_button2.getHeight()-5);
        saleGroup.addActor(sale_button2);
        if(Data.instance.isBuySale2.is()){
        	sale_button2.setDisabled(true);
        	sale_button2.setDark(true);
        	sale_button2.setTouchable(Touchable.disabled);
        }
        sale_button2.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Starts purchase 7. As with offer 1, `render` greys the button once `isBuySale2`
				// reports true.
				PlatformManager.instance.buy(7);
			}
        });
        
        sale_close = new ZoomButton(close_buttonStyle);
        sale_close.setZoomIn();
        sale_close.setPosition(sale_board.getWidth()-10-sale_close.getWidth(), sale_board.getHeight()-20-sale_close.getHeight());
        saleGroup.addActor(sale_close);
        sale_close.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				closeGroup(saleGroup);
			}
        });
        
        saleGroup.setSize(sale_board.getWidth(), sale_board.getHeight());
        addGroup(saleGroup);
        
        closeGroup = new Group();
        ui_stage.addActor(closeGroup);
        
        LabelStyle close_textStyle = new LabelStyle();
        close_textStyle.font = Assets.instance.font_50;
        close_text = new Label("Exit The Game?", close_textStyle);
        close_text.setPosition(240-close_text.getWidth()/2, 630);
        closeGroup.addActor(close_text);
        
        TextButtonStyle close_yesStyle = new TextButtonStyle();
        // Horizontal-only nine-patch: 20 on each side plus a middle of 60, so the YES background
        // is 100 wide. MORE GAMES uses 180 for 220, and NO uses 60 for 100.
        NinePatch close_yesBg = new NinePatch(Assets.instance._public.button_style_1,20,20,0,0);
        close_yesBg.setMiddleWidth(60);
        close_yesStyle.up = new Image(close_yesBg).getDrawable();
        close_yesStyle.font = Assets.instance.font_30;
        close_yesStyle.unpressedOffsetY = 7;
        close_yes = new ZoomButton("YES", close_yesStyle);
        // The three buttons form a row with 10-pixel gaps, starting at x=20. `exitGame` only moves
        // their y.
        close_yes.setPosition(20, 80);
        closeGroup.addActor(close_yes);
        close_yes.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.app.exit();
			}
        });
        
        TextButtonStyle close_moreStyle = new TextButtonStyle();
        NinePatch close_moreBg = new NinePatch(Assets.instance._public.button_style_1,20,20,0,0);
        close_moreBg.setMiddleWidth(180);
        close_moreStyle.up = new Image(close_moreBg).getDrawable();
        close_moreStyle.font = Assets.instance.font_30;
        close_moreStyle.unpressedOffsetY = 7;
        close_more = new ZoomButton("MORE GAMES", close_moreStyle);
        close_more.setPosition(close_yes.getRight()+10, close_yes.getY());
        closeGroup.addActor(close_more);
        close_more.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				PlatformManager.instance.moreGames();
			}
        });
        
        TextButtonStyle close_noStyle = new TextButtonStyle();
        NinePatch close_noBg = new NinePatch(Assets.instance._public.button_style_1,20,20,0,0);
        close_noBg.setMiddleWidth(60);
        close_noStyle.up = new Image(close_noBg).getDrawable();
        close_noStyle.font = Assets.instance.font_30;
        close_noStyle.unpressedOffsetY = 7;
        close_no = new ZoomButton("NO", close_noStyle);
        close_no.setPosition(close_more.getRight()+10, close_yes.getY());
        closeGroup.addActor(close_no);
        close_no.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Undoes what `exitGame` set up: closes via `chaYe_close`, then after the panel's
				// close call removes the dimming and calls `guangGaoTiao` again.
				PlatformManager.instance.chaYe_close();
				closeGroup(closeGroup,new Runnable(){
        			@Override
        			public void run() {
        				cover.getColor().a = 0;
        				PlatformManager.instance.guangGaoTiao();
        			}
				});
			}
        });
        
        // Full-screen size (480x800), so the prompt's children can be positioned in screen
        // coordinates.
        closeGroup.setSize(480, 800);
        addGroup(closeGroup);
        
        // Added last to `ui_stage`, so hint messages such as the free-mode unlock notice draw
        // above every panel.
        hint = new HintActor();
        hint.setPosition(240, 375);
        ui_stage.addActor(hint);
        
        AudioManager.instance.play(Assets.instance._publicAudio.bgm);
        
        // Auto-opens the daily panel for returning players (start guide done) with network on a
        // new day, then claims the reward once the panel's actions finish.
        if(Data.instance.first_startGuide.is() && PlatformManager.instance.isNetwork() && Data.instance.isNewDay()){
        	showGroup(daysGroup);
        	daysGroup.addAction(after(run(new Runnable(){
				@Override
				public void run() {
					daily_reward();
				}
        	})));
        }
        
        PlatformManager.instance.guangGaoTiao();
        
        // `daChaYe` is only called when `Data.isFirstIn()` is true.
        if(Data.instance.isFirstIn()){
        	PlatformManager.instance.daChaYe();
        }
    }

    @Override
    public void dispose(){
        // Main-screen assets are released before the base class disposes its own resources.
        Assets.instance.disposeMain();
        
        super.dispose();
    }
    
    public void daily_reward(){
    	// Only acts on a new day. `num` indexes the 7-entry arrays, so `getWaittoRewardDays` must
    	// be 0 to 6. The reward is granted inside the final `run`, after the stamp has shown and
    	// popped to 1.2x and back over 0.4 seconds.
    	if(Data.instance.isNewDay()){
    		final int num = Data.instance.getWaittoRewardDays();
	    	days_mark[num].addAction(sequence(visible(true),scaleTo(1.2f,1.2f,0.2f),scaleTo(1,1,0.2f),run(new Runnable(){
				@Override
				public void run() {
					// Day 1 grants the background unlock instead of coins, but only while that
					// unlock is not yet stored. Day 6 grants the prop unlock plus that day's
					// coins. Any other case, including those days once their unlocks are stored,
					// gives just the coins from `DAILY_REWARD`. Each unlock flag is flushed so it
					// persists.
					if(num == 1 && Data.instance.getPreferences().getBoolean("bg_unlocked_3", false) == false){
						Data.instance.isGetBg.set(true);
						Data.instance.getPreferences().putBoolean("bg_unlocked_3", true);
						Data.instance.getPreferences().flush();
					}else if(num == 6 && Data.instance.getPreferences().getBoolean("prop_unlocked_0", false) == false){
						Data.instance.isGetProp.set(true);
						Data.instance.addCoinNum(Constants.DAILY_REWARD[num]);
						Data.instance.getPreferences().putBoolean("prop_unlocked_0", true);
						Data.instance.getPreferences().flush();
					}else{
						Data.instance.addCoinNum(Constants.DAILY_REWARD[num]);
					}
					
					// The claimed-day count is advanced after every grant, then the day's cover
					// layer fades out over 0.2 seconds and is hidden, revealing the stamp.
					Data.instance.addAlreadyRewardDays();
					days_items_top[num].addAction(sequence(fadeOut(0.2f),visible(false)));
				}
	    	})));
    	}
    }
    public void exitGame(){
    	// Closes via `guangGaoTiao_close`, darkens the screen to 80% through `cover`, then shows
    	// the prompt and calls `xiaoChaYe`.
    	PlatformManager.instance.guangGaoTiao_close();
	    
    	cover.getColor().a = 0.8f;
	    // With no network, or when `isAdFree` is true, the text and buttons are moved to the
	    // middle (text at 410, buttons at 300). Otherwise they use the original layout at 630 and
	    // 80, leaving the center of the screen empty.
	    if(!PlatformManager.instance.isNetwork() || Data.instance.isAdFree()){
	    	close_text.setY(410);
	    	close_yes.setY(300);
	    	close_more.setY(close_yes.getY());
	    	close_no.setY(close_yes.getY());
	    }else{
	    	close_text.setY(630);
	    	close_yes.setY(80);
	    	close_more.setY(close_yes.getY());
	    	close_no.setY(close_yes.getY());
	    }
	    showGroup(closeGroup);
	    PlatformManager.instance.xiaoChaYe();
    }

    @Override
    public InputProcessor getInputProcessor(){
        // `ui_stage` comes first in the multiplexer, so panels, the cover and the back-key panel
        // handling see input before the menu stage.
        return new InputMultiplexer(ui_stage,stage);
    }

	@Override
	public boolean loadingAssets() {
		// Returns `Assets.loadingMain()` unchanged.
		return Assets.instance.loadingMain();
	}
}
