package com.ixvelor.hiphop.Actor.spine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.SkeletonData;

/**
 * Chapter lock: loops "lock" from construction, "shake" refuses once, "unlock" opens it.
 */
public class LockSpine extends ShowSpineActor {
    public LockSpine(PolygonSpriteBatch polygonBatch, SkeletonData data) {
        super(polygonBatch, data);
        // Set here and not in initState, whose canShow ShowSpineActor's field initializer would
        // overwrite. SelectScreen never calls show() on the lock.
        show();
        state.setAnimation(0, "lock", true);
    }

    public void shake() {
        skeleton.setToSetupPose();
        state.setAnimation(0, "shake", false);
        state.addAnimation(0, "lock", true, 0);
    }

    public void unlock() {
        skeleton.setToSetupPose();
        state.setAnimation(0, "unlock", false);
    }

    /**
     * Runs the runnable once, when "unlock" ends. Loops of "lock" and the end of "shake" are
     * ignored.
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
                if (!done && state.getCurrent(trackIndex).getAnimation().getName().equals("unlock")) {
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
