/*
 * A rhythm-style screen where the player drags on-screen handles to pose a Spine skeleton while
 * one music track plays, and each kind of move the skeleton reports is counted at most once.
 * show() builds everything: three transparent control stages layered over the main stage, one per
 * body handle, plus a hint overlay, a pause board, a result board and a coin bar on ui_stage. Each
 * frame while not paused, render() advances the stages, moves the handles onto their bones and
 * polls the skeleton for moves through update(). When the track completes, gameFinish() grades the
 * move count, awards coins and starts the coin count-up that render() animates. Touches reach the
 * stages in the order ui_stage, left, right, body, then main stage, so a stage that declines a
 * touch passes it on.
 */
package com.ixvelor.hiphop.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.after;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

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
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;
import com.esotericsoftware.spine.Bone;
import com.ixvelor.hiphop.Actor.CollisionImage;
import com.ixvelor.hiphop.Actor.ZoomButton;
import com.ixvelor.hiphop.Actor.spine.DemoSpineActor;
import com.ixvelor.hiphop.Assets.Assets;
import com.ixvelor.hiphop.AudioManager;
import com.ixvelor.hiphop.Constants;
import com.ixvelor.hiphop.Data;
import com.ixvelor.hiphop.FlurryManager;
import com.ixvelor.hiphop.MyGame;
import com.ixvelor.hiphop.PlatformManager;

public class DemoScreen extends UIScreen {

	Image bg;
	
	/**
	 * Each control stage has no actors, only a listener on the stage itself; a touchDown that
	 * returns false lets the multiplexer offer the touch to the next stage.
	 */
	Stage control_body_stage;
	Stage control_left_stage;
	Stage control_right_stage;
	
	DemoSpineActor spineActor;
	
	Music music;
	/**
	 * Index into Constants.MUSIC_DURATION and the value passed to Assets.loadingfree; retryGame
	 * sets it to a random 0 to 9 before the screen is shown again.
	 */
	int music_num = 0;
	
	/**
	 * Looked up by name in show(); updateController turns fixed local offsets on these bones into
	 * world positions for the handles.
	 */
	Bone body;
	Bone leftHand;
	Bone rightHand;
	Bone head;
	
	/**
	 * Handle images on the main stage whose getRectangle() is the hit area the control stages
	 * test, in main-stage coordinates; headController is kept hidden but still moved each frame.
	 */
	CollisionImage bodyController;
	CollisionImage leftHandController;
	CollisionImage rightHandController;
	CollisionImage headController;
	
	/**
	 * Scratch vector reused for every bone offset; the result of localToWorld is assigned back to
	 * it each time.
	 */
	Vector2 v;
	
	/**
	 * In this class the timers are created in show() and cleared on each touch-up.
	 */
	Timer body_timer;
	Timer right_timer;
	Timer left_timer;
	
	boolean bodyTouched;
	boolean leftHandTouched;
	boolean rightHandTouched;
	boolean headTouched;
	/**
	 * While isTouchScreen is true, render() adds frame time to touch_time and after more than 2
	 * seconds resumes the skeleton and hides all three handles.
	 */
	boolean isTouchScreen;
	float touch_time;

	/**
	 * Last drag point of the body listener; the two hand listeners declare their own x0 and y0,
	 * which hide these.
	 */
	float x0;
	float y0;
	
	Label time_text;
	Label time_num;
	/**
	 * Seconds into the coin count-up; show() sets it to 10000 so the count-up stays off until
	 * render() resets it to 0 on a coin change.
	 */
	float time;

	Group coinBarGroup;
	Image coinBar_bar;
	Label coinBar_coinLabel;
	Image coinBar_coin;
	
	Group clearGroup;
	Image clear_board;
	Label clear_title;
	Label clear_appraise_text;
	Image clear_appraise_d;
	Image clear_appraise_c;
	Image clear_appraise_b;
	Image clear_appraise_a;
	Image clear_appraise_s;
	Label clear_rewards_text;
	Label clear_rewards;
	/**
	 * Set in gameFinish() to 80 coins per counted move.
	 */
	int clear_rewards_num;
	ZoomButton clear_retry;
	ZoomButton clear_exit;
	
	
	Group pauseGroup;
	Image pause_board;
	Label pause_text;
	ZoomButton pause_button;
	Label pause_musictext;
	Image pause_music;
	Image pause_musicslash;
	Label pause_soundtext;
	Image pause_sound;
	Image pause_soundslash;
	ZoomButton pause_exit;
	ZoomButton pause_retry;
	ZoomButton pause_resume;
	
	Image instruction_flat_left;
	Image instruction_flat_right;
	Image instruction_up_left;
	Image instruction_up_right;
	Image instruction_curve_left;
	Image instruction_curve_right;
	Image instruction_move_left;
	Image instruction_move_right;
	Image instruction_jump;
	Image instruction_squat;
	
	/**
	 * One flag per move kind, set the first time that move is seen so its hint plays and it counts
	 * only once per round.
	 */
	boolean is_instruction_flat_left;
	boolean is_instruction_flat_right;
	boolean is_instruction_up_left;
	boolean is_instruction_up_right;
	boolean is_instruction_curve_left;
	boolean is_instruction_curve_right;
	boolean is_instruction_move_left;
	boolean is_instruction_move_right;
	boolean is_instruction_jump;
	boolean is_instruction_squat;
	
	int instruction_num;
	/**
	 * When true, render() skips acting the game stages and polling moves but still draws them, so
	 * the frozen scene stays on screen.
	 */
	boolean isGamePause ;
	/**
	 * cur_coin holds the coin total from when the screen was shown; begin_coin is reset to it when
	 * a count-up starts, so the labels count up from the pre-round total.
	 */
	int begin_coin;
	int cur_coin;
	
	/**
	 * Stages and actors are built in show(), not here, so each showing of the screen rebuilds
	 * them.
	 */
	public DemoScreen(MyGame game, SpriteBatch batch) {
		super(game, batch);
	}

	@Override
	public void render(float delta) {
		// The game stages act only while unpaused; updateController runs after the main stage acts
		// so the handles follow the bones as posed this frame, then update() reads the new pose.
		super.render(delta);
		if(!isGamePause)
		{
			control_body_stage.act();
			control_left_stage.act();
			control_right_stage.act();
			stage.act();
			updateController();
			update();
		}

		// Drawing happens every frame, paused or not; ui_stage also acts every frame so the pause
		// and result boards can animate while the game is frozen.
		control_body_stage.draw();
		control_left_stage.draw();
		control_right_stage.draw();
		stage.draw();
		ui_stage.act();
		ui_stage.draw();
		// Touch-time timeout: on the first frame with touch_time above 2, the flag clears so this
		// runs once.
		if (isTouchScreen) {
			touch_time += delta;
			if (touch_time > 2) {
				isTouchScreen = false;
				spineActor.resume();
				bodyController.getColor().a = 0;
				leftHandController.getColor().a = 0;
				rightHandController.getColor().a = 0;
			}
		}
		// gameFinish() raises canChangeCoin once the result board has appeared; this plays the
		// coin sound, resets the label base and restarts the one-second count-up.
		if(Data.instance.canChangeCoin)
		{
			AudioManager.instance.play(Assets.instance._publicAudio.coin);
			begin_coin = cur_coin;
			time = 0;
		}
		// Count the coin labels up over one second
		if(time<=1)
		{
			// Clearing the flag on every count-up frame keeps the restart above from firing again
			// on the next frame.
			Data.instance.canChangeCoin = false;
			time += delta;
			// a runs from 0 to 1 over one second and is eased by exp10Out so the numbers climb
			// fast then settle; on the frame time passes 1 it is clamped to 1, so both labels land
			// on exact totals. Example: start 1000 coins, reward 400 gives coin label 1000 to 1400
			// and rewards label 0 to 400.
			float a= time/1;
			if(a>=1)
				a = 1;
			else 
				a = Interpolation.exp10Out.apply(a);
			if(clearGroup.isVisible())
				clear_rewards.setText((int)(0 + (Data.instance.getCoinNum()-begin_coin)*a)+"");
			if(coinBarGroup.isVisible())
				coinBar_coinLabel.setText((int)(begin_coin + (Data.instance.getCoinNum()-begin_coin)*a)+"");
		}
	}

	@Override
	public void show() {
		super.show();
		// Back-key order: close the chaYe view if shown, else resume if paused, else exit if the
		// result board is up, else pause.
		this.ui_stage.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				if(keycode == PlatformManager.instance.getBackKey())
				{
					System.out.println("ui_stage");
					if(PlatformManager.instance.isChaYeShow())
						PlatformManager.instance.chaYe_close();
					else
					{
						if(pauseGroup.isVisible())
							resumeGame();
						else
						{
							if(clearGroup.isVisible())
								exitGame();
							else
								gamePause();
						}
					}
				}
				return super.keyDown(event, keycode);
			}
		});
		// All three control stages use a 480 by 800 view and share the batch; their cameras copy
		// the main camera's x so the x conversion in the touch handlers (minus control camera x,
		// plus main camera x) maps touches onto main-stage handle positions.
		control_body_stage = new Stage(480, 800, false, batch);
		control_body_stage.getCamera().position.x = stage.getCamera().position.x;
		control_left_stage = new Stage(480, 800, false, batch);
		control_left_stage.getCamera().position.x = stage.getCamera().position.x;
		control_right_stage = new Stage(480, 800, false, batch);
		control_right_stage.getCamera().position.x = stage.getCamera().position.x;

		bg = new Image(Assets.instance.free.background);
		// Centres the background on the 480-wide view; the int cast truncates the width before
		// halving, so a width of 501 gives an offset of 250.
		bg.setPosition(240 - (int) bg.getWidth() / 2, 0);
		stage.addActor(bg);

		spineActor = new DemoSpineActor(myGame.polygonBatch, stage.getCamera());
		// Skeleton centred horizontally with its base 80 up from the bottom.
		spineActor.setPosition(240 - spineActor.getWidth() / 2, 80);
		stage.addActor(spineActor);
		
		music = Assets.instance.freeAudio.music;
		AudioManager.instance.play(music);
		// The round ends when the track completes, not on the on-screen timer.
		music.setOnCompletionListener(new Music.OnCompletionListener() {
			
			@Override
			public void onCompletion(Music music) {
				gameFinish();
			}
		});
		
		v = new Vector2();

		bodyTouched = false;
		leftHandTouched = false;
		rightHandTouched = false;
		headTouched = false;
		isTouchScreen = false;
		touch_time = 0;
		
		body_timer = new Timer();
		left_timer = new Timer();
		right_timer = new Timer();

		isGamePause = false;
		
		time = 10000;
		
		// Both coin markers start at the current total, so the later count-up difference is just
		// the round's reward.
		begin_coin = cur_coin = Data.instance.getCoinNum();

		// Handle placement: the bone's local point (50, 2) is turned into skeleton coordinates,
		// added to the actor's horizontal centre and bottom, then half the handle size is
		// subtracted so the handle is centred on that point; updateController repeats this each
		// frame.
		body = spineActor.skeleton.findBone("shenti");
		bodyController = new CollisionImage(Assets.instance.free.large);
		v.set(50, 2);
		v = body.localToWorld(v);
		bodyController.setPosition(spineActor.getX() + spineActor.getWidth()
				/ 2 + v.x - bodyController.getWidth() / 2, spineActor.getY()
				+ v.y - bodyController.getHeight() / 2);
		
		stage.addActor(bodyController);
		// Body handle listener; it is last of the three control stages, so it only sees touches
		// the left and right listeners declined.
		control_body_stage.addListener(new InputListener(){

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// Releasing hides the handle, ends the body motion and clears any tasks on the
				// body timer.
				bodyTouched = false;
				bodyController.getColor().a = 0;
				spineActor.finishBody();
				body_timer.clear();
				
				
			}
			
			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				// The drag is sent as a delta since the last event from the reference point x0/y0.
				// Each hand's listener keeps its own, so two fingers do not share one.
				spineActor.updateBody(x - x0, y - y0);
				x0 = x;
				y0 = y;
			}
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Hit test in main-stage coordinates; returning true claims the touch, so this
				// listener gets the drag and release for it.
				if(bodyController.getRectangle().contains(x-control_body_stage.getCamera().position.x+stage.getCamera().position.x, y)){
					bodyTouched = true;
					if (isTouchScreen) {
						isTouchScreen = false;
						spineActor.resume();
						leftHandController.getColor().a = 0;
						rightHandController.getColor().a = 0;
					}
					// Only the touched handle is shown while dragging; the other two are hidden.
					bodyController.getColor().a = 1;
					leftHandController.getColor().a = 0;
					rightHandController.getColor().a = 0;
					spineActor.startTouchBody();
					x0 = x;
					y0 = y;
					return true;
				}
				return false;
			}
			
		});

		leftHand = spineActor.skeleton.findBone("zuoshou");
		leftHandController = new CollisionImage(Assets.instance.free.small);
		v.set(24, -2);
		v = leftHand.localToWorld(v);
		leftHandController.setPosition(spineActor.getX() + spineActor.getWidth()
				/ 2 + v.x - leftHandController.getWidth() / 2, spineActor.getY()
				+ v.y - leftHandController.getHeight() / 2);
		
		stage.addActor(leftHandController);
		// Left-hand listener; it comes first of the control stages in the multiplexer, so it gets
		// each touch before the right-hand and body listeners.
		control_left_stage.addListener(new InputListener(){
			float x0, y0;

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				leftHandTouched = false;
				leftHandController.getColor().a = 0;
				spineActor.finishLeftHand();
				left_timer.clear();
			}
			
			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				spineActor.updateLeftHand(x
						- x0, y - y0);
				x0 = x;
				y0 = y;
			}
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Case one: the touch lands on the left handle itself.
				if(leftHandController.getRectangle().contains(x-control_left_stage.getCamera().position.x+stage.getCamera().position.x, y)){
					leftHandTouched = true;
					if (isTouchScreen) {
						isTouchScreen = false;
						spineActor.resume();
						bodyController.getColor().a = 0;
						rightHandController.getColor().a = 0;
					}
					leftHandController.getColor().a = 1;
					bodyController.getColor().a = 0;
					rightHandController.getColor().a = 0;
					spineActor.startLeftHand();
					x0 = x;
					y0 = y;
					return true;
				}else if(x >=0 && x < 240 && !bodyController.getRectangle().contains(x-control_left_stage.getCamera().position.x+stage.getCamera().position.x, y)){
					leftHandTouched = true;
					if (isTouchScreen) {
						isTouchScreen = false;
						spineActor.resume();
						bodyController.getColor().a = 0;
						rightHandController.getColor().a = 0;
					}
					leftHandController.getColor().a = 1;
					spineActor.startLeftHand();
					// The hand is pulled at once by the offset from the handle centre to the
					// finger; e.g. centre (150, 300) and touch (100, 320) sends (-50, 20), then
					// later drags send deltas from this touch point.
					spineActor.updateLeftHand(x-control_left_stage.getCamera().position.x+stage.getCamera().position.x - leftHandController.getX()-leftHandController.getWidth()/2, y-leftHandController.getY()-leftHandController.getHeight()/2);
					x0 = x;
					y0 = y;
					return true;
				}
				return false;
			}
			
		});
		
		rightHand = spineActor.skeleton.findBone("youshou");
		rightHandController = new CollisionImage(Assets.instance.free.small);
		v.set(24, 2);
		v = rightHand.localToWorld(v);
		rightHandController.setPosition(spineActor.getX() + spineActor.getWidth()
				/ 2 + v.x - rightHandController.getWidth() / 2, spineActor.getY()
				+ v.y - rightHandController.getHeight() / 2);
		
		stage.addActor(rightHandController);
		// Right-hand listener, mirroring the left one for the right half of the view.
		control_right_stage.addListener(new InputListener(){
			float x0, y0;

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				rightHandTouched = false;
				rightHandController.getColor().a = 0;
				spineActor.finishRightHand();
				right_timer.clear();
			}
			
			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				spineActor.updateRightHand(x
						- x0, y - y0);
				x0 = x;
				y0 = y;
			}
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(rightHandController.getRectangle().contains(x-control_right_stage.getCamera().position.x+stage.getCamera().position.x, y)){
					rightHandTouched = true;
					if (isTouchScreen) {
						isTouchScreen = false;
						spineActor.resume();
						bodyController.getColor().a = 0;
						leftHandController.getColor().a = 0;
					}
					rightHandController.getColor().a = 1;
					bodyController.getColor().a = 0;
					leftHandController.getColor().a = 0;
					spineActor.startRightHand();
					x0 = x;
					y0 = y;
					return true;
				}else if(x >= 240 && x <= 480 && !bodyController.getRectangle().contains(x-control_right_stage.getCamera().position.x+stage.getCamera().position.x, y)){
					rightHandTouched = true;
					if (isTouchScreen) {
						isTouchScreen = false;
						spineActor.resume();
						bodyController.getColor().a = 0;
						leftHandController.getColor().a = 0;
					}
					rightHandController.getColor().a = 1;
					spineActor.startRightHand();
					// Same jump-to-finger offset as the left hand, measured from the right
					// handle's centre.
					spineActor.updateRightHand(x-control_right_stage.getCamera().position.x+stage.getCamera().position.x - rightHandController.getX()-rightHandController.getWidth()/2, y-rightHandController.getY()-rightHandController.getHeight()/2);
					x0 = x;
					y0 = y;
					return true;
				}
				return false;
			}
			
		});

		// The head handle is placed like the others but hidden, and no control stage tests it.
		head = spineActor.skeleton.findBone("tou");
		headController = new CollisionImage(Assets.instance.free.middle);
		v.set(40, 0);
		v = head.localToWorld(v);
		headController.setPosition(spineActor.getX() + spineActor.getWidth()
				/ 2 + v.x - headController.getWidth() / 2, spineActor.getY()
				+ v.y - headController.getHeight() / 2);
		stage.addActor(headController);
		headController.setVisible(false);
		
		Label.LabelStyle style = new LabelStyle();
		style.font = Assets.instance.font_30;
		style.fontColor = Color.valueOf("fff1c2");
		time_text = new Label("TimeLeft:", style);
		time_text.setPosition(10, 800-time_text.getHeight()-10);
		
		ui_stage.addActor(time_text);
		
		// Initial countdown text: track duration minus play position, one decimal plus "s"; with a
		// duration of 95.5 and position 0 it reads "95.5s".
		time_num = new Label(String.format("%.1f", (Constants.MUSIC_DURATION[music_num]-music.getPosition()))+"s", style);
		time_num.setPosition(time_text.getRight(), time_text.getY());
		time_num.setAlignment(Align.left);
		
		ui_stage.addActor(time_num);
		
		// All ten hint images share this spot, centred at height 670, and stay hidden until
		// update() fades one in.
		instruction_flat_left = new Image(Assets.instance.free.instruction_flat_left);
		instruction_flat_left.setPosition(240 - instruction_flat_left.getWidth()/2, 670);
		instruction_flat_left.setVisible(false);
		
		ui_stage.addActor(instruction_flat_left);
		
		instruction_flat_right = new Image(Assets.instance.free.instruction_flat_right);
		instruction_flat_right.setPosition(instruction_flat_left.getX(), instruction_flat_left.getY());
		instruction_flat_right.setVisible(false);
		
		ui_stage.addActor(instruction_flat_right);
		
		instruction_up_left = new Image(Assets.instance.free.instruction_up_left);
		instruction_up_left.setPosition(instruction_flat_left.getX(), instruction_flat_left.getY());
		instruction_up_left.setVisible(false);
		
		ui_stage.addActor(instruction_up_left);
		
		instruction_up_right = new Image(Assets.instance.free.instruction_up_right);
		instruction_up_right.setPosition(instruction_flat_left.getX(), instruction_flat_left.getY());
		instruction_up_right.setVisible(false);
		
		ui_stage.addActor(instruction_up_right);
		
		instruction_curve_left = new Image(Assets.instance.free.instruction_curve_left);
		instruction_curve_left.setPosition(instruction_flat_left.getX(), instruction_flat_left.getY());
		instruction_curve_left.setVisible(false);
		
		ui_stage.addActor(instruction_curve_left);
		
		instruction_curve_right = new Image(Assets.instance.free.instruction_curve_right);
		instruction_curve_right.setPosition(instruction_flat_left.getX(), instruction_flat_left.getY());
		instruction_curve_right.setVisible(false);
		
		ui_stage.addActor(instruction_curve_right);
		
		instruction_move_left = new Image(Assets.instance.free.instruction_move_left);
		instruction_move_left.setPosition(instruction_flat_left.getX(), instruction_flat_left.getY());
		instruction_move_left.setVisible(false);
		
		ui_stage.addActor(instruction_move_left);
		
		instruction_move_right = new Image(Assets.instance.free.instruction_move_right);
		instruction_move_right.setPosition(instruction_flat_left.getX(), instruction_flat_left.getY());
		instruction_move_right.setVisible(false);
		
		ui_stage.addActor(instruction_move_right);
		
		instruction_jump = new Image(Assets.instance.free.instruction_jump);
		instruction_jump.setPosition(instruction_flat_left.getX(), instruction_flat_left.getY());
		instruction_jump.setVisible(false);
		
		ui_stage.addActor(instruction_jump);
		
		instruction_squat = new Image(Assets.instance.free.instruction_squat);
		instruction_squat.setPosition(instruction_flat_left.getX(), instruction_flat_left.getY());
		instruction_squat.setVisible(false);
		
		ui_stage.addActor(instruction_squat);
		
		is_instruction_flat_left = false;
		is_instruction_flat_right = false;
		is_instruction_up_left = false;
		is_instruction_up_right = false;
		is_instruction_curve_left = false;
		is_instruction_curve_right = false;
		is_instruction_move_left = false;
		is_instruction_move_right = false;
		is_instruction_jump = false;
		is_instruction_squat = false;
		
		instruction_num = 0;

		ButtonStyle button_style = new ButtonStyle();
		button_style.up = new TextureRegionDrawable(Assets.instance.free.pause);
		pause_button = new ZoomButton(button_style);
		
		// Top-right corner with a 10-unit margin on both sides.
		pause_button.setPosition(480-10-pause_button.getWidth(), 800-10-pause_button.getHeight());
		pause_button.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				gamePause();
			}
		});
		
		ui_stage.addActor(pause_button);
		
		// Scene2d draws later actors on top, so cover sits above the timer, hints and pause button
		// but below the pause, result and coin bar groups added after it.
		ui_stage.addActor(cover);

		pauseGroup = new Group();
		ui_stage.addActor(pauseGroup);
		
		pause_board = new Image(Assets.instance.free.pause_board);
		pauseGroup.addActor(pause_board);

		Label.LabelStyle label_style_40 = new LabelStyle();
		label_style_40.font = Assets.instance.font_40;
		Label.LabelStyle label_style_30 = new LabelStyle();
		label_style_30.font = Assets.instance.font_30;
		pause_text = new Label("PAUSE", label_style_40);
		pause_text.setAlignment(Align.bottom);
		// Title centred on the board, 3 units below its top edge.
		pause_text.setPosition(pause_board.getWidth()/2-pause_text.getWidth()/2, pause_board.getHeight()-pause_text.getHeight()-3);
		pauseGroup.addActor(pause_text);
		Label.LabelStyle label_style = new LabelStyle(label_style_30.font, Color.valueOf("fce28f"));
		pause_musictext = new Label("MUSIC:", label_style);
		pause_musictext.setPosition(60, pause_board.getHeight()-140);
		pauseGroup.addActor(pause_musictext);
		pause_music = new Image(Assets.instance._public.music);
		// Music icon 10 units right of its label and centred on the label's height.
		pause_music.setPosition(pause_musictext.getX()+pause_musictext.getWidth()+10, pause_musictext.getY()+pause_musictext.getHeight()/2-pause_music.getHeight()/2);
		// Each tap flips the stored music switch and the slash together, so the slash stays in
		// step with the setting.
		pause_music.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				Data.instance.changeMusicSwitch();
				pause_musicslash.setVisible(!pause_musicslash.isVisible());
			};
		});
		pauseGroup.addActor(pause_music);
		pause_musicslash = new Image(Assets.instance._public.slash);
		pause_musicslash.setPosition(pause_music.getX()+pause_music.getWidth()/2-pause_musicslash.getWidth()/2, pause_music.getY()+pause_music.getHeight()/2-pause_musicslash.getHeight()/2);
		// The slash lies on top of the icon; disabling its touch lets taps reach the icon's
		// listener underneath.
		pause_musicslash.setTouchable(Touchable.disabled);
		pauseGroup.addActor(pause_musicslash);
		// The slash starts hidden when music is on, so it shows only for the off state.
		if(Data.instance.isMusicOn())
			pause_musicslash.setVisible(false);
		pause_sound = new Image(Assets.instance._public.sound);
		// Sound icon mirrors the music icon: its right margin equals the music label's left margin
		// of 60, at the same height.
		pause_sound.setPosition(pause_board.getWidth()-pause_sound.getWidth()-pause_musictext.getX(), pause_music.getY());
		pause_sound.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				Data.instance.changeSoundSwitch();
				pause_soundslash.setVisible(!pause_soundslash.isVisible());
			};
		});
		pauseGroup.addActor(pause_sound);
		pause_soundslash = new Image(Assets.instance._public.slash);
		pause_soundslash.setPosition(pause_sound.getX()+pause_sound.getWidth()/2-pause_soundslash.getWidth()/2, pause_sound.getY()+pause_sound.getHeight()/2-pause_soundslash.getHeight()/2);
		pause_soundslash.setTouchable(Touchable.disabled);
		pauseGroup.addActor(pause_soundslash);
		if(Data.instance.isSoundOn())
			pause_soundslash.setVisible(false);
		pause_soundtext = new Label("SOUND:", label_style);
		pause_soundtext.setPosition(pause_sound.getX()-pause_soundtext.getWidth()-10, pause_musictext.getY());
		pauseGroup.addActor(pause_soundtext);
		
		TextButtonStyle text_button_style = new TextButtonStyle();
		text_button_style.font = Assets.instance.font_40;
		text_button_style.pressedOffsetY = 8;
		text_button_style.unpressedOffsetY = 8;
		// Nine-patch with 50-unit left and right ends and no top or bottom; a 158 middle makes it
		// 258 wide, shared by all three pause buttons.
		NinePatch button_style_2 = new NinePatch(Assets.instance._public.button_style_2, 50, 50, 0, 0);
		button_style_2.setMiddleWidth(158);
		text_button_style.up = new Image(button_style_2).getDrawable();
		pause_exit = new ZoomButton("EXIT", text_button_style);
		// Buttons stack upward from 30: EXIT at the bottom, RETRY on top of it, RESUME on top of
		// that.
		pause_exit.setPosition(pause_board.getWidth()/2-pause_exit.getWidth()/2, 30);
		pause_exit.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				exitGame();
			}
		});
		pauseGroup.addActor(pause_exit);
		pause_retry = new ZoomButton("RETRY", text_button_style);
		pause_retry.setPosition(pause_board.getWidth()/2-pause_retry.getWidth()/2, pause_exit.getY()+pause_exit.getHeight());
		pause_retry.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				retryGame();
			}
		});
		pauseGroup.addActor(pause_retry);
		pause_resume = new ZoomButton("RESUME", text_button_style);
		pause_resume.setPosition(pause_board.getWidth()/2-pause_resume.getWidth()/2, pause_retry.getY()+pause_retry.getHeight());
		pause_resume.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				resumeGame();
			}
		});
		pauseGroup.addActor(pause_resume);
		// The group takes the board's size so its bounds match the board it holds.
		pauseGroup.setSize(pause_board.getWidth(), pause_board.getHeight());
		addGroup(pauseGroup);

		clearGroup = new Group();
		ui_stage.addActor(clearGroup);
		
		clear_board = new Image(Assets.instance.free.clear_board);
		clearGroup.addActor(clear_board);
		
		clear_title = new Label("RESULT", label_style_40);
		clear_title.setPosition(clear_board.getWidth()/2-clear_title.getWidth()/2, clear_board.getHeight()-clear_title.getHeight()-3);
		clearGroup.addActor(clear_title);
		
		Label.LabelStyle label_style_31 = new LabelStyle();
		label_style_31.font = Assets.instance.font_30;
		label_style_31.fontColor = Color.valueOf("fff1c2");
		clear_appraise_text = new Label("Appraise:", label_style_31);
		clear_appraise_text.setPosition(30, 360);
		clearGroup.addActor(clear_appraise_text);
		
		clear_appraise_d = new Image(Assets.instance.free.appraise_d);
		// The five grade images share one spot, the board centre raised by 45; gameFinish shows
		// exactly one.
		clear_appraise_d.setPosition(clear_board.getWidth()/2-clear_appraise_d.getWidth()/2, clear_board.getHeight()/2-clear_appraise_d.getHeight()/2+45);
		clearGroup.addActor(clear_appraise_d);
		clear_appraise_d.setVisible(false);
		
		clear_appraise_c = new Image(Assets.instance.free.appraise_c);
		clear_appraise_c.setPosition(clear_board.getWidth()/2-clear_appraise_c.getWidth()/2, clear_appraise_d.getY());
		clearGroup.addActor(clear_appraise_c);
		clear_appraise_c.setVisible(false);
		
		clear_appraise_b = new Image(Assets.instance.free.appraise_b);
		clear_appraise_b.setPosition(clear_board.getWidth()/2-clear_appraise_b.getWidth()/2, clear_appraise_d.getY());
		clearGroup.addActor(clear_appraise_b);
		clear_appraise_b.setVisible(false);
		
		clear_appraise_a = new Image(Assets.instance.free.appraise_a);
		clear_appraise_a.setPosition(clear_board.getWidth()/2-clear_appraise_a.getWidth()/2, clear_appraise_d.getY());
		clearGroup.addActor(clear_appraise_a);
		clear_appraise_a.setVisible(false);
		
		clear_appraise_s = new Image(Assets.instance.free.appraise_s);
		clear_appraise_s.setPosition(clear_board.getWidth()/2-clear_appraise_s.getWidth()/2, clear_appraise_d.getY());
		clearGroup.addActor(clear_appraise_s);
		clear_appraise_s.setVisible(false);
		
		clear_rewards_text = new Label("Rewards:", label_style_31);
		// Label ends at x 215 on the board; the reward number sits to its right on the same row.
		clear_rewards_text.setPosition(215-clear_rewards_text.getWidth(), 147);
		clearGroup.addActor(clear_rewards_text);
		
		clear_rewards_num = 0;
		
		clear_rewards = new Label("0", label_style_31);
		clear_rewards.setPosition(clear_board.getWidth()-115-clear_rewards.getWidth(), clear_rewards_text.getY());
		// Right alignment keeps the number's right edge fixed as the count-up adds digits.
		clear_rewards.setAlignment(Align.right);
		clearGroup.addActor(clear_rewards);
		
		ImageButtonStyle image_button_style = new ImageButtonStyle();
		image_button_style.pressedOffsetY = 3;
		image_button_style.unpressedOffsetY = 3;
		// 20-unit ends with a 155 middle give a 195-wide background for both result buttons.
		NinePatch button_style_1 = new NinePatch(Assets.instance._public.button_style_1, 20, 20, 0, 0);
		button_style_1.setMiddleWidth(155);
		// clear_button_bg's drawable is reused as the background of both result buttons so they
		// match in size.
		Image clear_button_bg = new Image(button_style_1);
		image_button_style.up = clear_button_bg.getDrawable();
		image_button_style.imageUp = new TextureRegionDrawable(Assets.instance.free.retry);
		clear_retry = new ZoomButton(image_button_style);
		
		clear_retry.setPosition(30, 40);
		clear_retry.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				retryGame();
			}
		});
		clearGroup.addActor(clear_retry);
		
		image_button_style = new ImageButtonStyle();
		image_button_style.pressedOffsetY = 3;
		image_button_style.unpressedOffsetY = 3;
		image_button_style.up = clear_button_bg.getDrawable();
		image_button_style.imageUp = new TextureRegionDrawable(Assets.instance.free.exit);
		clear_exit = new ZoomButton(image_button_style);
		
		// EXIT sits 16 units right of RETRY on the same row.
		clear_exit.setPosition(clear_retry.getX()+clear_retry.getWidth()+16, clear_retry.getY());
		clear_exit.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				exitGame();
			}
		});
		clearGroup.addActor(clear_exit);
		
		clearGroup.setSize(clear_board.getWidth(), clear_board.getHeight());
		addGroup(clearGroup);
		coinBarGroup = new Group();
		// Coin bar near the top at (260, 750), hidden until the result board appears.
		coinBarGroup.setPosition(260, 750);
		ui_stage.addActor(coinBarGroup);
		
		coinBar_bar = new Image(Assets.instance.free.coin_bar);
		coinBarGroup.addActor(coinBar_bar);
		
		Label.LabelStyle labelStyle=	new LabelStyle();
		labelStyle.font = Assets.instance.font_30;
		coinBar_coinLabel = new Label(""+Data.instance.getCoinNum(), labelStyle);
		// Number right-aligned 10 units inside the bar's right edge, centred on the bar and nudged
		// up by 3.5.
		coinBar_coinLabel.setPosition(coinBar_bar.getRight()-coinBar_coinLabel.getWidth()-10, coinBar_bar.getY()+coinBar_bar.getHeight()/2-coinBar_coinLabel.getHeight()/2+3.5f);
		coinBar_coinLabel.setAlignment(Align.right);
		coinBarGroup.addActor(coinBar_coinLabel);
		
		coinBar_coin = new Image(Assets.instance._public.coin);
		// Coin icon centred on the bar's left edge, so half of it hangs outside the bar.
		coinBar_coin.setPosition(coinBar_bar.getX()-coinBar_coin.getWidth()/2, coinBar_bar.getY()+coinBar_bar.getHeight()/2-coinBar_coin.getHeight()/2);
		coinBarGroup.addActor(coinBar_coin);
		
		coinBarGroup.setVisible(false);
		// Logs this mode through FlurryManager on each showing of the screen.
		FlurryManager.instance.log("guide", "funny_mode");
	}

	@Override
	public void dispose() {
		Assets.instance.disposeFree();
		this.music = null;
		AudioManager.instance.dispose();
		super.dispose();
	}

	@Override
	public InputProcessor getInputProcessor() {
		InputMultiplexer im = new InputMultiplexer(ui_stage, control_left_stage, control_right_stage, control_body_stage, stage);
		System.out.println("!!!!!");
		return im;
	}

	@Override
	public boolean loadingAssets() {
		// music_num is passed here, so setMusicNum must be called before loading for a new choice
		// to take effect.
		return Assets.instance.loadingfree(music_num);
	}
	

	/**
	 * Same bone offsets and centring as in show(), rerun each unpaused frame so the handles track
	 * the animated bones.
	 */
	private void updateController() {
		v.set(50, 2);
		v = body.localToWorld(v);
		bodyController.setPosition(spineActor.getX() + spineActor.getWidth()
				/ 2 + v.x - bodyController.getWidth() / 2, spineActor.getY()
				+ v.y - bodyController.getHeight() / 2);
		v.set(24, -2);
		v = leftHand.localToWorld(v);
		leftHandController.setPosition(spineActor.getX() + spineActor.getWidth()
				/ 2 + v.x - leftHandController.getWidth() / 2, spineActor.getY()
				+ v.y - leftHandController.getHeight() / 2);
		v.set(24, 2);
		v = rightHand.localToWorld(v);
		rightHandController.setPosition(spineActor.getX() + spineActor.getWidth()
				/ 2 + v.x - rightHandController.getWidth() / 2, spineActor.getY()
				+ v.y - rightHandController.getHeight() / 2);
		v.set(40, 0);
		v = head.localToWorld(v);
		headController.setPosition(spineActor.getX() + spineActor.getWidth()
				/ 2 + v.x - headController.getWidth() / 2, spineActor.getY()
				+ v.y - headController.getHeight() / 2);
	}
	
	/**
	 * Refreshes the countdown and checks each move kind once per unpaused frame.
	 */
	public void update(){
		float t = music.getPosition();
		// The display is clamped at zero, so a play position past the listed duration, such as
		// 30.4 against 30, shows "0.0s".
		if(Constants.MUSIC_DURATION[music_num]-t>=0)
			time_num.setText(String.format("%.1f", (Constants.MUSIC_DURATION[music_num]-t))+"s");
		else time_num.setText(String.format("%.1f", (0f))+"s");	
		// Each check passes one code and -1 for the other two arguments: first-argument codes 1 to
		// 4 pair with move left, move right, jump and squat, second-argument codes 1 to 3 with the
		// left up, flat and curve hints, third-argument codes with the right ones.
		if(spineActor.compare(-1, 2, -1) && !is_instruction_flat_left)
		{
			// Each flag makes its move count at most once, so instruction_num ranges from 0 to 10.
			is_instruction_flat_left = true;
			instruction_num++;
			// fadeOut(0) sets alpha to 0 at once, then the hint shows, fades in for 0.5 s, fades
			// out for 0.5 s and hides, one second in all.
			instruction_flat_left.addAction(sequence(fadeOut(0), visible(true), fadeIn(0.5f), fadeOut(0.5f), visible(false)));
		}
		if(spineActor.compare(-1, -1, 2) && !is_instruction_flat_right)
		{
			is_instruction_flat_right = true;
			instruction_num++;
			instruction_flat_right.addAction(sequence(fadeOut(0), visible(true), fadeIn(0.5f), fadeOut(0.5f), visible(false)));
		}
		if(spineActor.compare(-1, 1, -1) && !is_instruction_up_left)
		{
			is_instruction_up_left = true;
			instruction_num++;
			instruction_up_left.addAction(sequence(fadeOut(0), visible(true), fadeIn(0.5f), fadeOut(0.5f), visible(false)));
		}
		if(spineActor.compare(-1, -1, 1) && !is_instruction_up_right)
		{
			is_instruction_up_right = true;
			instruction_num++;
			instruction_up_right.addAction(sequence(fadeOut(0), visible(true), fadeIn(0.5f), fadeOut(0.5f), visible(false)));
		}
		if(spineActor.compare(-1, 3, -1) && !is_instruction_curve_left)
		{
			is_instruction_curve_left = true;
			instruction_num++;
			instruction_curve_left.addAction(sequence(fadeOut(0), visible(true), fadeIn(0.5f), fadeOut(0.5f), visible(false)));
		}
		if(spineActor.compare(-1, -1, 3) && !is_instruction_curve_right)
		{
			is_instruction_curve_right = true;
			instruction_num++;
			instruction_curve_right.addAction(sequence(fadeOut(0), visible(true), fadeIn(0.5f), fadeOut(0.5f), visible(false)));
		}
		if(spineActor.compare(1, -1, -1) && !is_instruction_move_left)
		{
			is_instruction_move_left = true;
			instruction_num++;
			instruction_move_left.addAction(sequence(fadeOut(0), visible(true), fadeIn(0.5f), fadeOut(0.5f), visible(false)));
		}
		if(spineActor.compare(2, -1, -1) && !is_instruction_move_right)
		{
			is_instruction_move_right = true;
			instruction_num++;
			instruction_move_right.addAction(sequence(fadeOut(0), visible(true), fadeIn(0.5f), fadeOut(0.5f), visible(false)));
		}
		if(spineActor.compare(3, -1, -1) && !is_instruction_jump)
		{
			is_instruction_jump = true;
			instruction_num++;
			instruction_jump.addAction(sequence(fadeOut(0), visible(true), fadeIn(0.5f), fadeOut(0.5f), visible(false)));
		}
		if(spineActor.compare(4, -1, -1) && !is_instruction_squat)
		{
			is_instruction_squat = true;
			instruction_num++;
			instruction_squat.addAction(sequence(fadeOut(0), visible(true), fadeIn(0.5f), fadeOut(0.5f), visible(false)));
		}
	}
	
	void gamePause()
	{
		// The flag is set first so the very next render() stops acting the stages and polling
		// moves.
		isGamePause = true;
		AudioManager.instance.pause();
		showGroup(pauseGroup);
		PlatformManager.instance.guangGaoTiao();
	}
	
	void resumeGame()
	{
		// The unpause and the audio restart are passed to closeGroup as a callback instead of
		// being done here, so the game stays frozen until closeGroup runs it.
		PlatformManager.instance.guangGaoTiao_close();
		closeGroup(pauseGroup, new Runnable(){
			@Override
			public void run() {
				isGamePause = false;
				AudioManager.instance.play();
			}
		});
	}
	
	void retryGame()
	{
		// MathUtils.random(0, 9) includes both ends, so the retry may pick any of ten tracks,
		// including the current one.
		myGame.demoScreen.setMusicNum(MathUtils.random(0,9));
		myGame.setScreen(myGame.demoScreen, 1);
	}
	
	void exitGame()
	{
		myGame.setScreen(myGame.mainScreen, 1);
	}
	
	/**
	 * Called by the music's completion listener at the end of the track.
	 */
	public void gameFinish()
	{
		AudioManager.instance.play(Assets.instance.freeAudio.clear);
		// Input is cut off entirely while the result board appears, so no touch or key can move
		// the skeleton or press a button mid-animation.
		Gdx.input.setInputProcessor(null);
		Data.instance.addInterrupt();
		PlatformManager.instance.guangGaoTiao();
		// Grades by distinct moves seen: 9 or 10 gives S, 7 to 8 A, 5 to 6 B, 3 to 4 C, 0 to 2 D.
		if(instruction_num>8)
		{
			clear_appraise_s.setVisible(true);
		}else if(instruction_num>6)
		{
			clear_appraise_a.setVisible(true);
		}else if(instruction_num>4)
		{
			clear_appraise_b.setVisible(true);
		}else if(instruction_num>2)
		{
			clear_appraise_c.setVisible(true);
		}else{
			clear_appraise_d.setVisible(true);
		}
		// 80 coins per move, so all 10 moves give 800.
		clear_rewards_num = 80*instruction_num;
		Data.instance.addCoinNum(clear_rewards_num);
		coinBarGroup.setVisible(true);
		showGroup(clearGroup);
		// Actions.after waits for the group's other actions, such as its show animation, to
		// finish; then only ui_stage takes input again and the coin count-up is triggered.
		clearGroup.addAction(after(run(new Runnable(){
			@Override
			public void run() {
				Gdx.input.setInputProcessor(ui_stage);
				showAd();
				Data.instance.canChangeCoin = true;
			}
		})));
	}
	
	public void showAd()
	{
		// Shows only when the interrupt count is even and nonzero: counts 2, 4 and 6 show it,
		// counts 1 and 3 do not.
		if(Data.instance.getInterrupt()!=0 && Data.instance.getInterrupt()%2==0)
			PlatformManager.instance.daChaYe();
	}
	
	/**
	 * Takes effect at the next asset load and show(), which read music_num.
	 */
	public void setMusicNum(int musicNum)
	{
		this.music_num = musicNum;
	}
}
