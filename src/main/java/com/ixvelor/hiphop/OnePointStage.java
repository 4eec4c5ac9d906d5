/*
 * Stage that accepts touch-down only from the first pointer, so extra fingers never start touches
 * on actors; the constructors pass their arguments straight to Stage.
 */
package com.ixvelor.hiphop;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class OnePointStage extends Stage {
    public OnePointStage () {
    }

    public OnePointStage (float viewportWidth, float viewportHeight) {
        super(viewportWidth, viewportHeight);
    }

    public OnePointStage (float viewportWidth, float viewportHeight, boolean stretch) {
        super(viewportWidth, viewportHeight, stretch);
    }

    public OnePointStage (float viewportWidth, float viewportHeight, boolean stretch, SpriteBatch batch) {
        super(viewportWidth, viewportHeight, stretch, batch);
    }

    @Override
    public boolean touchDown (int screenX, int screenY, int pointer, int button) {
        // Any pointer above 0 is a second or later finger; returning false reports the event as
        // not handled.
        if (pointer > 0) {
            return false;
        }
        return super.touchDown(screenX, screenY, pointer,button);
    }
}
