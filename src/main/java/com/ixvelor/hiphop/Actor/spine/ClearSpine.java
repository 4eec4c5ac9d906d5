package com.ixvelor.hiphop.Actor.spine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.SkeletonData;

/** Star result on the clear board: animation "1", "2" or "3" for that many stars. */
public class ClearSpine extends ShowSpineActor {
    public ClearSpine(PolygonSpriteBatch polygonBatch, SkeletonData data) {
        super(polygonBatch, data);
    }

    public void show(int stars) {
        super.show();
        skeleton.setToSetupPose();
        state.setAnimation(0, stars + "", false);
    }

    /**
     * Runs the runnable once, when the star animation ends. The last frame stays shown.
     */
    public void complete(final Runnable runnable) {
        state.addListener(new AnimationState.AnimationStateListener() {
            boolean done;
            @Override
            public void start(int trackIndex) {

            }

            @Override
            public void end(int trackIndex) {

            }

            @Override
            public void complete(int trackIndex, int loopCount) {
                if (!done) {
                    done = true;
                    runnable.run();
                }
            }

            @Override
            public void event(int trackIndex, Event event) {

            }
        });
    }
}
