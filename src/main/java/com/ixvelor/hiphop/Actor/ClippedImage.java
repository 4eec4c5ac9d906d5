/*
 * Draws a base region and overlays a second region at an offset of (3,5), showing only the bottom
 * cur_ratio fraction of the overlay. act eases cur_ratio linearly over 0.2 seconds toward the
 * target clip_ratio, so it must run every frame for the fill to move. addRatio raises the target
 * by one step and wraps to empty at 1, while setRatio jumps to a value without animating.
 */
package com.ixvelor.hiphop.Actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.math.BigDecimal;

public class ClippedImage extends Actor{
	private TextureRegion regionDown,regionUp;
	private float delta_ratio;
	private float clip_ratio;
	private float begin_ratio;
	private float cur_ratio;
	private float time;
	

	public ClippedImage(TextureRegion up,TextureRegion down){
		regionUp = up;
		regionDown = down;
		setSize(regionDown.getRegionWidth(), regionDown.getRegionHeight());
		clip_ratio = 1f;
		begin_ratio = 1f;
		cur_ratio = 1f;
		BigDecimal db = new BigDecimal(0.2f);
		db.setScale(1, BigDecimal.ROUND_HALF_UP);
		delta_ratio = db.floatValue();
		time =0;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (cur_ratio != clip_ratio) {
			time+=delta;
			// Time since the last addRatio, divided by the 0.2 s duration. For example, going from
			// 0.4 to 0.6, process is 0.5 after 0.1 s and cur_ratio is 0.5; from 0.2 s on it stays
			// at 0.6.
			float process = time/0.2f;
			if (process<1) {
				process = Interpolation.linear.apply(process);
			}else {
				process=1;
			}
			cur_ratio = begin_ratio + (clip_ratio-begin_ratio)*process;
		}
		
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        
        if (isVisible()) {
			batch.draw(regionDown,getX(),getY());
			// Holds four vertices of x, y, packed color, u and v, in the order bottom-left,
			// top-left, top-right, bottom-right. The top edge sits at cur_ratio of the height and
			// samples v between v2 and v, so the lower slice is shown unstretched: cur_ratio 0.5
			// on a 100-pixel region gives a 50-pixel quad of its lower half.
			float[] spriteVertices =new float[20];
			spriteVertices[0] = getX()+3;
			spriteVertices[1] = getY()+5;
			spriteVertices[2] = batch.getColor().toFloatBits();
			spriteVertices[3] = regionUp.getU()+(regionUp.getU2()-regionUp.getU())*0;
			spriteVertices[4] = regionUp.getV()+(regionUp.getV2()-regionUp.getV())*1;

			spriteVertices[5] = getX()+3;
			spriteVertices[6] = getY()+5+regionUp.getRegionHeight()*cur_ratio;
			spriteVertices[7] = batch.getColor().toFloatBits();
			spriteVertices[8] = regionUp.getU()+(regionUp.getU2()-regionUp.getU())*0;
			spriteVertices[9] = regionUp.getV()+(regionUp.getV2()-regionUp.getV())*(1-cur_ratio);

			spriteVertices[10] = getX()+3+regionUp.getRegionWidth();
			spriteVertices[11] = getY()+5+regionUp.getRegionHeight()*cur_ratio;
			spriteVertices[12] = batch.getColor().toFloatBits();
			spriteVertices[13] = regionUp.getU()+(regionUp.getU2()-regionUp.getU())*1;
			spriteVertices[14] = regionUp.getV()+(regionUp.getV2()-regionUp.getV())*(1-cur_ratio);

			spriteVertices[15] = getX()+3+regionUp.getRegionWidth();
			spriteVertices[16] = getY()+5;
			spriteVertices[17] = batch.getColor().toFloatBits();
			spriteVertices[18] = regionUp.getU()+(regionUp.getU2()-regionUp.getU())*1;
			spriteVertices[19] = regionUp.getV()+(regionUp.getV2()-regionUp.getV())*1;
			
			batch.draw(regionUp.getTexture(),spriteVertices,0, 20);
		}
	}

	public void addRatio(){
		begin_ratio = cur_ratio;
		clip_ratio+=delta_ratio;
		time=0;
		// Reaching 1 empties the fill at once, because cur_ratio is set directly and no animation
		// runs back down.
		if (clip_ratio>=1) {
			clip_ratio=0f;
			cur_ratio = 0;
		}
		
	}
	
	public void setRatio(float f){
		clip_ratio = f;
		cur_ratio = clip_ratio;
	}

	public float getRatio(){
		return clip_ratio;
	}
	
	
	
	
}
