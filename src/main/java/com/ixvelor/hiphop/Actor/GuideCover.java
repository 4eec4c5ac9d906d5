/*
 * Dims everything in a 480 by 800 area except a rectangular hole, using four half-transparent
 * cover images. setCover can move the hole later.
 */
package com.ixvelor.hiphop.Actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.ixvelor.hiphop.Assets.Assets;

public class GuideCover extends Group{
	Image leftCover,topCover,rightCover,bottomCover;
	float coverX,coverY,coverWidth,coverHeight;

	public GuideCover(float x,float y,float width,float height){
		super();
		leftCover = new Image(Assets.instance._public.cover);
		leftCover.getColor().a = 0.5f;
		addActor(leftCover);
		
		topCover = new Image(Assets.instance._public.cover);
		topCover.getColor().a = 0.5f;
		addActor(topCover);
		
		rightCover = new Image(Assets.instance._public.cover);
		rightCover.getColor().a = 0.5f;
		addActor(rightCover);
		
		bottomCover = new Image(Assets.instance._public.cover);
		bottomCover.getColor().a = 0.5f;
		addActor(bottomCover);
		
		setCover(x, y, width, height);
		
	}
	
	public void setCover(float x,float y,float width,float height){
		coverX = x;
		coverY = y;
		coverWidth = width;
		coverHeight = height;
		
		// leftCover and rightCover are full-height strips. topCover fills above the hole and
		// bottomCover below it.
		leftCover.setSize(coverX, 800);
		leftCover.setPosition(0, 0);
		
		topCover.setSize(coverWidth, 800-coverY-coverHeight);
		topCover.setPosition(coverX, coverY+coverHeight);
		
		rightCover.setSize(480-coverX-coverWidth, 800);
		rightCover.setPosition(coverX+coverWidth, 0);
		
		bottomCover.setSize(coverWidth, coverY);
		bottomCover.setPosition(coverX, 0);
		
	}

	
	
}
