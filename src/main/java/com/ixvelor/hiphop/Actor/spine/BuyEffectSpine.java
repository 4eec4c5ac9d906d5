/*
 * Shows the effect and plays its "animation" clip once on track 0, replacing anything playing
 * there, each time show() is called.
 */
package com.ixvelor.hiphop.Actor.spine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.SkeletonData;

public class BuyEffectSpine extends ShowSpineActor {
    public BuyEffectSpine(PolygonSpriteBatch polygonBatch, SkeletonData data) {
        super(polygonBatch, data);
    }

    @Override
    public void show() {
        super.show();
        state.setAnimation(0,"animation",false);
    }
}
