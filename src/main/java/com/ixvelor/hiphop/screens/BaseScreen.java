package com.ixvelor.hiphop.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.ixvelor.hiphop.MyGame;

/**
 * Base of every screen. MyGame drives it: loadingAssets() is polled until true, then show(),
 * resize and pause, later resume; hide() on leaving disposes the screen.
 */
public abstract class BaseScreen {

    protected MyGame myGame;

    /** The batch MyGame shares with every screen; MyGame disposes it, never a screen. */
    protected SpriteBatch batch;

    protected Stage stage;

    public BaseScreen(MyGame myGame, SpriteBatch batch) {
        this.myGame = myGame;
        this.batch = batch;
    }

    /** Returns true once the screen's assets are loaded; polled every frame before show(). */
    public abstract boolean loadingAssets();

    public abstract InputProcessor getInputProcessor();

    /**
     * Each visit starts on a new, empty 480x800 stage stretched to the screen, with its camera at
     * (240, 400); the screens build their whole UI on it again.
     */
    public void show() {
        stage = new Stage(480, 800, false, batch);
    }

    /**
     * Only clears the frame. The screens act and draw their stages themselves after this call,
     * so they can stop acting while paused.
     */
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
    }

    /**
     * Does nothing: the game is locked to portrait and each stage is built in show() at the
     * current screen size. Resetting the viewport would also snap a moved camera (GameScreen,
     * DemoScreen) back to (240, 400). Also called before show(), while stage is still null.
     */
    public void resize(int width, int height) {
    }

    /** Leaves the input processor alone: MyGame and the screens set it. */
    public void pause() {
    }

    /** Leaves the input processor alone, so input a screen has cut stays cut. */
    public void resume() {
    }

    /** Leaving a screen frees it; nothing else calls dispose(). */
    public void hide() {
        dispose();
    }

    /**
     * Safe to call twice and before any show(). The stage does not own the batch, so disposing
     * it only clears its actors.
     */
    public void dispose() {
        if (stage != null)
            stage.dispose();
    }
}
