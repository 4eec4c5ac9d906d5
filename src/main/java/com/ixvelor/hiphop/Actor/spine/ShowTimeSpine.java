/*
 * Plays the one-shot "animation" from the setup pose each time show() is called, and skips drawing
 * while canShow is off. complete() registers a listener that hides the effect and then runs the
 * callback when the animation first ends.
 */
package com.ixvelor.hiphop.Actor.spine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.SkeletonData;

/**
 * One-shot show-time effect "animation". It is drawn only from show() until the effect ends.
 */
public class ShowTimeSpine extends ShowSpineActor {
    public ShowTimeSpine(PolygonSpriteBatch polygonBatch, SkeletonData data) {
        super(polygonBatch, data);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        if (canShow) super.draw(batch, parentAlpha);
    }

    @Override
    public void show() {
        super.show();
        // Resets to the setup pose so a replay does not start from the last frame of the previous
        // run.
        skeleton.setToSetupPose();
        state.setAnimation(0, "animation", false);
    }

    /**
     * Runs the runnable once, when the effect ends; the effect is hidden first.
     */
    public void complete(final Runnable runnable) {
        state.addListener(new AnimationState.AnimationStateListener() {
            // The listener stays on the state, so a later show() does not rerun the callback. Each
            // call to complete() adds its own listener.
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
                    stop();
                    runnable.run();
                }
            }

            @Override
            public void event(int trackIndex, Event event) {

            }
        });
    }
}
