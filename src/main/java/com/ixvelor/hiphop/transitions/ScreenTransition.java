/*
 * Contract for drawing one frame that blends two screen textures by an alpha value over a
 * duration.
 */
package com.ixvelor.hiphop.transitions;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface ScreenTransition {
    float getDuration();

    void render(SpriteBatch batch, Texture currentScreen, Texture nextScreen, float alpha);
}
