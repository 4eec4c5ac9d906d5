package com.ixvelor.hiphop.Assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;

/**
 * Queues and fetches the shop skeletons, de-duplicating by path through the shared array.
 */
public class AssetPublicSpine {

    private AssetManager manager;
    private Array<String> array;

    public SkeletonData buy_sceneData;
    public SkeletonData buy_deco_propData;

    public AssetPublicSpine(AssetManager manager, Array<String> array){
        this.manager = manager;
        this.array = array;
    }

    public void load(){

        if(!array.contains("data/spine/shop1.skel",false)){
            manager.load("data/spine/shop1.skel", SkeletonData.class);
            array.add("data/spine/shop1.skel");
        }

        if(!array.contains("data/spine/shop2.skel",false)){
            manager.load("data/spine/shop2.skel", SkeletonData.class);
            array.add("data/spine/shop2.skel");
        }
    }

    /**
     * Call this only after the manager has finished loading. shop1 becomes buy_sceneData and shop2
     * becomes buy_deco_propData.
     */
    public void get(){

        buy_sceneData = manager.get("data/spine/shop1.skel", SkeletonData.class);
        buy_deco_propData = manager.get("data/spine/shop2.skel", SkeletonData.class);
    }
}
