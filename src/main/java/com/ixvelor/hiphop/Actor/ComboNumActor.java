/*
 * Shows an integer of up to three digits using one spine animation per digit, laid out left to
 * right with the per-digit pixel widths in NUM_WIDTH. setNumber positions and starts the spines it
 * needs and stops the rest, act advances all three, and draw renders only as many as the number
 * has digits. Moving the actor resets the display to 0, so set the number after the position.
 */
package com.ixvelor.hiphop.Actor;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.spine.SkeletonData;
import com.ixvelor.hiphop.Actor.spine.ComboNumSpine;

public class ComboNumActor extends Actor{
	ComboNumSpine[] comboNumSpines;
	int number;
	private static final int[] NUM_WIDTH ={34,22,38,36,34,34,34,35,36,35};
	private static final int NUM_HEIGHT = 42;
	
	public ComboNumActor(PolygonSpriteBatch batch, SkeletonData data) {
		this(batch, data, 0);
	}
	
	public ComboNumActor(PolygonSpriteBatch batch, SkeletonData data,int number) {
		super();
		this.number = number;
		comboNumSpines = new ComboNumSpine[3];
		for (int i = 0; i < comboNumSpines.length; i++) {
			comboNumSpines[i] = new ComboNumSpine(batch, data);
		}
		setHeight(NUM_HEIGHT);
	}
	
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		setNumber(0);
	}
	
	public void setNumber(int num){
		number = num;
		String numStr=Integer.toString(num);
		setWidth(0);
		for (int i = 0; i < comboNumSpines.length; i++) {
			if (i<numStr.length()) {
				int digit = numStr.charAt(i)-'0'; 
				// Each spine sits at the centre of its digit. For 17, '1' goes at x+11 and '7' at
				// x+22+17, and the width ends at 57.
				comboNumSpines[i].setPosition(	getX()+getWidth()+NUM_WIDTH[digit]/2	, getY());
				comboNumSpines[i].showNumber(digit);
				setWidth(getWidth()+NUM_WIDTH[digit]);
			}else {
				comboNumSpines[i].stop();
			}
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		for (int i = 0; i < comboNumSpines.length; i++) {
			comboNumSpines[i].act(delta);
		}
		
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		String numStr = Integer.toString(number);
		for (int i = 0; i < comboNumSpines.length; i++) {
			if (i<numStr.length()) {
				comboNumSpines[i].draw(batch, parentAlpha);
				
			}
		}
	}
	
	

}
