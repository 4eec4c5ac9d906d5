/*
 * A 460-pixel wheel the player turns by dragging around its centre. The gesture listener turns
 * each pan point into an angle from 0 to 360 about the centre and adds clockwise steps to
 * delta_degrees, which rotates the spine's root bone and both wheel images. The same steps feed
 * addCoin. Leaving the ring, dragging counterclockwise or lifting the finger stops the spin, and
 * the caller collects whole coins with getAddCoin.
 */
package com.ixvelor.hiphop.Actor;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.ixvelor.hiphop.Actor.spine.SpinSpine;
import com.ixvelor.hiphop.Assets.Assets;
import com.ixvelor.hiphop.screens.GameScreen;

public class SpinActor extends Actor{
	TextureRegion spin_down;
	TextureRegion spin_up;
	TextureRegion spin_arrow;
	SpinSpine spinSpine;
	boolean isPan;
	/**
	 * Records whether the previous pan point was below the centre, which is used to tell a
	 * clockwise wrap past 0 degrees from a counterclockwise one.
	 */
	boolean yIsSmallerThanO;
	boolean isSpin;
	
	float delta_degrees;
	float old_degrees;
	
	float arrow_degrees;
	
	float coinNum;
	
	private final static int SPIN_REWARD =10;
	
	public boolean canAddCoin;
	
	public SpinActor(final PolygonSpriteBatch batch,final GameScreen gameScreen) {
		spin_down = Assets.instance.game.spin_down;
		spin_up = Assets.instance.game.spin_up;
		spin_arrow = Assets.instance.game.spin_arrow;
		spinSpine = new SpinSpine(batch, Assets.instance.gameSpine.spinData);
		spinSpine.show();
		
		isPan = false;
		isSpin = false;
		
		delta_degrees=0;
		old_degrees = 0;
		
		arrow_degrees = 0;
		coinNum = 0;
		
		canAddCoin = false;
		
		setSize(460, 460);
		
		addListener(new ActorGestureListener(){

			@Override
			public void pan(InputEvent event, float x, float y, float deltaX,
					float deltaY) {
				if (isPan) {
					float degrees = MathUtils.atan2(y-getHeight()/2, x-getWidth()/2)*MathUtils.radiansToDegrees;
					if (degrees>=0) {
						
					}else {
						degrees +=360;
					}
					// A drop in angle counts as clockwise motion. Before a spin has started, it is
					// refused when the previous point was below the centre and this one is not,
					// which is the pattern a counterclockwise step over 0 degrees makes, for
					// example 355 to 5.
					if (degrees<=old_degrees) {
						if (isSpin||(y-getHeight()/2 <0||!yIsSmallerThanO)) {
							System.out.println("1:"+delta_degrees);
							delta_degrees += old_degrees - degrees;
							addCoin(old_degrees - degrees);
							
							if (!isSpin) {
								// Only this path reports the guide step as done; the wrap path
								// below starts spinning without it.
								gameScreen.GuideSpinFinish();
								
								isSpin = true;
								spinSpine.show();
							}							
						}else {
							System.out.println("failed1");
							if (isSpin) {
								isSpin = false;
								spinSpine.stop();
							}
						}
						
					}else {
						// wrapped past 0 degrees going clockwise
						if ((x-getWidth()/2>=0)&&(y-getHeight()/2<0)&&!yIsSmallerThanO) {
							System.out.println("2:"+delta_degrees);
							// A rise in angle only counts as that wrap: right of and below the
							// centre after a point at or above it. For example, 5 to 355 adds 10
							// degrees.
							delta_degrees += 360+old_degrees - degrees;
							if (!isSpin) {
								isSpin =true;
								spinSpine.show();
							}
							addCoin(360+old_degrees - degrees);
						}else {
							System.out.println("failed2");
							if (isSpin) {
								isSpin = false;
								spinSpine.stop();
							}
						}
					}
					if (y-getHeight()/2<0) {
						yIsSmallerThanO= true;
					}else {
						yIsSmallerThanO=false;
					}
					
					old_degrees =  degrees;
				}
				
				// Tests the squared distance from the centre against a ring between 43 times
				// scaleX and half the width. Because this runs after the event was counted, the
				// step that leaves the ring still adds before the spin stops.
				if ((x-getWidth()/2)*(x-getWidth()/2) + (y-getHeight()/2)*(y-getHeight()/2)>=43*43*getScaleX()*getScaleX()&&
							(x-getWidth()/2)*(x-getWidth()/2) + (y-getHeight()/2)*(y-getHeight()/2)<=(getWidth()/2)*(getWidth()/2)	) {
					// The event that enters the ring only records a starting angle; its own motion
					// is not counted, since the block above ran while isPan was false.
					if (!isPan) {
						isPan = true;
						float degrees = MathUtils.atan2(y-getHeight()/2, x-getWidth()/2)*MathUtils.radiansToDegrees;
						if (degrees>=0) {
							
						}else {
							degrees +=360;
						}
						if (y-getHeight()/2<0) {
							yIsSmallerThanO= true;
						}else {
							yIsSmallerThanO=false;
						}
						old_degrees = degrees;
						
					}
				}else{
					isPan = false;
					if (isSpin) {
						isSpin = false;
						spinSpine.stop();
					}
				}
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				isPan = false;
				if (isSpin) {
					isSpin = false;
					spinSpine.stop();
				}
			}

			
			
		});
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		spinSpine.setPosition(getX()+getWidth()/2, getY()+getHeight()/2);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		spinSpine.getSkeleton().getRootBone().setRotation(-delta_degrees);
		spinSpine.setPosition(getX()+getWidth()/2, getY()+getHeight()/2);
		spinSpine.act(delta);
		if (!isSpin) {
			// While idle, the hint arrow turns 40 degrees a second clockwise. draw shows the arrow
			// only when idle and the spine only while spinning.
			arrow_degrees -=delta*40;
		}
		
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (isSpin){
			spinSpine.draw(batch, parentAlpha);
		}
		
		batch.draw(	spin_down,
					getX()+getWidth()/2-spin_down.getRegionWidth()/2,
					getY()+getHeight()/2-spin_down.getRegionHeight()/2,
					spin_down.getRegionWidth()/2,
					spin_down.getRegionHeight()/2,
					spin_down.getRegionWidth(),
					spin_down.getRegionHeight(),
					getScaleX(),getScaleY(),
					-delta_degrees);
		
		batch.draw(	spin_up,
				getX()+getWidth()/2-spin_up.getRegionWidth()/2,
				getY()+getHeight()/2-spin_up.getRegionHeight()/2,
				spin_up.getRegionWidth()/2,
				spin_up.getRegionHeight()/2,
				spin_up.getRegionWidth(),
				spin_up.getRegionHeight(),
				getScaleX(),getScaleY(),
				-delta_degrees);
		
		if (!isSpin) {
			batch.draw(	spin_arrow,
						getX()+getWidth()/2-spin_arrow.getRegionWidth()/2,
						getY()+getHeight()/2-spin_arrow.getRegionHeight()/2,
						spin_arrow.getRegionWidth()/2,
						spin_arrow.getRegionHeight()/2,
						spin_arrow.getRegionWidth(),
						spin_arrow.getRegionHeight(),
						getScaleX(),getScaleY(),
						arrow_degrees);
		}
		
	}
	
	private void addCoin(float degrees){
		if (!canAddCoin) {
			// Sets the flag once the coins accrued before this step reach a random whole number
			// from 1 to 10, drawn again on each call. Every 36 degrees earns one coin.
			if (coinNum>=MathUtils.random(1, SPIN_REWARD)) {
				canAddCoin = true;
			}
			
		}
		coinNum+=degrees*SPIN_REWARD/360;
	}
	
	public int getAddCoin(){
		// Drops the fraction, so 3.7 accrued returns 3 and resets the count to 0.
		canAddCoin = false;
		int num = (int)coinNum;
		coinNum=0;
		return num;
	}
	
	
}
