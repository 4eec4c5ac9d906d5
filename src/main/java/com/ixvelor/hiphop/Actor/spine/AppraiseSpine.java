/*
 * Plays one of four judgement animations (good, cool, perfect, miss) on track 0, each once, and
 * lets a caller hook code to animation completion. Each judgement method shows the actor, resets
 * the skeleton and replaces whatever track 0 was playing, so a new judgement cuts off the one
 * before it.
 */
package com.ixvelor.hiphop.Actor.spine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.SkeletonData;

/** 包含pefect good cool miss 的评价spine动画 */
public class AppraiseSpine extends ShowSpineActor {
    public AppraiseSpine(PolygonSpriteBatch polygonBatch, SkeletonData data) {
        super(polygonBatch, data);

    }

    /**
     * Each call adds one more listener and none are removed here, so after two calls both
     * runnables run on every completion, on any track.
     */
    public void complete(final Runnable runnable) {
        state.addListener(new AnimationState.AnimationStateListener() {
            @Override
            public void start(int trackIndex) {

            }

            @Override
            public void end(int trackIndex) {

            }

            @Override
            public void complete(int trackIndex, int loopCount) {
                runnable.run();
            }

            @Override
            public void event(int trackIndex, Event event) {

            }
        });
    }


    public void good(){
        super.show();
        skeleton.setToSetupPose();
        state.setAnimation(0,"good",false);
    }

    public void cool(){
        super.show();
        skeleton.setToSetupPose();
        state.setAnimation(0,"cool",false);
    }

    public void perfect(){
        super.show();
        skeleton.setToSetupPose();
        state.setAnimation(0,"perfect",false);
    }

    public void miss(){
        super.show();
        skeleton.setToSetupPose();
        state.setAnimation(0,"miss",false);
    }
}
