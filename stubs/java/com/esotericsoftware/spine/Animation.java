// Stand-in for the Spine 2.x runtime's Animation: a name and a duration, no timelines.
package com.esotericsoftware.spine;

public class Animation {
    private final String name;
    private final float duration;

    Animation(String name, float duration) {
        this.name = name;
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public float getDuration() {
        return duration;
    }
}
