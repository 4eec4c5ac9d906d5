/*
 * Draws an integer as a row of digit images taken from the numbers array by digit value. The row
 * is anchored at x by its left edge, centre or right edge depending on align. setNumber caches the
 * digit regions and sets the actor's size, which draw uses for the anchor.
 */
package com.ixvelor.hiphop.Actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ShowNumber extends Actor {
	public static final int ALIGN_LEFT = 0,ALIGN_CENTER=1,ALIGN_RIGHT=2;
	TextureRegion[] numbers;
	TextureRegion[] regions;
	int number,length;
	int align;
	
	public ShowNumber(TextureRegion[] region,int align) {
		super();
		setAlign(align);
		numbers = region;
		regions = new TextureRegion[10];
		setNumber(0);
	}
	
	public ShowNumber(TextureRegion[] region) {
		this(region,ALIGN_LEFT);
	}

	public void setAlign(int align){
		this.align = align;
	}
	
	public void setNumber(int number){
		this.number = number;
		String str = Integer.toString(number);
		length = str.length();
		setSize(0, 0);
		for (int i = 0; i < length; i++) {
			regions[i] = numbers[str.charAt(i)-'0'];
			// Width is the sum of the digit widths and height is that of the last digit; 305 with
			// widths 20, 24 and 22 gives a width of 66.
			setSize(getWidth()+regions[i].getRegionWidth(), regions[i].getRegionHeight());
		}
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		float offset =0;
		for (int i = 0; i < length; i++) {
			if (align==ALIGN_LEFT) {
				batch.draw(	regions[i],
							getX()+offset,
							getY(), 
						   getOriginX(),getOriginY(),
							regions[i].getRegionWidth(), 
							regions[i].getRegionHeight(),
							getScaleX(),getScaleY(), 
							getRotation());
			}else if (align==ALIGN_CENTER) {
				batch.draw(	regions[i],
						getX()-getWidth()/2+offset,
						getY(), 
					   getOriginX(),getOriginY(),
						regions[i].getRegionWidth(), 
						regions[i].getRegionHeight(),
						getScaleX(),getScaleY(), 
						getRotation());
			}else if (align==ALIGN_RIGHT) {
				batch.draw(	regions[i],
						getX()-getWidth()+offset,
						getY(), 
					   getOriginX(),getOriginY(),
						regions[i].getRegionWidth(), 
						regions[i].getRegionHeight(),
						getScaleX(),getScaleY(), 
						getRotation());
			}
			
			
			// Each digit advances by its width times scaleX. At scale 1, 305 centred places its
			// digits at x-33, x-13 and x+11.
			offset += regions[i].getRegionWidth()*getScaleX();
		}
	}
	
	

}
