/*
 * A rhythm-level editor screen: the user picks one of ten tracks, taps, flings or holds on the
 * background while the track plays, and the notes are written to external text files and can be
 * replayed with icons and sounds. show() builds every actor and listener and resets the shared
 * fields. The background listener appends a note on touchDown and fills in its type and hold time
 * on touchUp. render() adds up hold times, ends a recording and saves when the music stops, and
 * during replay shows each note once the music reaches its time. The fields are the only link
 * between render() and the listeners, so show() must run before render().
 */
package com.ixvelor.hiphop.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.ixvelor.hiphop.Actor.CollisionImage;
import com.ixvelor.hiphop.Constants;
import com.ixvelor.hiphop.MyGame;

/**
 * 关卡编辑
 */
 
public class EditScreen extends BaseScreen {
	Image background;

	/**
	 * These four arrays run in parallel, with entry i of each describing the same note. touchDown
	 * appends to all four, so their sizes always match. Type and press time hold -1 until touchUp
	 * sets them.
	 */
	Array<Float> timeArray;//每个音符的按下时刻
	Array<Vector2> positionArray;//每个音符的按下位置
	Array<Integer> typeArray;//每个音符的类型
	Array<Float> pressTimeArray;//每个音符的按下时间

	/**
	 * Position in the arrays of the next note to show during replay. The replay button resets it
	 * to 0.
	 */
	int index;
	boolean isReplay;
	boolean isRecord;
	boolean isShowTime;
	/**
	 * Hold time of pointer 0 so far. render() adds to it while isPress_0 is set, and touchUp reads
	 * it and then zeroes it.
	 */
	float press_time_0;

	/**
	 * 10000 means no marker has been set for this recording. The showTime button replaces it with
	 * the music position once.
	 */
	float final_record_showTime;

	int level;
	// The level the arrays were recorded on; saves go there even after another level is picked.
	int recordLevel;
	Music [] music;
	CollisionImage music_on,music_replay;
	Label music_timeLabel;

	Group[] selectGroups;
	Image[] selectImages;
	Label[] selectLabels;

	Group curGroup;
	Image curImage;
	Label curLabel;
	Music curMusic;

	/**
	 * Seconds since the marker fired. The label shows while this is under 10, so the starting
	 * value of 10000 keeps it hidden.
	 */
	float show_time;
	Label show_timeLabel;
	CollisionImage showTime;

	Sound pa,yo,ye;

	public EditScreen(MyGame game, SpriteBatch batch) {
		super(game, batch);
	}

	@Override
	public boolean loadingAssets() {
		return true;
	}

	/**
	 * One flag and one timer per tracked pointer, so two fingers can be held and timed on their
	 * own.
	 */
	boolean isPress_0,isPress_1;
	float press_time_1;

	@Override
	public void render(float dt) {
		super.render(dt);
		stage.act();
		stage.draw();

		if(isPress_0)
			press_time_0 += dt;

		if(isPress_1)
			press_time_1 += dt;

		// The marker button can only be pressed while a recording is actually playing.
		if(isRecord && curMusic.isPlaying()){
			showTime.setVisible(true);
		}else{
			showTime.setVisible(false);
		}

		// A recording ends when its music stops, and the notes are saved under their level at that
		// point.
		if(!curMusic.isPlaying() && isRecord){
			isRecord = false;
			saveData();
		}

		if(isReplay && curMusic.isPlaying()){

			// Subtracting dt fires the marker up to one frame early. For a marker at 5.0 and dt
			// 0.016, it fires once the position passes 4.984. isShowTime keeps it to once per
			// replay.
			if(curMusic.getPosition() > final_record_showTime-dt && !isShowTime){
				isShowTime = true;
				show_time = 0;
			}

			// At most one note starts per frame, so two notes whose times are closer than a frame
			// appear on consecutive frames.
			if(index < timeArray.size && 
				curMusic.getPosition() > timeArray.get(index)-dt){//每个音符
				Image image = null;
				System.out.println("delta:"+curMusic.getPosition()+" "+timeArray.get(index));

				// A tap plays pa and a fling plays yo at once. A long press schedules ye after the
				// recorded hold duration.
				if(typeArray.get(index) == 0){//typeArray：0点击 1右 2左 3上 4下 5长按
					image = new Image(new Texture("data/png/tap_instruction_stand.png"));
					pa.play();
				}else if(typeArray.get(index) < 5){
					image = new Image(new Texture("data/png/fling_instruction_stand.png"));
					yo.play();
				}else{
					image = new Image(new Texture("data/png/longpress_instruction_stand.png"));
					image.addAction(
						Actions.sequence(
							Actions.delay(pressTimeArray.get(index)),//按下时长
							Actions.run(new Runnable(){
								@Override
								public void run () {
									ye.play();
								}
							})
						)
					);
				}

				// The icon is centred on the recorded stage position.
				image.setPosition(positionArray.get(index).x-image.getWidth()/2, 
					positionArray.get(index).y-image.getHeight()/2);//按下的位置
				stage.addActor(image);

				final Image image1 = image;
				// Actions.after waits for the image's other actions, so a long-press icon fades
				// only after its sound delay ends. Each icon loads its own Texture, so the icon is
				// removed and its texture disposed once the fade ends.
				image.addAction(
					Actions.after(
						Actions.sequence(
							Actions.fadeOut(0.5f),
							Actions.run(new Runnable(){
								@Override
								public void run () {
									image1.remove();
								((TextureRegionDrawable) image1.getDrawable()).getRegion().getTexture().dispose();
								}
							})
						)
					)
				);

				index++;
			}
		}

		// A replay ends when the music stops.
		if(!curMusic.isPlaying() && isReplay){
			isReplay = false;
		}

		if(show_time < 10){
			show_time += dt;
			show_timeLabel.setText(String.format("%.1f",show_time));
			show_timeLabel.setVisible(true);
		}else{
			show_timeLabel.setVisible(false);
		}

		if(curMusic.isPlaying())
			music_timeLabel.setText(String.format("%.2f",curMusic.getPosition()));
	}

	@Override
	public void show() {
		super.show();

		background = new Image(new Texture("data/png/background.png"));
		stage.addActor(background);

		background.addListener(new InputListener(){

			float pressX0,pressX1;
			float pressY0,pressY1;
			int pressIndex0,pressIndex1;

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				// Returning false when not recording means this listener gets no touchUp for that
				// press, so touchUp only ever handles presses that added a note.
				if(!isRecord)
					return false;

				// Only pointers 0 and 1 are tracked. A third finger is ignored.
				if(pointer >= 2)
					return false;
				
				// The position is stored in stage coordinates by adding the background's offset to
				// the local x and y.
				timeArray.add(curMusic.getPosition());
				positionArray.add(new Vector2(background.getX()+x, background.getY()+y));
				typeArray.add(-1);

				pressTimeArray.add(-1f);

				if(pointer == 0){
					pressX0 = x;
					pressY0 = y;

					isPress_0 = true;
					// The note's index is kept per pointer, so touchUp updates the right entry
					// even if the other finger added notes in between.
					pressIndex0 = timeArray.size-1;
				}else if(pointer == 1){
					pressX1 = x;
					pressY1 = y;

					isPress_1 = true;
					pressIndex1 = timeArray.size-1;
				}

				Image image = new Image(new Texture("data/png/tap_instruction_hint.png"));
				image.setTouchable(Touchable.disabled);
				image.setOrigin(image.getWidth()/2, image.getHeight()/2);
				// Alpha starts at 0. fadeIn(0) then makes the hint opaque at once, and it fades
				// over 0.5 s while growing to 1.5 times its size around its centre.
				image.getColor().a = 0;
				image.setPosition(background.getX()+x-image.getWidth()/2, 
					background.getY()+y-image.getHeight()/2);
				stage.addActor(image);

				image.addAction(
					Actions.parallel(
						Actions.sequence(
							Actions.fadeIn(0),
							Actions.fadeOut(0.5f)
						),
						Actions.scaleTo(1.5f,1.5f,0.5f)
					)
				);

				final Image image1 = image;
				image.addAction(
					Actions.after(
						Actions.run(new Runnable(){
							@Override
							public void run () {
								image1.remove();
								((TextureRegionDrawable) image1.getDrawable()).getRegion().getTexture().dispose();
							}
						})
					)
				);

				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// Movement, note index and hold time are taken from the fields of whichever
				// pointer was released, and that pointer's timer is reset for its next press.
				float dx = 0, dy = 0;
				int pressIndex = 0;
				float pressTime = 0;

				if(pointer == 0){
					dx = x-pressX0;
					dy = y-pressY0;
					pressIndex = pressIndex0;
					pressTime = press_time_0;
					isPress_0 = false;
					press_time_0 = 0;
				}else if(pointer == 1){
					dx = x-pressX1;
					dy = y-pressY1;
					pressIndex = pressIndex1;
					pressTime = press_time_1;
					isPress_1 = false;
					press_time_1 = 0;
				}

				// The hold time is stored for every type, but replay only uses it for long
				// presses.
				pressTimeArray.set(pressIndex, pressTime);

				//0点击 1右 2左 3上 4下 5长按
				Image image = null;
				// A hold of 1 s or more is a long press whatever the movement. Otherwise a move of
				// 50 or more along the larger axis is a fling, and a tie counts as horizontal. y
				// grows upward, so dx=30, dy=-60 gives type 4.
				if(pressTime >= 1){
					typeArray.set(pressIndex, 5);
					image = new Image(new Texture("data/png/longpress_instruction_hint.png"));
				}else if(Math.max(Math.abs(dx), Math.abs(dy)) >= 50){
					if(Math.abs(dx) >= Math.abs(dy)
						&& dx > 0){
						typeArray.set(pressIndex, 1);
					}else if(Math.abs(dx) >= Math.abs(dy)
						&& dx < 0){
						typeArray.set(pressIndex, 2);
					}else if(Math.abs(dx) < Math.abs(dy)
						&& dy > 0){
						typeArray.set(pressIndex, 3);
					}else{
						typeArray.set(pressIndex, 4);
					}
					image = new Image(new Texture("data/png/fling_instruction_hint.png"));
				}else{
					typeArray.set(pressIndex, 0);
					image = new Image(new Texture("data/png/tap_instruction_hint.png"));
				}

				image.setTouchable(Touchable.disabled);
				image.setOrigin(image.getWidth()/2, image.getHeight()/2);
				image.getColor().a = 0;
				image.setPosition(background.getX()+positionArray.get(pressIndex).x-image.getWidth()/2, 
					background.getY()+positionArray.get(pressIndex).y-image.getHeight()/2);
				stage.addActor(image);

				image.addAction(
					Actions.parallel(
						Actions.sequence(
							Actions.fadeIn(0),
							Actions.fadeOut(0.5f)
						),
						Actions.scaleTo(1.5f,1.5f,0.5f)
					)
				);

				final Image image1 = image;
				image.addAction(
					Actions.after(
						Actions.run(new Runnable(){
							@Override
							public void run () {
								image1.remove();
								((TextureRegionDrawable) image1.getDrawable()).getRegion().getTexture().dispose();
							}
						})
					)
				);
			}
		});

		// New arrays on each show(), so notes from an earlier visit are not kept.
		timeArray = new Array<Float>();
		positionArray = new Array<Vector2>();
		typeArray = new Array<Integer>();
		pressTimeArray = new Array<Float>();

		final_record_showTime = 10000;
		index = 0;
		isRecord = false;
		isReplay = false;
		isPress_0 = false;
		press_time_0 = 0;

		level = 1;
		recordLevel = level;
		curGroup = new Group();
		stage.addActor(curGroup);
		curImage = new Image(new Texture("data/png/pass_number_bg.png"));
		curGroup.addActor(curImage);
		// The stage is laid out as 800 units high. The current-level button sits 10 units in from
		// the top-left corner.
		curGroup.setPosition(10,800-curImage.getHeight()-10);
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = new BitmapFont(Gdx.files.internal("data/font_40.fnt"));
		labelStyle.fontColor = Color.WHITE;
		curLabel = new Label(level+"", labelStyle);
		curLabel.setPosition(curImage.getWidth()/2-curLabel.getWidth()/2, 
			curImage.getHeight()/2-curLabel.getHeight()/2);
		curGroup.addActor(curLabel);
		// The button toggles the level grid. While recording, a click only hides it.
		curGroup.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(selectGroups[0].isVisible() || isRecord){
					for(int i=0; i<selectGroups.length; i++){
						selectGroups[i].setVisible(false);
					}
				}else{
					for(int i=0; i<selectGroups.length; i++){
						selectGroups[i].setVisible(true);
					}
				}
			}
		});

		selectGroups = new Group[10];
		selectImages = new Image[10];
		selectLabels = new Label[10];
		music = new Music[10];

		for(int i=0; i<selectGroups.length; i++){
			selectGroups[i] = new Group();
			stage.addActor(selectGroups[i]);
			selectGroups[i].setVisible(false);
			selectImages[i] = new Image(new Texture("data/png/pass_number_bg.png"));
			selectGroups[i].addActor(selectImages[i]);
			// The grid has five per row to the right of the current-level button. For i=7, the
			// column is 7%5=2 and the row is 7/5=1.
			selectGroups[i].setPosition(10+curImage.getWidth()+10+i%5*(selectImages[i].getWidth()+10), 
				800-curImage.getHeight()-10-i/5*(selectImages[i].getHeight()+10));
			selectLabels[i] = new Label((i+1)+"", labelStyle);
			selectLabels[i].setPosition(selectImages[i].getWidth()/2-selectLabels[i].getWidth()/2, 
				selectImages[i].getHeight()/2-selectLabels[i].getHeight()/2);
			selectGroups[i].addActor(selectLabels[i]);

			// Each track is loaded once here and released in dispose().
			music[i] = Gdx.audio.newMusic(Gdx.files.internal("data/music/game_music_"+(i+1)+".mp3"));
			final int index = i;
			selectGroups[i].addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// curMusic is replaced by a track that is not playing. If a recording is in
					// progress, render() therefore ends it on the next frame and saves it under
					// recordLevel.
					level = index+1;
					curMusic.stop();
					isReplay = false;
					curMusic = music[index];
					curLabel.setText(level+"");
					// The label is re-centred by its text width, since the level can have one or
					// two digits.
					curLabel.setPosition(curImage.getWidth()/2-curLabel.getTextBounds().width/2, 
						curImage.getHeight()/2-curLabel.getHeight()/2);
					for(int i=0; i<selectGroups.length; i++){
						selectGroups[i].setVisible(false);
					}
				}
			});

		}

		show_time = 10000;
		show_timeLabel = new Label(show_time+"", labelStyle);
		show_timeLabel.setPosition(470-show_timeLabel.getWidth(), 800-show_timeLabel.getHeight()-10);
		show_timeLabel.setAlignment(Align.right);
		show_timeLabel.setTouchable(Touchable.disabled);
		stage.addActor(show_timeLabel);

		music_timeLabel = new Label("0", labelStyle);
		music_timeLabel.setPosition(240-music_timeLabel.getWidth()/2, 800-music_timeLabel.getHeight()-10);
		music_timeLabel.setAlignment(Align.center);
		music_timeLabel.setTouchable(Touchable.disabled);
		stage.addActor(music_timeLabel);

		isShowTime = false;
		// render() reads curMusic every frame, so it must be set before show() returns.
		curMusic = music[level-1];

		pa = Gdx.audio.newSound(Gdx.files.internal(Constants.SOUND_PA));
		yo = Gdx.audio.newSound(Gdx.files.internal(Constants.SOUND_YO));
		ye = Gdx.audio.newSound(Gdx.files.internal(Constants.SOUND_YE));

		music_on = new CollisionImage(new Texture("data/png/button_continue.png"));
		music_on.setPosition(10, 10);
		stage.addActor(music_on);

		music_on.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Starting a recording restarts the track from the beginning, clears all four
				// arrays and clears the marker.
				isReplay = false;
				isRecord = true;
				recordLevel = level;
				for(int i=0; i<selectGroups.length; i++){
					selectGroups[i].setVisible(false);
				}
				curMusic.stop();
				curMusic.play();
				final_record_showTime = 10000;
				timeArray.clear();
				positionArray.clear();
				typeArray.clear();
				pressTimeArray.clear();
			}
		});

		music_replay = new CollisionImage(new Texture("data/png/button_replay.png"));
		music_replay.setPosition(470-music_replay.getWidth(), 10);
		stage.addActor(music_replay);

		music_replay.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Replay restarts the track, resets the note index and the marker flag, and writes
				// the current arrays under recordLevel.
				isRecord = false;
				isReplay = true;
				curMusic.stop();
				curMusic.play();
				index = 0;
				isShowTime = false;
				System.out.println(final_record_showTime);
				saveData();
			}
		});

		showTime = new CollisionImage(new Texture("data/png/longpress_instruction_stand.png"));
		showTime.setPosition(0,800-showTime.getHeight());
		showTime.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				show_time = 0;
				// Only the first click of a recording sets the marker time. Later clicks just
				// restart the on-screen counter.
				if(final_record_showTime == 10000)
					final_record_showTime = curMusic.getPosition();
			}
		});
		stage.addActor(showTime);
	}

	/**
	 * Each save overwrites five files, and writeString with false replaces any earlier contents.
	 */
	void saveData(){
		// Each save overwrites five files for the level the notes were recorded on. The contents
		// are the arrays' toString text.
		Gdx.files.external("hiphop_txt/music_"+recordLevel+"_times"+".txt").writeString(timeArray.toString(), false);
		Gdx.files.external("hiphop_txt/music_"+recordLevel+"_positions"+".txt").writeString(positionArray.toString(), false);
		Gdx.files.external("hiphop_txt/music_"+recordLevel+"_types"+".txt").writeString(typeArray.toString(), false);
		Gdx.files.external("hiphop_txt/music_"+recordLevel+"_presstimes"+".txt").writeString(pressTimeArray.toString(), false);
		Gdx.files.external("hiphop_txt/music_"+recordLevel+"_showtime"+".txt").writeString(final_record_showTime+"", false);
	}

	@Override
	public InputProcessor getInputProcessor() {
		return stage;
	}

	@Override
	public void hide() {
		super.hide();
	}

	/**
	 * 释放资源
	 */
	@Override
	public void dispose() {
		// Releases every loaded track and the three note sounds.
		for(int i=0; i<music.length; i++)
			music[i].dispose();
		pa.dispose();
		yo.dispose();
		ye.dispose();
		// All the labels share one font through labelStyle, so it is disposed once.
		curLabel.getStyle().font.dispose();
	}

}
