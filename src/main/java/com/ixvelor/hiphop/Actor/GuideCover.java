package com.ixvelor.hiphop.Actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.ixvelor.hiphop.Assets.Assets;

/**
 * Four half-transparent covers surround the rectangle (x, y, width, height) and leave it
 * uncovered. The layout assumes a 480x800 area with the rectangle inside it.
 */
public class GuideCover extends Group{
	Image image1,image2,image3,image4;
	float coverX,coverY,coverWidth,coverHeight;

	public GuideCover(float x,float y,float width,float height){
		super();
		image1 = new Image(Assets.instance._public.cover);
		image1.getColor().a = 0.5f;
		addActor(image1);
		
		image2 = new Image(Assets.instance._public.cover);
		image2.getColor().a = 0.5f;
		addActor(image2);
		
		image3 = new Image(Assets.instance._public.cover);
		image3.getColor().a = 0.5f;
		addActor(image3);
		
		image4 = new Image(Assets.instance._public.cover);
		image4.getColor().a = 0.5f;
		addActor(image4);
		
		setCover(x, y, width, height);
		
	}
	
	public void setCover(float x,float y,float width,float height){
		coverX = x;
		coverY = y;
		coverWidth = width;
		coverHeight = height;
		
		// image1 is the full-height left strip and image3 the right strip. image2 fills above the
		// hole and image4 below it.
		image1.setSize(coverX, 800);
		image1.setPosition(0, 0);
		
		image2.setSize(coverWidth, 800-coverY-coverHeight);
		image2.setPosition(coverX, coverY+coverHeight);
		
		image3.setSize(480-coverX-coverWidth, 800);
		image3.setPosition(coverX+coverWidth, 0);
		
		image4.setSize(coverWidth, coverY);
		image4.setPosition(coverX, 0);
		
	}

	
	
}
