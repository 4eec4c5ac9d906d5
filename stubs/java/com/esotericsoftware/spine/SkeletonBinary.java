/*
 * Stand-in for the Spine 2.x runtime's SkeletonBinary. It reads not Spine's binary format but
 * this JSON text form of a .skel file (read with libGDX's JsonReader):
 * { "width": 120, "height": 200,
 *   "bones": [ { "name": "root" },
 *              { "name": "shenti", "parent": "root", "x": 0, "y": 60, "rotation": 0 } ],
 *   "slots": [ { "name": "tou", "bone": "shenti", "attachment": "tou" } ],
 *   "skins": { "default": { "tou": [ "tou", "biaoqing" ] },
 *              "black": { "body": [ "body_black" ] } },
 *   "animations": { "animation": 0.5,
 *                   "1": { "duration": 0.4, "attachments": { "tou": "biaoqing" } } } }
 * Bones come parents first, the first is the root; x, y and rotation default to 0. A slot's
 * attachment (setup pose) is optional. Skins ("default" always) map slot names to attachment
 * names, each also the name of its atlas region. Animations map names to durations in seconds,
 * or to a duration and the attachment shown in each keyed slot while the animation is current
 * (list it in a skin too, as Spine looks it up there).
 * Bone x, y, width, height and the drawn regions are multiplied by the scale.
 */
package com.esotericsoftware.spine;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.Arrays;

public class SkeletonBinary {
    private static final short[] TRIANGLES = {0, 1, 2, 2, 3, 0};
    private final TextureAtlas atlas;
    private float scale = 1;

    public SkeletonBinary(TextureAtlas atlas) {
        this.atlas = atlas;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public SkeletonData readSkeletonData(FileHandle file) {
        JsonValue root = new JsonReader().parse(file);
        SkeletonData data = new SkeletonData();
        data.scale = scale;
        data.width = root.getFloat("width", 0) * scale;
        data.height = root.getFloat("height", 0) * scale;
        for (JsonValue b : root.get("bones")) {
            String parent = b.getString("parent", null);
            Bone bone = new Bone(b.getString("name"),
                parent == null ? null : data.bones.get(data.boneIndex(parent)), null);
            bone.x = b.getFloat("x", 0) * scale;
            bone.y = b.getFloat("y", 0) * scale;
            bone.rotation = b.getFloat("rotation", 0);
            data.bones.add(bone);
        }
        JsonValue slots = root.get("slots");
        data.slotNames = new String[slots.size];
        data.slotAttachments = new String[slots.size];
        data.slotBones = new int[slots.size];
        int i = 0;
        for (JsonValue s : slots) {
            data.slotNames[i] = s.getString("name");
            data.slotBones[i] = data.boneIndex(s.getString("bone"));
            if (data.slotBones[i] < 0)
                throw new IllegalArgumentException("Bone not found: " + s.getString("bone"));
            data.slotAttachments[i] = s.getString("attachment", null);
            if (data.slotAttachments[i] != null) addRegion(data, data.slotAttachments[i]);
            i++;
        }
        data.skins = root.get("skins");
        for (JsonValue skin : data.skins)
            for (JsonValue names : skin)
                for (JsonValue name : names) addRegion(data, name.asString());
        for (JsonValue a : root.get("animations")) {
            JsonValue keys = a.get("attachments");
            Animation animation = new Animation(a.name(), a.isNumber() ? a.asFloat()
                : a.getFloat("duration"), keys == null ? 0 : keys.size);
            i = 0;
            if (keys != null) for (JsonValue k : keys) {
                animation.slots[i] = Arrays.asList(data.slotNames).indexOf(k.name());
                if (animation.slots[i] < 0)
                    throw new IllegalArgumentException("Slot not found: " + k.name());
                animation.attachments[i++] = k.asString();
                addRegion(data, k.asString());
            }
            data.animations.add(animation);
        }
        return data;
    }

    private void addRegion(SkeletonData data, String name) {
        if (data.regions.containsKey(name)) return;
        TextureRegion region = atlas.findRegion(name);
        if (region == null)
            throw new IllegalArgumentException("Region not found in atlas: " + name);
        float w = region.getRegionWidth(), h = region.getRegionHeight();
        float[] vertices = {0, 0, w, 0, w, h, 0, h};
        data.regions.put(name, new PolygonRegion(region, vertices, TRIANGLES));
    }
}
