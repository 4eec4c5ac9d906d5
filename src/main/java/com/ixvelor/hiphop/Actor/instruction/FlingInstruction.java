/*
 * A swipe note. The constructor assembles a direction arrow, stand and ready images and the
 * shrinking hint into the instruction group once. Each init rotates the group to one of four
 * directions and adds a gesture listener that grades a swipe in that direction. The base class's
 * own touch listener sets the timing grade, and this listener decides whether the gesture itself
 * succeeds or turns into a MISS.
 */
package com.ixvelor.hiphop.Actor.instruction;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.ixvelor.hiphop.Actor.spine.InstructionEffectSpine;
import com.ixvelor.hiphop.Assets.Assets;
import com.ixvelor.hiphop.screens.GameScreen;

public class FlingInstruction extends BaseInstruction {
    /**
     * Swipe threshold in pixels. It is the minimum travel along the expected axis, and in pan it
     * is also the maximum sideways drift.
     */
    private static final float ACCURACY = 10f;
    Image instruction_direction;
    public FlingInstruction(PolygonSpriteBatch polygonBatch, GameScreen gameScreen) {
        super(polygonBatch, gameScreen);
        instruction_direction = new Image(Assets.instance.game.fling_direction);
        instruction_stand = new Image(Assets.instance.game.fling_stand);
        instruction_ready = new Image(Assets.instance.game.fling_ready);
        hint = new Image(Assets.instance.game.fling_hint);
        hint.setOrigin(hint.getWidth()/2,hint.getHeight()/2);
        instruction.addActor(instruction_direction);
        instruction.addActor(instruction_stand);
        instruction.addActor(instruction_ready);
        instruction.addActor(hint);

        // The group is 20 px larger than the stand image in each dimension, leaving room around
        // it. The arrow is placed just above centre, so at rotation 0 it points up.
        instruction.setSize(instruction_stand.getWidth()+20,instruction_stand.getHeight()+20);
        instruction.setOrigin(instruction.getWidth()/2,instruction.getHeight()/2);
        instruction_direction.setPosition(instruction.getWidth()/2-instruction_direction.getWidth()/2,
                instruction.getHeight()/2+instruction_stand.getHeight()/2-25);
        instruction_stand.setPosition(instruction.getWidth()/2-instruction_stand.getWidth()/2,
                instruction.getHeight()/2-instruction_stand.getWidth()/2);
        instruction_ready.setPosition(instruction.getWidth()/2-instruction_ready.getWidth()/2,
                instruction.getHeight()/2-instruction_ready.getWidth()/2);
        hint.setPosition(instruction.getWidth()/2-hint.getWidth()/2,
                instruction.getHeight()/2-hint.getWidth()/2);

        instructionEffect = new InstructionEffectSpine(polygonBatch,Assets.instance.gameSpine.yellowData,2);
        setSize(instruction.getWidth(),instruction.getHeight());
    }

    @Override
    public void init() {
        // MathUtils.random with two ints includes both ends, giving directions 0 to 3.
        init(MathUtils.random(0,3));
    }

    /**
     * Direction 0 means up, 1 left, 2 down and 3 right, matching the pan and touchUp checks. Each
     * step rotates the group 90° counter-clockwise.
     */
    public void init(int direction){
        super.init();
        instruction.setRotation(direction*90);
        // The effect's root bone is turned one quarter ahead of the group. For example, direction
        // 2 gives a group rotation of 180° and a bone rotation of 270°.
        instructionEffect.getSkeleton().getRootBone().setRotation((direction+1)*90);

        addListener(new ActorGestureListener() {
            float x0,y0;
            boolean isJudged;
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                System.out.println("touchdown");
                //检测长按
                addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // A swipe judged already, or a hold judged here, is graded only once.
                        if(!isJudged) {
                            isJudged = true;
                            state = MISS;
                            appraise();
                        }
                    }
                })));
                x0 = x;
                y0 = y;
                // Reset only after scheduling, which is fine because the runnable reads isJudged
                // later, when it fires.
                isJudged = false;
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                float diffX = x-x0;
                float diffY = y-y0;
                // The strict test grades as soon as the pointer has moved more than 10 px the
                // right way with at most 10 px sideways. For example, with direction 3, a move of
                // 15 px right and 4 px up passes. The grade keeps the state set at touch-down.
                if(!isJudged && ((direction == 0 && Math.abs(diffX)<=ACCURACY && diffY > ACCURACY)||
                        (direction == 1 && diffX < -ACCURACY && Math.abs(diffY)<=ACCURACY)||
                        (direction == 2 && Math.abs(diffX)<=ACCURACY && diffY < -ACCURACY)||
                        (direction == 3 && diffX > ACCURACY && Math.abs(diffY)<=ACCURACY))) {
                    System.out.println("pan");
                    isJudged = true;
                    appraise();
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                float diffX = x-x0;
                float diffY = y-y0;
                if(!isJudged) {
                    isJudged = true;
                    // The looser release test only needs the right axis to dominate and at least
                    // 10 px of travel. For example, with direction 0, a release 30 px up and 12 px
                    // right failed pan's drift limit but passes here. A release that fails this
                    // test is a MISS.
                    if ((direction == 0 && Math.abs(diffX)<Math.abs(diffY) && diffY >= ACCURACY)||
                            (direction == 1 && Math.abs(diffX)>Math.abs(diffY) && diffX <= -ACCURACY)||
                            (direction == 2 && Math.abs(diffX)<Math.abs(diffY) && diffY <= -ACCURACY)||
                            (direction == 3 && Math.abs(diffX)>Math.abs(diffY) && diffX >= ACCURACY)) {
                        System.out.println("fling");
                    }else{
                        System.out.println("touchup");
                        state = MISS;
                    }
                    appraise();
                }
            }
        });
    }


}
