/*
 * Queues four Spine skeleton files on the shared AssetManager and later copies their parsed
 * SkeletonData into public fields. load only queues work, and it skips any path already in the
 * list that Assets shares with the select atlas and the audio helper. Because of that check, load
 * can run on every polling call without queueing a path twice. get must wait until the manager
 * reports loading complete, since AssetManager.get throws for unfinished assets.
 */
package com.ixvelor.hiphop.Assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.ixvelor.hiphop.Constants;
import com.ixvelor.hiphop.loader.SkeletonDataLoader;

public class AssetSelectSpine {
    private AssetManager manager;
    private Array<String> array;

    public SkeletonData purseData;
    public SkeletonData lockData;
    public SkeletonData pose_manData;
    public SkeletonData pose_womanData;

    public AssetSelectSpine(AssetManager manager,Array<String> array){
        this.manager = manager;
        this.array =array;
    }

    public void load(){
        // contains with false compares by equals, so a path string from Constants that is equal
        // but a different object still counts as already queued.
        if(!array.contains(Constants.PURSE_SPINE_JSON,false)){
            manager.load(Constants.PURSE_SPINE_JSON,SkeletonData.class);
            array.add(Constants.PURSE_SPINE_JSON);
        }
        if(!array.contains(Constants.LOCK_SPINE_JSON,false)){
            manager.load(Constants.LOCK_SPINE_JSON,SkeletonData.class);
            array.add(Constants.LOCK_SPINE_JSON);
        }
        if(!array.contains(Constants.POSE_MAN_SPINE_JSON,false)){
            // The two pose skeletons hand the custom loader a SkeletonDataParameter of 0.5f. Purse
            // and lock are queued without a parameter, so they get the loader's default.
            manager.load(Constants.POSE_MAN_SPINE_JSON, SkeletonData.class,new SkeletonDataLoader.SkeletonDataParameter(0.5f));
            array.add(Constants.POSE_MAN_SPINE_JSON);
        }
        if(!array.contains(Constants.POSE_WOMAN_SPINE_JSON,false)){
            manager.load(Constants.POSE_WOMAN_SPINE_JSON,SkeletonData.class, new SkeletonDataLoader.SkeletonDataParameter(0.5f));
            array.add(Constants.POSE_WOMAN_SPINE_JSON);
        }
    }

    public void get(){
        purseData = manager.get(Constants.PURSE_SPINE_JSON,SkeletonData.class);
        lockData = manager.get(Constants.LOCK_SPINE_JSON,SkeletonData.class);
        pose_manData = manager.get(Constants.POSE_MAN_SPINE_JSON,SkeletonData.class);
        pose_womanData = manager.get(Constants.POSE_WOMAN_SPINE_JSON,SkeletonData.class);

    }

}
