/*
 * Builds a tap note from three images (stand, ready, hint) centred in the instruction group, adds
 * a blue effect, and sizes the actor to that group. init() runs the base setup and then adds a
 * touch-down listener, so one touch both grades and ends the note.
 */
package com.ixvelor.hiphop.Actor.instruction;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.ixvelor.hiphop.Actor.spine.InstructionEffectSpine;
import com.ixvelor.hiphop.Assets.Assets;
import com.ixvelor.hiphop.screens.GameScreen;

/**
 * Tap note: a single touch, rated by its timing.
 */
public class TapInstruction extends BaseInstruction {
    public TapInstruction(PolygonSpriteBatch polygonBatch, GameScreen gameScreen) {
        super(polygonBatch, gameScreen);
        instruction_stand = new Image(Assets.instance.game.tap_stand);
        instruction_ready = new Image(Assets.instance.game.tap_ready);
        hint = new Image(Assets.instance.game.tap_hint);
        // With the origin at the hint's centre, any rotation or scaling of the hint turns about
        // its middle rather than its lower-left corner.
        hint.setOrigin(hint.getWidth()/2,hint.getHeight()/2);
        instruction.addActor(instruction_stand);
        instruction.addActor(instruction_ready);
        instruction.addActor(hint);

        // Leaves a 20 px margin around the stand image, with every image centred.
        instruction.setSize(instruction_stand.getWidth()+20,instruction_stand.getHeight()+20);
        // For example, a 100x100 stand makes a 120x120 group, and the stand sits at (10, 10).
        instruction_stand.setPosition(instruction.getWidth()/2-instruction_stand.getWidth()/2,
                instruction.getHeight()/2-instruction_stand.getHeight()/2);
        instruction_ready.setPosition(instruction.getWidth()/2-instruction_ready.getWidth()/2,
                instruction.getHeight()/2-instruction_ready.getHeight()/2);
        hint.setPosition(instruction.getWidth()/2-hint.getWidth()/2,
                instruction.getHeight()/2-hint.getHeight()/2);

        // Blue effect of type 1, where the long-press note uses red with type 3.
        instructionEffect = new InstructionEffectSpine(polygonBatch,Assets.instance.gameSpine.blueData,1);
        // The note's own bounds match the padded group, so touches anywhere in the 20 px margin
        // also land on the note.
        setSize(instruction.getWidth(),instruction.getHeight());
    }

    @Override
    public void init() {
        super.init();
        // Added after super.init, so on the same touch the base listener grades the timing first.
        addListener(new ActorGestureListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // No hold or swipe is needed, so the touch-down alone ends the note.
                appraise();
            }
        });
    }
}
