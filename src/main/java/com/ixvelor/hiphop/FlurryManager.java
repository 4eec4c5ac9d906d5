/*
 * Singleton with two log methods and the section-name constants GUIDE, STORE and MISSION.
 */
package com.ixvelor.hiphop;

public class FlurryManager {

    public static final FlurryManager instance = new FlurryManager();

    private FlurryManager(){

    }

    /**
     * The two-argument form passes section both as the name and as the section.
     */
    public void log(String section, String name){
        log(section, section, name);
    }

    public void log(String name, String section, String intro){

    }

    public static final String GUIDE = "guide";
    public static final String STORE = "store";
    public static final String MISSION = "mission";

}
