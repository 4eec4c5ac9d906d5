/*
 * A press-animated button built as a Group rather than a scene2d Button. The Button.ButtonStyle
 * constructor sets up the background, size, centre origin and listeners, and the other
 * constructors chain to it and then centre an image and/or label over that size. Touch listeners
 * drive downAction and upAction. These either shrink and darken the button or, after setZoomIn,
 * enlarge it. The disabled flag gates both the click sound and the press animation.
 */
package com.ixvelor.hiphop.Actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.ixvelor.hiphop.Assets.Assets;
import com.ixvelor.hiphop.AudioManager;

public class ZoomButton extends Group {
    private static final float ZOOM_IN_SCALE = 1.1f;
    private static final float ZOOM_OUT_SCALE = 0.95f;
    private static final float LUMINANCE = 0.65f;
    private static final float ACTION_TIME = 0.15f;

    /**
     * When true, presses are refused and no sound plays. The background shows style.disabled.
     */
    boolean isDisabled;
    /**
     * Kept so isPressed() can ask whether the pointer is still held over the button during a drag.
     */
    private ClickListener clickListener;
    Image background;
    Image image;
    Label label;
    Button.ButtonStyle style;
    boolean isZoomIn;
    /**
     * Whether the pressed animation is currently applied. It is distinct from clickListener's
     * pressed state, and their mismatch is what touchDragged reacts to.
     */
    boolean isPressed;
    /**
     * Dark mode detaches the image and label, leaving only the background.
     */
    boolean isDark;

    public ZoomButton(String text, ImageTextButton.ImageTextButtonStyle style, float imageOffsetX, float imageOffsetY, float labelOffsetX, float labelOffsetY){
        this(text,style,1f,imageOffsetX,imageOffsetY,labelOffsetX,labelOffsetY);
    }

    public ZoomButton(String text, ImageTextButton.ImageTextButtonStyle style,float imageScale, float imageOffsetX, float imageOffsetY, float labelOffsetX, float labelOffsetY){
        // Chaining first sets the size from style.up, so getWidth and getHeight are valid for the
        // centring below.
        this((Button.ButtonStyle)style);

        image = new Image(style.imageUp);
        // getX and getY are still 0 at construction, so this centres the image within the button's
        // own bounds and then shifts it by the offsets.
        image.setPosition(getX() + getWidth() / 2 - image.getWidth() / 2+imageOffsetX, getY() +getHeight() / 2 - image.getHeight() / 2+imageOffsetY);
        // Scaling happens after positioning, about the image's own origin, so the centring uses
        // the unscaled size.
        image.setScale(imageScale);
        addActor(image);

        label = new Label(text, new Label.LabelStyle(style.font, style.fontColor));
        label.setAlignment(Align.center);
        label.setPosition(getX() + getWidth() / 2 - label.getWidth() / 2+labelOffsetX, getY() + getHeight() / 2 - label.getHeight() / 2+labelOffsetY);
        addActor(label);
    }

    public ZoomButton(ImageButton.ImageButtonStyle style) {
        this((Button.ButtonStyle) style);

        image = new Image(style.imageUp);
        // Here the style's unpressed offsets take the place of explicit offset arguments.
        image.setPosition(getX() + getWidth() / 2 - image.getWidth() / 2+style.unpressedOffsetX, getY() +getHeight() / 2 - image.getHeight() / 2+style.unpressedOffsetY);
        addActor(image);

    }

    public ZoomButton(String text, TextButton.TextButtonStyle style) {
        this((Button.ButtonStyle) style);

        label = new Label(text, new Label.LabelStyle(style.font, style.fontColor));
        label.setAlignment(Align.center);
        label.setPosition(getX() + getWidth() / 2 - label.getWidth() / 2+style.unpressedOffsetX, getY() +getHeight() / 2 - label.getHeight() / 2+style.unpressedOffsetY);
        addActor(label);
    }

    public ZoomButton(Button.ButtonStyle style) {
        this.style = style;

        background = new Image(style.up);
        addActor(background);

        // The button's size is taken from the up drawable, so every variant is as large as its
        // background.
        setSize(background.getWidth(),background.getHeight());
        // A centred origin makes the press scale shrink or grow the button about its middle.
        setOrigin(getWidth()/2,getHeight()/2);

        isZoomIn = false;
        isPressed = false;
        isDisabled = false;
        isDark = false;

        addListener();
    }

    private void addListener() {
        addListener(clickListener = new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Plays only on a completed click, that is, released over the button, and only
                // while enabled.
                if(!isDisabled) AudioManager.instance.play(Assets.instance._publicAudio.button);
            }
        });
        addListener(new InputListener() {
            // Returning true only when enabled is what lets this listener receive the drag and up
            // events of that touch.
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(!isDisabled){
                    downAction();
                    return true;
                }
                return false;
            }

            // The pointer leaving the button while held undoes the press animation, and coming
            // back re-applies it. The isPressed flag ensures each transition runs once, not every
            // drag event.
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if(isPressed() && !isPressed){
                    downAction();
                }else if(!isPressed() && isPressed){
                    upAction();
                }
                super.touchDragged(event, x, y, pointer);
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Runs even when the pointer is released outside, so the button always returns to
                // its rest state.
                upAction();
            }
        });
    }

    /**
     * Switches the press effect from shrink-and-darken to enlarge-without-tint. There is no way
     * back to the default.
     */
    public void setZoomIn() {
        this.isZoomIn = true;
    }

    private boolean isPressed() {
        return clickListener.isPressed();
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public void setDisabled(boolean disabled) {
        isDisabled = disabled;
        if(isDisabled){
            // Only the background changes; image, label and tint are left as they are.
            background.setDrawable(style.disabled);
        }else{
            background.setDrawable(style.up);
        }
    }

    public void setDark(boolean dark) {
        isDark = dark;
        if(isDark){
            if(image != null) image.remove();
            if(label != null) label.remove();
        }else{
            // Re-added children go to the end of the child list, so they draw above the background
            // again.
            if(image != null) addActor(image);
            if(label != null) addActor(label);
        }
    }

    private void downAction(){
        isPressed = true;
        // Both the group's and the children's actions are cleared so a half-finished release
        // animation can't fight the press animation.
        clearActions();
        for(Actor actor:getChildren()){
            actor.clearActions();
        }
        if(!isZoomIn) {
            addAction(Actions.scaleTo(ZOOM_OUT_SCALE, ZOOM_OUT_SCALE, ACTION_TIME, Interpolation.pow2Out));
            for(Actor actor:getChildren()){
                // Each child fades to 65% grey over 0.15 s. For example, a white label ends at RGB
                // 0.65, 0.65, 0.65.
                actor.addAction(Actions.color(new Color(LUMINANCE, LUMINANCE, LUMINANCE, 1), ACTION_TIME, Interpolation.pow2Out));
            }
        }
        else addAction(Actions.scaleTo(ZOOM_IN_SCALE, ZOOM_IN_SCALE, ACTION_TIME, Interpolation.pow2Out));
    }

    private void upAction(){
        isPressed = false;
        clearActions();
        for(Actor actor:getChildren()){
            actor.clearActions();
        }
        if(!isZoomIn) {
            // Both modes return to scale 1, but only the default mode restores the children to
            // white, since only it darkened them.
            addAction(Actions.scaleTo(1, 1, ACTION_TIME, Interpolation.pow2Out));
            for(Actor actor:getChildren()){
                actor.addAction(Actions.color(new Color(1, 1, 1, 1), ACTION_TIME, Interpolation.pow2Out));
            }
        }
        else addAction(Actions.scaleTo(1, 1, ACTION_TIME, Interpolation.pow2Out));
    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        super.setColor(r, g, b, a);
        // The colour is pushed to every current child, so tinting the group tints its background,
        // image and label alike.
        for (Actor actor:getChildren()) {
            actor.setColor(r,g,b,a);
        }
    }

}
