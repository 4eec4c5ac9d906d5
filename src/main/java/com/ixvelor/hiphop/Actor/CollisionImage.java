package com.ixvelor.hiphop.Actor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Image that can be hit-tested by point through its bounds, even while it is transparent.
 */
public class CollisionImage extends Image {
    private final Rectangle rectangle = new Rectangle();

    public CollisionImage(Texture texture) {
        super(texture);
    }

    public CollisionImage(TextureRegion region) {
        super(region);
    }

    /**
     * Current bounds in the parent's coordinates. The same object is refilled on every call.
     */
    public Rectangle getRectangle() {
        return rectangle.set(getX(), getY(), getWidth(), getHeight());
    }
}
