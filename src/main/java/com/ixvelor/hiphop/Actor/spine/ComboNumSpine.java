/*
 * Shows a combo count by playing, once and from the setup pose, the animation named after the
 * number's decimal text; for example 12 plays "12".
 */
package com.ixvelor.hiphop.Actor.spine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.SkeletonData;

public class ComboNumSpine extends ShowSpineActor {
    public ComboNumSpine(PolygonSpriteBatch polygonBatch, SkeletonData data) {
        super(polygonBatch, data);
    }

    public void showNumber(int number){
        show();
        skeleton.setToSetupPose();
        state.setAnimation(0,number+"",false);
    }
}
