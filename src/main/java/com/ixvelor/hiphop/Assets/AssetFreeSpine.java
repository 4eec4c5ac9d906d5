package com.ixvelor.hiphop.Assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.ixvelor.hiphop.loader.SkeletonDataLoader;

public class AssetFreeSpine {
    public SkeletonData free_danceData;
    private AssetManager manager;
    private Array<String> array;

    public AssetFreeSpine(AssetManager assetManager, Array<String> arrayDispose) {
        manager = assetManager;
        array = arrayDispose;
    }

    /**
     * If the path is already in array, it is skipped, and this parameter is not applied again.
     */
    public void load() {
        if (!array.contains("data/juesenew.skel", false)) {
            SkeletonDataLoader.SkeletonDataParameter parameter = new SkeletonDataLoader.SkeletonDataParameter(
                    0.7f
            );
            manager.load("data/juesenew.skel", SkeletonData.class, parameter);
            array.add("data/juesenew.skel");
        }
    }

    /**
     * Valid only once the manager has finished loading this skeleton.
     */
    public void get() {
        free_danceData = manager.get("data/juesenew.skel", SkeletonData.class);
    }
}
