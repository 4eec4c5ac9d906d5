// Stand-in for the Spine 2.x runtime's AnimationStateData. Animations are not blended, so mixes
// are only checked.
package com.esotericsoftware.spine;

public class AnimationStateData {
    private final SkeletonData skeletonData;

    public AnimationStateData(SkeletonData skeletonData) {
        this.skeletonData = skeletonData;
    }

    public void setMix(String from, String to, float duration) {
        skeletonData.requireAnimation(from);
        skeletonData.requireAnimation(to);
    }

    public SkeletonData getSkeletonData() {
        return skeletonData;
    }
}
