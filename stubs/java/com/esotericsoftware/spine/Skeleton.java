/*
 * Stand-in for the Spine 2.x runtime's Skeleton: a posed copy of SkeletonData's bones and the
 * attachment shown in each slot. A skin other than "default" shows, in each slot it lists, the
 * first of its attachments instead of the slot's setup one.
 */
package com.esotericsoftware.spine;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

public class Skeleton {
    final SkeletonData data;
    final Array<Bone> bones = new Array<Bone>();
    final String[] attachments;
    private JsonValue skin;
    float x, y;
    // As in Spine, nothing is drawn before the first world transform.
    boolean transformed;

    public Skeleton(SkeletonData data) {
        this.data = data;
        for (int i = 0; i < data.bones.size; i++) {
            Bone setup = data.bones.get(i);
            bones.add(new Bone(setup.name, setup.parent == null ? null
                : bones.get(data.bones.indexOf(setup.parent, true)), setup));
        }
        attachments = new String[data.slotNames.length];
        setToSetupPose();
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getX() {
        return x;
    }

    public void setToSetupPose() {
        for (int i = 0; i < bones.size; i++) bones.get(i).setToSetupPose();
        for (int i = 0; i < attachments.length; i++) {
            JsonValue names = skin == null ? null : skin.get(data.slotNames[i]);
            attachments[i] = names != null ? names.getString(0) : data.slotAttachments[i];
        }
    }

    public void updateWorldTransform() {
        for (int i = 0; i < bones.size; i++) bones.get(i).updateWorldTransform();
        transformed = true;
    }

    public Bone findBone(String name) {
        int i = data.boneIndex(name);
        return i < 0 ? null : bones.get(i);
    }

    public Bone getRootBone() {
        return bones.first();
    }

    public void setSkin(String name) {
        JsonValue newSkin = data.skins.get(name);
        if (newSkin == null) throw new IllegalArgumentException("Skin not found: " + name);
        skin = newSkin;
        for (int i = 0; i < attachments.length; i++) {
            JsonValue names = skin.get(data.slotNames[i]);
            if (names != null) attachments[i] = names.getString(0);
        }
    }

    /** The attachment must be listed for the slot in the current skin or the default one. */
    public void setAttachment(String slotName, String attachmentName) {
        for (int i = 0; i < attachments.length; i++) {
            if (!data.slotNames[i].equals(slotName)) continue;
            for (JsonValue s : new JsonValue[] {skin, data.skins.get("default")}) {
                JsonValue names = s == null ? null : s.get(slotName);
                if (names == null) continue;
                for (JsonValue n : names) {
                    if (n.asString().equals(attachmentName)) {
                        attachments[i] = attachmentName;
                        return;
                    }
                }
            }
        }
        throw new IllegalArgumentException("Attachment not found: " + slotName + "/"
            + attachmentName);
    }
}
