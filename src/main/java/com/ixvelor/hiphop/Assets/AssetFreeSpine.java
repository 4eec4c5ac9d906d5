/*
 * Queues the dance skeleton data on the shared AssetManager with a loader parameter of 0.7f. Its
 * path is recorded in the shared list so it is queued only once. get reads the data back after
 * loading has finished.
 */
package com.ixvelor.hiphop.Assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.ixvelor.hiphop.Constants;
import com.ixvelor.hiphop.loader.SkeletonDataLoader;

public class AssetFreeSpine {
    public SkeletonData free_danceData;
    private AssetManager manager;
    private Array<String> array;

    public AssetFreeSpine(AssetManager assetManager, Array<String> arrayDispose) {
        manager = assetManager;
        array = arrayDispose;
    }

    public void load() {
        if (!array.contains(Constants.FREE_DANCE_SPINE_JSON, false)) {
            SkeletonDataLoader.SkeletonDataParameter parameter = new SkeletonDataLoader.SkeletonDataParameter(
                    0.7f
            );
            manager.load(Constants.FREE_DANCE_SPINE_JSON, SkeletonData.class, parameter);
            array.add(Constants.FREE_DANCE_SPINE_JSON);
        }
    }

    public void get() {
        // AssetManager.get throws if the asset has not finished loading, so this must follow load
        // and a completed loading pass.
        free_danceData = manager.get(Constants.FREE_DANCE_SPINE_JSON, SkeletonData.class);
    }
}
