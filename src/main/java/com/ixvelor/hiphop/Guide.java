/*
 * Public string constants naming the red, blue, yellow and spin guides and the first start.
 */
package com.ixvelor.hiphop;

public class Guide {

    public static String RED_GUIDE = "red_guide";
    public static String BLUE_GUIDE = "blue_guide";
    public static String YELLOW_GUIDE = "yellow_guide";
    public static String SPIN_GUIDE = "spin_guide";
    public static String FIRST_START = "first_start";


}
