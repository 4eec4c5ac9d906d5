/*
 * Stand-in for the Spine 2.x runtime's SkeletonRenderer: each slot's attachment is drawn as its
 * atlas region, centred on the slot's bone and turned with it, at the region's size times the load
 * scale.
 */
package com.esotericsoftware.spine;

import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class SkeletonRenderer {
    public void draw(PolygonSpriteBatch batch, Skeleton skeleton) {
        if (!skeleton.transformed) return;
        SkeletonData data = skeleton.data;
        for (int i = 0; i < skeleton.attachments.length; i++) {
            if (skeleton.attachments[i] == null) continue;
            PolygonRegion region = data.regions.get(skeleton.attachments[i]);
            Bone bone = skeleton.bones.get(data.slotBones[i]);
            float w = region.getRegion().getRegionWidth() * data.scale;
            float h = region.getRegion().getRegionHeight() * data.scale;
            batch.draw(region, skeleton.x + bone.worldX - w / 2, skeleton.y + bone.worldY - h / 2,
                w / 2, h / 2, w, h, 1, 1, bone.worldRotation);
        }
    }
}
