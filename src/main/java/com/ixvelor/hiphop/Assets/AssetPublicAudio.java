/*
 * Queues one music track and two sounds on a shared AssetManager, then fetches them in get once
 * loading completes. The shared array prevents queuing a path twice.
 */
package com.ixvelor.hiphop.Assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;
import com.ixvelor.hiphop.Constants;

public class AssetPublicAudio {

    private AssetManager manager;
    private Array<String> array;

    public Music bgm;
    public Sound button;
    public Sound coin;

    public AssetPublicAudio(AssetManager manager, Array<String> array){
        this.manager = manager;
        this.array = array;
    }

    /**
     * Nothing is ready when this returns; the manager must finish loading before get is called.
     */
    public void load(){

        if(!array.contains(Constants.MUSIC_BGM,false)){
            manager.load(Constants.MUSIC_BGM, Music.class);
            array.add(Constants.MUSIC_BGM);
        }

        if(!array.contains(Constants.SOUND_BUTTON,false)){
            manager.load(Constants.SOUND_BUTTON, Sound.class);
            array.add(Constants.SOUND_BUTTON);
        }

        if(!array.contains(Constants.SOUND_COIN,false)){
            manager.load(Constants.SOUND_COIN, Sound.class);
            array.add(Constants.SOUND_COIN);
        }

    }

    public void get(){

        // Looping is switched on every time get runs, so callers only need to start playback.
        bgm = manager.get(Constants.MUSIC_BGM, Music.class);
        bgm.setLooping(true);
        button = manager.get(Constants.SOUND_BUTTON, Sound.class);
        coin = manager.get(Constants.SOUND_COIN, Sound.class);
    }
}
