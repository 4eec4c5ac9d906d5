/*
 * Wraps a menu group with a 480×800 cover image that is shown and hidden along with it. show pops
 * the group in with a brief scale overshoot, and close hides it.
 */
package com.ixvelor.hiphop.Actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class UIGroup extends Group {
    Image cover;

    public UIGroup(TextureRegion cover_texture){
        //添加覆盖背景
        cover = new Image(cover_texture);
        cover.size(480f,800f);
        cover.setVisible(false);

    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // cover is not a child, so it gets no act from the group and must be advanced here.
        cover.act(delta);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // cover is not a child, so it is acted and drawn here by hand, before the children, and so
        // lies behind them.
        cover.draw(batch,parentAlpha);
        super.draw(batch, parentAlpha);
    }

    //显示菜单
    public void show(){
        // Starts at half scale and becomes visible. Alpha is reset at once, in case an earlier
        // fade left it low. It grows to 1.1 over 0.3 s, then settles to 1 over 0.05 s.
        addAction(Actions.sequence(
                Actions.scaleTo(0.5f, 0.5f),
                Actions.visible(true),
                Actions.parallel(
                        Actions.fadeIn(0),
                        Actions.scaleTo(1.1f, 1.1f, 0.3f)
                ),
                Actions.scaleTo(1f, 1f, 0.05f)));
        // The cover appears at once, not after the pop-in finishes.
        cover.setVisible(true);
    }
    //关闭菜单
    public void close(){

        // Hiding the group is queued as an action and so takes effect on the next act, while the
        // cover hides immediately.
        addAction(Actions.visible(false));
        cover.setVisible(false);
    }
}
