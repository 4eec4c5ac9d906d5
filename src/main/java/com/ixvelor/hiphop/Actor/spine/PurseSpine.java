/*
 * Drives a purse animation through closed, receivable, opening and opened clips, and keeps a flag
 * recording whether it has been made receivable.
 */
package com.ixvelor.hiphop.Actor.spine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.SkeletonData;

public class PurseSpine extends ShowSpineActor {
    private boolean canGet = false;
    public PurseSpine(PolygonSpriteBatch batch, SkeletonData skeletonData) {
        super(batch, skeletonData);
        setSize(50, 50);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        skeleton.setPosition(getX() + getWidth()/2, getY());
    }

    public void canReceive() {
        super.show();
        canGet = true;
        state.setAnimation(0, "1", true);
    }
    public void closed() {
        super.show();
        state.setAnimation(0, "0", true);
    }
    public void opened() {
        super.show();
        state.setAnimation(0, "3", true);
    }
    /**
     * Plays the opening clip once and then loops the opened clip. It does not call show, so the
     * clips only advance if the actor is already shown.
     */
    public void open() {
        state.setAnimation(0, "2", false);
        state.addAnimation(0, "3", true, 0);
    }
    /**
     * Only canReceive sets this flag, and nothing in this class clears it.
     */
    public boolean canGet() {
        return canGet;
    }
}
