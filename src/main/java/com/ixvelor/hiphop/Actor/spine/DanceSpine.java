/*
 * Drives the player's dancer: it picks a skin from the current role's colour, then, once begin is
 * called, loops "idle2" and waits in standby. Each dance(restTime) call made during standby plays
 * one move that fits the rest time, taken from four name pools sorted by duration. The completion
 * listener resets the pose and returns to looping "idle2" when nothing is queued. failed and win
 * interrupt with their own clips, and stop freezes the animation by halting updates in act.
 */
package com.ixvelor.hiphop.Actor.spine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.SkeletonData;
import com.ixvelor.hiphop.AudioManager;
import com.ixvelor.hiphop.Data;
import com.ixvelor.hiphop.GameData;

import java.util.Comparator;

public class DanceSpine extends BaseSpineActor {
    private int level;
    /**
     * Gates act: while false the animation state is not advanced, so the dancer holds its last
     * pose. Set by begin, cleared by stop.
     */
    private boolean canDance;
    private int action_index;
    private int lastActionNum;
    private Array<String> shortAnimationArray;
    private Array<String> shortMiddleAnimationArray;
    private Array<String> middleAnimationArray;
    private Array<String> longAnimationArray;
    private Array<String> animationArray;
    public DanceSpine(PolygonSpriteBatch polygonBatch, SkeletonData data,int level) {
        super(polygonBatch, data);

        this.level = level;

        // Colour indices 0 to 3 map to four skins and any other value falls back to "normal";
        // Spine's setSkin throws if the skeleton data lacks that skin.
        switch (Data.instance.getCurRoleColor(Data.instance.getCurRole())) {
            case 0:{
                skeleton.setSkin("black");
            }
            break;
            case 1:{
                skeleton.setSkin("normal");
            }
            break;
            case 2:{
                skeleton.setSkin("yellow");
            }
            break;
            case 3:{
                skeleton.setSkin("white");
            }
            break;
            default:{
                skeleton.setSkin("normal");
            }
            break;
        }

        action_index = 0;
        shortAnimationArray = new Array<String>();
        shortMiddleAnimationArray =new Array<String>();
        middleAnimationArray = new Array<String>();
        longAnimationArray = new Array<String>();
        animationArray = new Array<String>();

        // sorts animation names by their duration, shortest first
        Comparator<String> comparator = new Comparator<String>() {
            @Override
            public int compare(String name1, String name2) {
                // findAnimation returns null for an unknown name, so a pool entry the skeleton
                // data lacks makes this sort throw a NullPointerException.
                float t1 = state.getData().getSkeletonData().findAnimation(name1).getDuration();
                float t2 = state.getData().getSkeletonData().findAnimation(name2).getDuration();
                return t1 > t2 ? 1 : t1 < t2 ? -1 : 0;
            }
        };

        shortAnimationArray.add("0s_1");
        shortAnimationArray.add("0s_2");
        shortAnimationArray.add("0s_3");
        shortAnimationArray.add("0s_4");
        shortAnimationArray.add("0s_5");
        shortAnimationArray.add("0s_6");
        shortAnimationArray.add("0s_7");
        shortAnimationArray.add("0s_8");
        shortAnimationArray.sort(comparator);

        shortMiddleAnimationArray.add("1s_2s_1");
        shortMiddleAnimationArray.add("1s_2s_2");
        shortMiddleAnimationArray.add("1s_2s_3");
        shortMiddleAnimationArray.add("1s_2s_4");
        shortMiddleAnimationArray.add("2s_1");
        shortMiddleAnimationArray.add("2s_2");
        shortMiddleAnimationArray.add("2s_3");
        shortMiddleAnimationArray.add("2s_4");
        shortMiddleAnimationArray.add("2s_5");
        shortMiddleAnimationArray.add("2s_6");
        shortMiddleAnimationArray.add("2s_7");
        shortMiddleAnimationArray.sort(comparator);

        middleAnimationArray.add("2s_8");
        middleAnimationArray.add("2s_9");
        middleAnimationArray.add("2s_10");
        middleAnimationArray.sort(comparator);

        longAnimationArray.add("pose2a");
        longAnimationArray.add("pose2b");
        longAnimationArray.add("pose2c");
        longAnimationArray.add("pose2d");
        longAnimationArray.add("pose2e");
        longAnimationArray.add("pose2f");
        longAnimationArray.add("pose3a");
        longAnimationArray.add("pose4a");
        longAnimationArray.add("pose4b");
        longAnimationArray.add("pose4c");
        longAnimationArray.sort(comparator);


        for (String a : longAnimationArray){
            System.out.println(state.getData().getSkeletonData().findAnimation(a).getDuration());
        }

        canDance = false;
    }

    @Override
    protected void initState() {
        state.addListener(new AnimationState.AnimationStateListener() {
            @Override
            public void start(int trackIndex) {

            }

            @Override
            public void end(int trackIndex) {

            }

            @Override
            public void complete(int trackIndex, int loopCount) {
                // The finished "faild" clip ends the miss state through GameData, whatever the
                // standby flag says.
                if(state.getCurrent(0).getAnimation().getName().equals("faild")){
                    GameData.instance.missProtectClose();
                }
                // Bones keyed only by the finished move would otherwise keep its values, since the
                // next clip overwrites only what it keys.
                if(!isStandBy){
                    skeleton.setToSetupPose();
                }
                // With nothing queued after the finished clip, the dancer returns to looping
                // "idle2" and reopens standby; later loops of "idle2" then skip both branches
                // because isStandBy is true.
                if (!isStandBy && state.getCurrent(0).getNext() == null){
                    state.setAnimation(0,"idle2",true);
                    isStandBy = true;
                }
            }

            @Override
            public void event(int trackIndex, Event event) {

            }
        });

        // Gives the setup pose valid world transforms so the dancer can be drawn before begin,
        // while act still skips updates.
        skeleton.updateWorldTransform();
    }
    /**
     * True while "idle2" loops and a new move may start; dance and failed clear it, begin and the
     * completion listener set it.
     */
    private boolean isStandBy;
    @Override
    public void act(float delta) {
        super.act(delta);
        // Order matters: apply writes local bone values from the state, and updateWorldTransform
        // turns them into the world positions draw uses.
        if (canDance){
            state.update(delta);
            state.apply(skeleton);
            skeleton.updateWorldTransform();
        }
    }

    public void begin(){
        if (!canDance) {
            canDance = true;
            action_index = 0;
            skeleton.setToSetupPose();
            state.setAnimation(0, "idle2", true);
            isStandBy = true;

        }

    }

    public void dance(float restTime){
        // A call made during a move is dropped, not queued. Example: restTime 1.5 falls in the
        // second band and picks from shortMiddleAnimationArray; 2.5 or more uses
        // longAnimationArray.
        if (isStandBy) {
            System.out.println("delta:"+restTime);
            AudioManager.instance.resetPaTimes();
            skeleton.setToSetupPose();

            if (restTime < 1){
                chooseAction(restTime,shortAnimationArray);
            }else if (restTime < 2){
                chooseAction(restTime,shortMiddleAnimationArray);
            }else if (restTime < 2.5){
                chooseAction(restTime,middleAnimationArray);
            }else {
                chooseAction(restTime,longAnimationArray);
            }

            isStandBy = false;
        }
    }

    public boolean failed(){
        // Returns false if "faild" is already playing, so repeated misses do not restart it. Track
        // 0 must hold an animation, as it does after begin.
        if(!state.getCurrent(0).getAnimation().getName().equals("faild")) {
            isStandBy = false;
            skeleton.setToSetupPose();
            state.setAnimation(0,"faild",false);
            return true;
        }
        return false;
    }

    /**
     * The listener removes itself at the first completion, the end of "win", so the runnable runs
     * once.
     */
    public void win(final Runnable runnable){
        skeleton.setToSetupPose();
        // win is not gated by canDance, but the state advances only in act while canDance is true,
        // so after stop the clip never completes and the runnable does not run.
        state.setAnimation(0,"win",false);
        state.addListener(new AnimationState.AnimationStateListener() {
            @Override
            public void start(int trackIndex) {

            }

            @Override
            public void end(int trackIndex) {

            }

            @Override
            public void complete(int trackIndex, int loopCount) {
                state.removeListener(this);
                runnable.run();
            }

            @Override
            public void event(int trackIndex, Event event) {

            }
        });
    }

    public void stop(){
        // Leaves track 0 and isStandBy as they are; a later begin resets the pose and restarts
        // "idle2".
        canDance = false;
    }

    private void chooseAction(float timeRest, Array<String> array){
        int i;
        // Example: with ascending durations 0.4, 0.7 and 1.0 and timeRest 0.6, the loop stops at i
        // = 1 and the move is either the 0.4 or the 0.7 one; an empty array would make get(0)
        // throw.
        for (i=0; i<array.size-1;i++){
            if (timeRest <= state.getData().getSkeletonData().findAnimation(array.get(i)).getDuration()){
                break;
            }
        }
        // The array is sorted by duration, so i is the first move at least timeRest long (or the
        // last). MathUtils.random(n) includes n, so this picks from the moves up to that one.
        int actionIndex = MathUtils.random(i);
        System.out.println("action:"+state.getData().getSkeletonData().findAnimation(array.get(actionIndex)).getDuration());
        state.setAnimation(0,array.get(actionIndex),false);
    }

    public boolean isStandBy() {
        return isStandBy;
    }
}
