/*
 * Queues two Spine skeleton files on a shared AssetManager and reads them back in get after the
 * manager finishes loading. load queues a path only if the shared array lacks it, then records it
 * there so a second call queues nothing.
 */
package com.ixvelor.hiphop.Assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.ixvelor.hiphop.Constants;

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

        if(!array.contains(Constants.BUY_SCENE_SPINE_JSON,false)){
            manager.load(Constants.BUY_SCENE_SPINE_JSON, SkeletonData.class);
            array.add(Constants.BUY_SCENE_SPINE_JSON);
        }

        if(!array.contains(Constants.BUY_DECO_PROP_SPINE_JSON,false)){
            manager.load(Constants.BUY_DECO_PROP_SPINE_JSON, SkeletonData.class);
            array.add(Constants.BUY_DECO_PROP_SPINE_JSON);
        }
    }

    /**
     * The typed manager.get throws if either path was never queued or is still loading.
     */
    public void get(){

        buy_sceneData = manager.get(Constants.BUY_SCENE_SPINE_JSON, SkeletonData.class);
        buy_deco_propData = manager.get(Constants.BUY_DECO_PROP_SPINE_JSON, SkeletonData.class);
    }
}
