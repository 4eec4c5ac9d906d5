/*
 * Loops the "1" clip, replacing whatever track 0 held, each time the actor is shown.
 */
package com.ixvelor.hiphop.Actor.spine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.SkeletonData;

public class SpinSpine extends ShowSpineActor {
    public SpinSpine(PolygonSpriteBatch batch, SkeletonData skeletonData) {
        super(batch, skeletonData);
    }

    @Override
    public void show() {
        super.show();
        state.setAnimation(0, "1", true);
    }
}
