package com.ixvelor.hiphop.Actor.instruction;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.ixvelor.hiphop.Actor.spine.InstructionEffectSpine;
import com.ixvelor.hiphop.Assets.Assets;
import com.ixvelor.hiphop.screens.GameScreen;

/**
 * Long-press note: touched in time and held for its press time. Held long enough it gets the
 * rating of its touch; let go early it is a miss.
 */
public class LongPressInstruction extends BaseInstruction {
    public LongPressInstruction(PolygonSpriteBatch polygonBatch, GameScreen gameScreen) {
        super(polygonBatch, gameScreen);
        instruction_stand = new Image(Assets.instance.game.longpress_stand);
        instruction_ready = new Image(Assets.instance.game.longpress_ready);
        hint = new Image(Assets.instance.game.longpress_hint);
        hint.setOrigin(hint.getWidth()/2,hint.getHeight()/2);
        instruction.addActor(instruction_stand);
        instruction.addActor(instruction_ready);
        instruction.addActor(hint);

        // Leaves a 20 px margin around the stand image, with every image centred.
        instruction.setSize(instruction_stand.getWidth()+20,instruction_stand.getHeight()+20);
        instruction_stand.setPosition(instruction.getWidth()/2-instruction_stand.getWidth()/2,
                instruction.getHeight()/2-instruction_stand.getHeight()/2);
        instruction_ready.setPosition(instruction.getWidth()/2-instruction_ready.getWidth()/2,
                instruction.getHeight()/2-instruction_ready.getHeight()/2);
        hint.setPosition(instruction.getWidth()/2-hint.getWidth()/2,
                instruction.getHeight()/2-hint.getHeight()/2);

        // Type 3 restarts from the setup pose on burst, which follows the hold effect.
        instructionEffect = new InstructionEffectSpine(polygonBatch,Assets.instance.gameSpine.redData,3);
        setSize(instruction.getWidth(),instruction.getHeight());
    }

    public void init(final float pressTime) {
        super.init();
        // Added after super.init, so on the same touch the base listener grades the timing first.
        // The base no longer times the note out after a touch, so both ways end in appraise.
        addListener(new ActorGestureListener() {
            boolean isEnded;
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                instructionEffect.hold();
                addAction(Actions.sequence(Actions.delay(pressTime), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Held long enough: the burst in appraise replaces the hold effect.
                        isEnded = true;
                        appraise();
                    }
                })));
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (!isEnded) {
                    // Let go early: a miss has no burst, so the hold effect is stopped here.
                    // appraise clears the pending timer.
                    isEnded = true;
                    instructionEffect.stop();
                    state = MISS;
                    appraise();
                }
            }
        });
    }
}
