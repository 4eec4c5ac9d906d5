/*
 * A pooled rhythm-note actor. A subclass constructor builds the images and effect. init starts the
 * hint's shrink timer, which moves the grade from GOOD through PERFECT to MISS. Touch input and
 * subclass gestures fix the grade, and appraise plays sound and effects and records it in
 * GameData. When the appraisal animation completes, the note is marked dead. The instruction
 * group, effect and appraisal spine are not scene children, so act, draw and setPosition forward
 * to them by hand. The expected order is construct, init, play, then reset when returned to the
 * pool.
 */
package com.ixvelor.hiphop.Actor.instruction;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Pool;
import com.ixvelor.hiphop.Actor.spine.AppraiseSpine;
import com.ixvelor.hiphop.Actor.spine.InstructionEffectSpine;
import com.ixvelor.hiphop.Assets.Assets;
import com.ixvelor.hiphop.AudioManager;
import com.ixvelor.hiphop.GameData;
import com.ixvelor.hiphop.screens.GameScreen;

public abstract class BaseInstruction extends Actor implements Pool.Poolable {
    protected PolygonSpriteBatch polygonBatch;
    protected GameScreen gameScreen;
    protected Group instruction;
    protected Image instruction_ready;
    protected Image instruction_stand;
    protected Image hint;
    protected InstructionEffectSpine instructionEffect;
    protected AppraiseSpine appraiseSpine;

    /**
     * appraise's switch treats any value other than GOOD, COOL or PERFECT as a miss.
     */
    protected int state;
    protected static final int GOOD = 0;
    protected static final int COOL = 1;
    protected static final int PERFECT = 2;
    protected static final int MISS = 4;
    /**
     * True from init until the appraisal animation completes.
     */
    private boolean alive;
    /**
     * Set only when appraise actually grades. It stays false if miss protection suppressed
     * grading.
     */
    private boolean isAppraise;

    public static final float SHRINK_TIME = 0.4f;

    public static final float FIRST_SCALE = 0.7f;
    public static final float DELAY_TIME = 0.5f;

    public BaseInstruction(PolygonSpriteBatch polygonBatch, GameScreen gameScreen){
        this.polygonBatch = polygonBatch;
        this.gameScreen = gameScreen;
        instruction = new Group();
        appraiseSpine = new AppraiseSpine(polygonBatch,Assets.instance.gameSpine.appraiseData);
    }

    /**
     * Subclass constructors must have assigned instruction_stand, instruction_ready and hint
     * before this runs.
     */
    public void init(){
        alive = true;
        isAppraise = false;

        state = GOOD;
        setTouchable(Touchable.enabled);

        // A reused note was faded out by appraise, so its alpha is restored here. The ready image
        // stays hidden until the perfect window opens.
        instruction.getColor().a = 1f;
        instruction_stand.getColor().a = 1f;
        instruction_ready.getColor().a = 0f;

        hint.getColor().a = 1f;
        hint.setScale(1f);
        hint.addAction(Actions.forever(Actions.rotateBy(-360,2)));
        // The hint shrinks from 1 to 0.65 over 0.4 s. For example, at 0.2 s its scale is 1 − 0.35
        // × 0.5 = 0.825. When the shrink ends, the note switches to its ready look and state
        // becomes PERFECT. A further 0.5 s without a touch ends the note as a MISS.
        hint.addAction(Actions.sequence(Actions.scaleTo(FIRST_SCALE-0.05f,FIRST_SCALE-0.05f,SHRINK_TIME),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        instruction_stand.getColor().a = 0f;
                        instruction_ready.getColor().a = 1f;
                        state = PERFECT;
                        gameScreen.GuidePause(BaseInstruction.this);//显示guide
                    }
                }),
                Actions.delay(DELAY_TIME), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        setTouchable(Touchable.disabled);
                        state = MISS;
                        appraise();
                    }
                })));
        addListener(new ActorGestureListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Clearing the hint's actions stops both its spin and the timeout, so the timer
                // can no longer force a MISS after the player has touched.
                setTouchable(Touchable.disabled);
                hint.clearActions();
                gameScreen.GuideFinish(BaseInstruction.this);//关闭显示guide

                //按下时刻影响评价
                if(hint.getScaleX() <= FIRST_SCALE && hint.getScaleX() > FIRST_SCALE-0.05f){//cool
                    state = COOL;
                }else if(hint.getScaleX() > FIRST_SCALE){
                    state = GOOD;
                }
            }
        });

        // Marks the note dead once the grade animation finishes playing.
        appraiseSpine.complete(new Runnable() {
            @Override
            public void run() {
                dead();
            }
        });
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // Centres the instruction group over this actor, and places the effect, offset by 1 pixel,
        // and the appraisal spine at its centre. This needs instructionEffect to have been
        // assigned by the subclass.
        instruction.setPosition(getX()+getWidth()/2-instruction.getWidth()/2,getY()+getHeight()/2-instruction.getHeight()/2);
        instructionEffect.setPosition(getX()+getWidth()/2+1,getY()+getHeight()/2+1);
        appraiseSpine.setPosition(getX()+getWidth()/2,getY()+getHeight()/2);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        instruction.act(delta);
        instructionEffect.act(delta);
        appraiseSpine.act(delta);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        instruction.draw(batch,parentAlpha);
        instructionEffect.draw(batch,parentAlpha);
        appraiseSpine.draw(batch,parentAlpha);
    }

    protected void appraise(){
        // While miss protection is on, the call does nothing: no sound, no score, and isAppraise
        // stays false.
        if(!GameData.instance.isMissProtect()) {
            isAppraise = true;
            // Clearing pending actions also cancels any subclass timers, such as a hold timeout,
            // that could grade the note again.
            clearActions();
            instruction.clearActions();

            if (GameData.instance.isPropPerfect()) {
                // The perfect prop upgrades every hit to PERFECT but leaves a MISS unchanged.
                if(state != MISS) state = PERFECT;
            }

            if(state == MISS) {
                AudioManager.instance.play(Assets.instance.gameAudio.sound_oh);
            }else {
                // Matching is by exact class, so a further subclass would get no hit sound.
                if(getClass() == TapInstruction.class){
                    // Tap hits cycle through three sounds by hit count. For example, a count of 7
                    // gives 7 % 3 = 1, which plays sound_pa2, and then the count advances to 8.
                    if(AudioManager.instance.getPaTimes() % 3 == 0) {
                        System.out.println("sound1");
                        AudioManager.instance.play(Assets.instance.gameAudio.sound_pa);
                    }else if(AudioManager.instance.getPaTimes() % 3 == 1){
                        System.out.println("sound2");
                        AudioManager.instance.play(Assets.instance.gameAudio.sound_pa2);
                    }else if(AudioManager.instance.getPaTimes() % 3 == 2){
                        System.out.println("sound3");
                        AudioManager.instance.play(Assets.instance.gameAudio.sound_pa3);
                    }
                    AudioManager.instance.addPaTimes();
                }else if(getClass() == FlingInstruction.class){
                    AudioManager.instance.play(Assets.instance.gameAudio.sound_yo);
                } else if(getClass() == LongPressInstruction.class){
                    AudioManager.instance.play(Assets.instance.gameAudio.sound_ye);
                }
            }

            // The note stays visible for 0.3 s so the hit registers visually, then fades over 0.2
            // s.
            instruction.addAction(Actions.sequence(Actions.delay(0.3f),Actions.fadeOut(0.2f)));
            switch (state) {
                case GOOD:
                    instructionEffect.burst();
                    appraiseSpine.good();
                    GameData.instance.good();
                    break;
                case COOL:
                    instructionEffect.burst();
                    appraiseSpine.cool();
                    GameData.instance.cool();
                    break;
                case PERFECT:
                    instructionEffect.burst();
                    appraiseSpine.perfect();
                    GameData.instance.perfect();
                    break;
                // A miss gets the appraisal animation and score update but no burst effect.
                default:
                    appraiseSpine.miss();
                    GameData.instance.miss();
                    break;
            }
        }
    }

    @Override
    public void reset() {
        // clear() drops the actions and listeners added by init; remove() detaches this actor from
        // its parent. The hint's spin is cleared too, or a reused note would spin once more per use.
        clear();
        instruction.clearActions();
        hint.clearActions();
        remove();
    }

    public void dead(){
        this.alive = false;
    }

    public boolean isAlive() {
        return alive;
    }

    public boolean isAppraise() {
        return isAppraise;
    }
}
