package com.ixvelor.hiphop.Assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;
import com.ixvelor.hiphop.Constants;

/**
 * Queues and fetches the sounds and per-level music used during play. The three arrays are
 * supplied by the caller and may be shared with other holders. Every path this class queues goes
 * into array and ownArray; only the music path also goes into disposeArray.
 */
public class AssetGameAudio {

    private AssetManager manager;
    private Array<String> array;
    private Array<String> ownArray;
    private Array<String> disposeArray;
    private int level;

    public Music bg_music;
    public Sound sound_pa;
    public Sound sound_pa2;
    public Sound sound_pa3;
    public Sound sound_yo;
    public Sound sound_ye;
    public Sound sound_oh;
    public Sound sound_spin;
    public Sound clear;
    public Sound star;
    public Sound revive;
    public Sound fail;
    public Sound end_cheer;
    public Sound time;


    public AssetGameAudio(AssetManager manager, Array<String> array, Array<String> ownArray, Array<String> disposeArray)
    {
        this.manager = manager;
        this.array = array;
        this.ownArray = ownArray;
        this.disposeArray = disposeArray;
    }

    /**
     * level must be 1 or more. (level - 1) % 10 maps levels 1..10 to indices 0..9 and wraps after
     * that: level 11 gives 0 and level 23 gives 2. Level 0 gives -1, because Java's % keeps the
     * sign, so the lookup throws. MUSIC needs at least ten entries.
     */
    public void load(int level){

        // Passing false to contains compares with equals(), so a path string built elsewhere still
        // counts as already queued. That keeps the same file from being queued twice.
        if(!array.contains(Constants.MUSIC[(level -1) % 10],false)){
            manager.load(Constants.MUSIC[(level -1) % 10], Music.class);
            array.add(Constants.MUSIC[(level -1) % 10]);
            ownArray.add(Constants.MUSIC[(level -1) % 10]);
            disposeArray.add(Constants.MUSIC[(level -1) % 10]);
        }

        loadPre();


    }

    /**
     * Each path is queued only once across every holder that shares array. It is also recorded in
     * ownArray, but not in disposeArray.
     */
    public void loadPre(){

        if(!array.contains("data/sound/pa.ogg",false)){
            manager.load("data/sound/pa.ogg", Sound.class);
            array.add("data/sound/pa.ogg");
            ownArray.add("data/sound/pa.ogg");
        }

        if(!array.contains("data/sound/pa2.ogg",false)){
            manager.load("data/sound/pa2.ogg", Sound.class);
            array.add("data/sound/pa2.ogg");
            ownArray.add("data/sound/pa2.ogg");
        }

        if(!array.contains("data/sound/pa3.ogg",false)){
            manager.load("data/sound/pa3.ogg", Sound.class);
            array.add("data/sound/pa3.ogg");
            ownArray.add("data/sound/pa3.ogg");
        }

        if(!array.contains("data/sound/yo.ogg",false)){
            manager.load("data/sound/yo.ogg", Sound.class);
            array.add("data/sound/yo.ogg");
            ownArray.add("data/sound/yo.ogg");
        }

        if(!array.contains("data/sound/ye.ogg",false)){
            manager.load("data/sound/ye.ogg", Sound.class);
            array.add("data/sound/ye.ogg");
            ownArray.add("data/sound/ye.ogg");
        }

        if(!array.contains("data/sound/oh.ogg",false)){
            manager.load("data/sound/oh.ogg", Sound.class);
            array.add("data/sound/oh.ogg");
            ownArray.add("data/sound/oh.ogg");
        }

        if(!array.contains("data/sound/spin.ogg",false)){
            manager.load("data/sound/spin.ogg", Sound.class);
            array.add("data/sound/spin.ogg");
            ownArray.add("data/sound/spin.ogg");
        }

        if(!array.contains("data/sound/clear.ogg",false)){
            manager.load("data/sound/clear.ogg", Sound.class);
            array.add("data/sound/clear.ogg");
            ownArray.add("data/sound/clear.ogg");
        }

        if(!array.contains("data/sound/star.ogg",false)){
            manager.load("data/sound/star.ogg", Sound.class);
            array.add("data/sound/star.ogg");
            ownArray.add("data/sound/star.ogg");
        }

        if(!array.contains("data/sound/revive.ogg",false)){
            manager.load("data/sound/revive.ogg", Sound.class);
            array.add("data/sound/revive.ogg");
            ownArray.add("data/sound/revive.ogg");
        }

        if(!array.contains("data/sound/fail.ogg",false)){
            manager.load("data/sound/fail.ogg", Sound.class);
            array.add("data/sound/fail.ogg");
            ownArray.add("data/sound/fail.ogg");
        }

        if(!array.contains("data/sound/end_cheer.ogg",false)){
            manager.load("data/sound/end_cheer.ogg", Sound.class);
            array.add("data/sound/end_cheer.ogg");
            ownArray.add("data/sound/end_cheer.ogg");
        }

        if(!array.contains("data/sound/time.ogg",false)){
            manager.load("data/sound/time.ogg", Sound.class);
            array.add("data/sound/time.ogg");
            ownArray.add("data/sound/time.ogg");
        }
    }

    /**
     * Call this only after the manager has finished loading what load(level) queued, or get
     * throws. Pass the same level given to load, or the music path may not match a loaded asset.
     */
    public void get(int level){

        bg_music = manager.get(Constants.MUSIC[(level -1) % 10]);

        sound_pa = manager.get("data/sound/pa.ogg");
        sound_pa2 = manager.get("data/sound/pa2.ogg");
        sound_pa3 = manager.get("data/sound/pa3.ogg");
        sound_yo = manager.get("data/sound/yo.ogg");
        sound_ye = manager.get("data/sound/ye.ogg");
        sound_oh = manager.get("data/sound/oh.ogg");
        sound_spin = manager.get("data/sound/spin.ogg");

        clear = manager.get("data/sound/clear.ogg");
        star = manager.get("data/sound/star.ogg");
        revive = manager.get("data/sound/revive.ogg");
        fail = manager.get("data/sound/fail.ogg");
        end_cheer = manager.get("data/sound/end_cheer.ogg");
        time = manager.get("data/sound/time.ogg");
    }
}
