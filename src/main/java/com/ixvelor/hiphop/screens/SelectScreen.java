/*
 * Builds and drives the level-select screen: five scenes laid side by side, each a vertically
 * scrolling list of nine levels, plus the coin bar, scene paging arrows and the overlay panels for
 * settings, credits, the view shop and sale posters. show() creates every actor and listener, and
 * render() reads those fields each frame, so show must run before the first render. Scene paging
 * moves totalGroup in 480-pixel steps and updates scene_num. Moving onto a locked scene checks the
 * star total of the scene before it and may play the unlock. The coin counter is shared state:
 * spendCoin, the purse rewards and render all work through begin_coin, cur_coin, time and
 * Data.instance.canChangeCoin. Purchases and selections are written to Data's preferences as they
 * happen.
 */
package com.ixvelor.hiphop.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.ixvelor.hiphop.Actor.ZoomButton;
import com.ixvelor.hiphop.Actor.spine.BuyEffectSpine;
import com.ixvelor.hiphop.Actor.spine.LockSpine;
import com.ixvelor.hiphop.Actor.spine.PoseSpine;
import com.ixvelor.hiphop.Actor.spine.PurseSpine;
import com.ixvelor.hiphop.Assets.Assets;
import com.ixvelor.hiphop.AudioManager;
import com.ixvelor.hiphop.Data;
import com.ixvelor.hiphop.FlurryManager;
import com.ixvelor.hiphop.MyGame;
import com.ixvelor.hiphop.PlatformManager;

/**
 * stage, ui_stage, cover, shopGroup and the showGroup, closeGroup and addGroup calls are not
 * declared here and come from the WithShopScreen hierarchy; the panels below are registered
 * through addGroup before they are opened or closed.
 */
public class SelectScreen extends WithShopScreen
{
	/**
	 * Five scenes of nine levels give level numbers 1 to 45. Every third level (3, 6, ... 45) has
	 * a purse that pays THREE_PASS_REWARD coins once.
	 */
	public static final int CHAPTER_NUM = 5, LEVEL_NUM = 9, THREE_PASS_REWARD = 200;
	/**
	 * Indexed by background slot. The shop code treats slot 0 as owned whatever the preferences
	 * say, so its buy button is never shown.
	 */
	public static final int[] BG_PRICE = {0, 5000, 5000, 3000, 10000};
	/**
	 * Price per prop slot. The slot index is also the bit that the prop occupies in Data's
	 * current-prop mask, so slot 3 is bit value 8.
	 */
	public static final int[] PROP_PRICE = {2000, 4000, 3000, 3000, 10000};
	/**
	 * Price of unlocking role 1, shown on the role tab's buy button.
	 */
	public static final int ROLE_PERCE = 8000;

	/**
	 * Holds every scene column side by side, 480 wide each, with scene i at x = 480 * i. The
	 * group's own x is -(scene_num - 1) * 480, so scene 3 shows at x = -960.
	 */
	Group totalGroup;

	Image background;
	Group titleGroup;
//	titleGroup
	ZoomButton add_image, setting, back, shop;
	Image title_bar, coin_image, shop_guide;
	Label coinLabel;
	/**
	 * cur_coin is the number the label shows. begin_coin is the value the current count animation
	 * started from.
	 */
	int begin_coin, cur_coin;
	/**
	 * Seconds into the 1.5 s coin count animation. Values above 1.5 mean idle, which is why show
	 * starts it at 10000.
	 */
	float time;

	/**
	 * 1-based number of the scene in view; it indexes arrays as scene_num - 1 and, for locks,
	 * scene_num - 2.
	 */
	int scene_num;

	Group[][] levelGroups;
	Image[][] level_boards;
	Label[][] level_textLabel;
	Label[][] levelLabel;
	/**
	 * Three stars per level, flattened per scene: level j of scene i uses slots j*3, j*3+1 and
	 * j*3+2.
	 */
	Image[][] level_star;

	Image[][] level_locked;
	/**
	 * One purse per three levels, stored at j / 3 for level indexes j = 2, 5 and 8, giving slots
	 * 0, 1 and 2.
	 */
	PurseSpine[][] level_purseSpine;

	Image[] down_bar_bottom;
	Image[] down_bar_top;

	Label[] sceneLabel;


	Group[] paneGroups;
	ScrollPane[] levelPanes;

	/**
	 * Entry k is the lock over scene k + 2; scene 1 has no lock, hence CHAPTER_NUM - 1 entries.
	 */
	LockSpine[] lockSpine;

	Label lockedHintLabel;
	Label[] lockedSceneTextLabel, lockedSceneNumLabel, lockedStarNumLabel;
	/**
	 * lockedStarNum[k] holds the star total of scene k + 1, which judgeLocked compares when scene
	 * k + 2 is opened.
	 */
	int[] lockedStarNum;

	ZoomButton leftArrow, rightArrow;

	Group settingsGroup;
	Image settings_board;
	Label settings_title;
	Label settings_musicText;
	Image settings_music;
	Image settings_musicslash;
	Label settings_soundText;
	Image settings_sound;
	Image settings_soundslash;
	Label settings_notificationText;
	Image settings_notification;
	Image settings_notificationslash;
	ZoomButton settings_creditsButton;
	ZoomButton settings_close;

	Group creditsGroup;
	Image credits_board;
	Label credits_title;
	Label credits_pmText;
	Label credits_pmName;
	Label credits_eText;
	Label credits_eName;
	Label credits_aText;
	Label credits_aName;
	Label credits_anText;
	Label credits_anName;
	Label credits_effText;
	Label credits_effName;
	Label credits_qaText;
	Label credits_qaName;
	Label credits_thxText;
	Label credits_thxName;
	ZoomButton credits_close;

//	view_shop
	Group view_shopGroup;
	Image view_shop_board;
	Label view_shop_title;

	ZoomButton view_shop_sceneButton;
	ZoomButton view_shop_propButton;
	ZoomButton view_shop_roleButton;
	ZoomButton view_shop_close;

	Group view_shop_bgGroup;
	Group view_shop_bg_paneGroup;
	ScrollPane view_shop_bgPane;
	Image[] view_shop_bg_image;
	Image[] view_shop_bg_board;
	Image view_shop_bg_checkmark;
	BuyEffectSpine[] view_shop_bg_buyEffect;
	ZoomButton[] view_shop_bg_buyButton;
	Image view_shop_bg_bar;
	Image view_shop_bg_progress;

	Group view_shop_propGroup;
	Image[] view_shop_prop_board;
	Image[] view_shop_prop_image;
	BuyEffectSpine[] view_shop_prop_buyEffect;
	ZoomButton[] view_shop_prop_buyButton;
	Image[] view_shop_prop_checkmark;

	Group view_shop_roleGroup;
	Image view_shop_role_board;
	ZoomButton view_shop_role_sexButton, view_shop_role_buyButton;
	Image[] view_shop_role_colors;
	Image view_shop_role_color_select;
	/**
	 * Role shown in the role tab, 0 or 1. While role 1 is not owned this can be 1 even though
	 * Data's current role is not changed to it.
	 */
	int view_shop_role_num;
	PoseSpine view_pose_man, view_pose_woman;

	Group poster1Group;
	Image poster1_board;
	Image poster1_slash;
	Label poster1_originalLabel;
	ZoomButton poster1_button, poster1_close;

	Group poster2Group;
	Image poster2_board;
	Image poster2_slash;
	Label poster2_originalLabel;
	ZoomButton poster2_button, poster2_close;

	public SelectScreen(MyGame myGame, SpriteBatch batch)
	{
		super(myGame, batch);
	}

	@Override
	public void render(float delta)
	{
		// The world stage is drawn before ui_stage, so the overlay panels appear above the level
		// lists.
		super.render(delta);

		stage.act();
		stage.draw();

		ui_stage.act();
		ui_stage.draw();

//		coin更新
		if(Data.instance.canChangeCoin)
		{
			// The purse listener raises Data.instance.canChangeCoin. Here the sound plays and the
			// count restarts from the number shown now, so an animation already under way
			// continues from its current value instead of jumping back.
			AudioManager.instance.play(Assets.instance._publicAudio.coin);

			begin_coin = cur_coin;
			time = 0;
		}
		// The flag is cleared inside this branch, which the reset above always enters because it
		// sets time to 0, so one raise gives one sound and one restart.
		if(time <= 1.5f)
		{
			Data.instance.canChangeCoin = false;
			time += delta;

			// x runs from 0 to 1 over 1.5 s. Once time passes 1.5, alpha is held at 1 so the final
			// frame lands exactly on the stored coin total.
			float x = time / 1.5f;

			float alpha;
			if(x < 1f)
			{
				alpha = Interpolation.exp10Out.apply(x);
			}
			else
			{
				alpha = 1f;
			}

			// Eases from begin_coin to the stored total. For example, begin 6000, stored 1000,
			// time 0.75 s: x = 0.5, exp10Out gives about 0.97, so the label reads about 6000 -
			// 0.97 * 5000 ≈ 1151.
			cur_coin = (int) (begin_coin + alpha * (Data.instance.getCoinNum() - begin_coin));

			coinLabel.setText("" + cur_coin);
		}
		if (view_shop_bgGroup.isVisible() && view_shopGroup.isVisible())
		{
			// Slides the progress marker along the bar as the background pane scrolls
			// horizontally. At half scroll it sits 0.25 + 0.5 * 137.5 ≈ 69 px from the bar's left
			// edge.
			view_shop_bg_progress.setX(view_shop_bg_bar.getX() + 0.25f + view_shop_bgPane.getScrollPercentX() * 137.5f);
		}

		// Closes a sale poster once its purchase flag is set. The check waits until the poster has
		// no running actions, so an opening animation is not cut off. Because of the else, at most
		// one poster closes per frame.
		if(poster1Group.isVisible() && poster1Group.getActions().size == 0 && Data.instance.isBuySale1.is())
		{
			closeGroup(poster1Group);
		}
		else if(poster2Group.isVisible() && poster2Group.getActions().size == 0 && Data.instance.isBuySale2.is())
		{
			closeGroup(poster2Group);
		}
	}

	@Override
	public void show()
	{
		super.show();

		// Back key on the world stage returns to the main screen. The ui_stage listener below sees
		// the key first because the input multiplexer lists ui_stage first.
		stage.addListener(new InputListener()
		{
			@Override
			public boolean keyDown(InputEvent event, int keycode)
			{
				if(keycode == PlatformManager.instance.getBackKey())
				{
					System.out.println("stage");
					myGame.setScreen(myGame.mainScreen,1);
				}
				return super.keyDown(event, keycode);
			}
		});
		// Back key on ui_stage closes the topmost open overlay in a fixed priority order. If none
		// is open, it returns super.keyDown's result so the key falls through to the world stage's
		// listener.
		ui_stage.addListener(new InputListener()
		{
			@Override
			public boolean keyDown(InputEvent event, int keycode)
			{
				if(keycode == PlatformManager.instance.getBackKey())
				{
					System.out.println("ui_stage");
					if(PlatformManager.instance.isChaYeShow())
						PlatformManager.instance.chaYe_close();
					else if(poster1Group.isVisible())
						closeGroup(poster1Group);
					else if (poster2Group.isVisible())
						closeGroup(poster2Group);
					else if (creditsGroup.isVisible())
						closeGroup(creditsGroup);
					else if (settingsGroup.isVisible())
						closeGroup(settingsGroup);
					else if (shopGroup.isVisible())
						closeGroup(shopGroup);
					else if (view_shopGroup.isVisible())
						closeGroup(view_shopGroup);
					else
						return super.keyDown(event, keycode);
					// Closing an overlay handles the key, so the stage does not also leave the screen.
					return true;
				}
				return super.keyDown(event, keycode);
			}
		});

		background = new Image(Assets.instance.select.background);
		stage.addActor(background);

		// The stored latest scene sets where the screen opens; scenes up to it are treated as
		// unlocked below.
		scene_num = Data.instance.getPreferences().getInteger("latest_scene", 1);
		// Starts the counter idle so the label opens on the stored total with no animation.
		time = 10000;
		begin_coin = cur_coin = Data.instance.getCoinNum();
		totalGroup = new Group();
		// Starts the camera on the stored scene, for example scene 2 at x = -480.
		totalGroup.setPosition((scene_num - 1) * -480 ,0);
		stage.addActor(totalGroup);

		paneGroups = new Group[CHAPTER_NUM];
		levelPanes = new ScrollPane[CHAPTER_NUM];

		levelGroups = new Group[CHAPTER_NUM][LEVEL_NUM];
		level_boards = new Image[CHAPTER_NUM][LEVEL_NUM];
		level_textLabel = new Label[CHAPTER_NUM][LEVEL_NUM];
		levelLabel = new Label[CHAPTER_NUM][LEVEL_NUM];
		Label.LabelStyle labelStyle_20 = new Label.LabelStyle();
		labelStyle_20.font = Assets.instance.font_20;
		Label.LabelStyle labelStyle_30 = new Label.LabelStyle();
		labelStyle_30.font = Assets.instance.font_30;
		level_star = new Image[CHAPTER_NUM][LEVEL_NUM * 3];
		Label.LabelStyle labelStyle_20_levelstar = new Label.LabelStyle();
		labelStyle_20_levelstar.font = Assets.instance.font_20;
		labelStyle_20_levelstar.fontColor = Color.valueOf("27ddd7");
		// LEVEL_NUM / 3 = 3 purses per scene.
		level_purseSpine = new PurseSpine[CHAPTER_NUM][LEVEL_NUM / 3];
		level_locked = new Image[CHAPTER_NUM][LEVEL_NUM];
		down_bar_bottom = new Image[CHAPTER_NUM];
		down_bar_top = new Image[CHAPTER_NUM];
		Label.LabelStyle labelStyle_30_downbar_title = new Label.LabelStyle();
		labelStyle_30_downbar_title.font = Assets.instance.font_30;
		labelStyle_30_downbar_title.fontColor = Color.valueOf("ffdb6f");
		sceneLabel = new Label[CHAPTER_NUM];
		lockSpine = new LockSpine[CHAPTER_NUM - 1];
		Label.LabelStyle labelStyle_30_locked_title = new Label.LabelStyle();
		labelStyle_30_locked_title.font = Assets.instance.font_30;
		labelStyle_30_locked_title.fontColor = Color.valueOf("fff3c2");
		lockedSceneTextLabel = new Label[CHAPTER_NUM - 1];
		Label.LabelStyle labelStyle_40_locked_title = new Label.LabelStyle();
		labelStyle_40_locked_title.font = Assets.instance.font_40;
		labelStyle_40_locked_title.fontColor = Color.valueOf("fff3c2");
		lockedSceneNumLabel = new Label[CHAPTER_NUM - 1];
		lockedStarNum = new int[CHAPTER_NUM - 1];
		lockedStarNumLabel = new Label[CHAPTER_NUM - 1];

		for(int i = 0; i < paneGroups.length; i++)
		{
			paneGroups[i] = new Group();

			for(int j = 0; j < levelGroups[i].length; j++)
			{
				// Global level number, for example scene index 1 and level index 2 give 1 * 9 + 2
				// + 1 = 12.
				final int num = i * LEVEL_NUM + j + 1;

				levelGroups[i][j] = new Group();
				level_boards[i][j] = new Image(Assets.instance.select.level_board_unlock);
				levelGroups[i][j].addActor(level_boards[i][j]);
				level_textLabel[i][j] = new Label("Lv.", labelStyle_20);
				levelGroups[i][j].addActor(level_textLabel[i][j]);
				levelLabel[i][j] = new Label("" + (num), labelStyle_30);
				levelGroups[i][j].addActor(levelLabel[i][j]);

				// Centers the "Lv." label and the number together around x = 57 on the board, with
				// the number placed right after the label.
				level_textLabel[i][j].setPosition(57 - level_textLabel[i][j].getWidth() / 2 - levelLabel[i][j].getWidth() / 2 + 3,
						level_boards[i][j].getY() + level_boards[i][j].getHeight() / 2 - level_textLabel[i][j].getHeight() / 2 + 7);
				levelLabel[i][j].setPosition(level_textLabel[i][j].getX() + level_textLabel[i][j].getWidth(),
						level_textLabel[i][j].getY() - 2);

				// Each star is lit if the stored star count for the level exceeds its position:
				// with 2 stored, stars 0 and 1 are lit and star 2 is off.
				if(Data.instance.getPreferences().getInteger("level_star_" + (num), 0) > 0)
				{
					level_star[i][j * 3 + 0] = new Image(Assets.instance.select.star_on);
				}
				else
				{
					level_star[i][j * 3 + 0] = new Image(Assets.instance.select.star_off);
				}
				level_star[i][j * 3 + 0].setPosition(206,60);
				levelGroups[i][j].addActor(level_star[i][j * 3 + 0]);
				if(Data.instance.getPreferences().getInteger("level_star_" + (num), 0) > 1)
				{
					level_star[i][j * 3 + 1] = new Image(Assets.instance.select.star_on);
				}
				else
				{
					level_star[i][j * 3 + 1] = new Image(Assets.instance.select.star_off);
				}
				level_star[i][j * 3 + 1].setPosition(level_star[i][j * 3 + 0].getRight() + 5, level_star[i][j * 3 + 0].getY());
				levelGroups[i][j].addActor(level_star[i][j * 3 + 1]);
				if(Data.instance.getPreferences().getInteger("level_star_" + (num), 0) > 2)
				{
					level_star[i][j * 3 + 2] = new Image(Assets.instance.select.star_on);
				}
				else
				{
					level_star[i][j * 3 + 2] = new Image(Assets.instance.select.star_off);
				}
				level_star[i][j * 3 + 2].setPosition(level_star[i][j * 3 + 1].getRight() + 5, level_star[i][j * 3 + 1].getY());
				levelGroups[i][j].addActor(level_star[i][j * 3 + 2]);

				levelGroups[i][j].setSize(level_boards[i][j].getWidth(), level_boards[i][j].getHeight());
				// Level 0 goes at the top: level j sits (8 - j) rows up, with 10 px between rows.
				levelGroups[i][j].setPosition(0,(levelGroups[i].length - 1 - j) * (levelGroups[i][j].getHeight() + 10));

				// Clicking any reachable level starts the game screen on that level number. A
				// locked board image is added later at the same spot and has no listener, so it is
				// hit first wherever it covers this group.
				levelGroups[i][j].addListener(new ClickListener()
				{
					@Override
					public void clicked(InputEvent event, float x, float y)
					{
						System.out.println("level: " + num);
						myGame.gameScreen.setLevel(num);
						myGame.setScreen(myGame.gameScreen,1);
					}
				});
				paneGroups[i].addActor(levelGroups[i][j]);
				// Grows with each level added. After the ninth level the height is 9 boards plus 8
				// gaps of 10 px.
				paneGroups[i].setSize(levelGroups[i][j].getWidth(), levelGroups[i][j].getHeight() * (j + 1) + 10 * j);

				// True for levels 3, 6, 9 and so on, which are level indexes j = 2, 5 and 8 in
				// each scene.
				if(num % 3 == 0)
				{
					level_purseSpine[i][j / 3] = new PurseSpine(myGame.polygonBatch, Assets.instance.selectSpine.purseData);
					level_purseSpine[i][j / 3].setPosition(levelGroups[i][j].getX() + level_boards[i][j].getWidth() - 80,levelGroups[i][j].getY() +  58);
					paneGroups[i].addActor(level_purseSpine[i][j / 3]);

					final int levelIndex = j;
					final int sceneIndex = i;
					level_purseSpine[i][j / 3].addListener(new ClickListener()
					{
						@Override
						public void clicked(InputEvent event, float x, float y)
						{
							// Pays out only once per purse. The persisted passedRewards flag
							// blocks a second claim, and canGet must also hold. The coin flag lets
							// render animate the gain.
							if(!Data.instance.passedRewards[num / 3 - 1].is() && level_purseSpine[sceneIndex][levelIndex/3].canGet())
							{
								level_purseSpine[sceneIndex][levelIndex/3].open();
								Data.instance.passedRewards[(num / 3) - 1].set(true);
								Data.instance.addCoinNum(THREE_PASS_REWARD);

								Data.instance.canChangeCoin = true;
							}
						}
					});
				}

				level_locked[i][j] = new Image(Assets.instance.select.level_board_locked);
				level_locked[i][j].setPosition(levelGroups[i][j].getX(), levelGroups[i][j].getY());
				paneGroups[i].addActor(level_locked[i][j]);

//				当前需要解锁的3星关卡
				if(num <= Data.instance.getLevelNum() + 1)
				{
					level_locked[i][j].setVisible(false);
					// Sets the purse state for each third level in the open range. A passed level
					// gets canReceive if unclaimed or opened if claimed, and the next level to
					// play gets closed. Purses beyond that range get no state call here.
					if((j + 1) % 3 == 0)
					{
						if(num <= Data.instance.getLevelNum())
						{
							if(!Data.instance.passedRewards[(num/3)-1].is())
							{
								level_purseSpine[i][j/3].canReceive();
							}
							else
							{
								level_purseSpine[i][j/3].opened();
							}
						}
						else
						{
							level_purseSpine[i][j/3].closed();
						}
					}
				}
			}

			down_bar_bottom[i] = new Image(Assets.instance.select.down_bar_bottom);
			// Scenes before the stored one are placed in their final spot. The stored scene and
			// later ones start 120 px lower, the offset that playListIn later moves up.
			if(i + 1 < scene_num)
			{
				down_bar_bottom[i].setPosition(480 * i + 480 / 2 - down_bar_bottom[i].getWidth() / 2, -30);
			}
			else
			{
				down_bar_bottom[i].setPosition(480 * i + 480 / 2 - down_bar_bottom[i].getWidth() / 2,-150);
			}
			totalGroup.addActor(down_bar_bottom[i]);

			levelPanes[i] = new ScrollPane(paneGroups[i]);
			// The viewport shows five boards plus four 10 px gaps; the rest scrolls.
			levelPanes[i].setSize(levelGroups[i][0].getWidth(), levelGroups[i][0].getHeight() * 5 + 40);
			if(i + 1 < scene_num)
			{
				// Final pane top edge is y = 723. The other branch puts the pane 800 px lower,
				// matching playListIn's upward move of 800.
				levelPanes[i].setPosition(480 * i + 480 / 2 - levelPanes[i].getWidth()/2,723 - levelPanes[i].getHeight());
			}
			else
			{
				levelPanes[i].setPosition(480 * i + 480 / 2 - levelPanes[i].getWidth()/2,-77 - levelPanes[i].getHeight());
			}
			// Scrolling is forced on the vertical axis only.
			levelPanes[i].setForceScroll(false,true);
			totalGroup.addActor(levelPanes[i]);
			totalGroup.setSize(totalGroup.getWidth()+levelPanes[i].getWidth(), levelPanes[i].getHeight());

			down_bar_top[i] = new Image(Assets.instance.select.down_bar_top);
			down_bar_top[i].setPosition(down_bar_bottom[i].getX() + down_bar_bottom[i].getWidth() / 2 - down_bar_top[i].getWidth() / 2,
					down_bar_bottom[i].getY());
			totalGroup.addActor(down_bar_top[i]);

			sceneLabel[i] = new Label("SCENE " + (i + 1), labelStyle_30_downbar_title);
			sceneLabel[i].setPosition(down_bar_top[i].getX() + down_bar_top[i].getWidth() / 2 - sceneLabel[i].getWidth() / 2,
					down_bar_top[i].getY() + down_bar_top[i].getHeight() - sceneLabel[i].getHeight() - 15);
			totalGroup.addActor(sceneLabel[i]);



			// Each scene after the first gets a lock, a "SCENE n" title and a star counter, all
			// centered in that scene's 480-wide column.
			if(i > 0)
			{
				lockSpine[i - 1] = new LockSpine(myGame.polygonBatch,Assets.instance.selectSpine.lockData);
				lockSpine[i - 1].setPosition(480 * i, 0);
				totalGroup.addActor(lockSpine[i - 1]);

				lockedSceneTextLabel[i - 1] = new Label("SCENE ", labelStyle_30_locked_title);
				totalGroup.addActor(lockedSceneTextLabel[i - 1]);
				lockedSceneNumLabel[i - 1] = new Label("" + (i + 1), labelStyle_40_locked_title);
				totalGroup.addActor(lockedSceneNumLabel[i - 1]);
				lockedSceneTextLabel[i - 1].setPosition(480*i + 480 / 2 - (lockedSceneTextLabel[i - 1].getWidth() + lockedSceneNumLabel[i - 1].getWidth()) / 2,
						532);
				lockedSceneNumLabel[i - 1].setPosition(lockedSceneTextLabel[i - 1].getRight(), lockedSceneTextLabel[i - 1].getY() - 2);

				lockedStarNum[i - 1] = 0;
				for(int j = 0; j < LEVEL_NUM; j++)
				{
					// Adds up the stars of the previous scene. For i = 1 this sums levels 1 to 9
					// to decide whether scene 2 opens.
					lockedStarNum[i - 1] += Data.instance.getPreferences().getInteger("level_star_" + ((i - 1) * LEVEL_NUM + j + 1), 0);
				}
				// Shows the previous scene's total against the fixed requirement of 23, the same
				// threshold judgeLocked checks.
				lockedStarNumLabel[i - 1] = new Label(lockedStarNum[i - 1] + "/" + 23, labelStyle_30_locked_title);
				lockedStarNumLabel[i - 1].setPosition(480 * i + 218,322);
				totalGroup.addActor(lockedStarNumLabel[i - 1]);


				// Scenes up to the stored one are already open, so their lock and labels are
				// hidden.
				if(i + 1 <= scene_num)
				{
					lockSpine[i - 1].setVisible(false);
					lockedSceneTextLabel[i - 1].setVisible(false);
					lockedSceneNumLabel[i - 1].setVisible(false);
					lockedStarNumLabel[i - 1].setVisible(false);
				}
			}
		}

		Label.LabelStyle labelStyle_40_hint = new Label.LabelStyle();
		labelStyle_40_hint.font = Assets.instance.font_40;
		labelStyle_40_hint.fontColor = Color.valueOf("ffbb4a");
		// Hint shown by judgeLocked when the star total is short. It is not touchable, so it never
		// blocks taps on the lists beneath.
		lockedHintLabel = new Label("Get More Stars\nFrom The Last Scene", labelStyle_40_hint);
		lockedHintLabel.setAlignment(Align.center);
		lockedHintLabel.setPosition(480 / 2 - lockedHintLabel.getWidth() / 2,180);
		lockedHintLabel.setTouchable(Touchable.disabled);
		stage.addActor(lockedHintLabel);
		lockedHintLabel.setVisible(false);

		titleGroup = new Group();
		// The title bar starts 100 px above its place and slides down with the moveBy added after
		// the arrows are built.
		titleGroup.setPosition(0, 100);
		stage.addActor(titleGroup);

		title_bar = new Image(Assets.instance.select.title_bar);
		title_bar.setPosition(0,800 - title_bar.getHeight());
		titleGroup.addActor(title_bar);

		title_bar.addListener(new ActorGestureListener()
		{
			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				System.out.println("touchdown");
			}
		});

		coin_image = new Image(Assets.instance._public.coin);
		coin_image.setPosition(10,790 - coin_image.getHeight());
		titleGroup.addActor(coin_image);

		Label.LabelStyle labelStyle_30_title = new Label.LabelStyle();
		labelStyle_30_title.font = Assets.instance.font_30;
		coinLabel = new Label("" + cur_coin, labelStyle_30_title);
		coinLabel.setAlignment(Align.right);
		// The right edge of the label sits at x = 215, so the count grows leftward toward the coin
		// icon.
		coinLabel.setPosition(215 - coinLabel.getWidth(),
				coin_image.getY() + coin_image.getHeight() / 2 - coinLabel.getHeight() / 2 + 4);
		titleGroup.addActor(coinLabel);

		Button.ButtonStyle zoomButtonStyle_add = new Button.ButtonStyle();
		zoomButtonStyle_add.up = new TextureRegionDrawable(Assets.instance.select.add);
		add_image = new ZoomButton(zoomButtonStyle_add);
		add_image.setZoomIn();
		add_image.setPosition(222, coin_image.getY() + coin_image.getHeight() / 2 - add_image.getHeight() / 2);
		titleGroup.addActor(add_image);

		add_image.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				showGroup(shopGroup);
			}
		});

		Button.ButtonStyle buttonStyle_shop = new Button.ButtonStyle();
		buttonStyle_shop.up = new TextureRegionDrawable(Assets.instance.select.shop);
		shop = new ZoomButton(buttonStyle_shop);
		shop.setPosition(300,800 - shop.getHeight() - 6);
		titleGroup.addActor(shop);

		shop.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// Opening the view shop records through Data.setShopGuide and stops the pulsing
				// guide for the rest of this screen.
				Data.instance.setShopGuide();
				shop_guide.clearActions();
				shop_guide.setVisible(false);
				showGroup(view_shopGroup);
			}
		});

		shop_guide = new Image(Assets.instance.select.shop_guide);
		shop_guide.setPosition(shop.getX() + shop.getWidth() / 2 - shop_guide.getWidth() / 2,
				shop.getY() + shop.getHeight() / 2 - shop_guide.getHeight() / 2);
		shop_guide.setOrigin(shop_guide.getWidth() / 2, shop_guide.getHeight() / 2);
		shop_guide.setTouchable(Touchable.disabled);
		shop_guide.setVisible(false);
		titleGroup.addActor(shop_guide);

		// Shows the pulsing guide when Data says it is still due. Each second it grows to 1.2
		// times its size while fading out, then snaps back, forever.
		if(Data.instance.showShopGuide())
		{
			shop_guide.addAction(Actions.sequence(Actions.visible(true)
					,Actions.forever(Actions.sequence(Actions.parallel(Actions.scaleTo(1.2f, 1.2f, 1), Actions.fadeOut(1)),
							Actions.scaleTo(1, 1), Actions.fadeIn(0)))));
		}

		Button.ButtonStyle buttonStyle_setting = new Button.ButtonStyle();
		buttonStyle_setting.up = new TextureRegionDrawable(Assets.instance.select.setting);
		setting = new ZoomButton(buttonStyle_setting);
		setting.setZoomIn();
		// The settings button sits two button widths plus 20 px from the right edge, leaving room
		// for the back button 10 px after it.
		setting.setPosition(480 - setting.getWidth() * 2 - 20, coin_image.getY() + coin_image.getHeight() / 2 - setting.getHeight() / 2);
		titleGroup.addActor(setting);

		setting.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				showGroup(settingsGroup);
			}
		});

		Button.ButtonStyle buttonStyle_back = new Button.ButtonStyle();
		buttonStyle_back.up = new TextureRegionDrawable(Assets.instance.select.back);
		back = new ZoomButton(buttonStyle_back);
		back.setZoomIn();
		back.setPosition(setting.getX() + setting.getWidth() + 10, coin_image.getY() + coin_image.getHeight() / 2 - back.getHeight() / 2);
		titleGroup.addActor(back);

		back.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				myGame.setScreen(myGame.mainScreen,1);
			}
		});

		// The left arrow reuses the right-pointing texture flipped horizontally; a copy is flipped
		// so the shared asset region stays unflipped.
		TextureRegion flippedArrow = new TextureRegion(Assets.instance.select.arrow);
		flippedArrow.flip(true,false);
		Button.ButtonStyle leftarrowstyle = new Button.ButtonStyle();
		leftarrowstyle.up = new TextureRegionDrawable(flippedArrow);
		leftArrow = new ZoomButton(leftarrowstyle);
		leftArrow.setPosition(0,400 - leftArrow.getHeight() / 2);
		stage.addActor(leftArrow);

		leftArrow.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				moveLeft();
			}
		});
		// No scene lies left of scene 1.
		if(scene_num <= 1)
			leftArrow.setVisible(false);
		
		Button.ButtonStyle rightarrowstyle = new Button.ButtonStyle();
		rightarrowstyle.up = new TextureRegionDrawable(Assets.instance.select.arrow);
		rightArrow = new ZoomButton(rightarrowstyle);
		rightArrow.setPosition(480-rightArrow.getWidth(), 400 - rightArrow.getHeight() / 2);
		rightArrow.setOrigin(rightArrow.getWidth() / 2, rightArrow.getHeight() / 2);
		stage.addActor(rightArrow);

		rightArrow.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// Stops the pulse and resets the scale before paging, so the arrow is not left
				// enlarged.
				rightArrow.clearActions();
				rightArrow.setScale(1);
				moveRight();
			}
		});
		// The right arrow appears only when a later scene exists and every level of the current
		// scene is passed. Scene 2, for example, needs getLevelNum() of at least 18. It then
		// pulses between scale 1 and 1.2 each second.
		if(scene_num < CHAPTER_NUM && Data.instance.getLevelNum() >= scene_num * LEVEL_NUM)
		{
			if(Data.instance.getLevelNum() >= scene_num * LEVEL_NUM)
			{
				rightArrow.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.5f), Actions.scaleTo(1, 1, 0.5f))));
			}
		}
		else
		{
			rightArrow.setVisible(false);
		}

		titleGroup.addAction(Actions.moveBy(0,-100, 0.5f));

		// Slides the opening scene's list and bars up into view; the index is 0-based.
		playListIn(scene_num - 1);


		// Actors added later to ui_stage draw above earlier ones, so the cover and shop are at the
		// bottom and the posters at the top.
		ui_stage.addActor(cover);
		ui_stage.addActor(shopGroup);

		ui_stage.addActor(settingsGroup = new Group());

		// Splits the shared board texture with a 20 px left, 20 px right, 80 px top and 20 px
		// bottom border. Only the middle is stretched to 350 px, so corners keep their shape.
		NinePatch settings_patch = new NinePatch(Assets.instance._public.base_board, 20, 20, 80, 20);
		settings_patch.setMiddleHeight(350);
		settingsGroup.addActor(settings_board = new Image(settings_patch));

		Label.LabelStyle labelStyle_40_title = new Label.LabelStyle();
		labelStyle_40_title.font = Assets.instance.font_40;
		settingsGroup.addActor(settings_title = new Label("SETTINGS", labelStyle_40_title));
		settings_title.setPosition(settings_board.getWidth() / 2 - settings_title.getWidth() / 2,
				settings_board.getHeight() - 2 - settings_title.getHeight());
		Label.LabelStyle labelStyle_30_setting = new Label.LabelStyle();
		labelStyle_30_setting.font = Assets.instance.font_30;
		labelStyle_30_setting.fontColor = Color.valueOf("fce28f");
		settingsGroup.addActor(settings_musicText = new Label("MUSIC:", labelStyle_30_setting));
		settings_musicText.setPosition(65,settings_board.getHeight() - 100 - settings_musicText.getHeight());
		settingsGroup.addActor(settings_music = new Image(Assets.instance._public.music));
		settings_music.setPosition(settings_musicText.getRight(),settings_musicText.getY() + settings_musicText.getHeight() / 2 - settings_music.getHeight() / 2);
		// Each toggle flips the stored switch and the slash together. The slash starts visible
		// only when the switch is off, so the two stay in step.
		settings_music.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				Data.instance.changeMusicSwitch();
				AudioManager.instance.play();

				settings_musicslash.setVisible(!settings_musicslash.isVisible());
			}
		});
		settingsGroup.addActor(settings_musicslash = new Image(Assets.instance._public.slash));
		settings_musicslash.setPosition(settings_music.getX() + settings_music.getWidth() / 2 - settings_musicslash.getWidth() / 2,
				settings_music.getY() + settings_music.getHeight() / 2 - settings_musicslash.getHeight() / 2);
		// The slash sits on top of the icon. Disabling touch lets taps fall through to the icon's
		// listener.
		settings_musicslash.setTouchable(Touchable.disabled);
		if(Data.instance.isMusicOn())
		{
			settings_musicslash.setVisible(false);
		}
		settingsGroup.addActor(settings_soundText = new Label("SOUND:", labelStyle_30_setting));
		settings_soundText.setPosition(settings_musicText.getX(),settings_musicText.getY() - 30 - settings_soundText.getHeight());
		settingsGroup.addActor(settings_sound = new Image(Assets.instance._public.sound));
		settings_sound.setPosition(settings_soundText.getRight(),settings_soundText.getY() + settings_soundText.getHeight() / 2 - settings_sound.getHeight() / 2);
		settings_sound.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				Data.instance.changeSoundSwitch();

				settings_soundslash.setVisible(!settings_soundslash.isVisible());
			}
		});
		settingsGroup.addActor(settings_soundslash = new Image(Assets.instance._public.slash));
		settings_soundslash.setPosition(settings_sound.getX() + settings_sound.getWidth() / 2 - settings_soundslash.getWidth() / 2,
				settings_sound.getY() + settings_sound.getHeight() / 2 - settings_soundslash.getHeight() / 2);
		settings_soundslash.setTouchable(Touchable.disabled);
		if(Data.instance.isSoundOn())
		{
			settings_soundslash.setVisible(false);
		}


		settingsGroup.addActor(settings_notificationText = new Label("NOTIFICATION:",labelStyle_30_setting));
		settings_notificationText.setPosition(settings_soundText.getX(),settings_soundText.getY() - 30 - settings_notificationText.getHeight());
		settingsGroup.addActor(settings_notification = new Image(Assets.instance.select.notification));
		settings_notification.setPosition(settings_notificationText.getRight(),settings_notificationText.getY() + settings_notificationText.getHeight() / 2 - settings_notification.getHeight() / 2);
		settings_notification.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				Data.instance.changeNotificationSwitch();

				settings_notificationslash.setVisible(!settings_notificationslash.isVisible());
			}
		});
		settingsGroup.addActor(settings_notificationslash = new Image(Assets.instance._public.slash));
		settings_notificationslash.setPosition(settings_notification.getX() + settings_notification.getWidth() / 2 - settings_notificationslash.getWidth() / 2,
				settings_notification.getY() + settings_notification.getHeight() / 2 - settings_notificationslash.getHeight() / 2);
		settings_notificationslash.setTouchable(Touchable.disabled);
		if(Data.instance.isNotificationOn())
		{
			settings_notificationslash.setVisible(false);
		}


		ImageTextButton.ImageTextButtonStyle labelStyle_30_button_orange = new ImageTextButton.ImageTextButtonStyle();
		labelStyle_30_button_orange.up = new TextureRegionDrawable(Assets.instance.select.credits_button);
		labelStyle_30_button_orange.imageUp = new TextureRegionDrawable(Assets.instance.select.credits);
		labelStyle_30_button_orange.font = labelStyle_30_setting.font;
		labelStyle_30_button_orange.fontColor = labelStyle_30_setting.fontColor;
		settings_creditsButton = new ZoomButton("CREDITS", labelStyle_30_button_orange, 65, 5, -30,7);
		// Centered horizontally, 40 px above the settings board's bottom edge.
		settings_creditsButton.setPosition(settings_board.getWidth() / 2 - settings_creditsButton.getWidth() / 2,40);
		settingsGroup.addActor(settings_creditsButton);

		settings_creditsButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				showGroup(creditsGroup);
			}
		});

		Button.ButtonStyle settings_buttonStyle_close= new Button.ButtonStyle();
		settings_buttonStyle_close.up = new TextureRegionDrawable(Assets.instance._public.shop_close);
		settings_close = new ZoomButton(settings_buttonStyle_close);
		settings_close.setZoomIn();
		settings_close.setPosition(settings_board.getWidth() - 10 - settings_close.getWidth(), settings_board.getHeight() - 20 - settings_close.getHeight());
		settingsGroup.addActor(settings_close);
		settings_close.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				closeGroup(settingsGroup);
			}
		});
		settingsGroup.setSize(settings_board.getWidth(),settings_board.getHeight());
		// Registers the panel so the inherited showGroup and closeGroup calls can be used on it.
		addGroup(settingsGroup);

		ui_stage.addActor(creditsGroup = new Group());
		NinePatch credits_patch = new NinePatch(Assets.instance._public.base_board, 20, 20, 80, 20);
		credits_patch.setMiddleHeight(580);
		creditsGroup.addActor(credits_board = new Image(credits_patch));

		creditsGroup.addActor(credits_title = new Label("CREDITS", labelStyle_40_title));
		credits_title.setPosition(credits_board.getWidth() / 2 - credits_title.getWidth() / 2,
				credits_board.getHeight() - 2 - credits_title.getHeight());
		Label.LabelStyle labelStyle_20_credits = new Label.LabelStyle();
		labelStyle_20_credits.font = Assets.instance.font_20;
		labelStyle_20_credits.fontColor = Color.valueOf("ffda62");
		Label.LabelStyle labelStyle_30_credits = new Label.LabelStyle();
		labelStyle_30_credits.font = Assets.instance.font_30;
		// Each role title starts at x = 20 and each name is right-aligned 20 px from the board's
		// right edge. Every line is placed directly under the one before, so reordering entries
		// means rechaining their getY references.
		creditsGroup.addActor(credits_pmText = new Label("Product Manager", labelStyle_20_credits));
		credits_pmText.setPosition(20, credits_board.getHeight() - 70 - credits_pmText.getHeight());
		creditsGroup.addActor(credits_pmName = new Label("Alex Stone", labelStyle_30_credits));
		credits_pmName.setPosition(credits_board.getWidth() - 20 - credits_pmName.getWidth(), credits_pmText.getY() - credits_pmName.getHeight());
		creditsGroup.addActor(credits_eText = new Label("Engineer", labelStyle_20_credits));
		credits_eText.setPosition(credits_pmText.getX(), credits_pmName.getY() - credits_eText.getHeight());
		creditsGroup.addActor(credits_eName = new Label("Blake Rivers", labelStyle_30_credits));
		credits_eName.setPosition(credits_board.getWidth() - 20 - credits_eName.getWidth(), credits_eText.getY() - credits_eName.getHeight());
		creditsGroup.addActor(credits_aText = new Label("Artist", labelStyle_20_credits));
		credits_aText.setPosition(credits_pmText.getX(), credits_eName.getY() - credits_aText.getHeight());
		creditsGroup.addActor(credits_aName = new Label("Casey Moon", labelStyle_30_credits));
		credits_aName.setPosition(credits_board.getWidth() - 20 - credits_aName.getWidth(), credits_aText.getY() - credits_aName.getHeight());
		creditsGroup.addActor(credits_anText = new Label("Animator", labelStyle_20_credits));
		credits_anText.setPosition(credits_pmText.getX(), credits_aName.getY() - credits_anText.getHeight());
		creditsGroup.addActor(credits_anName = new Label("Drew Hale", labelStyle_30_credits));
		credits_anName.setPosition(credits_board.getWidth() - 20 - credits_anName.getWidth(), credits_anText.getY() - credits_anName.getHeight());
		creditsGroup.addActor(credits_effText = new Label("Effects Artist", labelStyle_20_credits));
		credits_effText.setPosition(credits_pmText.getX(), credits_anName.getY() - credits_effText.getHeight());
		creditsGroup.addActor(credits_effName = new Label("Evan Park", labelStyle_30_credits));
		credits_effName.setPosition(credits_board.getWidth() - 20 - credits_effName.getWidth(), credits_effText.getY() - credits_effName.getHeight());
		creditsGroup.addActor(credits_qaText = new Label("Quality Assurance", labelStyle_20_credits));
		credits_qaText.setPosition(credits_pmText.getX(), credits_effName.getY() - credits_qaText.getHeight());
		creditsGroup.addActor(credits_qaName = new Label("Finn Gray", labelStyle_30_credits));
		credits_qaName.setPosition(credits_board.getWidth() - 20 - credits_qaName.getWidth(), credits_qaText.getY() - credits_qaName.getHeight());
		creditsGroup.addActor(credits_thxText = new Label("Special Thanks", labelStyle_20_credits));
		// The closing heading and its name are centered, 10 px below the last name.
		credits_thxText.setPosition(credits_board.getWidth() / 2 - credits_thxText.getWidth() / 2, credits_qaName.getY() - 10 - credits_thxText.getHeight());
		creditsGroup.addActor(credits_thxName = new Label("NCS", labelStyle_30_credits));
		credits_thxName.setPosition(credits_thxText.getX() + credits_thxText.getWidth() / 2 - credits_thxName.getWidth() / 2,
				credits_thxText.getY() - credits_thxName.getHeight());

		// Reuses the settings close style, so every panel shares the same close button look.
		credits_close = new ZoomButton(settings_buttonStyle_close);
		credits_close.setZoomIn();
		credits_close.setPosition(credits_board.getWidth() - 10 - credits_close.getWidth(), credits_board.getHeight() - 20 - credits_close.getHeight());
		creditsGroup.addActor(credits_close);
		credits_close.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				closeGroup(creditsGroup);
			}
		});
		creditsGroup.setSize(credits_board.getWidth(),credits_board.getHeight());
		addGroup(creditsGroup);

		ui_stage.addActor(view_shopGroup = new Group());
		view_shop_board = new Image(Assets.instance.select.view_shop_board);
		view_shopGroup.addActor(view_shop_board);
		view_shop_title = new Label("VIEW", labelStyle_40_title);
		view_shop_title.setPosition(view_shop_board.getWidth() / 2 - view_shop_title.getWidth() / 2,
				view_shop_board.getHeight() - view_shop_title.getHeight() - 2);
		view_shopGroup.addActor(view_shop_title);

		// The tab buttons use the disabled look as the selected tab: the clicked tab disables
		// itself and shows its content, and the other two are re-enabled and hidden.
		ImageButton.ImageButtonStyle view_shop_buttonStyle_scene_prop_role = new ImageButton.ImageButtonStyle();
		view_shop_buttonStyle_scene_prop_role.up = new TextureRegionDrawable(Assets.instance.select.item_up);
		view_shop_buttonStyle_scene_prop_role.disabled = new TextureRegionDrawable(Assets.instance.select.item_down);

		view_shop_buttonStyle_scene_prop_role.imageUp = new TextureRegionDrawable(Assets.instance.select.scene_image);
		view_shop_buttonStyle_scene_prop_role.unpressedOffsetY = 3;
		view_shop_sceneButton = new ZoomButton(view_shop_buttonStyle_scene_prop_role);
		view_shop_sceneButton.setPosition(15,view_shop_board.getHeight() - 139);
		view_shopGroup.addActor(view_shop_sceneButton);
		// The scene tab starts selected, matching the background group being the only visible
		// content group.
		view_shop_sceneButton.setDisabled(true);

		view_shop_sceneButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				view_shop_sceneButton.setDisabled(true);

				view_shop_bgGroup.setVisible(true);


				view_shop_propButton.setDisabled(false);

				view_shop_propGroup.setVisible(false);

				view_shop_roleButton.setDisabled(false);

				view_shop_roleGroup.setVisible(false);
			}
		});

		view_shop_buttonStyle_scene_prop_role.imageUp = new TextureRegionDrawable(Assets.instance.select.prop_image);
		view_shop_propButton = new ZoomButton(view_shop_buttonStyle_scene_prop_role);
		view_shop_propButton.setPosition(view_shop_sceneButton.getRight() + 2 ,view_shop_sceneButton.getY());
		view_shopGroup.addActor(view_shop_propButton);

		view_shop_propButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				view_shop_propButton.setDisabled(true);

				view_shop_propGroup.setVisible(true);

				view_shop_sceneButton.setDisabled(false);

				view_shop_bgGroup.setVisible(false);

				view_shop_roleButton.setDisabled(false);

				view_shop_roleGroup.setVisible(false);
			}
		});

		view_shop_buttonStyle_scene_prop_role.imageUp = new TextureRegionDrawable(Assets.instance.select.role_image);
		view_shop_roleButton = new ZoomButton(view_shop_buttonStyle_scene_prop_role);
		view_shop_roleButton.setPosition(view_shop_propButton.getRight() + 2, view_shop_sceneButton.getY());
		view_shopGroup.addActor(view_shop_roleButton);

		view_shop_roleButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				view_shop_roleButton.setDisabled(true);

				view_shop_roleGroup.setVisible(true);

				view_shop_sceneButton.setDisabled(false);

				view_shop_bgGroup.setVisible(false);

				view_shop_propButton.setDisabled(false);

				view_shop_propGroup.setVisible(false);
			}
		});

		view_shopGroup.addActor(view_shop_bgGroup = new Group());
		view_shop_bg_paneGroup = new Group();

		view_shop_bg_image = new Image[5];
		view_shop_bg_board = new Image[5];
		view_shop_bg_buyEffect = new BuyEffectSpine[5];
		view_shop_bg_buyButton = new ZoomButton[5];

		ImageTextButton.ImageTextButtonStyle view_shop_bg_buyButton_style = new ImageTextButton.ImageTextButtonStyle();
		view_shop_bg_buyButton_style.up = new TextureRegionDrawable(Assets.instance._public.shop_button);
		view_shop_bg_buyButton_style.imageUp = new TextureRegionDrawable(Assets.instance._public.coin);
		view_shop_bg_buyButton_style.font = Assets.instance.font_20;
		// Slots 0 to 3 form a 2x2 grid inside the pane, with slot 0 at top left. Slot 4 starts a
		// third column to the right, which the pane scrolls to.
		for(int i = 0; i < view_shop_bg_image.length; i++)
		{
			view_shop_bg_board[i] = new Image(Assets.instance.select.bg_board);
			if(i < 4)
			{
				// For slot 3: x = 1 * (w + 10) + 11.5 and y = 0, the bottom right cell.
				view_shop_bg_board[i].setPosition((i % 2) * (view_shop_bg_board[i].getWidth() + 10) + 11.5f,
						(1 - i / 2) * (view_shop_bg_board[i].getHeight() + 10));
			}
			else
			{
				// Slot 4 lands 10 px right of slot 1 in the top row, since (4 - 4) / 2 = 0 puts it
				// at y = h + 10.
				view_shop_bg_board[i].setPosition((view_shop_bg_board[1].getX() + view_shop_bg_board[1].getWidth() + 10)
								+ ((i - 4) % 2) * (view_shop_bg_board[i].getWidth() + 10),
						(1 - ((i - 4) / 2)) * (view_shop_bg_board[i].getHeight() + 10));
			}
			final int index = i;
			// Selecting a background works only if it is owned or is slot 0. It moves the shared
			// checkmark to that board and stores the choice in Data.
			view_shop_bg_board[i].addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					if(Data.instance.getPreferences().getBoolean("bg_unlocked_" + index, false) || index == 0)
					{
						view_shop_bg_checkmark.setPosition(view_shop_bg_board[index].getX()
										+ view_shop_bg_board[index].getWidth() / 2 - view_shop_bg_checkmark.getWidth() / 2,
								view_shop_bg_board[index].getY());
						Data.instance.setCurBg(index);
					}
				}
			});
			view_shop_bg_image[i] = new Image(Assets.instance.select.bgs[i]);
			if(i < 4)
			{
				view_shop_bg_image[i].setPosition((i % 2) * (view_shop_bg_image[i].getWidth() + 25),
						(1 - i / 2) * (view_shop_bg_image[i].getHeight() + 40));
			}
			else
			{
				view_shop_bg_image[i].setPosition((view_shop_bg_image[1].getX() + view_shop_bg_image[1].getWidth() + 25)
								+ ((i - 4) % 2) * (view_shop_bg_image[i].getWidth() + 25),
						(1 - ((i - 4) / 2)) * (view_shop_bg_image[i].getHeight() + 40));
			}
			// This final position centers the picture over its board, 3 px above the board's
			// middle.
			view_shop_bg_image[i].setPosition(view_shop_bg_board[i].getX() + view_shop_bg_board[i].getWidth() / 2 - view_shop_bg_image[i].getWidth() / 2,
					view_shop_bg_board[i].getY() + view_shop_bg_board[i].getHeight() / 2 - view_shop_bg_image[i].getHeight() / 2 + 3);
			// The image is added before its board, so the board draws over it as a frame and
			// receives the clicks.
			view_shop_bg_paneGroup.addActor(view_shop_bg_image[i]);
			view_shop_bg_paneGroup.addActor(view_shop_bg_board[i]);

			view_shop_bg_buyEffect[i] = new BuyEffectSpine(myGame.polygonBatch,Assets.instance._publicSpine.buy_sceneData);
			view_shop_bg_buyEffect[i].setPosition(view_shop_bg_board[i].getX() + view_shop_bg_board[i].getWidth() / 2, view_shop_bg_board[i].getY() + view_shop_bg_board[i].getHeight() / 2);
			view_shop_bg_paneGroup.addActor(view_shop_bg_buyEffect[i]);

			view_shop_bg_buyButton[i] = new ZoomButton("" + BG_PRICE[i], view_shop_bg_buyButton_style, 0.8f, -30, 8, 20, 8);
			view_shop_bg_buyButton[i].setPosition(view_shop_bg_board[i].getX() + view_shop_bg_board[i].getWidth() / 2 - view_shop_bg_buyButton[i].getWidth() / 2
					, view_shop_bg_board[i].getY());
			view_shop_bg_paneGroup.addActor(view_shop_bg_buyButton[i]);
			// Unowned backgrounds are dimmed to half brightness; owned ones and slot 0 hide the
			// buy button.
			if(!Data.instance.getPreferences().getBoolean("bg_unlocked_" + i, false) && i != 0)
			{
				view_shop_bg_image[i].setColor(0.5f,0.5f,0.5f,1);
			}
			else
			{
				view_shop_bg_buyButton[i].setVisible(false);
			}

			final int buyIndex = i;
			view_shop_bg_buyButton[i].addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					// The runnable runs only if Data.spendCoin succeeds; otherwise spendCoin opens
					// the coin shop. Passing true plays the full 1.5 s count-down.
					spendCoin(BG_PRICE[buyIndex], new Runnable()
					{
						@Override
						public void run()
						{
							view_shop_bg_buyEffect[buyIndex].show();

							view_shop_bg_buyButton[buyIndex].setVisible(false);

							// Brightens the picture to full over 0.5 s and persists ownership
							// right away, so the unlock survives a restart.
							view_shop_bg_image[buyIndex].addAction(Actions.color(new Color(1,1,1,1),0.5f));
							Data.instance.getPreferences().putBoolean("bg_unlocked_" + buyIndex, true);
							Data.instance.getPreferences().flush();
						}
					},true);
				}
			});
		}

		view_shop_bg_checkmark = new Image(Assets.instance.select.select_mark);
		// Starts the checkmark on the background stored as current.
		view_shop_bg_checkmark.setPosition(view_shop_bg_board[Data.instance.getCurBg()].getX() + view_shop_bg_board[Data.instance.getCurBg()].getWidth() / 2 - view_shop_bg_checkmark.getWidth() / 2,
				view_shop_bg_board[Data.instance.getCurBg()].getY());
		view_shop_bg_paneGroup.addActor(view_shop_bg_checkmark);

		// Width runs from 0 to the far edge of slot 4 plus the 11.5 px margin; height covers both
		// rows.
		view_shop_bg_paneGroup.setSize(view_shop_bg_board[view_shop_bg_board.length - 1].getX() + 11.5f + view_shop_bg_board[0].getWidth(),
				view_shop_bg_board[0].getY() + view_shop_bg_board[0].getHeight());

		view_shop_bgPane = new ScrollPane(view_shop_bg_paneGroup);
		view_shop_bgPane.setPosition(12, 40);
		// The viewport is two columns wide, so the third column is reached by scrolling.
		view_shop_bgPane.setSize(view_shop_bg_board[1].getX() + view_shop_bg_board[1].getWidth() + 11.5f,
				view_shop_bg_paneGroup.getHeight());
		view_shop_bgGroup.addActor(view_shop_bgPane);

		view_shop_bg_bar = new Image(Assets.instance.select.bg_pane_bar);
		view_shop_bg_bar.setPosition(view_shop_board.getWidth() / 2 - view_shop_bg_bar.getWidth()/2, 20);
		view_shop_bgGroup.addActor(view_shop_bg_bar);

		view_shop_bg_progress = new Image(Assets.instance.select.bg_pane_progress);
		view_shop_bg_progress.setPosition(view_shop_bg_bar.getX() + 0.25f,view_shop_bg_bar.getY() + 1);
		view_shop_bgGroup.addActor(view_shop_bg_progress);


		view_shopGroup.addActor(view_shop_propGroup = new Group());
		view_shop_propGroup.setVisible(false);

		view_shop_prop_board = new Image[5];
		view_shop_prop_image = new Image[5];
		view_shop_prop_buyEffect = new BuyEffectSpine[5];
		view_shop_prop_buyButton = new ZoomButton[5];
		view_shop_prop_checkmark = new Image[5];

		for(int i = 0; i < view_shop_prop_board.length; i++)
		{
			view_shop_prop_board[i] = new Image(Assets.instance.select.prop_board);
			// Two columns centered on the board. Rows count down from the top, (2 - i / 2) rows
			// up: slots 0 and 1 are in row 2, slots 2 and 3 in row 1, and slot 4 in row 0 on the
			// left.
			view_shop_prop_board[i].setPosition(
					(view_shop_board.getWidth() - view_shop_prop_board[i].getWidth() * 2 - 10) / 2 //居中
							+ i % 2 * (view_shop_prop_board[i].getWidth() + 10),//第几个
					(view_shop_board.getWidth() - view_shop_prop_board[i].getWidth() * 2 - 25) / 2 //居中
							+ 10//离底部距离
							+ (2 - i / 2) * (view_shop_prop_board[i].getHeight() + 10) //第几个
			);
			view_shop_propGroup.addActor(view_shop_prop_board[i]);

			final int index = i;
			view_shop_prop_board[i].addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					// Owned props toggle their bit in the current-prop mask. With mask 5 ("101"),
					// slot 1 reads '0' and adds 2, giving 7, while slot 2 reads '1' and subtracts
					// 4, giving 1. The checkmark follows the bit.
					if(Data.instance.getPreferences().getBoolean("prop_unlocked_" + index, false))
					{
						String str = Integer.toBinaryString(Data.instance.getCurProp());
						if (str.charAt(str.length() - 1 - index) == '0')
						{
							Data.instance.setCurProp(Data.instance.getCurProp() + (int) Math.pow(2, index));
							view_shop_prop_checkmark[index].setVisible(true);
						} else
						{
							Data.instance.setCurProp(Data.instance.getCurProp() - (int) Math.pow(2, index));
							view_shop_prop_checkmark[index].setVisible(false);
						}
						System.out.println(Integer.toBinaryString(Data.instance.getCurProp()));
					}
				}
			});

			view_shop_prop_image[i] = new Image(Assets.instance.select.props[i]);
			view_shop_prop_image[i].setPosition(view_shop_prop_board[i].getX() + view_shop_prop_board[i].getWidth()/2 - view_shop_prop_image[i].getWidth() / 2,
					view_shop_prop_board[i].getY() + view_shop_prop_board[i].getHeight()/2 - view_shop_prop_image[i].getHeight() / 2 + 5);
			// The picture sits on the board; disabling its touch lets clicks reach the board's
			// listener.
			view_shop_prop_image[i].setTouchable(Touchable.disabled);
			view_shop_propGroup.addActor(view_shop_prop_image[i]);

			view_shop_prop_buyEffect[i] = new BuyEffectSpine(myGame.polygonBatch,Assets.instance._publicSpine.buy_deco_propData);
			view_shop_prop_buyEffect[i].setPosition(view_shop_prop_board[i].getX() + view_shop_prop_board[i].getWidth() / 2, view_shop_prop_board[i].getY() + view_shop_prop_board[i].getHeight() / 2);
			view_shop_propGroup.addActor(view_shop_prop_buyEffect[i]);

			view_shop_prop_buyButton[i] = new ZoomButton("" + PROP_PRICE[i], view_shop_bg_buyButton_style, 0.8f, -30, 8, 20, 8);
			view_shop_prop_buyButton[i].setPosition(view_shop_prop_board[i].getX() + view_shop_prop_board[i].getWidth() / 2 - view_shop_prop_buyButton[i].getWidth() / 2
					, view_shop_prop_board[i].getY() - 13);
			view_shop_propGroup.addActor(view_shop_prop_buyButton[i]);

			if(Data.instance.getPreferences().getBoolean("prop_unlocked_" + i, false))
			{
				view_shop_prop_buyButton[i].setVisible(false);
			}
			else
			{
				view_shop_prop_image[i].setColor(0.5f,0.5f,0.5f,1);
			}

			final int buyIndex = i;
			view_shop_prop_buyButton[i].addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					spendCoin(PROP_PRICE[buyIndex], new Runnable()
					{
						@Override
						public void run()
						{
							view_shop_prop_buyEffect[buyIndex].show();

							view_shop_prop_buyButton[buyIndex].setVisible(false);

							view_shop_prop_image[buyIndex].addAction(Actions.color(new Color(1,1,1,1),0.5f));
							// A newly bought prop is also switched on by adding its bit, and its
							// checkmark is shown to match.
							Data.instance.setCurProp(Data.instance.getCurProp() + (int) Math.pow(2, buyIndex));
							view_shop_prop_checkmark[buyIndex].setVisible(true);
							Data.instance.getPreferences().putBoolean("prop_unlocked_" + buyIndex, true);
							Data.instance.getPreferences().flush();
							System.out.println(Integer.toBinaryString(Data.instance.getCurProp()));
						}
					},true);
				}
			});

			view_shop_prop_checkmark[i] = new Image(Assets.instance.select.select_mark);
			view_shop_prop_checkmark[i].setPosition(
					view_shop_prop_board[i].getX() + view_shop_prop_board[i].getWidth()/2 - view_shop_prop_checkmark[i].getWidth()/2,
					view_shop_prop_board[i].getY());
			view_shop_prop_checkmark[i].setTouchable(Touchable.disabled);
			view_shop_propGroup.addActor(view_shop_prop_checkmark[i]);

			// Each checkmark starts hidden when the prop's bit in the stored mask is '0'.
			String str = Integer.toBinaryString(Data.instance.getCurProp());
			if(str.charAt(str.length()-1 - i) == '0')
			{
				view_shop_prop_checkmark[i].setVisible(false);
			}
		}

		view_shopGroup.addActor(view_shop_roleGroup = new Group());
		view_shop_roleGroup.setVisible(false);

		view_shop_role_board = new Image(Assets.instance.select.role_board);
		view_shop_role_board.setPosition(view_shop_board.getWidth()/2 - view_shop_role_board.getWidth()/2, 15);
		view_shop_roleGroup.addActor(view_shop_role_board);

		// If role 1 is owned, the tab opens on Data's current role; otherwise it opens on role 1
		// with its buy button showing.
		view_shop_role_num = Data.instance.getPreferences().getBoolean("role_unlocked_woman",false)?Data.instance.getCurRole():1;
		view_shop_role_colors = new Image[4];
		for(int i = 0; i < view_shop_role_colors.length; i++)
		{
			view_shop_role_colors[i] = new Image(Assets.instance.select.role_colors[i]);
			// Color swatches stack downward from the board's top right, 38 px in from the edge,
			// with 10 px between swatches.
			view_shop_role_colors[i].setPosition(view_shop_role_board.getX() + view_shop_role_board.getWidth() - view_shop_role_colors[i].getWidth() - 38,
					view_shop_role_board.getY() + view_shop_role_board.getHeight() - view_shop_role_colors[i].getHeight() - 22 - i*(view_shop_role_colors[i].getHeight() + 10));

			final int color_num = i;
			view_shop_role_colors[i].addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					System.out.println(view_shop_role_num);
					// Stores the color for the role on display and moves the selection marker to
					// it. Only that role's pose refreshes its skin.
					Data.instance.setCurRoleColor(view_shop_role_num,color_num);
					view_shop_role_color_select.setPosition(view_shop_role_colors[Data.instance.getCurRoleColor(view_shop_role_num)].getX(),
							view_shop_role_colors[Data.instance.getCurRoleColor(view_shop_role_num)].getY());

					if(view_shop_role_num == 0)
					{
						view_pose_man.updateSkin();
					}
					else
					{
						view_pose_woman.updateSkin();
					}
				}
			});
			view_shop_roleGroup.addActor(view_shop_role_colors[i]);
		}
		view_shop_role_color_select = new Image(Assets.instance.select.role_color_select);
		view_shop_role_color_select.setPosition(view_shop_role_colors[Data.instance.getCurRoleColor(view_shop_role_num)].getX(),
				view_shop_role_colors[Data.instance.getCurRoleColor(view_shop_role_num)].getY());
		view_shop_roleGroup.addActor(view_shop_role_color_select);


		// Both pose actors share one spot. show is called only on the one matching the role on
		// display, and the sex button later swaps them with show and stop.
		view_pose_man = new PoseSpine(myGame.polygonBatch, Assets.instance.selectSpine.pose_manData, 0);
		view_pose_man.setPosition(170,120);
		view_shop_roleGroup.addActor(view_pose_man);
		view_pose_woman = new PoseSpine(myGame.polygonBatch, Assets.instance.selectSpine.pose_womanData, 1);
		view_pose_woman.setPosition(170,120);
		view_shop_roleGroup.addActor(view_pose_woman);
		
		if (view_shop_role_num == 0)
		{
			view_pose_man.show();
		}
		else
		{
			view_pose_woman.show();
		}

		Button.ButtonStyle view_shop_role_sexButtonStyle = new Button.ButtonStyle();
		view_shop_role_sexButtonStyle.up = new TextureRegionDrawable(Assets.instance.select.role_sex);
		view_shop_role_sexButton = new ZoomButton(view_shop_role_sexButtonStyle);
		view_shop_role_sexButton.setPosition(view_shop_role_colors[0].getX() + view_shop_role_colors[0].getWidth() / 2 - view_shop_role_sexButton.getWidth() / 2,70);
		view_shop_roleGroup.addActor(view_shop_role_sexButton);

		view_shop_role_sexButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// Toggles between role 0 and role 1. Switching to 1 makes it Data's current role
				// only if it is owned, while switching to 0 always stores it.
				if(view_shop_role_num == 0)
				{
					view_shop_role_num = 1;
					if(Data.instance.getPreferences().getBoolean("role_unlocked_woman", false) == true)
					{
						Data.instance.setCurRole(view_shop_role_num);
					}
				}
				else if (view_shop_role_num == 1)
				{
					view_shop_role_num = 0;
					Data.instance.setCurRole(view_shop_role_num);
				}
				// The marker follows the stored color of whichever role is now on display.
				view_shop_role_color_select.setPosition(view_shop_role_colors[Data.instance.getCurRoleColor(view_shop_role_num)].getX(),
						view_shop_role_colors[Data.instance.getCurRoleColor(view_shop_role_num)].getY());

				if (view_shop_role_num == 0)
				{
					view_pose_man.show();
					view_pose_woman.stop();
				}
				else
				{
					view_pose_woman.show();
					view_pose_man.stop();
				}

				// The buy button appears only while role 1 is on display and not owned.
				if(Data.instance.getPreferences().getBoolean("role_unlocked_woman", false) == true || view_shop_role_num == 0)
				{
					view_shop_role_buyButton.setVisible(false);
				}
				else
				{
					view_shop_role_buyButton.setVisible(true);
				}
			}
		});

		view_shop_role_buyButton = new ZoomButton("" + ROLE_PERCE, view_shop_bg_buyButton_style, 0.8f, -30, 8, 20, 8);
		view_shop_role_buyButton.setPosition(view_shop_role_board.getX() + 85,30);
		view_shop_roleGroup.addActor(view_shop_role_buyButton);
		view_shop_role_buyButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// On a successful purchase the displayed role, which is role 1 because the button
				// shows only then, becomes current and ownership is persisted before the event is
				// logged through FlurryManager.
				spendCoin(ROLE_PERCE, new Runnable()
				{
					@Override
					public void run()
					{
						view_shop_role_buyButton.setVisible(false);

						Data.instance.setCurRole(view_shop_role_num);
						Data.instance.getPreferences().putBoolean("role_unlocked_woman", true);
						Data.instance.getPreferences().flush();
						FlurryManager.instance.log("store", "store2");
					}
				},true);
			}
		});

		// Same visibility rule as the sex button uses, applied to the opening state.
		if(Data.instance.getPreferences().getBoolean("role_unlocked_woman", false) == true || view_shop_role_num == 0)
		{
			view_shop_role_buyButton.setVisible(false);
		}

		view_shop_close = new ZoomButton(settings_buttonStyle_close);
		view_shop_close.setZoomIn();
		view_shop_close.setPosition(view_shop_board.getWidth() - 10 - view_shop_close.getWidth(), view_shop_board.getHeight() - 20 - view_shop_close.getHeight());
		view_shopGroup.addActor(view_shop_close);

		view_shop_close.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				closeGroup(view_shopGroup);
			}
		});

		view_shopGroup.setSize(view_shop_board.getWidth(), view_shop_board.getHeight());
		addGroup(view_shopGroup);




		ui_stage.addActor(poster1Group = new Group());

		poster1_board = new Image(Assets.instance.select.sale_poster_0);
		poster1Group.addActor(poster1_board);

		poster1_originalLabel = new Label("$ 9.99", labelStyle_30_title);
		// The crossed-out price label sits 75 px up the poster, with the slash image centered on
		// it, 5 px below its middle.
		poster1_originalLabel.setPosition(poster1_board.getWidth() / 2 - poster1_originalLabel.getWidth() / 2, 75);
		poster1Group.addActor(poster1_originalLabel);

		poster1_slash = new Image(Assets.instance._public.sale_slash);
		poster1_slash.setPosition(poster1_originalLabel.getX() + poster1_originalLabel.getWidth()/2 - poster1_slash.getWidth() / 2,
				poster1_originalLabel.getY() + poster1_originalLabel.getHeight()/2 - poster1_slash.getHeight()/2 - 5);
		poster1Group.addActor(poster1_slash);

		TextButton.TextButtonStyle poster_textButtonStyle = new TextButton.TextButtonStyle();
		poster_textButtonStyle.up = new TextureRegionDrawable(Assets.instance._public.shop_button);
		poster_textButtonStyle.font = Assets.instance.font_30;
		poster_textButtonStyle.pressedOffsetY = 8;
		poster_textButtonStyle.unpressedOffsetY = 8;
		// The offer button hangs just below the crossed-out price; pressed and unpressed offsets
		// of 8 keep its text from moving when pressed.
		poster1_button = new ZoomButton("$ 4.99", poster_textButtonStyle);
		poster1_button.setPosition(poster1_board.getWidth() / 2 - poster1_button.getWidth()/2,
				poster1_originalLabel.getY() - poster1_button.getHeight());
		poster1Group.addActor(poster1_button);

		poster1_button.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// Hands purchase handling to PlatformManager. render closes the poster once
				// Data.instance.isBuySale1 reports the sale bought.
				PlatformManager.instance.buy(6);
			}
		});

		poster1_close = new ZoomButton(settings_buttonStyle_close);
		poster1_close.setZoomIn();
		poster1_close.setPosition(poster1_board.getWidth() - 10 - poster1_close.getWidth(), poster1_board.getHeight() - 14 - poster1_close.getHeight());
		poster1Group.addActor(poster1_close);

		poster1_close.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				closeGroup(poster1Group);
			}
		});

		poster1Group.setSize(poster1_board.getWidth(), poster1_board.getHeight());
		addGroup(poster1Group);



		ui_stage.addActor(poster2Group = new Group());

		poster2_board = new Image(Assets.instance.select.sale_poster_1);
		poster2Group.addActor(poster2_board);

		poster2_originalLabel = new Label("$ 19.99", labelStyle_30_title);
		poster2_originalLabel.setPosition(poster2_board.getWidth() / 2 - poster2_originalLabel.getWidth() / 2, 75);
		poster2Group.addActor(poster2_originalLabel);

		poster2_slash = new Image(Assets.instance._public.sale_slash);
		poster2_slash.setPosition(poster2_originalLabel.getX() + poster2_originalLabel.getWidth()/2 - poster2_slash.getWidth() / 2,
				poster2_originalLabel.getY() + poster2_originalLabel.getHeight()/2 - poster2_slash.getHeight()/2 - 5);
		poster2Group.addActor(poster2_slash);

		poster2_button = new ZoomButton("$ 9.99", poster_textButtonStyle);
		poster2_button.setPosition(poster2_board.getWidth() / 2 - poster2_button.getWidth()/2,
				poster2_originalLabel.getY() - poster2_button.getHeight());
		poster2Group.addActor(poster2_button);

		poster2_button.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				PlatformManager.instance.buy(7);
			}
		});

		poster2_close = new ZoomButton(settings_buttonStyle_close);
		poster2_close.setZoomIn();
		poster2_close.setPosition(poster2_board.getWidth() - 10 - poster2_close.getWidth(), poster2_board.getHeight() - 14 - poster2_close.getHeight());
		poster2Group.addActor(poster2_close);

		poster2_close.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				closeGroup(poster2Group);
			}
		});

		poster2Group.setSize(poster2_board.getWidth(), poster2_board.getHeight());
		addGroup(poster2Group);


		AudioManager.instance.play(Assets.instance._publicAudio.bgm);

		// Runs after both posters exist, since it may open either one.
		showPoster();

		PlatformManager.instance.guangGaoTiao();
	}

	@Override
	public void dispose()
	{
		super.dispose();
	}

	/**
	 * Slides the 0-based scene num into place: the pane rises 800 px and its bars and title 120
	 * px, matching the lowered start positions that show gives scenes at or after the stored one.
	 */
	void playListIn(int num)
	{
		levelPanes[num].addAction(Actions.moveBy(0,800,1f, new Interpolation.SwingOut(1f)));
		down_bar_bottom[num].addAction(Actions.moveBy(0,120,1f, new Interpolation.SwingOut(1f)));
		down_bar_top[num].addAction(Actions.moveBy(0,120,1f, new Interpolation.SwingOut(1f)));
		sceneLabel[num].addAction(Actions.moveBy(0,120,1f, new Interpolation.SwingOut(1f)));
	}

	/**
	 * Deducts price through Data.spendCoin. On success it plays the coin sound, restarts the count
	 * from the shown value and runs action. With changeCoinImmediately false, time starts at 1, so
	 * x starts near 0.67 and exp10Out is already about 0.99, making the count almost jump. On
	 * failure it opens the coin shop and action never runs.
	 */
	void spendCoin(int price, Runnable action, boolean changeCoinImmediately)
	{
		if(Data.instance.spendCoin(price))
		{
			AudioManager.instance.play(Assets.instance._publicAudio.coin);

			if(changeCoinImmediately)
			{
				time = 0;
			}
			else
			{
				time = 1;
			}
			begin_coin = cur_coin;

			action.run();
		}
		else
		{
			showGroup(shopGroup);
		}
	}

	void moveLeft()
	{
		// Ignores the tap while a page slide is still running, so scene_num never drifts from
		// where totalGroup is heading.
		if(totalGroup.getActions().size == 0)
		{
			if(scene_num > 1)
			{
				scene_num --;
				// The hint belongs to the locked scene being left, so its looping fade is stopped.
				if(lockedHintLabel.isVisible())
				{
					lockedHintLabel.clearActions();
					lockedHintLabel.setVisible(false);
				}
				// Slides one column right over two thirds of a second, then resets both arrows for
				// the new scene using the same rules as show.
				totalGroup.addAction(Actions.sequence(Actions.moveBy(480,0.0f, 0.6666667f, new Interpolation.SwingOut(1.5f))
						,
						Actions.run(new Runnable()
						{
							@Override
							public void run()
							{
								if(scene_num <= 1)
								{
									leftArrow.setVisible(false);
								}
								else
								{
									leftArrow.setVisible(true);
								}
								if(scene_num < CHAPTER_NUM && Data.instance.getLevelNum() >= scene_num * LEVEL_NUM)
								{
									rightArrow.setVisible(true);
								}
								else
								{
									rightArrow.setVisible(false);
								}
							}
						})));
			}
		}
	}

	void moveRight()
	{
		// Uses the same rule that shows the right arrow, so paging past an unfinished scene is
		// refused even without the arrow.
		if(totalGroup.getActions().size == 0 && scene_num < CHAPTER_NUM && Data.instance.getLevelNum() >= scene_num * LEVEL_NUM)
		{
			scene_num ++;
			// After the increment, index scene_num - 2 is the lock over the scene being entered; a
			// visible lock shakes as the slide begins.
			if(lockSpine[scene_num - 2].isVisible())
			{
				lockSpine[scene_num - 2].shake();
			}
			totalGroup.addAction(Actions.sequence(Actions.moveBy(-480,0.0f, 0.6666667f, new Interpolation.SwingOut(1.5f))
					, Actions.run(new Runnable()
					{
						@Override
						public void run()
						{
							if(scene_num <= 1)
							{
								leftArrow.setVisible(false);
							}
							else
							{
								leftArrow.setVisible(true);
							}
							if(scene_num < CHAPTER_NUM && Data.instance.getLevelNum() >= scene_num * LEVEL_NUM)
							{
								rightArrow.setVisible(true);
							}
							else
							{
								rightArrow.setVisible(false);
							}

							// Checked only after the slide ends, so the unlock plays with the
							// scene in view.
							judgeLocked();
						}
					})));
		}
	}

	void judgeLocked()
	{
		// For example, entering scene 3 reads lockSpine[1] and lockedStarNum[1], the star total of
		// scene 2. Reaching 23 unlocks; fewer shows the hint.
		if(lockSpine[scene_num - 2].isVisible())
		{
			if(lockedStarNum[scene_num - 2] >= 23)
			{
				AudioManager.instance.play(Assets.instance.selectAudio.unlock);

				// Input is cut for the whole unlock animation and restored with a fresh
				// multiplexer in the completion callback.
				Gdx.input.setInputProcessor(null);
				lockSpine[scene_num - 2].unlock();
				lockSpine[scene_num - 2].complete(new Runnable()
				{
					@Override
					public void run()
					{
						lockSpine[scene_num - 2].setVisible(false);
						playListIn(scene_num - 1);
						// Persisting the new scene means the next show opens there and treats this
						// scene and earlier ones as unlocked.
						Data.instance.getPreferences().putInteger("latest_scene", scene_num);
						Data.instance.getPreferences().flush();
						Gdx.input.setInputProcessor(getInputProcessor());
					}
				});
				// The lock labels fade out over 0.3 s after waiting 1.433 s, then are hidden.
				lockedSceneTextLabel[scene_num - 2].addAction(Actions.sequence(Actions.delay(1.4333333f), Actions.fadeOut(0.3f), Actions.visible(false)));
				lockedSceneNumLabel[scene_num - 2].addAction(Actions.sequence(Actions.delay(1.4333333f), Actions.fadeOut(0.3f), Actions.visible(false)));
				lockedStarNumLabel[scene_num - 2].addAction(Actions.sequence(Actions.delay(1.4333333f), Actions.fadeOut(0.3f), Actions.visible(false)));
			}
			else
			{
				// Starts the hint transparent, then loops: fade in for 1 s, hold 1 s, fade out for
				// 1 s. moveLeft stops the loop.
				lockedHintLabel.addAction(Actions.sequence(Actions.fadeOut(0)
						,Actions.visible(true)
						,Actions.forever(Actions.sequence(Actions.fadeIn(1), Actions.delay(1), Actions.fadeOut(1)))));
			}
		}
	}

	void showPoster()
	{
		// Each of the two flags allows one showing and is cleared afterward, whether or not a
		// poster was shown. Poster 1 is offered first and poster 2 only once sale 1 is bought.
		if(Data.instance.firstShowPoster)
		{
			if(!Data.instance.isBuySale1.is())
			{
				showGroup(poster1Group);
			}
			else if(!Data.instance.isBuySale2.is())
			{
				showGroup(poster2Group);
			}
			Data.instance.firstShowPoster = false;
		}
		else if(Data.instance.secondShowPoster)
		{
			if(!Data.instance.isBuySale1.is())
			{
				showGroup(poster1Group);
			}
			else if(!Data.instance.isBuySale2.is())
			{
				showGroup(poster2Group);
			}
			Data.instance.secondShowPoster = false;
		}
	}

	@Override
	public InputProcessor getInputProcessor()
	{
		// ui_stage is listed first so the overlay panels get touches and keys before the level
		// lists; an event it handles does not reach the world stage.
		return new InputMultiplexer(ui_stage,stage);
	}

	@Override
	public boolean loadingAssets()
	{
		return Assets.instance.loadingSelect();
	}
}
