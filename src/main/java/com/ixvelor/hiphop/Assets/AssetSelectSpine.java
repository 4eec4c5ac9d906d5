package com.ixvelor.hiphop.Assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.ixvelor.hiphop.loader.SkeletonDataLoader;

/**
 * Spine skeletons for the select screen. Every path queued here goes into the shared select list,
 * which Assets.disposeSelect walks to unload.
 */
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

    /**
     * Each path is queued only if it is not yet listed, with contains comparing by equals. This
     * makes the method safe to repeat on every polling frame.
     */
    public void load(){
        if(!array.contains("data/spine/qiandai.skel",false)){
            manager.load("data/spine/qiandai.skel",SkeletonData.class);
            array.add("data/spine/qiandai.skel");
        }
        if(!array.contains("data/spine/jiemian_music.skel",false)){
            manager.load("data/spine/jiemian_music.skel",SkeletonData.class);
            array.add("data/spine/jiemian_music.skel");
        }
        if(!array.contains("data/spine/juesenew_pose.skel",false)){
            // Both pose skeletons pass a SkeletonDataParameter of 0.5f to SkeletonDataLoader. The
            // other two use the loader's defaults.
            manager.load("data/spine/juesenew_pose.skel", SkeletonData.class,new SkeletonDataLoader.SkeletonDataParameter(0.5f));
            array.add("data/spine/juesenew_pose.skel");
        }
        if(!array.contains("data/spine/juesenew_nvpose.skel",false)){
            manager.load("data/spine/juesenew_nvpose.skel",SkeletonData.class, new SkeletonDataLoader.SkeletonDataParameter(0.5f));
            array.add("data/spine/juesenew_nvpose.skel");
        }
    }

    /**
     * Valid only once the manager reports loading finished. Otherwise AssetManager.get throws for
     * these paths.
     */
    public void get(){
        purseData = manager.get("data/spine/qiandai.skel",SkeletonData.class);
        lockData = manager.get("data/spine/jiemian_music.skel",SkeletonData.class);
        pose_manData = manager.get("data/spine/juesenew_pose.skel",SkeletonData.class);
        pose_womanData = manager.get("data/spine/juesenew_nvpose.skel",SkeletonData.class);

    }

}
