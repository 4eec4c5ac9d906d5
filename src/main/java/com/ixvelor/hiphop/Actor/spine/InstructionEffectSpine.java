/*
 * Effect drawn over an instruction: burst plays "animation" once, and hold loops "animation3".
 * While "animation3" is the current clip, each completed loop calls GameData.combo(), once per
 * loop. Drawing is skipped unless canShow is true.
 */
package com.ixvelor.hiphop.Actor.spine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.SkeletonData;
import com.ixvelor.hiphop.GameData;

public class InstructionEffectSpine  extends ShowSpineActor{
    /**
     * Only the value 3 changes behaviour; it is assigned after the super constructor, so initState
     * cannot see it.
     */
    private int type;
    public InstructionEffectSpine(PolygonSpriteBatch polygonBatch, SkeletonData data,int type) {
        super(polygonBatch, data);
        this.type = type;
    }

    @Override
    protected void initState() {
        super.initState();
        state.addListener(new AnimationState.AnimationStateListener() {
            @Override
            public void start(int trackIndex) {

            }

            @Override
            public void end(int trackIndex) {

            }

            @Override
            public void complete(int trackIndex, int loopCount) {
                if (state.getCurrent(0).getAnimation().getName().equals("animation3")){
                   GameData.instance.combo();
                }
            }

            @Override
            public void event(int trackIndex, Event event) {

            }
        });
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        if (canShow){
            super.draw(batch,parentAlpha);
        }
    }

    public void burst(){
        show();
        // Only type 3 starts the burst from the setup pose; other types keep the pose left by the
        // previous clip.
        if (type == 3){
            skeleton.setToSetupPose();
        }
        state.setAnimation(0,"animation",false);
    }

    public void hold(){
        show();
        skeleton.setToSetupPose();
        state.setAnimation(0,"animation3",true);
    }
}
