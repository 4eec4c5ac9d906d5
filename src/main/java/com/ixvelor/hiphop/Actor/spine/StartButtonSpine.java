/*
 * Loops the "animation" clip, replacing whatever track 0 held, each time the start button actor is
 * shown.
 */
package com.ixvelor.hiphop.Actor.spine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.SkeletonData;

public class StartButtonSpine extends ShowSpineActor {
    public StartButtonSpine(PolygonSpriteBatch batch, SkeletonData skeletonData) {
        super(batch, skeletonData);
    }

    @Override
    public void show() {
        super.show();
        state.setAnimation(0, "animation", true);
    }
}
