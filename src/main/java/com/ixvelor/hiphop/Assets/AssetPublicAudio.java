package com.ixvelor.hiphop.Assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;

/**
 * Queues and fetches the audio used on every screen, de-duplicating by path through the shared
 * array.
 */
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

    public void load(){

        if(!array.contains("data/music/bgm.ogg",false)){
            manager.load("data/music/bgm.ogg", Music.class);
            array.add("data/music/bgm.ogg");
        }

        if(!array.contains("data/sound/button.ogg",false)){
            manager.load("data/sound/button.ogg", Sound.class);
            array.add("data/sound/button.ogg");
        }

        if(!array.contains("data/sound/coin.ogg",false)){
            manager.load("data/sound/coin.ogg", Sound.class);
            array.add("data/sound/coin.ogg");
        }

    }

    /**
     * Call this only after loading has finished. setLooping runs on every call and acts on the
     * manager's single Music instance, so every holder of bgm sees it looping.
     */
    public void get(){

        bgm = manager.get("data/music/bgm.ogg", Music.class);
        bgm.setLooping(true);
        button = manager.get("data/sound/button.ogg", Sound.class);
        coin = manager.get("data/sound/coin.ogg", Sound.class);
    }
}
