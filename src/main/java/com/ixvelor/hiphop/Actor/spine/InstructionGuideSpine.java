/*
 * Guide animation that loops "animation2" once guide is called and is drawn only while canShow is
 * true; complete registers a callback that stop later unregisters.
 */
package com.ixvelor.hiphop.Actor.spine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.SkeletonData;

public class InstructionGuideSpine extends ShowSpineActor {
    public InstructionGuideSpine(PolygonSpriteBatch polygonBatch, SkeletonData data) {
        super(polygonBatch, data);
    }


    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        if (canShow){
            super.draw(batch,parentAlpha);
        }
    }

    public void guide(){
        show();
        state.setAnimation(0,"animation2",true);
    }

    /**
     * Holds only the most recent callback listener; calling complete twice leaves the earlier one
     * registered, and stop removes only this one.
     */
    AnimationState.AnimationStateListener listener;

    public void complete(final Runnable runnable){
        listener = new AnimationState.AnimationStateListener() {
            @Override
            public void start(int trackIndex) {

            }

            @Override
            public void end(int trackIndex) {

            }

            @Override
            public void complete(int trackIndex, int loopCount) {
                // Since "animation2" loops, this runs at the end of every loop, not once.
                runnable.run();
            }

            @Override
            public void event(int trackIndex, Event event) {

            }
        };
        state.addListener(listener);
    }

    @Override
    public void stop() {
        super.stop();
        state.removeListener(listener);
    }
}
