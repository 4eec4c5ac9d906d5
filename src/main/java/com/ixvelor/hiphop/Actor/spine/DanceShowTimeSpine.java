/*
 * Loops "idle" once shown; showTime plays "showtime_1" once and queues a looping "idle" to follow
 * it, so the actor falls back to idle by itself.
 */
package com.ixvelor.hiphop.Actor.spine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.SkeletonData;

public class DanceShowTimeSpine extends ShowSpineActor {
    public DanceShowTimeSpine(PolygonSpriteBatch polygonBatch, SkeletonData data) {
        super(polygonBatch, data);
    }

    @Override
    public void show() {
        super.show();
        state.setAnimation(0,"idle",true);
    }

    public void showTime(){
        state.setAnimation(0,"showtime_1",false);
        state.addAnimation(0,"idle",true,0f);
    }


}
