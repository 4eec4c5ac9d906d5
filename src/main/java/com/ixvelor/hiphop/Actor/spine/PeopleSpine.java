/*
 * Animates a crowd through levels 0 to 4, where each step plays a one-shot transition clip
 * followed by the looping clip of the new level. begin jumps silently to a starting level. update
 * walks level by level toward a target and plays a cheer on each rise. The chance field holds the
 * current level and is shared by add and sub, which each move it by exactly one.
 */
package com.ixvelor.hiphop.Actor.spine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.esotericsoftware.spine.SkeletonData;
import com.ixvelor.hiphop.Assets.Assets;
import com.ixvelor.hiphop.AudioManager;

public class PeopleSpine extends ShowSpineActor {
    private int chance;
    public PeopleSpine(PolygonSpriteBatch batch, SkeletonData skeletonData) {
        super(batch, skeletonData);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        if (canShow) super.draw(batch, parentAlpha);
    }

    /**
     * Starts at level 1 with the looping "0" clip, then steps up without cheers; begin(3) runs add
     * twice and ends on "1_2" followed by looping "2".
     */
    public void begin(int chance_) {
        System.out.println(chance_);
        super.show();
        chance = 1;
        skeleton.setToSetupPose();
        state.setAnimation(0, "0", true);
        while (chance != chance_) {
            add(false);
        }
    }

    /**
     * Moves one level per iteration: from level 2, update(4) calls add twice and plays two cheers,
     * while update(0) from level 1 calls sub once and stops the actor.
     */
    public void update(int chance_) {
        while (chance != chance_) {
            System.out.println("updatePeople");
            if (chance < chance_) add(true);
            else if (chance > chance_) sub();
        }
    }

    private void add(boolean cheer) {
        if (chance == 1) {
            if (cheer) AudioManager.instance.play(Assets.instance.gameAudio.end_cheer);
            chance++;
            skeleton.setToSetupPose();
            state.setAnimation(0, "0_1", false);
            state.addAnimation(0, "1", true, 0);
        } else if (chance == 2) {
            if (cheer) AudioManager.instance.play(Assets.instance.gameAudio.end_cheer);
            chance++;
            skeleton.setToSetupPose();
            state.setAnimation(0, "1_2", false);
            state.addAnimation(0, "2", true, 0);
        } else if (chance == 3) {
            if (cheer) AudioManager.instance.play(Assets.instance.gameAudio.end_cheer);
            chance++;
            skeleton.setToSetupPose();
            state.setAnimation(0, "2_3", false);
            state.addAnimation(0, "3", true, 0);
        } else if (chance == 0) {
            // Rising from 0 (or before begin) shows the crowd again at level 1.
            if (cheer) AudioManager.instance.play(Assets.instance.gameAudio.end_cheer);
            chance++;
            super.show();
            skeleton.setToSetupPose();
            state.setAnimation(0, "0", true);
        }
    }
    /**
     * Unlike add, this does not reset to the setup pose. Dropping from level 1 calls stop, so
     * neither act nor draw runs until the actor is shown again.
     */
    private void sub() {
        if (chance == 4) {
            chance--;
            state.setAnimation(0, "3_2", false);
            state.addAnimation(0, "2", true, 0);
        } else if (chance == 3) {
            chance--;
            state.setAnimation(0, "2_1", false);
            state.addAnimation(0, "1", true, 0);
        } else if (chance == 2) {
            chance--;
            state.setAnimation(0, "1_0", false);
            state.addAnimation(0, "0", true, 0);
        } else if (chance == 1) {
            chance--;
            super.stop();
        }
    }
}
