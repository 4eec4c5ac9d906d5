/*
 * Holds the player's saved state and settings in a singleton backed by three libGDX Preferences
 * stores: game data, guide flags and per-level flags. init() must run first; it opens the stores,
 * loads each value with a default, probes the device and builds the BooleanPref wrappers. Coins,
 * level, login days, claimed reward days and ad-free status are flushed as soon as they change.
 * Background, prop, role, colors and the switches live only in memory until save() writes them.
 * The music and sound toggles call AudioManager.updateVolume so its volume fields follow at once.
 */
package com.ixvelor.hiphop;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.view.Display;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Data {

    public static final Data instance = new Data();
    private Data(){}

    public static final String RATE = "rate";

    private Preferences prefs;
    private Preferences guide_prefs;
    private Preferences flurry_prefs;
    public BooleanPref first_startGuide;
    public BooleanPref rate;
    public BooleanPref redGuide;
    public BooleanPref blueGuide;
    public BooleanPref spinGuide;
    public BooleanPref yellowGuide;

    private boolean musicSwitch;
    private boolean soundSwitch;
    private boolean notificationSwitch;
    private int coin;
    private int cur_bg;
    private int cur_prop;
    private int cur_role;
    private int man_color;
    private int woman_color;
    private int login_days;
    public int actual_login_days;
    /**
     * Day index, 0 to 6 after the wrap, of the next reward to claim; it equals already_reward_days
     * until a new login day advances it.
     */
    private int waitto_reward_days;
    /**
     * Last claimed day index, stored in prefs; -1 when no reward has been claimed yet.
     */
    private int already_reward_days;
    private int cur_level_num;

    public BooleanPref isGetBg;
    public BooleanPref isGetProp;

    public boolean firstShowPoster;
    public boolean secondShowPoster;
    public boolean secondPosterIsShow;

    public boolean isS5;
    private boolean isPhoneLow;

    public BooleanPref firstWeekReward;
    private boolean isNewDay;

    private boolean first_in;
    private boolean isAdFree;
    private int interrupt_times;

    public long login_time;

    public BooleanPref isBuySale1;
    public BooleanPref isBuySale2;
    private boolean showShopGuide;
    public boolean canChangeCoin;

    public BooleanPref red_point;

    public BooleanPref[] passedRewards;

    //每个关卡的第一次运行和第一次通过。用于flurry
    public BooleanPref[] firstIn;
    public BooleanPref[] firstPass;


    public void init(){
        prefs = Gdx.app.getPreferences("HipHop GameData");
        guide_prefs = Gdx.app.getPreferences("HipHop Guide");
        flurry_prefs = Gdx.app.getPreferences("HipHop Flurry");

        musicSwitch = prefs.getBoolean("music", true);
        soundSwitch = prefs.getBoolean("sound", true);
        notificationSwitch = prefs.getBoolean("notification", true);
        // New players start with 500 coins; each default in this block applies only when its key
        // is absent from the store.
        coin = prefs.getInteger("coin", 500);
        cur_level_num = prefs.getInteger("level_num", 0);
        cur_bg = prefs.getInteger("background", 0);
        cur_prop = prefs.getInteger("prop", 1024);
        cur_role = prefs.getInteger("role", 0);
        man_color = prefs.getInteger("man_color", 1);
        woman_color = prefs.getInteger("woman_color", 3);
        login_days = prefs.getInteger("login_days", 0);
        isNewDay = false;
        // A default of -1 makes the first new day move the pending reward to index 0.
        already_reward_days = prefs.getInteger("already_reward_days", -1);
        waitto_reward_days = already_reward_days;

        showShopGuide = false;
        firstShowPoster = false;
        secondShowPoster = false;
        secondPosterIsShow = false;

        isAdFree = prefs.getBoolean("adfree", false);

        interrupt_times = 0;
        first_in = true;

        // Needs Gdx.app and Gdx.graphics ready, so init must run after the libGDX application has
        // started.
        judgePhone();

        passedRewards = new BooleanPref[15];
        for (int i = 0; i < passedRewards.length; i++){
            passedRewards[i] = new BooleanPref(prefs, "passed_rewards_" + i);
        }

        first_startGuide = new BooleanPref(guide_prefs, Guide.FIRST_START);
        blueGuide = new BooleanPref(guide_prefs, Guide.BLUE_GUIDE);
        yellowGuide = new BooleanPref(guide_prefs, Guide.YELLOW_GUIDE);
        redGuide = new BooleanPref(guide_prefs, Guide.RED_GUIDE);
        spinGuide = new BooleanPref(guide_prefs, Guide.SPIN_GUIDE);

        rate = new BooleanPref(prefs, RATE);

        // 45 keys per list, for indexes 0 to 44, stored in the separate flurry store.
        firstIn = new BooleanPref[45];
        firstPass = new BooleanPref[45];
        for (int i = 0; i < firstIn.length; i++){
            firstIn[i] = new BooleanPref(flurry_prefs, "flurry_first_in_" + i);
            firstPass[i] = new BooleanPref(flurry_prefs, "flurry_first_pass_" + i);
        }

        // Only this flag defaults to true; addWaittoRewardDays clears it the first time the reward
        // cycle wraps past 6.
        firstWeekReward = new BooleanPref(prefs, "first_week_reward", true);
        isGetBg = new BooleanPref(prefs, "get_bg");
        isGetProp = new BooleanPref(prefs, "get_prop");
        isBuySale1 = new BooleanPref(prefs, "sale1");
        isBuySale2 = new BooleanPref(prefs, "sale2");
        red_point = new BooleanPref(prefs, "red_point");

        canChangeCoin = false;

    }

    public Preferences getPreferences(){
        return prefs;
    }

    public Preferences getGuidePreferences(){return guide_prefs;}

    public boolean isMusicOn(){
        return musicSwitch;
    }

    public void changeMusicSwitch(){
        musicSwitch = !musicSwitch;
        AudioManager.instance.updateVolume();
    }

    public boolean isSoundOn(){
        return soundSwitch;
    }

    public void changeSoundSwitch(){
        soundSwitch = !soundSwitch;
        AudioManager.instance.updateVolume();
    }

    public boolean isNotificationOn(){ return notificationSwitch; }

    public void changeNotificationSwitch(){ notificationSwitch = !notificationSwitch; }

    public int getCoinNum(){
        return coin;
    }

    public boolean spendCoin(int num){
        // A cost above the balance changes nothing and returns false; a cost equal to the balance
        // leaves 0.
        if (coin >= num){
            coin -= num;
            prefs.putInteger("coin", coin);
            prefs.flush();
            return true;
        }
        return false;
    }

    public void addCoinNum(int num){
        // There is no sign check, so a negative num lowers the balance; the result is written and
        // flushed at once.
        coin += num;
        prefs.putInteger("coin", coin);
        prefs.flush();
    }

    public int getLevelNum(){
        return cur_level_num;
    }

    public void setLevelNum(int level){
        cur_level_num = level;
        prefs.putInteger("level_num", cur_level_num);
        prefs.flush();
    }

    public int getCurBg(){ return cur_bg; }

    /**
     * Kept only in memory, like the prop and role setters below; save() is what persists them.
     */
    public void setCurBg(int curBg){ cur_bg = curBg;}

    public int getCurProp(){ return cur_prop; }

    public void setCurProp(int curProp){ cur_prop = curProp; }

    public int getCurRole(){ return cur_role; }

    public void setCurRole(int curRole){
        cur_role = curRole;
    }

    // role 0 is the man, role 1 the woman
    public int getCurRoleColor(int role){
        // Any role other than 0 or 1 gives -1.
        if (role == 0) return man_color;
        else if (role == 1) return woman_color;
        return -1;
    }

    public void setCurRoleColor(int role, int color){
        // Any other role value is ignored without effect.
        if (role == 0) man_color = color;
        else if (role == 1) woman_color = color;
    }

    public int getLoginDays(){
        return login_days;
    }

    public void setLoginDays(int loginDays){
        // Only a strictly larger day count is a new day, so repeating a value does nothing; with 3
        // stored, passing 4 sets isNewDay, advances the pending reward and stores 4.
        if (login_days < loginDays) {
            isNewDay = true;
            addWaittoRewardDays();
            showShopGuide = true;
            login_days = loginDays;
            prefs.putInteger("login_days", login_days);
            prefs.flush();
            // Reads the flag straight from prefs under the same key the rate BooleanPref uses, so
            // it sees whatever that wrapper has stored.
            if (prefs.getBoolean(RATE, false)){
                firstShowPoster = true;
                secondPosterIsShow = true;
            }
        }
    }

    public boolean isNewDay(){
        return isNewDay;
    }

    public int getWaittoRewardDays(){
        return waitto_reward_days;
    }

    public void addWaittoRewardDays(){
        // Always one step past the last claimed day, so several new days before a claim still
        // point to the same next reward. With already_reward_days = 6 this gives 7, which clears
        // firstWeekReward and wraps to 0.
        waitto_reward_days = already_reward_days + 1;
        if (waitto_reward_days >= 7){
            if (firstWeekReward.is()){
                firstWeekReward.set(false);
            }
            waitto_reward_days -= 7;
        }
    }

    public int getAlreadyRewardDays(){
        return already_reward_days;
    }

    public void addAlreadyRewardDays(){
        isNewDay = false;
        // Stores the pending index as claimed, so the two reward-day getters agree until the next
        // new day.
        already_reward_days = waitto_reward_days;
        prefs.putInteger("already_reward_days", already_reward_days);
        prefs.flush();
    }

    public boolean showShopGuide(){
        return showShopGuide;
    }

    public void setShopGuide(){
        showShopGuide = false;
    }

    public boolean isAdFree(){
        return isAdFree;
    }

    public void setAdFree(){
        isAdFree = true;
        prefs.putBoolean("adfree", isAdFree);
        prefs.flush();
    }

    public int getInterrupt(){
        return interrupt_times;
    }

    public void addInterrupt(){
        interrupt_times ++;
    }

    public boolean isFirstIn(){
        return first_in;
    }

    public void setFirstIn(){
        first_in = false;
    }

    public boolean isPhoneLow(){return isPhoneLow; }

    public void save(){
        // level_num and the BooleanPref keys are not written here, because their setters already
        // flush them.
        prefs.putBoolean("music", musicSwitch);
        prefs.putBoolean("sound", soundSwitch);
        prefs.putBoolean("notification", notificationSwitch);
        prefs.putInteger("background", cur_bg);
        prefs.putInteger("prop", cur_prop);
        prefs.putInteger("role", cur_role);
        prefs.putInteger("man_color", man_color);
        prefs.putInteger("woman_color", woman_color);
        prefs.putInteger("login_days", login_days);
        prefs.putInteger("already_reward_days", already_reward_days);
        prefs.putInteger("coin", coin);
        prefs.putBoolean("adfree", isAdFree);
        prefs.flush();
    }

    private void judgePhone(){
        isPhoneLow = false;
        isS5 = false;
        if (PlatformManager.instance.isAndroid()){
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            // Casts Gdx.app to MainActivity, so this works only when the Android backend runs
            // inside that activity.
            ActivityManager manager=(ActivityManager) ((MainActivity)Gdx.app).getSystemService(Context.ACTIVITY_SERVICE);
            manager.getMemoryInfo(info);
            // availMem is in bytes; two divisions by 1024 give whole megabytes, for example
            // 157,286,400 bytes becomes 150.
            long availMemory = info.availMem / 1024 / 1024;
            Display display = ((MainActivity)Gdx.app).getWindowManager().getDefaultDisplay();
            int width_dis = display.getWidth();
            int height_dis = display.getHeight();
            int width_px = Gdx.graphics.getWidth();
            int height_px = Gdx.graphics.getHeight();
            System.out.println("display: " + width_px + " " + height_px + " " + availMemory);
            // Low-end when the screen is under 400 pixels wide and under 600 high; otherwise
            // low-end when under 100 MB of memory is free.
            if (width_px < 400 && height_px < 600){
                isPhoneLow = true;
            }else {
                if (availMemory < 100){
                    isPhoneLow = true;
                }
            }
            System.out.println("model: " + Build.MODEL);
            String model = Build.MODEL;
            // Exact model-string matches set the flags regardless of the measurements above.
            if (model.equals("LG-P993")){
                isPhoneLow = true;
            }
            if (model.equals("SM-G900F")){
                isS5 = true;
            }
        }
    }

    /**
     * Caches one boolean preference key: the constructor loads the stored value or the given
     * default (false for the two-argument form), and set() updates both the cache and the store
     * with an immediate flush. As a non-static inner class, each instance also holds a reference
     * to the enclosing Data.
     */
    public class BooleanPref{
        private Preferences pref;
        private String key;
        private boolean is;
        public BooleanPref(Preferences preferences, String key){
            this(preferences, key, false);
        }
        public BooleanPref(Preferences preferences, String key, boolean is){
            pref = preferences;
            this.key = key;
            this.is = pref.getBoolean(key, is);
        }

        public boolean is(){
            return is;
        }

        public void set(boolean is){
            this.is = is;
            pref.putBoolean(key, this.is);
            pref.flush();
        }
    }



}
