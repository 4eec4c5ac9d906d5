// Stand-in for the Spine 2.x runtime's Animation: a name, a duration and, as its only timeline,
// the attachment it shows in some slots.
package com.esotericsoftware.spine;

public class Animation {
    private final String name;
    private final float duration;
    // Slot indices and the attachment names shown in them.
    final int[] slots;
    final String[] attachments;

    Animation(String name, float duration, int keys) {
        this.name = name;
        this.duration = duration;
        slots = new int[keys];
        attachments = new String[keys];
    }

    void apply(Skeleton skeleton) {
        for (int i = 0; i < slots.length; i++) skeleton.attachments[slots[i]] = attachments[i];
    }

    public String getName() {
        return name;
    }

    public float getDuration() {
        return duration;
    }
}
