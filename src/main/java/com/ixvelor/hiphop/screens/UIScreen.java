/*
 * Manages modal popup groups on a 480x800 stage, with a half-transparent cover image kept one
 * z-level under the topmost visible group. addGroup registers a group centered and hidden.
 * showGroup lifts it above the other visible groups, places the cover below it, scales it in with
 * a swing and routes input to ui_stage. closeGroup scales it out and then re-places the cover
 * under the next visible group, puts it back where it was, or hides it and restores the screen's
 * input processor. show must run first, because it creates the stage, the group list and the
 * cover.
 */
package com.ixvelor.hiphop.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.ixvelor.hiphop.Assets.Assets;
import com.ixvelor.hiphop.MyGame;

import java.util.ArrayList;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public abstract class UIScreen extends BaseScreen {

    protected Image cover;

    protected Stage ui_stage;

    /**
     * Z-index the cover had when the first group opened over an already visible cover; -1 means
     * there was none to restore.
     */
    private int      cover_indexZ;

    protected ArrayList<Group> groupArray;

    public UIScreen(MyGame game, SpriteBatch batch) {
        super(game, batch);
    }

    @Override
    public void show() {
        super.show();
        ui_stage = new Stage(480, 800, false, batch);
        groupArray = new ArrayList<Group>();

        cover = new Image(Assets.instance._public.cover);
        cover.setSize(480, 800);
        cover.getColor().a = 0.5f;
        cover.setVisible(false);
        cover_indexZ = -1;
    }

    @Override
    public void dispose() {
        super.dispose();
        if (ui_stage != null)
            ui_stage.dispose();
    }

    void addGroup(Group _group) {
        groupArray.add(_group);
        // Centers the group on the 480x800 stage and sets its origin to its center so the scale
        // actions grow from the middle; the group's size must be set before this call.
        _group.setPosition(480 / 2 - _group.getWidth() / 2, 800 / 2 - _group.getHeight() / 2);
        _group.setOrigin(_group.getWidth() / 2, _group.getHeight() / 2);
        _group.setVisible(false);
    }

    void showGroup(Group _group) {
        if(_group.isVisible())
            return;

        // Places the group at least at the highest z of the visible groups; the group itself is
        // still hidden here, so it is not counted.
        _group.setZIndex(Math.max(_group.getZIndex(), getMaxZIndex()));
        // The cover's position is only recorded when no group is open yet, so stacked popups never
        // overwrite the saved value.
        if (cover.isVisible()&&getGroupNum()==0)
            cover_indexZ = cover.getZIndex();
        else if(getGroupNum()==0)
            cover_indexZ=-1;
        cover.setZIndex(_group.getZIndex() - 1);

        _group.addAction(sequence(scaleTo(0.5f, 0.5f), visible(true), parallel(scaleTo(1, 1, 0.5f, Interpolation.swingOut))));

        showCover();
    }

    void showCover() {

        cover.setVisible(true);

        // Input is redirected only when some processor is already installed.
        if (Gdx.input.getInputProcessor() != null)
            Gdx.input.setInputProcessor(ui_stage);
    }

    void closeGroup(final Group _group) {
        _group.clearActions();
        _group.addAction(sequence(parallel(scaleTo(0.5f, 0.5f, 0.3f, Interpolation.swingIn)), visible(false), scaleTo(1, 1)));
        _group.addAction(after(run(new Runnable() {
            @Override
            public void run() {
                // Runs after the hide sequence, so the closed group is already invisible and is
                // left out of the count and the maximum z.
                if (getGroupNum()!=0)
                    cover.setZIndex(getMaxZIndex()-1);
                else if(cover_indexZ!=-1)
                    cover.setZIndex(cover_indexZ);
                else
                    closeCover();
            }
        })));
    }

    void closeGroup(final Group _group, final Runnable runnable){
        closeGroup(_group);
        // This runnable is queued after the closing actions and the cover handling above.
        _group.addAction(after(run(runnable)));
    }

    void closeCover() {

        cover.setVisible(false);

        Gdx.input.setInputProcessor(getInputProcessor());

    }

    int getMaxZIndex(){
        // Starting at 1 makes the result at least 1 even with no visible groups, so cover z minus
        // one never drops below 0.
        int maxZIndex=1;
        for (int i=0;i<groupArray.size();i++){
            if(groupArray.get(i).isVisible())
                maxZIndex=Math.max(maxZIndex,groupArray.get(i).getZIndex());
        }

        return maxZIndex;
    }

    int getMinZIndex(){
        // Starting at 1 caps the result at 1, even if every visible group is higher.
        int minZIndex=1;
        for (int i=0;i<groupArray.size();i++){
            if(groupArray.get(i).isVisible())
                minZIndex=Math.min(minZIndex,groupArray.get(i).getZIndex());
        }

        return minZIndex;
    }

    int getGroupNum(){
        int num=0;
        for (int i=0;i<groupArray.size();i++){
            if(groupArray.get(i).isVisible())
                num++;
        }
        return num;
    }
}
