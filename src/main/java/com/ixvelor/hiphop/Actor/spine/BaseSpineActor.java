/*
 * Scene2d actor that owns one Spine skeleton, its animation state and a renderer, and draws the
 * skeleton through a PolygonSpriteBatch supplied by the caller. Nothing here advances or applies
 * the animation state; subclasses do that, as DanceSpine does in act.
 */
package com.ixvelor.hiphop.Actor.spine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

public abstract class BaseSpineActor extends Actor {

    protected Skeleton skeleton;
    protected AnimationState state;
    private PolygonSpriteBatch polygonBatch;
    private SkeletonRenderer renderer;


    public BaseSpineActor(PolygonSpriteBatch polygonBatch,SkeletonData data) {
        this.polygonBatch = polygonBatch;

        renderer = new SkeletonRenderer();
        skeleton = new Skeleton(data);


        AnimationStateData stateData = new AnimationStateData(data);
        state = new AnimationState(stateData);

        // Runs at the end of this constructor, before any subclass field initializers, so
        // implementations may rely only on skeleton and state.
        initState();
    }

    protected abstract void initState();

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        skeleton.setPosition(getX(),getY());
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // Ending the scene batch flushes what it has queued, so earlier actors appear beneath the
        // skeleton; it is begun again so later actors can keep drawing.
        batch.end();

        polygonBatch.setProjectionMatrix(batch.getProjectionMatrix());
        polygonBatch.setTransformMatrix(batch.getTransformMatrix());
        polygonBatch.begin();
        renderer.draw(polygonBatch,skeleton);
        polygonBatch.end();

        batch.begin();
    }

    public Skeleton getSkeleton() {
        return skeleton;
    }
}
