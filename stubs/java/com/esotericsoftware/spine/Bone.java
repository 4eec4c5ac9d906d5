/*
 * Stand-in for the Spine 2.x runtime's Bone: local x, y and rotation under its parent, and a world
 * transform relative to the skeleton's origin. SkeletonData keeps the setup pose as Bones too.
 */
package com.esotericsoftware.spine;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class Bone {
    final String name;
    final Bone parent;
    private final Bone setup;
    float x, y, rotation, worldX, worldY, worldRotation;

    Bone(String name, Bone parent, Bone setup) {
        this.name = name;
        this.parent = parent;
        this.setup = setup;
    }

    void setToSetupPose() {
        x = setup.x;
        y = setup.y;
        rotation = setup.rotation;
    }

    void updateWorldTransform() {
        if (parent == null) {
            worldX = x;
            worldY = y;
            worldRotation = rotation;
            return;
        }
        float cos = MathUtils.cosDeg(parent.worldRotation);
        float sin = MathUtils.sinDeg(parent.worldRotation);
        worldX = parent.worldX + x * cos - y * sin;
        worldY = parent.worldY + x * sin + y * cos;
        worldRotation = parent.worldRotation + rotation;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /** Maps a point in this bone's space to skeleton space, as of the last updateWorldTransform. */
    public Vector2 localToWorld(Vector2 local) {
        float cos = MathUtils.cosDeg(worldRotation), sin = MathUtils.sinDeg(worldRotation);
        return local.set(local.x * cos - local.y * sin + worldX,
            local.x * sin + local.y * cos + worldY);
    }
}
