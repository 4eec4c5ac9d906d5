/*
 * Long-press guide that draws, over the looping guide skeleton, a bar and a fan-shaped wedge of a
 * progress texture that fills as an angle sweeps from 30 to 150 degrees. Once shown, play_time
 * counts to about 0.233 s, then isPress starts the sweep, which lasts press_time seconds. Each
 * completion of the guide animation resets the angle and the delay, so delay and sweep repeat
 * every loop. draw turns the angle into one or two quads around the actor's centre.
 */
package com.ixvelor.hiphop.Actor.spine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.SkeletonData;
import com.ixvelor.hiphop.Assets.Assets;

public class LongPressInstructionGuideSpine extends InstructionGuideSpine {
    public LongPressInstructionGuideSpine(PolygonSpriteBatch polygonBatch, SkeletonData data) {
        super(polygonBatch, data);
    }

    @Override
    protected void initState() {
        // It does not call super.initState(), so the parent chain's initState is skipped for this
        // class; it runs from the base constructor, before the field initializers below.
        state.addListener(new AnimationState.AnimationStateListener() {
            @Override
            public void start(int trackIndex) {

            }

            @Override
            public void end(int trackIndex) {

            }

            @Override
            public void complete(int trackIndex, int loopCount) {
                degrees = 30;
                play_time = 0;
            }

            @Override
            public void event(int trackIndex, Event event) {

            }
        });
    }

    /**
     * Field initializers run after the super constructor, so Assets.instance.game must already
     * hold these textures when the actor is built.
     */
    TextureRegion bar = new TextureRegion(Assets.instance.game.longpress_bar);
    TextureRegion progress = new TextureRegion(Assets.instance.game.longpress_progress);
    boolean isPress = false;
    float degrees = 30;
    /**
     * Sweep length in seconds: 120 degrees over 2.1333 s is 56.25 degrees per second.
     */
    float press_time = 2.1333333333333332f;
    /**
     * Seconds counted since show or the last loop reset; the sweep starts when it reaches 0.2333
     * s.
     */
    float play_time = 0;

    @Override
    public void act(float delta) {
        super.act(delta);
        if (canShow) {
            // Counting stops at the threshold, so isPress is raised once per reset.
            if (play_time < 0.23333333333333334f) {
                play_time += delta;
                if (play_time >= 0.23333333333333334f) {
                    isPress = true;
                }
            }
        }

        // sweeps the progress from 30 to 150 degrees over press_time
        if (isPress && canShow) {
            // Example: at 60 frames per second each frame adds 120 × (1/60) / 2.1333 = 0.9375
            // degrees, so the 120-degree sweep takes 128 frames.
            degrees += 120 * (delta / press_time);
            if (degrees >= 150) {
                // Clamped at 150 and isPress cleared, so draw stops showing the bar and the wedge
                // until the next reset.
                degrees = 150;
                isPress = false;
            }
        }
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {

        if (canShow) {
            super.draw(batch, parentAlpha);
        }
        // The actor's colour times the parent alpha tints the bar and, through
        // getColor().toFloatBits(), every wedge vertex.
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        // Bar and wedge appear only during the sweep, while isPress is true and the actor is
        // shown.
        if (isPress && canShow) {
            batch.draw(bar, getX() + getWidth() / 2 - bar.getRegionWidth() / 2,
                    getY() + getHeight() / 2);

            if (degrees >= 30 && degrees <= 45) {
                // Each array is one quad of 4 vertices with 5 floats each (x, y, packed colour, u,
                // v), hence 20. Here the first vertex sits on the left edge at half the bar width
                // times tan(degrees) above the centre, with v moving up by the same fraction; the
                // last two vertices coincide, making a triangle. At 45 degrees tan is 1.
                batch.draw(progress.getTexture(), new float[]{
                        getX() + getWidth() / 2 - bar.getRegionWidth() / 2, getY() + getHeight() / 2 + bar.getRegionWidth() / 2 * MathUtils.sinDeg(degrees) / MathUtils.cosDeg(degrees),
                        batch.getColor().toFloatBits(), progress.getU() + (progress.getU2() - progress.getU()) * 0, progress.getV() + (progress.getV2() - progress.getV()) * (1 - MathUtils.sinDeg(degrees) / MathUtils.cosDeg(degrees)),
                        getX() + getWidth() / 2, getY() + getHeight() / 2, batch.getColor().toFloatBits(), progress.getU() + (progress.getU2() - progress.getU()) * 0.5f, progress.getV() + (progress.getV2() - progress.getV()) * 1,
                        getX() + getWidth() / 2 - bar.getRegionWidth() / 2, getY() + getHeight() / 2, batch.getColor().toFloatBits(), progress.getU() + (progress.getU2() - progress.getU()) * 0, progress.getV() + (progress.getV2() - progress.getV()) * 1,
                        getX() + getWidth() / 2 - bar.getRegionWidth() / 2, getY() + getHeight() / 2, batch.getColor().toFloatBits(), progress.getU() + (progress.getU2() - progress.getU()) * 0, progress.getV() + (progress.getV2() - progress.getV()) * 1
                }, 0, 20);
            } else if (degrees > 45 && degrees <= 135) {
                // From 45 to 135 the ray's end runs along the top edge: x is the centre minus
                // region height times cot(degrees) and u is (1 − cot)/2, so at 90 degrees cot is
                // 0, the point sits above the centre at u 0.5 and the left half is filled.
                batch.draw(progress.getTexture(), new float[]{
                        getX() + getWidth() / 2 - progress.getRegionHeight() * MathUtils.cosDeg(degrees) / MathUtils.sinDeg(degrees),
                        getY() + getHeight() / 2 + progress.getRegionHeight(), batch.getColor().toFloatBits(),
                        progress.getU() + (progress.getU2() - progress.getU()) * (1 - MathUtils.cosDeg(degrees) / MathUtils.sinDeg(degrees)) / 2,
                        progress.getV() + (progress.getV2() - progress.getV()) * 0,

                        getX() + getWidth() / 2, getY() + getHeight() / 2, batch.getColor().toFloatBits(),
                        progress.getU() + (progress.getU2() - progress.getU()) * 0.5f, progress.getV() + (progress.getV2() - progress.getV()) * 1,

                        getX() + getWidth() / 2 - progress.getRegionWidth() / 2, getY() + getHeight() / 2, batch.getColor().toFloatBits(),
                        progress.getU() + (progress.getU2() - progress.getU()) * 0, progress.getV() + (progress.getV2() - progress.getV()) * 1,

                        getX() + getWidth() / 2 - progress.getRegionWidth() / 2, getY() + getHeight() / 2 + progress.getRegionHeight(), batch.getColor().toFloatBits(),
                        progress.getU() + (progress.getU2() - progress.getU()) * 0, progress.getV() + (progress.getV2() - progress.getV()) * 0
                }, 0, 20);
            } else if (degrees > 135 && degrees <= 150) {
                // Past 135 degrees this quad fills the whole left half, from the top centre down
                // to the bottom left.
                batch.draw(progress.getTexture(), new float[]{
                        getX() + getWidth() / 2, getY() + getHeight() / 2 + progress.getRegionHeight(), batch.getColor().toFloatBits(),
                        progress.getU() + (progress.getU2() - progress.getU()) * 0.5f, progress.getV() + (progress.getV2() - progress.getV()) * 0,

                        getX() + getWidth() / 2, getY() + getHeight() / 2, batch.getColor().toFloatBits(),
                        progress.getU() + (progress.getU2() - progress.getU()) * 0.5f, progress.getV() + (progress.getV2() - progress.getV()) * 1,

                        getX() + getWidth() / 2 - progress.getRegionWidth() / 2, getY() + getHeight() / 2, batch.getColor().toFloatBits(),
                        progress.getU() + (progress.getU2() - progress.getU()) * 0, progress.getV() + (progress.getV2() - progress.getV()) * 1,

                        getX() + getWidth() / 2 - progress.getRegionWidth() / 2, getY() + getHeight() / 2 + progress.getRegionHeight(), batch.getColor().toFloatBits(),
                        progress.getU() + (progress.getU2() - progress.getU()) * 0, progress.getV() + (progress.getV2() - progress.getV()) * 0
                }, 0, 20);

                // The second quad adds the right-hand wedge: its right-edge corner sits half the
                // region width times tan(180 − degrees) above the centre, tan 45 = 1 at 135
                // degrees and tan 30 ≈ 0.577 at 150, so the fill grows down the right side.
                batch.draw(progress.getTexture(), new float[]{
                        getX() + getWidth() / 2 + progress.getRegionWidth() / 2,
                        getY() + getHeight() / 2 + progress.getRegionWidth() / 2 * MathUtils.sinDeg(180 - degrees) / MathUtils.cosDeg(180 - degrees),
                        batch.getColor().toFloatBits(), progress.getU() + (progress.getU2() - progress.getU()) * 1,
                        progress.getV() + (progress.getV2() - progress.getV()) * (1 - MathUtils.sinDeg(180 - degrees) / MathUtils.cosDeg(180 - degrees)),

                        getX() + getWidth() / 2, getY() + getHeight() / 2, batch.getColor().toFloatBits(),
                        progress.getU() + (progress.getU2() - progress.getU()) * 0.5f, progress.getV() + (progress.getV2() - progress.getV()) * 1,

                        getX() + getWidth() / 2, getY() + getHeight() / 2 + progress.getRegionHeight(), batch.getColor().toFloatBits(),
                        progress.getU() + (progress.getU2() - progress.getU()) * 0.5f, progress.getV() + (progress.getV2() - progress.getV()) * 0,

                        getX() + getWidth() / 2 + progress.getRegionWidth() / 2, getY() + getHeight() / 2 + progress.getRegionHeight(), batch.getColor().toFloatBits(),
                        progress.getU() + (progress.getU2() - progress.getU()) * 1, progress.getV() + (progress.getV2() - progress.getV()) * 0
                }, 0, 20);
            }
        }
    }
}
