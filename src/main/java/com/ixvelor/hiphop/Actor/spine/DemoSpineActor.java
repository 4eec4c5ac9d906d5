/*
 * Drives a Spine dancer as a scene2d actor. Touch drags move its body, hand and head bones. A body
 * pushed past a side limit plays looping walk animations that shift the actor, skeleton and
 * camera, and a quick upward flick makes it jump. Callers bracket each drag with the start, update
 * and finish methods, and act then steps the body and hands by at most 10 per axis per frame
 * toward the pending drag while recording every frame. After release, and only while no other part
 * is dragged, a part glides back to the frame 300 recordings before the end and replays the
 * recording in a loop, which compare checks against predicted pose numbers.
 */
package com.ixvelor.hiphop.Actor.spine;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Timer;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.ixvelor.hiphop.Assets.Assets;

import java.util.ArrayList;

public class DemoSpineActor extends Actor {

    private PolygonSpriteBatch polygonBatch;
    private SkeletonRenderer renderer;
    /**
     * Shifted by each walk cycle and by the main bone's per-frame movement, so the view follows
     * the dancer.
     */
    private final Camera camera;
    /**
     * Multiplies every travel limit and walk step; no method in this class assigns it, so it stays
     * 1.
     */
    private float scale = 1f;

    /**
     * Whole-actor states: they choose the animation, what the completion listener does, and
     * whether bodyAct applies drags (STAND) or jump motion (JUMP).
     */
    private static final int STAND = 0;
    private static final int MOVE_LEFT = 1;
    private static final int MOVE_RIGHT = 2;
    private static final int JUMP = 3;
    private static final int SWAY = 4;
    private int stateNum;

    /**
     * Body travel window as offsets from the rest position bodyOldX/bodyOldY, times scale; the
     * rest position itself lies 5 above the top limit, so the first STAND frame pulls the body
     * down 5 onto the limit.
     */
    private static final float LIMIT_LEFT = -35f;
    private static final float LIMIT_RIGHT = 35f;
    private static final float LIMIT_TOP = -5f;
    private static final float LIMIT_BOTTOM = -50f;

    /**
     * Distance one walk cycle moves the actor, skeleton and camera; a leftover drag at least this
     * large at a side limit starts a walk that way.
     */
    private static final float MOVE_LEFT_DISTANCE = 94f;
    private static final float MOVE_RIGHT_DISTANCE = 90f;

    /**
     * Per-frame step caps; bodyAct and both hand methods copy them into the shared sensitivityX/Y
     * before stepping.
     */
    private static final float BODY_SENSITIVITY_X = 10f;
    private static final float BODY_SENSITIVITY_Y = 10f;
    private static final float HAND_SENSITIVITY_X = 10f;
    private static final float HAND_SENSITIVITY_Y = 10f;

    /**
     * Jump launch speed and acceleration in units per second; each armed jump copies them into
     * velocity and acceleration.
     */
    private float velocity0 = 450;
    private float acceleration0 = -2000;
    private float velocity;
    private float acceleration;
    /**
     * Actor X at the start of the body drag, or as restored from touchXArray before replay; its
     * gap to getX() shows how far the actor has walked since.
     */
    private float touchX;

    private float bodyTouchX;
    private float bodyTouchY;
    private float leftHandTouchX;
    private float leftHandTouchY;
    private float rightHandTouchX;
    private float rightHandTouchY;

    /**
     * Drag not yet applied to the body; bodyAct consumes at most 10 per frame while the body is
     * dragged or returning, and during replay the recorded value overwrites it every frame.
     */
    private float distanceX;
    private float distanceY;
    /**
     * Hand drag not yet applied; consumed at most 10 per frame only while that hand is dragged.
     */
    private float leftHandDistanceX;
    private float leftHandDistanceY;
    private float rightHandDistanceX;
    private float rightHandDistanceY;

    /**
     * Shared step size; each Act method resets it on entry, so no method relies on a value left by
     * another.
     */
    private float sensitivityX;
    private float sensitivityY;

    public Skeleton skeleton;
    private AnimationState state;
    /**
     * Looked up once by name; body and both hands get their local positions overwritten in every
     * act after the animation is applied.
     */
    private Bone body,leftHand,rightHand,head,mainBone;

    /**
     * Local body position written to the body bone each frame; bodyOldX/Y hold the rest position,
     * the origin of the LIMIT_ window.
     */
    private float bodyX,bodyY;
    private float bodyOldX, bodyOldY;
    private float leftHandX, leftHandY;
    /**
     * Offset added to the hand's own position when the bone is placed; it accumulates body steps
     * and main-bone motion so the hands follow the body, while leftHandX/Y keep the dragged or
     * replayed position checked against the hand's box.
     */
    private float leftHandDeltaX, leftHandDeltaY;
    private float rightHandX, rightHandY;
    private float rightHandDeltaX, rightHandDeltaY;

    /**
     * Control is true between a part's start and finish calls; Play is true while that part
     * replays its recording and false while it returns to the replay start.
     */
    private boolean bodyControl,bodyPlay;
    private boolean leftHandControl,leftHandPlay;
    private boolean rightHandControl,rightHandPlay;

    /**
     * Per-frame recordings; the three body lists are appended together, so one index addresses the
     * same frame in each.
     */
    private ArrayList<Vector2> bodyDistanceArray;
    private ArrayList<Vector2> bodyPosition;
    private ArrayList<Float> touchXArray;
    private ArrayList<Vector2> leftHandPosition;
    private ArrayList<Vector2> rightHandPosition;

    private int body_index;
    private int left_index;
    private int right_index;

    /**
     * Head X when the head drag began; updateHead keeps the head within 400*scale of it and sway
     * returns the head to it.
     */
    private float headOldX;

    /**
     * Set once the replay start frame is loaded, so it is picked only once per return.
     */
    private boolean bodyReset;
    /**
     * Armed by a quick upward flick while in STAND; bodyAct enters JUMP the next time the body
     * reaches the top limit.
     */
    private boolean canJump;
    private boolean canSway;

    /**
     * Pose numbers read by compare: the body one follows stateNum, and the hand ones are zones 0
     * to 3.
     */
    private int bodyStateNum;
    private int leftHandStateNum;
    private int rightHandStateNum;

    private static final float RECORD_TIME = 5f;

    private boolean isPause;

    /**
     * Builds the skeleton and animation state from the asset's skeleton data, starts the
     * non-looping stand animation and captures the rest positions used as references later.
     */
    public DemoSpineActor(PolygonSpriteBatch polygonBatch, Camera camera){
        this.polygonBatch = polygonBatch;
        this.camera = camera;
        renderer = new SkeletonRenderer();
        skeleton = new Skeleton(Assets.instance.freeSpine.free_danceData);
        AnimationStateData stateData = new AnimationStateData(Assets.instance.freeSpine.free_danceData);
        // Cross-fade 0.2 seconds between stand and each walk, both ways.
        stateData.setMix("stand","moveleft",0.2f);
        stateData.setMix("moveleft","stand",0.2f);
        stateData.setMix("stand","moveright",0.2f);
        stateData.setMix("moveright","stand",0.2f);
        state = new AnimationState(stateData);
        state.setTimeScale(1);
        state.setAnimation(0,"stand",false);
        stateNum = STAND;
        state.addListener(new AnimationState.AnimationStateListener() {
            @Override
            public void start(int trackIndex) {

            }

            @Override
            public void end(int trackIndex) {

            }

            // Each finished walk cycle shifts the actor, skeleton and camera together by one step;
            // the walk keeps looping only while the leftover drag still covers another full step
            // and another step would keep the camera x within -186 to 666.
            @Override
            public void complete(int trackIndex, int loopCount) {
                if(stateNum== MOVE_LEFT){
                    setX(getX()-MOVE_LEFT_DISTANCE*scale);
                    skeleton.setX(skeleton.getX()-MOVE_LEFT_DISTANCE*scale);
                    camera.position.set(camera.position.x-MOVE_LEFT_DISTANCE*scale,
                        camera.position.y,camera.position.z);
                    // E.g. at scale 1 with distanceX = -200, -200 is not above -94, so walking
                    // continues; distanceX is not reduced here, so the walk goes on until the drag
                    // is pulled back under one step or the camera bound is reached.
                    if(distanceX>-MOVE_LEFT_DISTANCE*scale||
                        camera.position.x-MOVE_LEFT_DISTANCE*scale<-186f){
                        stand();
                    }
                }else if(stateNum== MOVE_RIGHT){
                    setX(getX()+MOVE_RIGHT_DISTANCE*scale);
                    skeleton.setX(skeleton.getX()+MOVE_RIGHT_DISTANCE*scale);
                    camera.position.set(camera.position.x+MOVE_RIGHT_DISTANCE*scale,
                        camera.position.y,camera.position.z);
                    if(distanceX<MOVE_RIGHT_DISTANCE*scale||
                        camera.position.x+MOVE_RIGHT_DISTANCE*scale>666f){
                        stand();
                    }
                }else if(stateNum == JUMP){
                    canJump = false;
                    stand();
                }
            }

            @Override
            public void event(int trackIndex, Event event) {

            }
        });




        // The results are dereferenced below without a check, so each of these bones must exist in
        // the skeleton data.
        body = skeleton.findBone("shenti");
        leftHand = skeleton.findBone("zuobi");
        rightHand = skeleton.findBone("youbi");
        head = skeleton.findBone("tou2");
        mainBone = skeleton.findBone("bone");

        // The rest positions also seed the first return targets.
        bodyX = body.getX();
        bodyY = body.getY();
        bodyTouchX = bodyX;
        bodyTouchY = bodyY;

        leftHandX = leftHand.getX();
        leftHandY = leftHand.getY();
        leftHandDeltaX = 0f;
        leftHandDeltaY = 0f;
        leftHandTouchX = leftHandX;
        leftHandTouchY = leftHandY;

        rightHandX = rightHand.getX();
        rightHandY = rightHand.getY();
        rightHandDeltaX = 0f;
        rightHandDeltaY = 0f;
        rightHandTouchX = rightHandX;
        rightHandTouchY = rightHandY;

        head.setY(head.getY()+200);

        // Seeds the previous-frame X so the first act adds no spurious camera or hand shift.
        mainBoneOldX = mainBone.getX();
        mainBoneOldY = mainBone.getY();

        // Rest position of the body; every body limit is an offset from it.
        bodyOldX = body.getX();
        bodyOldY = body.getY();

        bodyControl = false;
        bodyPlay = false;
        leftHandControl = false;
        leftHandPlay = false;
        rightHandControl = false;
        rightHandPlay = false;

        bodyDistanceArray = new ArrayList<>();
        bodyPosition = new ArrayList<>();
        touchXArray = new ArrayList<>();
        leftHandPosition = new ArrayList<>();
        rightHandPosition = new ArrayList<>();

        body_index = 0;
        left_index = 0;
        right_index = 0;

        bodyReset = false;
        canJump = false;
        canSway = false;

        distanceX = 0f;
        distanceY = 0f;
        leftHandDistanceX = 0f;
        leftHandDistanceY = 0f;
        rightHandDistanceX = 0f;
        rightHandDistanceY = 0f;
        sensitivityX = 5f;
        sensitivityY = 5f;

        bodyStateNum = 0;
        leftHandStateNum = 0;
        rightHandStateNum = 0;

        isPause = false;

        // Size comes from the skeleton data's width and height times scale; setPosition uses the
        // width to centre the skeleton.
        setSize(Assets.instance.freeSpine.free_danceData.getWidth()*scale,
            Assets.instance.freeSpine.free_danceData.getHeight()*scale);
    }

    /**
     * Puts the skeleton origin at the horizontal centre of the actor's bottom edge and resets
     * touchX, so later walk offsets are measured from here.
     */
    public void setPosition(float x, float y) {
        super.setPosition(x,y);
        skeleton.setPosition(x+getWidth()/2f,y);
        touchX = getX();
    }

    /**
     * While paused only the animation update and the three part steps stop; sway, walk speed,
     * camera follow and bone placement still run, and skipped frames are not recorded.
     */
    public void act(float delta){
        super.act(delta);
        //更新spine动画
        if(!isPause){
            // The animation is frozen while either hand is dragged.
            if(!rightHandControl && !leftHandControl){
                //更新spine动画
                state.update(delta);
                state.apply(skeleton);
            }

            bodyAct(delta);
            leftHandAct(delta);
            rightHandAct(delta);
        }

        //摇摆状态
        if(stateNum==SWAY && canSway){
            // After a head drag the head returns toward headOldX by at most 20 per frame; e.g. 45
            // away takes steps of 20, 20 and 5, and on the frame after it lands the state goes
            // back to STAND.
            if(head.getX()<headOldX){
                if(head.getX()+20f > headOldX){
                    head.setX(headOldX);
                }else{
                    head.setX(head.getX()+20f);
                }
            }else if(head.getX()>headOldX){
                if(head.getX()-20f < headOldX){
                    head.setX(headOldX);
                }else{
                    head.setX(head.getX()-20f);
                }
            }else{
                canSway = false;
                stand();
            }

        }
        //根据人物移动的距离调整动画播放速度
        if(stateNum==MOVE_LEFT){
            // Walk speed grows with the square of the leftover drag per step, clamped to 1..4:
            // |distanceX| = 141 gives (141/94)² = 2.25, and 188 or more gives 4.
            state.setTimeScale
                (MathUtils.clamp(Math.abs(distanceX) / MOVE_LEFT_DISTANCE*Math.abs(distanceX) / MOVE_LEFT_DISTANCE,
                    1, 4));
        }else if(stateNum == MOVE_RIGHT){
            state.setTimeScale
                (MathUtils.clamp(Math.abs(distanceX) / MOVE_RIGHT_DISTANCE*Math.abs(distanceX) / MOVE_RIGHT_DISTANCE,
                    1, 4));
        }


        // mainBone's X change since last frame comes from the playing animation; adding it to both
        // hand offsets and to the camera keeps the hands and the view moving with the walk.
        // mainBoneOldX must hold last frame's X, so it is updated only after these three lines.
        leftHandDeltaX += mainBone.getX()-mainBoneOldX;
        rightHandDeltaX += mainBone.getX()-mainBoneOldX;
        camera.position.set(camera.position.x+mainBone.getX()-mainBoneOldX, camera.position.y, camera.position.z);

        mainBoneOldX = mainBone.getX();



        // Written after state.apply so drag and replay positions replace the animation's for these
        // three bones; the world transform update after them makes draw render this frame's pose.
        body.setPosition(bodyX,bodyY);
        leftHand.setPosition(leftHandX+leftHandDeltaX,leftHandY+leftHandDeltaY);
        rightHand.setPosition(rightHandX+rightHandDeltaX,rightHandY+rightHandDeltaY);

        //更新骨骼显示位置
        skeleton.updateWorldTransform();
    }

    /**
     * Ends the stage's batch, renders the skeleton through the polygon batch with the same
     * projection, then reopens the batch so later actors draw normally; the batch must be open on
     * entry.
     */
    public void draw(SpriteBatch batch,float parentAlpha){
        batch.end();
        polygonBatch.setProjectionMatrix(batch.getProjectionMatrix());

        polygonBatch.begin();
        renderer.draw(polygonBatch,skeleton);
        polygonBatch.end();

        batch.begin();
    }

    /**
     * Records every frame while the body is dragged; otherwise, with no hand dragged, it returns
     * to and replays the recording. In STAND it applies at most 10 per axis inside the limit
     * window, in JUMP it integrates the jump, and at the end it derives bodyStateNum.
     */
    private void bodyAct(float delta){
        sensitivityX = BODY_SENSITIVITY_X;
        sensitivityY = BODY_SENSITIVITY_Y;
        if(bodyControl){
            // Frames without movement are recorded too, so replay keeps the drag's timing.
            bodyDistanceArray.add(new Vector2(distanceX,distanceY));
            bodyPosition.add(new Vector2(bodyX,bodyY));
            touchXArray.add(getX());
        }else if(!leftHandControl && !rightHandControl){
            if(!bodyPlay){
                if(!bodyReset){
                    // Replay covers at most the last 300 recorded frames: with 1000 frames it
                    // starts at index 700, with 120 at 0.
                    body_index = Math.max(0,bodyDistanceArray.size() - 300);
                    if(bodyDistanceArray.size()>0){
                        distanceX = bodyDistanceArray.get(body_index).x;
                        distanceY = bodyDistanceArray.get(body_index).y;
                        // Restores that frame's actor X as well, so the walked gap since then can
                        // be measured.
                        touchX = touchXArray.get(body_index);
                        bodyTouchX = bodyPosition.get(body_index).x;
                        bodyTouchY = bodyPosition.get(body_index).y;
                    }
                    bodyReset = true;
                }
                // If the actor has walked at least one step since that frame, the target becomes
                // the side limit plus the walked gap, so the leftover at the limit equals the gap
                // and is large enough to start a walk back.
                if(touchX - getX()<=-MOVE_LEFT_DISTANCE){
                    distanceX = bodyOldX + LIMIT_LEFT*scale - bodyX + touchX - getX();
                }else if(touchX - getX()>=MOVE_RIGHT_DISTANCE){
                    distanceX = bodyOldX + LIMIT_RIGHT*scale - bodyX + touchX - getX();
                }else{
                    distanceX = bodyTouchX - bodyX;
                }
                distanceY = bodyTouchY - bodyY;
                // Exact equality is reachable because the last step moves exactly the remaining
                // gap when it is under 10; e.g. 23 away takes 10, 10 and 3.
                if(bodyTouchX -bodyX == 0 && bodyTouchY - bodyY == 0){
                    bodyPlay = true;
                    bodyReset = false;
                }
            }else{
                if(body_index < bodyDistanceArray.size()){
                    // Replay re-arms the jump from the recording: a rise of 20 or more in recorded
                    // distanceY over the value used last frame, with under 20 sideways, mirrors
                    // the flick test in updateBody.
                    if((bodyDistanceArray.get(body_index).y - distanceY >= 20)
                        &&(Math.abs(bodyDistanceArray.get(body_index).x - distanceX) < 20)
                        && !canJump
                        && stateNum == STAND){
                        canJump = true;
                        velocity = velocity0;
                        acceleration = acceleration0;
                    }
                    distanceX = bodyDistanceArray.get(body_index).x;
                    distanceY = bodyDistanceArray.get(body_index).y;
                    body_index++;
                }else{
                    // End of the recording: clearing bodyPlay sends the body back to the replay
                    // start, so the replay loops.
                    bodyPlay = false;
                }
            }
        }

        //X轴方向判断是否越界
        if(stateNum==STAND){
            // At the left limit the body is pinned and the hands move by the same amount; the
            // unused part of the step stays in distanceX. E.g. limit -35, bodyX -30, distanceX
            // -100: a -10 step would overshoot, so the body moves -5 and -95 remains, which at
            // scale 1 is past -94 and starts a walk left if the camera bound allows.
            if (bodyX+MathUtils.clamp(distanceX,-sensitivityX,sensitivityX) < bodyOldX+LIMIT_LEFT*scale) {
                leftHandDeltaX += bodyOldX+LIMIT_LEFT*scale-bodyX;
                rightHandDeltaX += bodyOldX+LIMIT_LEFT*scale-bodyX;
                // During replay distanceX is reloaded every frame, so it is not consumed.
                if(!bodyPlay){
                    distanceX -= bodyOldX+LIMIT_LEFT*scale-bodyX;
                }
                bodyX = bodyOldX + LIMIT_LEFT*scale;
                if(stateNum!=MOVE_LEFT && distanceX<=-MOVE_LEFT_DISTANCE*scale
                    && camera.position.x-MOVE_LEFT_DISTANCE*scale>= -186f){
                    move_left();
                }
            } else if (bodyX+MathUtils.clamp(distanceX,-sensitivityX,sensitivityX) > bodyOldX+LIMIT_RIGHT*scale){
                leftHandDeltaX += bodyOldX+LIMIT_RIGHT*scale-bodyX;
                rightHandDeltaX += bodyOldX+LIMIT_RIGHT*scale-bodyX;
                if(!bodyPlay){
                    distanceX -= bodyOldX+LIMIT_RIGHT*scale-bodyX;
                }
                bodyX = bodyOldX + LIMIT_RIGHT*scale;
                if(stateNum!=MOVE_RIGHT && distanceX>=MOVE_RIGHT_DISTANCE*scale
                    && camera.position.x+MOVE_RIGHT_DISTANCE*scale<= 666f){
                    move_right();
                }
            } else{
                // Inside the window the body and both hands step by the same clamped amount.
                bodyX += MathUtils.clamp(distanceX,-sensitivityX,sensitivityX);
                leftHandDeltaX += MathUtils.clamp(distanceX,-sensitivityX,sensitivityX);
                rightHandDeltaX += MathUtils.clamp(distanceX,-sensitivityX,sensitivityX);
                if(!bodyPlay){
                    distanceX -= MathUtils.clamp(distanceX,-sensitivityX,sensitivityX);
                }
            }

            //Y轴方向判断是否越界
            if (bodyY + MathUtils.clamp(distanceY, -sensitivityY, sensitivityY) < bodyOldY + LIMIT_BOTTOM * scale) {
                // The bottom limit pins the body 50*scale below rest; the top limit pins it
                // 5*scale below rest and, with a jump armed, enters JUMP.
                leftHandDeltaY += bodyOldY + LIMIT_BOTTOM * scale - bodyY;
                rightHandDeltaY += bodyOldY + LIMIT_BOTTOM * scale - bodyY;
                if(!bodyPlay){
                    distanceY -= bodyOldY + LIMIT_BOTTOM * scale - bodyY;
                }
                bodyY = bodyOldY + LIMIT_BOTTOM * scale;
            } else if (bodyY + MathUtils.clamp(distanceY, -sensitivityY, sensitivityY) > bodyOldY + LIMIT_TOP * scale) {
                leftHandDeltaY += bodyOldY + LIMIT_TOP * scale - bodyY;
                rightHandDeltaY += bodyOldY + LIMIT_TOP * scale - bodyY;
                if(!bodyPlay){
                    distanceY -= bodyOldY + LIMIT_TOP * scale - bodyY;
                }
                bodyY = bodyOldY + LIMIT_TOP * scale;
                if(canJump){
                    jump();
                }
            } else{
                bodyY += MathUtils.clamp(distanceY,-sensitivityY,sensitivityY);
                leftHandDeltaY += MathUtils.clamp(distanceY,-sensitivityY,sensitivityY);
                rightHandDeltaY += MathUtils.clamp(distanceY, -sensitivityY, sensitivityY);
                if(!bodyPlay){
                    distanceY -= MathUtils.clamp(distanceY,-sensitivityY,sensitivityY);
                }
            }
        }

        // Velocity starts at 450 under -2000, peaking about 450²/(2·2000) ≈ 51 above the top
        // limit; once falling faster than 450 the acceleration flips to +4000, so the body dips
        // about 25 below the limit and rises back, and the first rising step that would pass the
        // limit pins it there and returns to STAND.
        if(stateNum==JUMP){
            if(velocity<-velocity0 && acceleration<0){
                acceleration = -acceleration0*2f;
            }
            velocity += delta*acceleration;
            if(bodyY+velocity*delta > bodyOldY+LIMIT_TOP*scale && acceleration>0){
                leftHandDeltaY += bodyOldY+LIMIT_TOP*scale - bodyY;
                rightHandDeltaY += bodyOldY+LIMIT_TOP*scale - bodyY;
                // The head bone follows the body by the same amounts in both branches.
                head.setY(head.getY()+bodyOldY+LIMIT_TOP*scale-bodyY);
                bodyY = bodyOldY+LIMIT_TOP*scale;
                canJump = false;
                stand();
            }else{
                bodyY += velocity*delta;
                leftHandDeltaY += velocity*delta;
                rightHandDeltaY += velocity*delta;
                head.setY(head.getY()+velocity*delta);
            }
        }


        // Walk and jump states pass through; in STAND a body at bodyY 60.25 or lower with at least
        // 10 still to go downward reads as SWAY (4).
        if(stateNum==MOVE_LEFT){
            bodyStateNum = MOVE_LEFT;
        }else if(stateNum==MOVE_RIGHT){
            bodyStateNum = MOVE_RIGHT;
        }else if(stateNum==JUMP){
            bodyStateNum = JUMP;
        }else if(stateNum==STAND && bodyY<=60.25f && distanceY<=-10){
            bodyStateNum = SWAY;
        }else{
            bodyStateNum = STAND;
        }
    }

    /**
     * Drives the left hand's own position: while dragged it steps toward the drag inside a fixed
     * box and records each frame; when released with the body and right hand free, it glides back
     * 10 per axis per frame to the replay start and then replays. Finally it maps the position to
     * zone 1 to 3, or 0.
     */
    private void leftHandAct(float delta){
        sensitivityX = HAND_SENSITIVITY_X;
        sensitivityY = HAND_SENSITIVITY_Y;
        if(leftHandControl){
            // The box is X -285.7143 to 150 and Y 178.57143 to 642.8572, times scale; at an edge
            // the hand is pinned and the unused drag stays in leftHandDistanceX/Y.
            if(leftHandX + MathUtils.clamp(leftHandDistanceX, -HAND_SENSITIVITY_X, HAND_SENSITIVITY_X) < -285.7143f*scale){
                leftHandDistanceX -= -285.7143f*scale-leftHandX;
                leftHandX = -285.7143f*scale;
            }else if(leftHandX + MathUtils.clamp(leftHandDistanceX, -sensitivityX, sensitivityX) > 150f*scale){
                leftHandDistanceX -= 150f*scale-leftHandX;
                leftHandX = 150f*scale;
            }else{
                leftHandX += MathUtils.clamp(leftHandDistanceX,-sensitivityX,sensitivityX);
                leftHandDistanceX -= MathUtils.clamp(leftHandDistanceX,-sensitivityX,sensitivityX);
            }

            if(leftHandY + MathUtils.clamp(leftHandDistanceY, -sensitivityY, sensitivityY) < 178.57143f*scale){
                leftHandDistanceY -= 178.57143f*scale-leftHandY;
                leftHandY = 178.57143f*scale;
            }else if(leftHandY + MathUtils.clamp(leftHandDistanceY, -sensitivityY, sensitivityY) > 642.8572f*scale){
                leftHandDistanceY -= 642.8572f*scale-leftHandY;
                leftHandY = 642.8572f*scale;
            }else{
                leftHandY += MathUtils.clamp(leftHandDistanceY,-sensitivityY,sensitivityY);
                leftHandDistanceY -= MathUtils.clamp(leftHandDistanceY,-sensitivityY,sensitivityY);
            }
            leftHandPosition.add(new Vector2(leftHandX,leftHandY));
        }else if(!bodyControl && !rightHandControl){
            if(!leftHandPlay){
                // The replay start is 300 recorded frames before the end, or the first frame if
                // there are fewer; with no recording the target stays at the previous
                // leftHandTouchX/Y.
                left_index = Math.max(0,leftHandPosition.size() - 300);
                if(leftHandPosition.size()>0){
                    leftHandTouchX = leftHandPosition.get(left_index).x;
                    leftHandTouchY = leftHandPosition.get(left_index).y;
                }

                // Steps by at most 10 per axis and lands exactly on the target, so the equality
                // test below can succeed.
                if(leftHandX<leftHandTouchX){
                    if(leftHandX + sensitivityX>leftHandTouchX){
                        leftHandX = leftHandTouchX;
                    }else{
                        leftHandX += sensitivityX;
                    }
                }else if(leftHandX > leftHandTouchX){
                    if(leftHandX - sensitivityX<leftHandTouchX){
                        leftHandX = leftHandTouchX;
                    }else{
                        leftHandX -= sensitivityX;
                    }
                }

                if(leftHandY<leftHandTouchY){
                    if(leftHandY + sensitivityY >leftHandTouchY){
                        leftHandY = leftHandTouchY;
                    }else{
                        leftHandY += sensitivityY;
                    }
                }else if(leftHandY > leftHandTouchY){
                    if(leftHandY - sensitivityY<leftHandTouchY){
                        leftHandY = leftHandTouchY;
                    }else{
                        leftHandY -= sensitivityY;
                    }
                }

                if(leftHandX == leftHandTouchX && leftHandY == leftHandTouchY){
                    leftHandPlay = true;
                }
            }else{
                // Replays one recorded position per frame; at the end leftHandPlay drops and the
                // hand returns to the replay start, so the replay loops.
                if(left_index < leftHandPosition.size()){
                    leftHandX = leftHandPosition.get(left_index).x;
                    leftHandY = leftHandPosition.get(left_index).y;
                    left_index ++;
                }else{
                    leftHandPlay = false;
                }
            }
        }

        // Zones are fixed, unscaled rectangles that do not overlap; any other position is 0.
        if(leftHandX>=-73.5f && leftHandX<=-23.5f
            && leftHandY>= 430f){
            leftHandStateNum = 1;
        }else if(leftHandX<= -165f && leftHandY>= 275f && leftHandY<= 325f){
            leftHandStateNum = 2;
        }else if(leftHandX>=-117.5f && leftHandX<= -77.5f
            && leftHandY>= 220f && leftHandY<= 250f){
            leftHandStateNum = 3;
        }else{
            leftHandStateNum = 0;
        }
    }

    /**
     * Follows the same steps as leftHandAct with its own box and zones, and it waits for the body
     * and left hand to be free.
     */
    private void rightHandAct(float delta){
        sensitivityX = HAND_SENSITIVITY_X;
        sensitivityY = HAND_SENSITIVITY_Y;
        if(rightHandControl){
            // The box is X -1200/7 to 2050/7 and Y 1350/7 to 4600/7, times scale.
            if(rightHandX + MathUtils.clamp(rightHandDistanceX, -HAND_SENSITIVITY_X, HAND_SENSITIVITY_X) < -1200f/ 7f*scale){
                rightHandDistanceX -= -1200f/ 7f*scale-rightHandX;
                rightHandX = -1200f/ 7f*scale;
            }else if(rightHandX + MathUtils.clamp(rightHandDistanceX, -sensitivityX, sensitivityX) > 2050f/ 7f*scale){
                rightHandDistanceX -= 2050f/ 7f*scale-rightHandX;
                rightHandX = 2050f/ 7f*scale;
            }else{
                rightHandX += MathUtils.clamp(rightHandDistanceX,-sensitivityX,sensitivityX);
                rightHandDistanceX -= MathUtils.clamp(rightHandDistanceX,-sensitivityX,sensitivityX);
            }

            if(rightHandY + MathUtils.clamp(rightHandDistanceY, -sensitivityY, sensitivityY) < 1350f/ 7f*scale){
                rightHandDistanceY -= 1350f/ 7f*scale-rightHandY;
                rightHandY = 1350f/ 7f*scale;
            }else if(rightHandY + MathUtils.clamp(rightHandDistanceY, -sensitivityY, sensitivityY) > 4600f/ 7f*scale){
                rightHandDistanceY -= 4600f/ 7f*scale-rightHandY;
                rightHandY = 4600f/ 7f*scale;
            }else{
                rightHandY += MathUtils.clamp(rightHandDistanceY,-sensitivityY,sensitivityY);
                rightHandDistanceY -= MathUtils.clamp(rightHandDistanceY,-sensitivityY,sensitivityY);
            }
            rightHandPosition.add(new Vector2(rightHandX, rightHandY));
        }else if(!bodyControl && !leftHandControl){
            if(!rightHandPlay){
                right_index = Math.max(0,rightHandPosition.size() - 300);
                if(rightHandPosition.size()>0){
                    rightHandTouchX = rightHandPosition.get(right_index).x;
                    rightHandTouchY = rightHandPosition.get(right_index).y;
                }

                if(rightHandX<rightHandTouchX){
                    if(rightHandX + sensitivityX>rightHandTouchX){
                        rightHandX = rightHandTouchX;
                    }else{
                        rightHandX += sensitivityX;
                    }
                }else if(rightHandX > rightHandTouchX){
                    if(rightHandX - sensitivityX<rightHandTouchX){
                        rightHandX = rightHandTouchX;
                    }else{
                        rightHandX -= sensitivityX;
                    }
                }

                if(rightHandY<rightHandTouchY){
                    if(rightHandY + sensitivityY >rightHandTouchY){
                        rightHandY = rightHandTouchY;
                    }else{
                        rightHandY += sensitivityY;
                    }
                }else if(rightHandY > rightHandTouchY){
                    if(rightHandY - sensitivityY<rightHandTouchY){
                        rightHandY = rightHandTouchY;
                    }else{
                        rightHandY -= sensitivityY;
                    }
                }

                if(rightHandX == rightHandTouchX && rightHandY == rightHandTouchY){
                    rightHandPlay = true;
                }
            }else{
                if(right_index < rightHandPosition.size()){

                    rightHandX = rightHandPosition.get(right_index).x;
                    rightHandY = rightHandPosition.get(right_index).y;
                    right_index ++;
                }else{
                    rightHandPlay = false;
                }
            }
        }

        if(rightHandX>=32f && rightHandX<=72f
            && rightHandY>= 430f){
            rightHandStateNum = 1;
        }else if(rightHandX>= 190f && rightHandY>= 265f && rightHandY<= 310f){
            rightHandStateNum = 2;
        }else if(rightHandX>=88f && rightHandX<= 118f
            && rightHandY>=222.5f && rightHandY<= 252.5f){
            rightHandStateNum = 3;
        }else{
            rightHandStateNum = 0;
        }
    }

    /**
     * Begins a body drag: the current position becomes the return target, the pending drag is
     * zeroed and the old recording is discarded so the new drag replaces it; the face attachment
     * also swaps briefly.
     */
    public void startTouchBody(){
        touchX = getX();
        bodyTouchX = bodyX;
        bodyTouchY = bodyY;
        distanceX = 0f;
        distanceY = 0f;
        bodyDistanceArray.clear();
        bodyPosition.clear();
        touchXArray.clear();
        bodyControl = true;
        bodyPlay = false;
        changeFace();
    }

    private float mainBoneOldX;
    private float mainBoneOldY;
    /**
     * Adds one touch delta to the pending drag. A single delta with dy of 20 or more and under 20
     * sideways, while in STAND and not already armed, arms a jump with fresh launch values. Calls
     * outside a body drag are ignored.
     */
    public void updateBody(float dx, float dy){
        if(bodyControl){
            distanceX += dx;
            distanceY += dy;
            if((dy >= 20) && (Math.abs(dx) < 20) && !canJump && stateNum == STAND){
                canJump = true;
                velocity = velocity0;
                acceleration = acceleration0;
            }
        }
    }

    /**
     * Dropping the pending distance stops the body where it is; the return and replay begin on
     * following frames.
     */
    public void finishBody(){
        distanceX = 0f;
        distanceY = 0f;
        bodyControl = false;
    }

    /**
     * Begins a left-hand drag and discards its old recording.
     */
    public void startLeftHand(){
        leftHandDistanceX = 0f;
        leftHandDistanceY = 0f;
        leftHandPosition.clear();
        leftHandControl = true;
        leftHandPlay = false;
    }

    public void updateLeftHand(float dx, float dy){
        if(leftHandControl){
            leftHandDistanceX += dx;
            leftHandDistanceY += dy;
        }
    }

    /**
     * Any pending drag is kept, but it is read only while dragging and the next startLeftHand
     * zeroes it.
     */
    public void finishLeftHand(){
        leftHandControl = false;
    }

    /**
     * Begins a right-hand drag; the current position becomes the return target used if the drag
     * records nothing.
     */
    public void startRightHand(){
        rightHandTouchX = rightHandX;
        rightHandTouchY = rightHandY;
        rightHandDistanceX = 0f;
        rightHandDistanceY = 0f;
        rightHandPosition.clear();
        rightHandControl = true;
        rightHandPlay = false;
    }

    public void updateRightHand(float dx, float dy){
        if(rightHandControl){
            rightHandDistanceX += dx;
            rightHandDistanceY += dy;
        }
    }

    public void finishRightHand(){
        rightHandControl = false;
    }

    /**
     * Stops any sway in progress and makes the current head X the centre of the drag range and the
     * sway target.
     */
    public void startHead(){
        canSway = false;
        headOldX = head.getX();
    }

    /**
     * E.g. a delta of 30 at 390 past the centre is clamped to 20, and 410 exceeds the 400*scale
     * bound, so the head stops at 400.
     */
    public void updateHead(float dx){
        dx = MathUtils.clamp(dx,-20f,20f);
        if(head.getX()+dx > headOldX+400f*scale){
            head.setX(headOldX+400f*scale);
        }else if(head.getX()+dx < headOldX-400f*scale){
            head.setX(headOldX-400f*scale);
        }else{
            head.setX(head.getX()+dx);
        }
    }

    /**
     * Entering SWAY with canSway set makes act bring the head back to headOldX and then stand.
     */
    public void finishHead(){
        canSway = true;
        sway();
    }

    /**
     * Resets the walk time scale to 1 and restarts the non-looping stand animation on track 0.
     */
    private void stand(){
        stateNum = STAND;
        state.setTimeScale(1f);
        state.setAnimation(0,"stand",false);
    }
    /**
     * Walk animations loop; the completion listener moves the actor each cycle and decides when to
     * stop.
     */
    private void move_left(){
        stateNum = MOVE_LEFT;
        state.setAnimation(0,"moveleft",true);
    }

    private void move_right(){
        stateNum = MOVE_RIGHT;
        state.setAnimation(0,"moveright",true);
    }

    /**
     * Only the state changes; bodyAct performs the motion with the velocity and acceleration set
     * when the jump was armed.
     */
    private void jump(){
        stateNum = JUMP;
    }

    private void sway(){
        stateNum = SWAY;
    }

    /**
     * Swaps slot tou to attachment biaoqing and restores tou after 0.5 seconds through the libGDX
     * Timer; each call schedules its own restore.
     */
    private void changeFace(){
        skeleton.setAttachment("tou","biaoqing");
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                skeleton.setAttachment("tou","tou");
            }
        },0.5f);
    }

    public float getScale(){
        return scale;
    }

    /**
     * Each argument is a pose number, or -1 for any; a part matches only while it replays its
     * recording. E.g. compare(-1, 2, -1) is true only while the left hand replays inside zone 2.
     */
    public boolean compare(int predictBodyStateNum,int predictLeftStateNum,int predictRightStateNum){
        return (predictBodyStateNum == -1 || (predictBodyStateNum == bodyStateNum && bodyPlay))
            && (predictLeftStateNum == -1 || (predictLeftStateNum == leftHandStateNum && leftHandPlay))
            && (predictRightStateNum == -1 || (predictRightStateNum == rightHandStateNum && rightHandPlay));
    }

    public void pause(){
        isPause = true;
    }

    public void resume(){
        isPause = false;
    }
}
