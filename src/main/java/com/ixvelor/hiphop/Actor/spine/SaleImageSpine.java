/*
 * Plays an intro clip once when shown and then switches to a looping clip, using an animation
 * state listener to make the switch.
 */
package com.ixvelor.hiphop.Actor.spine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.SkeletonData;

public class SaleImageSpine extends ShowSpineActor {
    public SaleImageSpine(PolygonSpriteBatch batch, SkeletonData skeletonData) {
        super(batch, skeletonData);
        setSize(71, 80);
    }

    @Override
    protected void initState() {
        // When a track completes and the clip current on track 0 is animation2, a looping
        // "animation" replaces it. Completions of the loop itself leave it running.
        state.addListener(new AnimationState.AnimationStateListener() {
            @Override
            public void event(int trackIndex, Event event) {

            }

            @Override
            public void complete(int trackIndex, int loopCount) {
                if (state.getCurrent(0).getAnimation().getName().equals("animation2")) {
                    state.setAnimation(0, "animation", true);
                }
            }

            @Override
            public void start(int trackIndex) {

            }

            @Override
            public void end(int trackIndex) {

            }
        });
    }

    @Override
    public void setPosition(float x, float y) {
        // Centers the skeleton horizontally on the 71-wide actor, so an x of 10 puts it at 45.5.
        super.setPosition(x, y);
        skeleton.setPosition(getX() + getWidth()/2, getY());
    }

    @Override
    public void show() {
        super.show();
        state.setAnimation(0, "animation2", false);
    }
}
