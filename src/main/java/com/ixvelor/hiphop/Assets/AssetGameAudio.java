/*
 * Queues a gameplay level's audio on a shared AssetManager and later copies the loaded assets into
 * public fields. load(level) queues the level's background music and then calls loadPre to queue
 * the effect sounds. Each path is queued only if the shared array does not already contain it, so
 * repeated calls, or other loaders sharing that array, never queue a path twice. Paths this class
 * queues are also recorded in ownArray, and the music path alone goes into disposeArray. The
 * manager must finish loading before get(level) is called with the same level, or the lookups
 * fail.
 */
package com.ixvelor.hiphop.Assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;
import com.ixvelor.hiphop.Constants;

public class AssetGameAudio {

    /**
     * Supplied by the caller and shared with other loaders; load here only queues work and never
     * waits for assets to be ready.
     */
    private AssetManager manager;
    /**
     * Every path queued by any loader sharing this list; contains(..., false) compares by
     * equals(), so an equal path string from another loader counts as already queued.
     */
    private Array<String> array;
    /**
     * Paths queued by this class; a path already in array from another loader is not added here.
     */
    private Array<String> ownArray;
    /**
     * Receives only the level music path; the effect sounds are never added to it.
     */
    private Array<String> disposeArray;
    private int level;

    /**
     * Null until get runs, then set from the manager.
     */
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


    /**
     * Keeps references to the caller's lists rather than copies, so every add below is visible to
     * the caller and to other loaders holding the same lists.
     */
    public AssetGameAudio(AssetManager manager, Array<String> array, Array<String> ownArray, Array<String> disposeArray)
    {
        this.manager = manager;
        this.array = array;
        this.ownArray = ownArray;
        this.disposeArray = disposeArray;
    }

    public void load(int level){

        // (level - 1) % 10 maps level 1 to index 0, level 10 to 9 and level 11 back to 0, so
        // tracks repeat every ten levels; level 0 or below gives a negative index and throws
        // ArrayIndexOutOfBoundsException.
        if(!array.contains(Constants.MUSIC[(level -1) % 10],false)){
            manager.load(Constants.MUSIC[(level -1) % 10], Music.class);
            array.add(Constants.MUSIC[(level -1) % 10]);
            ownArray.add(Constants.MUSIC[(level -1) % 10]);
            disposeArray.add(Constants.MUSIC[(level -1) % 10]);
        }

        // The effect sounds do not depend on the level and are queued on every call, whether or
        // not the music was already present.
        loadPre();


    }

    /**
     * Queues each effect sound with the same guard: skip the path if array has it, otherwise queue
     * it as a Sound and record it in array and ownArray. It can be called on its own to queue the
     * sounds without any music.
     */
    public void loadPre(){

        if(!array.contains(Constants.SOUND_PA,false)){
            manager.load(Constants.SOUND_PA, Sound.class);
            array.add(Constants.SOUND_PA);
            ownArray.add(Constants.SOUND_PA);
        }

        if(!array.contains(Constants.SOUND_PA2,false)){
            manager.load(Constants.SOUND_PA2, Sound.class);
            array.add(Constants.SOUND_PA2);
            ownArray.add(Constants.SOUND_PA2);
        }

        if(!array.contains(Constants.SOUND_PA3,false)){
            manager.load(Constants.SOUND_PA3, Sound.class);
            array.add(Constants.SOUND_PA3);
            ownArray.add(Constants.SOUND_PA3);
        }

        if(!array.contains(Constants.SOUND_YO,false)){
            manager.load(Constants.SOUND_YO, Sound.class);
            array.add(Constants.SOUND_YO);
            ownArray.add(Constants.SOUND_YO);
        }

        if(!array.contains(Constants.SOUND_YE,false)){
            manager.load(Constants.SOUND_YE, Sound.class);
            array.add(Constants.SOUND_YE);
            ownArray.add(Constants.SOUND_YE);
        }

        if(!array.contains(Constants.SOUND_OH,false)){
            manager.load(Constants.SOUND_OH, Sound.class);
            array.add(Constants.SOUND_OH);
            ownArray.add(Constants.SOUND_OH);
        }

        if(!array.contains(Constants.SOUND_SPIN,false)){
            manager.load(Constants.SOUND_SPIN, Sound.class);
            array.add(Constants.SOUND_SPIN);
            ownArray.add(Constants.SOUND_SPIN);
        }

        if(!array.contains(Constants.SOUND_CLEAR,false)){
            manager.load(Constants.SOUND_CLEAR, Sound.class);
            array.add(Constants.SOUND_CLEAR);
            ownArray.add(Constants.SOUND_CLEAR);
        }

        if(!array.contains(Constants.SOUND_STAR,false)){
            manager.load(Constants.SOUND_STAR, Sound.class);
            array.add(Constants.SOUND_STAR);
            ownArray.add(Constants.SOUND_STAR);
        }

        if(!array.contains(Constants.SOUND_REVIVE,false)){
            manager.load(Constants.SOUND_REVIVE, Sound.class);
            array.add(Constants.SOUND_REVIVE);
            ownArray.add(Constants.SOUND_REVIVE);
        }

        if(!array.contains(Constants.SOUND_FAIL,false)){
            manager.load(Constants.SOUND_FAIL, Sound.class);
            array.add(Constants.SOUND_FAIL);
            ownArray.add(Constants.SOUND_FAIL);
        }

        if(!array.contains(Constants.SOUND_CHEER,false)){
            manager.load(Constants.SOUND_CHEER, Sound.class);
            array.add(Constants.SOUND_CHEER);
            ownArray.add(Constants.SOUND_CHEER);
        }

        if(!array.contains(Constants.SOUND_TIME,false)){
            manager.load(Constants.SOUND_TIME, Sound.class);
            array.add(Constants.SOUND_TIME);
            ownArray.add(Constants.SOUND_TIME);
        }
    }

    /**
     * Must receive the same level as load so the index picks the queued track. manager.get throws
     * if a path was not queued or has not finished loading, and the untyped get takes its cast
     * from the field type.
     */
    public void get(int level){

        bg_music = manager.get(Constants.MUSIC[(level -1) % 10]);

        sound_pa = manager.get(Constants.SOUND_PA);
        sound_pa2 = manager.get(Constants.SOUND_PA2);
        sound_pa3 = manager.get(Constants.SOUND_PA3);
        sound_yo = manager.get(Constants.SOUND_YO);
        sound_ye = manager.get(Constants.SOUND_YE);
        sound_oh = manager.get(Constants.SOUND_OH);
        sound_spin = manager.get(Constants.SOUND_SPIN);

        clear = manager.get(Constants.SOUND_CLEAR);
        star = manager.get(Constants.SOUND_STAR);
        revive = manager.get(Constants.SOUND_REVIVE);
        fail = manager.get(Constants.SOUND_FAIL);
        end_cheer = manager.get(Constants.SOUND_CHEER);
        time = manager.get(Constants.SOUND_TIME);
    }
}
