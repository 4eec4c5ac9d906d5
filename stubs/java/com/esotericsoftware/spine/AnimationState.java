/*
 * Stand-in for the Spine 2.x runtime's AnimationState, one track (the index is ignored). An entry
 * completes each time its time passes its duration (every loop, or once); a finished entry with
 * nothing queued stays current. A queued entry starts when the one before it has run for its delay.
 */
package com.esotericsoftware.spine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnimationState {
    private final AnimationStateData data;
    // Iterated over a snapshot, so listeners may add, remove or set animations from a callback.
    private final List<AnimationStateListener> listeners =
        new CopyOnWriteArrayList<AnimationStateListener>();
    private TrackEntry current;
    private float timeScale = 1;

    public AnimationState(AnimationStateData data) {
        this.data = data;
    }

    public void update(float delta) {
        TrackEntry entry = current;
        if (entry == null) return;
        float last = entry.time, end = entry.animation.getDuration();
        entry.time += delta * timeScale;
        boolean completed = entry.loop ? (int) (entry.time / end) > (int) (last / end)
            : last < end && entry.time >= end;
        if (completed) {
            for (AnimationStateListener l : listeners) l.complete(0, (int) (entry.time / end));
        }
        // Unless a listener replaced it, the entry hands over to the queued one at its delay.
        if (current == entry && entry.next != null && entry.time >= entry.next.delay)
            setCurrent(entry.next);
    }

    /** Shows the current animation's attachments; bones do not move. */
    public void apply(Skeleton skeleton) {
        if (current != null) current.animation.apply(skeleton);
    }

    public TrackEntry setAnimation(int trackIndex, String name, boolean loop) {
        TrackEntry entry = new TrackEntry(data.getSkeletonData().requireAnimation(name), loop);
        setCurrent(entry);
        return entry;
    }

    /** A delay of 0 or less means: when the entry before it reaches its end. */
    public TrackEntry addAnimation(int trackIndex, String name, boolean loop, float delay) {
        TrackEntry entry = new TrackEntry(data.getSkeletonData().requireAnimation(name), loop);
        if (current == null) {
            setCurrent(entry);
            return entry;
        }
        TrackEntry last = current;
        while (last.next != null) last = last.next;
        last.next = entry;
        entry.delay = delay <= 0 ? delay + last.animation.getDuration() : delay;
        return entry;
    }

    private void setCurrent(TrackEntry entry) {
        if (current != null) {
            for (AnimationStateListener l : listeners) l.end(0);
        }
        current = entry;
        for (AnimationStateListener l : listeners) l.start(0);
    }

    public TrackEntry getCurrent(int trackIndex) {
        return current;
    }

    public void setTimeScale(float timeScale) {
        this.timeScale = timeScale;
    }

    public AnimationStateData getData() {
        return data;
    }

    public void addListener(AnimationStateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AnimationStateListener listener) {
        listeners.remove(listener);
    }

    public static class TrackEntry {
        final Animation animation;
        final boolean loop;
        float delay, time;
        TrackEntry next;

        TrackEntry(Animation animation, boolean loop) {
            this.animation = animation;
            this.loop = loop;
        }

        public Animation getAnimation() {
            return animation;
        }

        public TrackEntry getNext() {
            return next;
        }
    }

    public interface AnimationStateListener {
        void start(int trackIndex);

        void end(int trackIndex);

        void complete(int trackIndex, int loopCount);

        void event(int trackIndex, Event event);
    }
}
