/*
 * Singleton score sheet for one round: it counts hit grades and misses, tracks the running combo
 * and the chances left. Each hit grade increments its own counter and calls combo(), which turns
 * long combos into recovered chances, while miss() costs a chance and breaks the combo. init()
 * must run before a round, as it sets the starting two chances and clears the prop flags.
 */
package com.ixvelor.hiphop;

public class GameData {

    public static final GameData instance = new GameData();

    private GameData(){

    }

    public void init(){
        good = 0;
        cool = 0;
        perfect = 0;
        miss = 0;
        combo = 0;
        missProtect = false;
        chance = 2;
        recover = 0;
        propPeople = false;
        propCoin = false;
        propPerfect = false;
    }

    /**
     * Hits needed for one extra chance, counted only once a combo has reached COMBO_STATE_NUM.
     */
    public static final int RECOVER_REQUEST_NUM = 5;
    private static final int COMBO_STATE_NUM = 3;
    /**
     * Highest chance count that recovery can reach; setPropPeople sets chance straight to this
     * value.
     */
    public static final int CHANCE_NUM = 4;
    private static final int REVIVE_NUM = 2;

    // prop
    boolean propPeople;
    /**
     * Sets chance to 4 directly rather than adding to it.
     */
    public void setPropPeople(){
        propPeople = true;
        chance = 4;
    };

    public boolean isPropMiss(){
        return propPeople;
    }

    boolean propCoin;
    public void setPropCoin(){
        propCoin = true;
    }

    public boolean isPropCoin(){
        return propCoin;
    }

    boolean propPerfect;
    public void setPropPerfect(){
        propPerfect = true;
    }

    public boolean isPropPerfect(){
        return propPerfect;
    }


    // good
    int good;
    public void good(){
        good ++;
        combo();
        System.out.println("GOOD");
    }
    public int getGood(){
        return good;
    }

    // cool
    int cool;
    public void cool(){
        cool ++;
        combo();
        System.out.println("COOL");
    }
    public int getCool(){
        return cool;
    }

    // perfect
    int perfect;
    public void perfect(){
        perfect ++;
        combo();
        System.out.println("PERFECT");
    }
    public int getPerfect(){
        return perfect;
    }

    // combo
    int combo;
    /**
     * From the third hit in a row on, each hit while chance is below 4 adds one recover, and five
     * recovers buy one chance. Example: with chance 2, hits 3 to 7 of a combo bring recover to 5,
     * so chance becomes 3 and recover 0. At 4 chances recover is left as it is.
     */
    public void combo(){
        combo ++;
        if(combo >= COMBO_STATE_NUM) {
            if (chance < CHANCE_NUM) {
                recover++;
                if (recover >= RECOVER_REQUEST_NUM) {
                    chance++;
                    recover -= RECOVER_REQUEST_NUM;
                }
            }
        }
    }

    // miss
    int miss;
    /**
     * Opens the miss protection, which stays on until missProtectClose or init; chance is clamped
     * so repeated misses stop at 0.
     */
    public void miss(){
        instance.missProtectOpen();
        miss ++;
        chance = chance - 1 >= 0 ? chance-1:0;
        combo = 0;
        System.out.println("MISS");
    }
    boolean missProtect;
    public boolean isMissProtect(){
        return missProtect;
    }
    public void missProtectOpen(){
        missProtect = true;
    }
    public void missProtectClose(){
        missProtect = false;
    }
    public int getMiss(){
        return miss;
    }

    // chance
    int chance;
    public int getChance(){
        return chance;
    }

    // recover
    int recover;

    // revive
    public void revive(){
        // Sets chance to 2 whatever its value, leaving combo and recover unchanged.
        chance = REVIVE_NUM;
    }

    public int getCombo(){
        return combo;
    }

    public int getRecover(){
        return recover;
    }


}
