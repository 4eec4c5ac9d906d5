package com.ixvelor.hiphop.Assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.ixvelor.hiphop.Constants;
import com.ixvelor.hiphop.Data;
import com.ixvelor.hiphop.loader.SkeletonDataLoader;

/**
 * Queues and fetches the skeleton data used in play. The dancer files depend on the current role;
 * the rest are shared. Paths are de-duplicated through the caller's array.
 */
public class AssetGameSpine {

    private AssetManager manager;
    private Array<String> array;
    private Array<String> ownArray;
    private Array<String> disposeArray;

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


    public AssetGameSpine(AssetManager manager, Array<String> array, Array<String> ownArray, Array<String> disposeArray)
    {
        this.manager = manager;
        this.array = array;
        this.ownArray = ownArray;
        this.disposeArray = disposeArray;
    }

    /**
     * The role is read from Data.instance both here and in get(). If the role changes between the
     * two calls, get() asks for a path that was never queued.
     */
    public void load(){

        // Duplicates are detected by path alone. If another holder already queued this path with a
        // different SkeletonDataParameter, that earlier parameter stays in effect.
        if(!array.contains(Constants.DANCE_SPINE_JSON[Data.instance.getCurRole()],false)){
            manager.load(Constants.DANCE_SPINE_JSON[Data.instance.getCurRole()], SkeletonData.class, new SkeletonDataLoader.SkeletonDataParameter(0.48f));
            array.add(Constants.DANCE_SPINE_JSON[Data.instance.getCurRole()]);
            ownArray.add(Constants.DANCE_SPINE_JSON[Data.instance.getCurRole()]);
        }

        // This uses a different loader parameter (0.43f) than the plain dance file above (0.48f).
        // Both are fixed in code, not read from the data.
        if(!array.contains(Constants.DANCE_SHOWTIME_SPINE_JSON[Data.instance.getCurRole()],false)){
            manager.load(Constants.DANCE_SHOWTIME_SPINE_JSON[Data.instance.getCurRole()], SkeletonData.class, new SkeletonDataLoader.SkeletonDataParameter(0.43f));
            array.add(Constants.DANCE_SHOWTIME_SPINE_JSON[Data.instance.getCurRole()]);
            ownArray.add(Constants.DANCE_SHOWTIME_SPINE_JSON[Data.instance.getCurRole()]);
        }

        loadPublic();

    }

    /**
     * These files are recorded only in array, never in ownArray or disposeArray, unlike the two
     * role-dependent files above.
     */
    public void loadPublic(){

        if(!array.contains("data/spine/choose.skel",false)){
            manager.load("data/spine/choose.skel", SkeletonData.class);
            array.add("data/spine/choose.skel");
        }

        if(!array.contains("data/spine/shuzi.skel",false)){
            manager.load("data/spine/shuzi.skel", SkeletonData.class);
            array.add("data/spine/shuzi.skel");
        }

        if(!array.contains("data/spine/blue.skel",false)){
            manager.load("data/spine/blue.skel", SkeletonData.class);
            array.add("data/spine/blue.skel");
        }

        if(!array.contains("data/spine/yellow.skel",false)){
            manager.load("data/spine/yellow.skel", SkeletonData.class);
            array.add("data/spine/yellow.skel");
        }

        if(!array.contains("data/spine/red.skel",false)){
            manager.load("data/spine/red.skel", SkeletonData.class);
            array.add("data/spine/red.skel");
        }

        if(!array.contains("data/spine/blue_new.skel",false)){
            manager.load("data/spine/blue_new.skel", SkeletonData.class);
            array.add("data/spine/blue_new.skel");
        }

        if(!array.contains("data/spine/yellow_new.skel",false)){
            manager.load("data/spine/yellow_new.skel", SkeletonData.class);
            array.add("data/spine/yellow_new.skel");
        }

        if(!array.contains("data/spine/red_new.skel",false)){
            manager.load("data/spine/red_new.skel", SkeletonData.class);
            array.add("data/spine/red_new.skel");
        }

        if(!array.contains("data/spine/pingjia.skel",false)){
            manager.load("data/spine/pingjia.skel", SkeletonData.class);
            array.add("data/spine/pingjia.skel");
        }

        if(!array.contains("data/spine/people.skel",false)){
            manager.load("data/spine/people.skel", SkeletonData.class);
            array.add("data/spine/people.skel");
        }

        // cipan and cipan_new are queued with parameter 0.8f. The other files in this method use
        // the loader's defaults.
        if(!array.contains("data/spine/cipan.skel",false)){
            manager.load("data/spine/cipan.skel", SkeletonData.class, new SkeletonDataLoader.SkeletonDataParameter(0.8f));
            array.add("data/spine/cipan.skel");
        }

        if(!array.contains("data/spine/cipan_new.skel",false)){
            manager.load("data/spine/cipan_new.skel", SkeletonData.class, new SkeletonDataLoader.SkeletonDataParameter(0.8f));
            array.add("data/spine/cipan_new.skel");
        }

        if(!array.contains("data/spine/showtimetx1.skel",false)){
            manager.load("data/spine/showtimetx1.skel", SkeletonData.class);
            array.add("data/spine/showtimetx1.skel");
        }

        if(!array.contains("data/spine/showtimetx2.skel",false)){
            manager.load("data/spine/showtimetx2.skel", SkeletonData.class);
            array.add("data/spine/showtimetx2.skel");
        }

        if(!array.contains("data/spine/ui_jiesuan.skel",false)){
            manager.load("data/spine/ui_jiesuan.skel", SkeletonData.class);
            array.add("data/spine/ui_jiesuan.skel");
        }
    }

    /**
     * Call this only after loading has finished. Several field names differ from their file names,
     * for example buy_propData comes from choose.skel and comboData from shuzi.skel. This method
     * is the only place that links them.
     */
    public void get(){

        danceData = manager.get(Constants.DANCE_SPINE_JSON[Data.instance.getCurRole()], SkeletonData.class);
        dance_showtimeData = manager.get(Constants.DANCE_SHOWTIME_SPINE_JSON[Data.instance.getCurRole()], SkeletonData.class);

        buy_propData = manager.get("data/spine/choose.skel", SkeletonData.class);
        comboData = manager.get("data/spine/shuzi.skel", SkeletonData.class);
        blueData = manager.get("data/spine/blue.skel", SkeletonData.class);
        yellowData = manager.get("data/spine/yellow.skel", SkeletonData.class);
        redData = manager.get("data/spine/red.skel", SkeletonData.class);
        blue_guideData = manager.get("data/spine/blue_new.skel", SkeletonData.class);
        yellow_guideData = manager.get("data/spine/yellow_new.skel", SkeletonData.class);
        red_guideData = manager.get("data/spine/red_new.skel", SkeletonData.class);
        appraiseData = manager.get("data/spine/pingjia.skel", SkeletonData.class);
        peopleData = manager.get("data/spine/people.skel", SkeletonData.class);
        spinData = manager.get("data/spine/cipan.skel", SkeletonData.class);
        spin_guideData = manager.get("data/spine/cipan_new.skel", SkeletonData.class);
        showtime_upData = manager.get("data/spine/showtimetx1.skel", SkeletonData.class);
        showtime_downData = manager.get("data/spine/showtimetx2.skel", SkeletonData.class);
        clearData = manager.get("data/spine/ui_jiesuan.skel", SkeletonData.class);

    }
}
