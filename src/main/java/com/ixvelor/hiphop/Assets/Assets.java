/*
 * Owns the game's single AssetManager and loads, hands out and unloads assets in groups: public,
 * main, select, game and free. Each group keeps a list of the paths it queued, and most loading
 * methods check that list before queueing. That lets them be polled every frame until
 * AssetManager.update reports done; then the atlas textures get linear filtering and the group's
 * region holder and helpers are filled. The dispose methods walk the lists to unload paths, and
 * the game group keeps three lists so parts of it can be released separately. init must run first.
 */
package com.ixvelor.hiphop.Assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.SkeletonData;
import com.ixvelor.hiphop.Constants;
import com.ixvelor.hiphop.Data;
import com.ixvelor.hiphop.loader.MiniTextureLoader;
import com.ixvelor.hiphop.loader.SkeletonDataLoader;

/**
 * The single instance is created eagerly, and the private constructor blocks any others. The
 * manager, helpers and lists stay null until init sets them.
 */
public class Assets implements Disposable, AssetErrorListener {


    public static final String TAG = Assets.class.getName();
    public static final Assets instance = new Assets();


    public AssetManager assetManager;
    public AssetPublic _public;
    /**
     * Shared with _publicSpine and _publicAudio, which append their own paths to it, so
     * disposePublic unloads their assets too.
     */
    private Array<String> _publicConstantsArray;
    public AssetPublicSpine _publicSpine;
    public AssetPublicAudio _publicAudio;
    public AssetMain main;
    private Array<String> mainConstantsArray;
    public AssetMainSpine mainSpine;
    public AssetSelect select;
    private Array<String> selectConstantsArray;
    public AssetSelectSpine selectSpine;
    public AssetSelectAudio selectAudio;
    public BitmapFont font_60;
    public BitmapFont font_50;
    public BitmapFont font_40;
    public BitmapFont font_30;
    public BitmapFont font_20;
    public AssetGame game;
    /**
     * Holds every queued game path. gameConstantsOwnArray and gameConstantsDisposeArray hold the
     * subsets that disposeGameOwn and disposeGameDispose release; both game helpers receive all
     * three lists.
     */
    private Array<String> gameConstantsArray;
    private Array<String> gameConstantsOwnArray;
    private Array<String> gameConstantsDisposeArray;
    public AssetGameSpine gameSpine;
    public AssetGameAudio gameAudio;
    public AssetFree free;
    private Array<String> freeConstantsArray;
    public AssetFreeSpine freeSpine;
    public AssetFreeAudio freeAudio;


    /**
     * The number of milliseconds each polling call lets AssetManager.update block. init sets it to
     * 1000 when Data reports isPhoneLow, and to 100 otherwise.
     */
    int update_num;

    private Assets() {}


    /**
     * Must run before any loading or dispose call. It registers this object for load errors and
     * installs the Spine loader, then builds the helpers. Each group's helpers get the same path
     * list, so their assets are unloaded along with the group.
     */
    public void init(AssetManager assetManager){
        this.assetManager = assetManager;
        assetManager.setErrorListener(this);
        assetManager.setLoader(SkeletonData.class,new SkeletonDataLoader(new InternalFileHandleResolver()));

        System.out.println("display: "+Data.instance.isPhoneLow());
        if(Data.instance.isPhoneLow()){
            // Only when isPhoneLow is true are textures routed through MiniTextureLoader (0.5f,
            // false). setLoader affects loads queued after it, so it is placed before anything is
            // queued.
            assetManager.setLoader(Texture.class,new MiniTextureLoader(new InternalFileHandleResolver(),0.5f,false));
            update_num =1000;
        }else {
            update_num =100;
        }


        _publicConstantsArray = new Array<>();
        _publicSpine = new AssetPublicSpine(assetManager,_publicConstantsArray);
        _publicAudio = new AssetPublicAudio(assetManager,_publicConstantsArray);
        mainConstantsArray = new Array<>();
        mainSpine = new AssetMainSpine(assetManager,mainConstantsArray);
        selectConstantsArray = new Array<>();
        selectSpine = new AssetSelectSpine(assetManager,selectConstantsArray);
        selectAudio = new AssetSelectAudio(assetManager,selectConstantsArray);

        gameConstantsArray = new Array<>();
        gameConstantsOwnArray = new Array<>();
        gameConstantsDisposeArray = new Array<>();
        gameSpine = new AssetGameSpine(assetManager,gameConstantsArray,gameConstantsOwnArray,gameConstantsDisposeArray);
        gameAudio = new AssetGameAudio(assetManager,gameConstantsArray,gameConstantsOwnArray,gameConstantsDisposeArray);
        freeConstantsArray = new Array<>();
        freeSpine = new AssetFreeSpine(assetManager,freeConstantsArray);
        freeAudio = new AssetFreeAudio(assetManager,freeConstantsArray);
    }

    /**
     * Loads the public group synchronously, so it always returns true. It queues without checking
     * the list and relies on the clear above to start from empty.
     */
    public boolean loadingPublic(){

        // Cleared, not replaced: the public spine and audio helpers write into this same list.
        _publicConstantsArray.clear();
        assetManager.load(Constants.PUBLIC_ATLAS,TextureAtlas.class);
        _publicConstantsArray.add(Constants.PUBLIC_ATLAS);
        assetManager.load(Constants.FONT_60,BitmapFont.class);
        _publicConstantsArray.add(Constants.FONT_60);
        assetManager.load(Constants.FONT_50,BitmapFont.class);
        _publicConstantsArray.add(Constants.FONT_50);
        assetManager.load(Constants.FONT_40,BitmapFont.class);
        _publicConstantsArray.add(Constants.FONT_40);
        assetManager.load(Constants.FONT_30,BitmapFont.class);
        _publicConstantsArray.add(Constants.FONT_30);
        assetManager.load(Constants.FONT_20,BitmapFont.class);
        _publicConstantsArray.add(Constants.FONT_20);

        _publicSpine.load();
        _publicAudio.load();

        // finishLoading blocks until the manager's whole queue is done, including anything other
        // groups had queued, since there is only one queue.
        assetManager.finishLoading();

        Gdx.app.debug(TAG, "# of assets loaded: "
                + assetManager.getAssetNames().size);
        for (String a : assetManager.getAssetNames())
            Gdx.app.debug(TAG, "asset: " + a);

        // Linear min and mag filtering is set on every page texture of the atlas, so scaled
        // sprites are smoothed.
        TextureAtlas atlas = assetManager.get(Constants.PUBLIC_ATLAS);
        for (Texture t : atlas.getTextures())
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        _public =new AssetPublic(atlas);

        font_60 = assetManager.get(Constants.FONT_60);
        // Each font's glyph page gets the same linear filtering as the atlas.
        font_60.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        font_50 = assetManager.get(Constants.FONT_50);
        font_50.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        font_40 = assetManager.get(Constants.FONT_40);
        font_40.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        font_30 = assetManager.get(Constants.FONT_30);
        font_30.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        font_20 = assetManager.get(Constants.FONT_20);
        font_20.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // The helpers read their assets only after the blocking load, so their get calls never
        // meet an unfinished path.
        _publicSpine.get();
        _publicAudio.get();

        return true;
    }


    /**
     * Polled repeatedly until it returns true. The list guards stop duplicate queueing, and each
     * call advances the manager by up to update_num ms. The result is true only when the manager's
     * entire queue is empty, and only then are main and mainSpine filled.
     */
    public boolean loadingMain(){


        if(!mainConstantsArray.contains(Constants.MAIN_ATLAS,false)){
            assetManager.load(Constants.MAIN_ATLAS,TextureAtlas.class);
            mainConstantsArray.add(Constants.MAIN_ATLAS);
        }
        mainSpine.load();
        // gameSpine was built with the game lists, not mainConstantsArray. Whatever loadPublic
        // records is therefore released by the game dispose methods, not disposeMain.
        gameSpine.loadPublic();


        // on capable devices, preload the select and game assets as well
        if(!Data.instance.isPhoneLow()){
            if(!selectConstantsArray.contains(Constants.SELECT_ATLAS,false)){
                assetManager.load(Constants.SELECT_ATLAS,TextureAtlas.class);
                selectConstantsArray.add(Constants.SELECT_ATLAS);
            }
            selectSpine.load();
            selectAudio.load();

            // The game atlas goes into both the full and the own list, so either disposeGameAll or
            // disposeGameOwn unloads it.
            if(!gameConstantsArray.contains(Constants.GAME_ATLAS,false)){
                assetManager.load(Constants.GAME_ATLAS,TextureAtlas.class);
                gameConstantsArray.add(Constants.GAME_ATLAS);
                gameConstantsOwnArray.add(Constants.GAME_ATLAS);
            }
            gameAudio.loadPre();
        }



        // update reports completion for everything queued, so the select and game assets preloaded
        // above also delay main's result.
        Boolean isFinish = assetManager.update(update_num);
        if(isFinish){
            Gdx.app.debug(TAG, "# of assets loaded: "
                    + assetManager.getAssetNames().size);
            for (String a : assetManager.getAssetNames())
                Gdx.app.debug(TAG, "asset: " + a);

            // Only main's own atlas and skeletons are unpacked here. Preloaded select and game
            // assets are unpacked later by loadingSelect and loadingGame, whose guards then skip
            // queueing them again.
            TextureAtlas atlas = assetManager.get(Constants.MAIN_ATLAS);
            for (Texture t : atlas.getTextures())
                t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            main = new AssetMain(atlas);

            mainSpine.get();
        }

        return isFinish;
    }


    /**
     * Uses the same polling pattern as loadingMain. If loadingMain already preloaded this group,
     * the guards queue nothing, and the first update can report done at once.
     */
    public boolean loadingSelect(){

        if(!selectConstantsArray.contains(Constants.SELECT_ATLAS,false)){
            assetManager.load(Constants.SELECT_ATLAS,TextureAtlas.class);
            selectConstantsArray.add(Constants.SELECT_ATLAS);
        }
        selectSpine.load();
        selectAudio.load();

        Boolean isFinish = assetManager.update(update_num);
        if(isFinish){
            Gdx.app.debug(TAG, "# of assets loaded: "
                    + assetManager.getAssetNames().size);
            for (String a : assetManager.getAssetNames())
                Gdx.app.debug(TAG, "asset: " + a);

            TextureAtlas atlas = assetManager.get(Constants.SELECT_ATLAS);
            for (Texture t : atlas.getTextures())
                t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            // Each completed call builds a new AssetSelect, re-reading every region from the
            // atlas.
            select = new AssetSelect(atlas);
            selectSpine.get();
            selectAudio.get();
        }

        return isFinish;
    }


    /**
     * type is passed to both gameAudio.load and gameAudio.get, so it should be the same on every
     * polling call up to completion.
     */
    public boolean loadingGame(int type){

        if(!gameConstantsArray.contains(Constants.GAME_ATLAS,false)){
            assetManager.load(Constants.GAME_ATLAS,TextureAtlas.class);
            gameConstantsArray.add(Constants.GAME_ATLAS);
            gameConstantsOwnArray.add(Constants.GAME_ATLAS);
        }
        // The background atlas is chosen by Data's current index; for example, getCurBg() of 2
        // loads BG_ATLAS[2]. It is tracked in the full and own lists, and
        // disposeGameDisposeToOtherScreen unloads it by the same index.
        if(!gameConstantsArray.contains(Constants.BG_ATLAS[Data.instance.getCurBg()],false)){
            assetManager.load(Constants.BG_ATLAS[Data.instance.getCurBg()],TextureAtlas.class);
            gameConstantsArray.add(Constants.BG_ATLAS[Data.instance.getCurBg()]);
            gameConstantsOwnArray.add(Constants.BG_ATLAS[Data.instance.getCurBg()]);
        }
        gameSpine.load();
        gameAudio.load(type);

        Boolean isFinish = assetManager.update(update_num);
        if(isFinish){
            Gdx.app.debug(TAG, "# of assets loaded: "
                    + assetManager.getAssetNames().size);
            for (String a : assetManager.getAssetNames())
                Gdx.app.debug(TAG, "asset: " + a);


            TextureAtlas atlas = assetManager.get(Constants.GAME_ATLAS);
            for (Texture t : atlas.getTextures())
                t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            TextureAtlas bgAtlas = assetManager.get(Constants.BG_ATLAS[Data.instance.getCurBg()]);
            for(Texture t : bgAtlas.getTextures())
                t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            // AssetGame receives the shared game atlas and the background atlas as separate
            // sources.
            game = new AssetGame(atlas,bgAtlas);

            gameSpine.get();
            gameAudio.get(type);
        }

        return isFinish;
    }

    /**
     * Uses the same polling pattern for the free group. type goes to freeAudio for both load and
     * get, so keep it the same until this returns true.
     */
    public boolean loadingfree(int type){

        if(!freeConstantsArray.contains(Constants.FREE_ATLAS,false)){
            assetManager.load(Constants.FREE_ATLAS,TextureAtlas.class);
            freeConstantsArray.add(Constants.FREE_ATLAS);
        }
        freeSpine.load();
        freeAudio.load(type);

        Boolean isFinish = assetManager.update(update_num);
        if(isFinish){
            Gdx.app.debug(TAG, "# of assets loaded: "
                    + assetManager.getAssetNames().size);
            for (String a : assetManager.getAssetNames())
                Gdx.app.debug(TAG, "asset: " + a);


            TextureAtlas atlas = assetManager.get(Constants.FREE_ATLAS);
            for (Texture t : atlas.getTextures())
                t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            free = new AssetFree(atlas);

            freeSpine.get();
            freeAudio.get(type);
        }

        return isFinish;
    }



    /**
     * The isLoaded check skips paths the manager does not report as loaded. Clearing the list
     * afterwards makes the next loadingPublic queue everything again.
     */
    public void disposePublic() {
        System.out.println("disposePublic");
        for(int i=0;i<_publicConstantsArray.size;i++){
            if(assetManager.isLoaded(_publicConstantsArray.get(i)))
                assetManager.unload(_publicConstantsArray.get(i));
        }
        _publicConstantsArray.clear();
    }

    public void disposeMain(){
        System.out.println("disposeMain");
        for(int i=0;i<mainConstantsArray.size;i++){
            if(assetManager.isLoaded(mainConstantsArray.get(i)))
                assetManager.unload(mainConstantsArray.get(i));
        }
        mainConstantsArray.clear();
    }

    public void disposeSelect(){
        System.out.println("disposeSelect");
        for(int i=0;i<selectConstantsArray.size;i++){
            if(assetManager.isLoaded(selectConstantsArray.get(i)))
                assetManager.unload(selectConstantsArray.get(i));
        }
        selectConstantsArray.clear();
    }

    /**
     * Unloads every game path but clears only the full list, so the own and dispose lists keep
     * their entries. Their later dispose calls then skip those paths through isLoaded.
     */
    public void disposeGameAll(){
        System.out.println("disposeGameAll");
        for(int i=0;i<gameConstantsArray.size;i++){
            if(assetManager.isLoaded(gameConstantsArray.get(i)))
                assetManager.unload(gameConstantsArray.get(i));
        }
        gameConstantsArray.clear();
    }

    /**
     * Unloads only the own subset and removes each of those paths from the full list. The dispose
     * list is cleared without unloading, so its entries stay loaded unless they were also in own.
     * Example: full [A,B,C], own [A,B], dispose [C] leaves full [C] with A and B unloaded.
     */
    public void disposeGameOwn(){
        System.out.println("disposeGameOwn");
        for (int i=0;i<gameConstantsOwnArray.size;i++){
            if(assetManager.isLoaded(gameConstantsOwnArray.get(i)))
                assetManager.unload(gameConstantsOwnArray.get(i));
            gameConstantsArray.removeValue(gameConstantsOwnArray.get(i),false);
        }
        gameConstantsOwnArray.clear();
        gameConstantsDisposeArray.clear();

    }

    /**
     * Unloads the dispose subset and drops those paths from both other lists, so a later
     * disposeGameOwn or disposeGameAll does not visit them.
     */
    public void disposeGameDispose(){
        System.out.println("disposeGameDispose");
        for(int i=0;i<gameConstantsDisposeArray.size;i++){
            if(assetManager.isLoaded(gameConstantsDisposeArray.get(i)))
                assetManager.unload(gameConstantsDisposeArray.get(i));
            gameConstantsArray.removeValue(gameConstantsDisposeArray.get(i),false);
            gameConstantsOwnArray.removeValue(gameConstantsDisposeArray.get(i),false);
        }
        gameConstantsDisposeArray.clear();

    }

    /**
     * After releasing the dispose subset, this also unloads the current background atlas and the
     * current role's two dance skeletons, chosen by Data's indexes at call time. Each is removed
     * from the full and own lists, so the next loadingGame queues whichever background and role
     * are current then.
     */
    public void disposeGameDisposeToOtherScreen(){
        System.out.println("disposeGameDisposeToOtherScreen");
        disposeGameDispose();

        if(assetManager.isLoaded(Constants.BG_ATLAS[Data.instance.getCurBg()])){
            assetManager.unload(Constants.BG_ATLAS[Data.instance.getCurBg()]);
            gameConstantsArray.removeValue(Constants.BG_ATLAS[Data.instance.getCurBg()],false);
            gameConstantsOwnArray.removeValue(Constants.BG_ATLAS[Data.instance.getCurBg()],false);
        }
        if(assetManager.isLoaded(Constants.DANCE_SPINE_JSON[Data.instance.getCurRole()])){
            assetManager.unload(Constants.DANCE_SPINE_JSON[Data.instance.getCurRole()]);
            gameConstantsArray.removeValue(Constants.DANCE_SPINE_JSON[Data.instance.getCurRole()],false);
            gameConstantsOwnArray.removeValue(Constants.DANCE_SPINE_JSON[Data.instance.getCurRole()],false);
        }
        if(assetManager.isLoaded(Constants.DANCE_SHOWTIME_SPINE_JSON[Data.instance.getCurRole()])){
            assetManager.unload(Constants.DANCE_SHOWTIME_SPINE_JSON[Data.instance.getCurRole()]);
            gameConstantsArray.removeValue(Constants.DANCE_SHOWTIME_SPINE_JSON[Data.instance.getCurRole()],false);
            gameConstantsOwnArray.removeValue(Constants.DANCE_SHOWTIME_SPINE_JSON[Data.instance.getCurRole()],false);
        }


    }


    public void disposeFree(){
        System.out.println("disposeFree");
        for(int i=0;i<freeConstantsArray.size;i++){
            if(assetManager.isLoaded(freeConstantsArray.get(i)))
                assetManager.unload(freeConstantsArray.get(i));
        }
        freeConstantsArray.clear();
    }



    /**
     * Releases each group in turn and then disposes the manager itself.
     */
    @Override
    public void dispose() {
        disposePublic();
        disposeMain();
        disposeSelect();
        disposeGameAll();
        disposeFree();
        assetManager.dispose();
    }

    /**
     * With a listener set, AssetManager reports a failed load here instead of throwing, and this
     * only logs it. The failed asset stays absent, and a later get of that path throws. The
     * Throwable is cast to Exception to fit the debug call.
     */
    @Override
    public void error(AssetDescriptor assetDescriptor, Throwable throwable) {
        Gdx.app.debug(TAG, "Couldn't load asset '"
                + assetDescriptor.fileName + "'", (Exception) throwable);

    }
}
