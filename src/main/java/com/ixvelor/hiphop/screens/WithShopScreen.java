/*
 * Builds a shop popup when the screen is shown: a board image, six price buttons in two columns of
 * three rows, and a close button, all inside shopGroup. addGroup registers shopGroup, so it starts
 * hidden and centered until showGroup opens it. Each price button passes its own slot index to
 * PlatformManager.instance.buy. The close button animates the group out with closeGroup.
 */
package com.ixvelor.hiphop.screens;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ixvelor.hiphop.Actor.ZoomButton;
import com.ixvelor.hiphop.Assets.Assets;
import com.ixvelor.hiphop.Constants;
import com.ixvelor.hiphop.MyGame;
import com.ixvelor.hiphop.PlatformManager;

public abstract class WithShopScreen extends UIScreen {

    public WithShopScreen(MyGame game, SpriteBatch batch) {
        super(game, batch);
    }

    protected Group shopGroup;

    private Image shop_board;
    private ZoomButton[] shop_buttons;
    private ZoomButton shop_close;

    @Override
    public void show() {
        super.show();
        //shop
        {
            shopGroup=new Group();

            shop_board = new Image(Assets.instance._public.shop_board);
            shopGroup.addActor(shop_board);
            // Constants.PRICE needs at least six entries, one per button.
            shop_buttons=new ZoomButton[6];
            TextButton.TextButtonStyle buttonStyle=new TextButton.TextButtonStyle();
            buttonStyle.up=new TextureRegionDrawable(Assets.instance._public.shop_button);
            buttonStyle.font = Assets.instance.font_30;
            // Equal offsets keep the price label raised by 8 px whether the button is up or
            // pressed, so the text does not jump on press.
            buttonStyle.unpressedOffsetY=8f;
            buttonStyle.pressedOffsetY=8f;
            for (int i=0;i<shop_buttons.length;i++) {
                // The loop index is copied into a final local so each listener buys its own slot.
                final int index=i;
                shop_buttons[i] = new ZoomButton("$ "+Constants.PRICE[i],buttonStyle);
                // Column is i%2 and row is i/2; for example, i=0 lands at (62,396), i=1 at
                // (285,396) and i=5 at (285,26).
                shop_buttons[i].setPosition(i%2*223+62, 396-(i/2)*185);
                shopGroup.addActor(shop_buttons[i]);
                shop_buttons[i].addListener(new ClickListener(){
                    @Override
                    public void clicked (InputEvent event, float x, float y) {
                        PlatformManager.instance.buy(index);
                    }
                });
            }


            Button.ButtonStyle closeButtonStyle = new Button.ButtonStyle();
            closeButtonStyle.up = new TextureRegionDrawable(Assets.instance._public.shop_close);
            shop_close = new ZoomButton(closeButtonStyle);
            shop_close.setZoomIn();
            // Anchors the close button 10 px in from the board's right edge and 20 px down from
            // its top.
            shop_close.setPosition(shop_board.getWidth() - 10 - shop_close.getWidth(), shop_board.getHeight() -20 -shop_close.getHeight());
            shopGroup.addActor(shop_close);
            shop_close.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    closeGroup(shopGroup);
                }
            });

            // addGroup centers the group and sets its origin from this size; a 0x0 group would sit
            // at (240,400) and scale about its corner.
            shopGroup.setSize(shop_board.getWidth(),shop_board.getHeight());
            addGroup(shopGroup);
        }
    }
}
