/*
 * Queues the Spine skeleton data a gameplay screen needs and later copies the loaded data into
 * public fields. load queues the two dance skeletons chosen by the current role from
 * Data.instance, then calls loadPublic for the skeletons every role shares. Each path is queued
 * only when the shared array lacks it. Only the role skeletons are recorded in ownArray; the
 * shared ones go into array alone. get must run after the manager has finished loading and while
 * the current role is unchanged, because it recomputes both role paths.
 */
package com.ixvelor.hiphop.Assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.ixvelor.hiphop.Constants;
import com.ixvelor.hiphop.Data;
import com.ixvelor.hiphop.loader.SkeletonDataLoader;

public class AssetGameSpine {

    private AssetManager manager;
    /**
     * Shared list of every queued path; contains(..., false) compares by equals(), so an equal
     * path string added by another loader counts as already queued.
     */
    private Array<String> array;
    /**
     * Receives only the two role-dependent dance paths.
     */
    private Array<String> ownArray;
    private Array<String> disposeArray;

    /**
     * Chosen by the current role when get runs; every field below is the same for all roles.
     */
    public SkeletonData danceData;
    public SkeletonData dance_showtimeData;

    public SkeletonData buy_propData;
    public SkeletonData comboData;
    public SkeletonData blueData;
    public SkeletonData yellowData;
    public SkeletonData redData;
    public SkeletonData blue_guideData;
    public SkeletonData yellow_guideData;
    public SkeletonData red_guideData;
    public SkeletonData appraiseData;
    public SkeletonData peopleData;
    public SkeletonData spinData;
    public SkeletonData spin_guideData;
    public SkeletonData showtime_upData;
    public SkeletonData showtime_downData;
    public SkeletonData clearData;


    /**
     * Stores the caller's lists by reference, so entries added here are visible to the other
     * loaders sharing them.
     */
    public AssetGameSpine(AssetManager manager, Array<String> array, Array<String> ownArray, Array<String> disposeArray)
    {
        this.manager = manager;
        this.array = array;
        this.ownArray = ownArray;
        this.disposeArray = disposeArray;
    }

    public void load(){

        // getCurRole() is used directly as an index into both dance path arrays, so it must be
        // within their bounds; a role whose path is already in array is not queued again.
        if(!array.contains(Constants.DANCE_SPINE_JSON[Data.instance.getCurRole()],false)){
            // Queued with a SkeletonDataParameter of 0.48f, while the showtime skeleton below uses
            // 0.43f.
            manager.load(Constants.DANCE_SPINE_JSON[Data.instance.getCurRole()], SkeletonData.class, new SkeletonDataLoader.SkeletonDataParameter(0.48f));
            array.add(Constants.DANCE_SPINE_JSON[Data.instance.getCurRole()]);
            ownArray.add(Constants.DANCE_SPINE_JSON[Data.instance.getCurRole()]);
        }

        if(!array.contains(Constants.DANCE_SHOWTIME_SPINE_JSON[Data.instance.getCurRole()],false)){
            manager.load(Constants.DANCE_SHOWTIME_SPINE_JSON[Data.instance.getCurRole()], SkeletonData.class, new SkeletonDataLoader.SkeletonDataParameter(0.43f));
            array.add(Constants.DANCE_SHOWTIME_SPINE_JSON[Data.instance.getCurRole()]);
            ownArray.add(Constants.DANCE_SHOWTIME_SPINE_JSON[Data.instance.getCurRole()]);
        }

        // The shared skeletons are queued after the role ones on every call, and their guards skip
        // any that are already queued.
        loadPublic();

    }

    /**
     * Queues the role-independent skeletons, each behind an array.contains guard; these go into
     * array but not into ownArray.
     */
    public void loadPublic(){

        if(!array.contains(Constants.BUY_PROP_SPINE_JSON,false)){
            // Queued with no loader parameter, unlike the dance and spin skeletons.
            manager.load(Constants.BUY_PROP_SPINE_JSON, SkeletonData.class);
            array.add(Constants.BUY_PROP_SPINE_JSON);
        }

        if(!array.contains(Constants.COMBO_SPINE_JSON,false)){
            manager.load(Constants.COMBO_SPINE_JSON, SkeletonData.class);
            array.add(Constants.COMBO_SPINE_JSON);
        }

        if(!array.contains(Constants.BLUE_SPINE_JSON,false)){
            manager.load(Constants.BLUE_SPINE_JSON, SkeletonData.class);
            array.add(Constants.BLUE_SPINE_JSON);
        }

        if(!array.contains(Constants.YELLOW_SPINE_JSON,false)){
            manager.load(Constants.YELLOW_SPINE_JSON, SkeletonData.class);
            array.add(Constants.YELLOW_SPINE_JSON);
        }

        if(!array.contains(Constants.RED_SPINE_JSON,false)){
            manager.load(Constants.RED_SPINE_JSON, SkeletonData.class);
            array.add(Constants.RED_SPINE_JSON);
        }

        if(!array.contains(Constants.BLUE_GUIDE_SPINE_JSON,false)){
            manager.load(Constants.BLUE_GUIDE_SPINE_JSON, SkeletonData.class);
            array.add(Constants.BLUE_GUIDE_SPINE_JSON);
        }

        if(!array.contains(Constants.YELLOW_GUIDE_SPINE_JSON,false)){
            manager.load(Constants.YELLOW_GUIDE_SPINE_JSON, SkeletonData.class);
            array.add(Constants.YELLOW_GUIDE_SPINE_JSON);
        }

        if(!array.contains(Constants.RED_GUIDE_SPINE_JSON,false)){
            manager.load(Constants.RED_GUIDE_SPINE_JSON, SkeletonData.class);
            array.add(Constants.RED_GUIDE_SPINE_JSON);
        }

        if(!array.contains(Constants.APPRAISE_SPINE_JSON,false)){
            manager.load(Constants.APPRAISE_SPINE_JSON, SkeletonData.class);
            array.add(Constants.APPRAISE_SPINE_JSON);
        }

        if(!array.contains(Constants.PEOPLE_SPINE_JSON,false)){
            manager.load(Constants.PEOPLE_SPINE_JSON, SkeletonData.class);
            array.add(Constants.PEOPLE_SPINE_JSON);
        }

        if(!array.contains(Constants.SPIN_SPINE_JSON,false)){
            // The spin and spin guide skeletons are the only shared ones queued with a parameter,
            // 0.8f each.
            manager.load(Constants.SPIN_SPINE_JSON, SkeletonData.class, new SkeletonDataLoader.SkeletonDataParameter(0.8f));
            array.add(Constants.SPIN_SPINE_JSON);
        }

        if(!array.contains(Constants.SPIN_GUIDE_SPINE_JSON,false)){
            manager.load(Constants.SPIN_GUIDE_SPINE_JSON, SkeletonData.class, new SkeletonDataLoader.SkeletonDataParameter(0.8f));
            array.add(Constants.SPIN_GUIDE_SPINE_JSON);
        }

        if(!array.contains(Constants.SHOWTIME_UP_SPINE_JSON,false)){
            manager.load(Constants.SHOWTIME_UP_SPINE_JSON, SkeletonData.class);
            array.add(Constants.SHOWTIME_UP_SPINE_JSON);
        }

        if(!array.contains(Constants.SHOWTIME_DOWN_SPINE_JSON,false)){
            manager.load(Constants.SHOWTIME_DOWN_SPINE_JSON, SkeletonData.class);
            array.add(Constants.SHOWTIME_DOWN_SPINE_JSON);
        }

        if(!array.contains(Constants.CLEAR_SPINE_JSON,false)){
            manager.load(Constants.CLEAR_SPINE_JSON, SkeletonData.class);
            array.add(Constants.CLEAR_SPINE_JSON);
        }
    }

    /**
     * Reads every skeleton with a typed manager.get, which throws if the path was not queued or is
     * still loading. The role paths are rebuilt from getCurRole(), so the role must match the one
     * used in load or the first two lookups can miss.
     */
    public void get(){

        danceData = manager.get(Constants.DANCE_SPINE_JSON[Data.instance.getCurRole()], SkeletonData.class);
        dance_showtimeData = manager.get(Constants.DANCE_SHOWTIME_SPINE_JSON[Data.instance.getCurRole()], SkeletonData.class);

        buy_propData = manager.get(Constants.BUY_PROP_SPINE_JSON, SkeletonData.class);
        comboData = manager.get(Constants.COMBO_SPINE_JSON, SkeletonData.class);
        blueData = manager.get(Constants.BLUE_SPINE_JSON, SkeletonData.class);
        yellowData = manager.get(Constants.YELLOW_SPINE_JSON, SkeletonData.class);
        redData = manager.get(Constants.RED_SPINE_JSON, SkeletonData.class);
        blue_guideData = manager.get(Constants.BLUE_GUIDE_SPINE_JSON, SkeletonData.class);
        yellow_guideData = manager.get(Constants.YELLOW_GUIDE_SPINE_JSON, SkeletonData.class);
        red_guideData = manager.get(Constants.RED_GUIDE_SPINE_JSON, SkeletonData.class);
        appraiseData = manager.get(Constants.APPRAISE_SPINE_JSON, SkeletonData.class);
        peopleData = manager.get(Constants.PEOPLE_SPINE_JSON, SkeletonData.class);
        spinData = manager.get(Constants.SPIN_SPINE_JSON, SkeletonData.class);
        spin_guideData = manager.get(Constants.SPIN_GUIDE_SPINE_JSON, SkeletonData.class);
        showtime_upData = manager.get(Constants.SHOWTIME_UP_SPINE_JSON, SkeletonData.class);
        showtime_downData = manager.get(Constants.SHOWTIME_DOWN_SPINE_JSON, SkeletonData.class);
        clearData = manager.get(Constants.CLEAR_SPINE_JSON, SkeletonData.class);

    }
}
