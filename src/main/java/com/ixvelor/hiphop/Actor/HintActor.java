/*
 * Shows a short centred text that fades in and out. It wraps a Label that is not added to any
 * stage and forwards position, act and draw to it by hand.
 */
package com.ixvelor.hiphop.Actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.ixvelor.hiphop.Assets.Assets;

public class HintActor extends Actor {
	Label hintLabel;
	
	public HintActor() {
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = Assets.instance.font_40;
		
		hintLabel = new Label("", style);
		// centered
		hintLabel.setAlignment(Align.center);
		hintLabel.setVisible(false);
		
	}
	
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		hintLabel.setPosition(x, y);
	
	}
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		hintLabel.draw(batch, parentAlpha);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		hintLabel.act(delta);
	}
	
	public void show(String text){
		// Clearing first lets a new hint cut off one that is still fading. The sequence runs 0.5 s
		// in, holds 0.2 s, runs 0.5 s out, then hides the label.
		hintLabel.clearActions();
		hintLabel.setText(text);
		hintLabel.addAction(Actions.sequence(
				Actions.fadeOut(0), //在run之前调
				Actions.visible(true),Actions.fadeIn(0.5f,Interpolation.pow2Out),
				Actions.delay(0.2f),
				Actions.fadeOut(0.5f,Interpolation.pow2In),Actions.visible(false)));
	}
	
	

}
