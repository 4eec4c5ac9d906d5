/*
 * Shows a character pose with an animation chosen at random and a skin that follows the color Data
 * reports for this actor's role number; every show picks both again.
 */
package com.ixvelor.hiphop.Actor.spine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.esotericsoftware.spine.SkeletonData;
import com.ixvelor.hiphop.Data;

public class PoseSpine extends ShowSpineActor {
    int role_num;
    public PoseSpine(PolygonSpriteBatch batch, SkeletonData skeletonData, int role_num) {
        super(batch, skeletonData);
        this.role_num = role_num;
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        if (canShow) super.draw(batch, parentAlpha);
    }

    @Override
    public void show() {
        super.show();
        updateSkin();
    }

    /**
     * MathUtils.random(0, 1) returns 0 or 1 with equal odds, so idle3 and win are equally likely.
     * Color codes other than 0 to 3 fall back to the normal skin.
     */
    public void updateSkin() {
        skeleton.setToSetupPose();
        if (MathUtils.random(0, 1) == 0) state.setAnimation(0, "idle3", true);
        else state.setAnimation(0, "win", true);

        switch (Data.instance.getCurRoleColor(role_num)) {
            case 0:
                skeleton.setSkin("black"); break;
            case 3:
                skeleton.setSkin("white"); break;
            case 1:
                skeleton.setSkin("normal"); break;
            case 2:
                skeleton.setSkin("yellow"); break;
            default:
                skeleton.setSkin("normal");
        }
    }
}
