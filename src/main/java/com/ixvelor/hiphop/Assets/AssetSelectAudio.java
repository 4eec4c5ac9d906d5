/*
 * Queues the unlock sound on the shared manager and later fetches it. The path is recorded in the
 * list Assets passes in, so disposeSelect unloads the sound with the rest of that group.
 */
package com.ixvelor.hiphop.Assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;
import com.ixvelor.hiphop.Constants;

public class AssetSelectAudio {
    private AssetManager manager;
    private Array<String> array;

    public Sound unlock;

    public AssetSelectAudio(AssetManager manager,Array<String> array){
        this.manager = manager;
        this.array =array;
    }

    public void load(){
        if(!array.contains(Constants.SOUND_UNLOCK,false)){
            manager.load(Constants.SOUND_UNLOCK,Sound.class);
            array.add(Constants.SOUND_UNLOCK);
        }

    }

    /**
     * Call this only after the manager has finished loading; AssetManager.get throws for an asset
     * that is not loaded yet.
     */
    public void get(){
        unlock = manager.get(Constants.SOUND_UNLOCK);

    }
}
