/*
 * Queues a level's music and the clear sound on a shared AssetManager and later fetches them. get
 * works only after load has run and the manager has finished loading. Each path is added to the
 * shared list once, so repeated loads do not queue it again.
 */
package com.ixvelor.hiphop.Assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;
import com.ixvelor.hiphop.Constants;

public class AssetFreeAudio {
    private AssetManager manager;
    private Array<String> array;

    public Music music;
    public Sound clear;
    public AssetFreeAudio(AssetManager assetManager, Array<String > arrayDispose) {
        manager = assetManager;
        array = arrayDispose;
    }

    /**
     * level indexes Constants.MUSIC, so it must be a valid index in both load and get.
     */
    public void load(int level) {
        if (!array.contains(Constants.MUSIC[level], false)) {
            manager.load(Constants.MUSIC[level], Music.class);
            array.add(Constants.MUSIC[level]);
        }
        loadPre();
    }
    public void loadPre() {
        if (!array.contains(Constants.SOUND_CLEAR, false)) {
            manager.load(Constants.SOUND_CLEAR, Sound.class);
            array.add(Constants.SOUND_CLEAR);
        }
    }
    public void get(int level) {
        music = manager.get(Constants.MUSIC[level]);
        clear = manager.get(Constants.SOUND_CLEAR);
    }
}
