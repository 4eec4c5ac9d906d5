/*
 * Queues two Spine skeletons for the main screen on a shared AssetManager and, once loading has
 * finished, reads them into public fields. load skips any path already in the shared array and
 * adds each one it queues, so a second call queues nothing new; get throws if the manager has not
 * loaded both.
 */
package com.ixvelor.hiphop.Assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.ixvelor.hiphop.Constants;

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

        if(!array.contains(Constants.START_BUTTON_SPINE_JSON,false)){
            manager.load(Constants.START_BUTTON_SPINE_JSON, SkeletonData.class);
            array.add(Constants.START_BUTTON_SPINE_JSON);
        }

        if(!array.contains(Constants.SALE_IMAGE_SPINE_JSON,false)){
            manager.load(Constants.SALE_IMAGE_SPINE_JSON, SkeletonData.class);
            array.add(Constants.SALE_IMAGE_SPINE_JSON);
        }
    }

    public void get(){

        start_buttonData = manager.get(Constants.START_BUTTON_SPINE_JSON, SkeletonData.class);
        sale_imageData = manager.get(Constants.SALE_IMAGE_SPINE_JSON, SkeletonData.class);
    }
}
