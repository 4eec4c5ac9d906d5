// Stand-in for the Spine 2.x runtime's SkeletonData, as read by SkeletonBinary.
package com.esotericsoftware.spine;

import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

public class SkeletonData {
    // Setup pose, parents before children.
    final Array<Bone> bones = new Array<Bone>();
    String[] slotNames, slotAttachments;
    int[] slotBones;
    // The "skins" object of the file: skin name -> slot name -> attachment names.
    JsonValue skins;
    // Attachment name -> its atlas region.
    final ObjectMap<String, PolygonRegion> regions = new ObjectMap<String, PolygonRegion>();
    final Array<Animation> animations = new Array<Animation>();
    float width, height, scale;

    int boneIndex(String name) {
        for (int i = 0; i < bones.size; i++)
            if (bones.get(i).name.equals(name)) return i;
        return -1;
    }

    public Animation findAnimation(String name) {
        for (int i = 0; i < animations.size; i++)
            if (animations.get(i).getName().equals(name)) return animations.get(i);
        return null;
    }

    Animation requireAnimation(String name) {
        Animation animation = findAnimation(name);
        if (animation == null) throw new IllegalArgumentException("Animation not found: " + name);
        return animation;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
