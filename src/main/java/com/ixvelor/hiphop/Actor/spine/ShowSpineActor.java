/*
 * Base for spine actors that stay idle until shown: show and stop toggle canShow, and act updates,
 * applies and transforms the skeleton only while it is set.
 */
package com.ixvelor.hiphop.Actor.spine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.SkeletonData;

public class ShowSpineActor extends BaseSpineActor {
    protected boolean canShow = false;
    public ShowSpineActor(PolygonSpriteBatch batch, SkeletonData skeletonData) {
        super(batch, skeletonData);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (canShow) {
            state.update(delta);
            state.apply(skeleton);
            skeleton.updateWorldTransform();
        }
    }

    public void show() {
        canShow = true;
    }
    public void stop() {
        canShow = false;
    }

    /**
     * Empty hook; SaleImageSpine overrides it to attach its listener.
     */
    @Override
    protected void initState() {

    }
}
