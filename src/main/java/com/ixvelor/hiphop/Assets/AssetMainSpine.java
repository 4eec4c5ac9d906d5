package com.ixvelor.hiphop.Assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;

/**
 * Queues and fetches the two main-screen skeletons. Each path is queued once, using the shared
 * array to detect duplicates.
 */
public class AssetMainSpine {

    private AssetManager manager;
    private Array<String> array;

    public SkeletonData start_buttonData;
    public SkeletonData sale_imageData;

    public AssetMainSpine(AssetManager manager, Array<String> array){
        this.manager = manager;
        this.array = array;
    }

    public void load(){

        if(!array.contains("data/spine/start.skel",false)){
            manager.load("data/spine/start.skel", SkeletonData.class);
            array.add("data/spine/start.skel");
        }

        if(!array.contains("data/spine/temai.skel",false)){
            manager.load("data/spine/temai.skel", SkeletonData.class);
            array.add("data/spine/temai.skel");
        }
    }

    /**
     * Call this only after the manager has finished loading, or get throws.
     */
    public void get(){

        start_buttonData = manager.get("data/spine/start.skel", SkeletonData.class);
        sale_imageData = manager.get("data/spine/temai.skel", SkeletonData.class);
    }
}
