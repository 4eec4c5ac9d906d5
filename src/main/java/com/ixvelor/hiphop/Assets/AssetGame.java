/*
 * Resolves, at construction, every texture region for a screen with instruction images for tap,
 * fling, long-press and spin gestures, crowd and progress indicators, decoration and prop icons,
 * countdown digits and combo text. It also fills the pause, revive, fail, clear and rate boards.
 * Every field is final, so the set is fixed once built. Regions are looked up by name, and
 * TextureAtlas.findRegion returns null for a name it lacks.
 */
package com.ixvelor.hiphop.Assets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

public class AssetGame {
    public final AtlasRegion tap_hint, tap_stand, tap_ready;
    public final AtlasRegion fling_hint, fling_stand, fling_ready, fling_direction;
    public final AtlasRegion longpress_hint, longpress_stand, longpress_ready, longpress_bar, longpress_progress;
    public final AtlasRegion spin_down, spin_up, spin_arrow;
    public final AtlasRegion people, people_border;
    public final AtlasRegion progress_bar, progress_cursor;
    public final AtlasRegion[] deco_props;
    public final AtlasRegion coin_bar;
    public final AtlasRegion prop_board, prop_frame, prop_people, prop_coin, prop_perfect;
    public final AtlasRegion[] count_down;
    public final AtlasRegion combo_text, combo_cross;
    public final AtlasRegion pause, pause_board;
    public final AtlasRegion revive_bar, fail_board, exit, retry;
    public final AtlasRegion clear_board, coin_buff;
    public final AtlasRegion rate_board;
    public final AtlasRegion background;
    /**
     * bgAtlas supplies only the background. Every other region comes from atlas.
     */
    public AssetGame(TextureAtlas atlas, TextureAtlas bgAtlas) {
        // Each gesture group has a hint, a stand and a ready image; fling adds a direction image,
        // and long press adds a bar and its progress fill.
        tap_hint = atlas.findRegion("tap_instruction_hint");
        tap_stand = atlas.findRegion("tap_instruction_stand");
        tap_ready = atlas.findRegion("tap_instruction_ready");

        fling_hint = atlas.findRegion("fling_instruction_hint");
        fling_stand = atlas.findRegion("fling_instruction_stand");
        fling_ready = atlas.findRegion("fling_instruction_ready");
        fling_direction = atlas.findRegion("fling_instruction_direction");

        longpress_hint = atlas.findRegion("longpress_instruction_hint");
        longpress_stand = atlas.findRegion("longpress_instruction_stand");
        longpress_ready = atlas.findRegion("longpress_instruction_ready");
        longpress_bar = atlas.findRegion("longpress_instruction_bar");
        longpress_progress = atlas.findRegion("longpress_instruction_progress");

        spin_down = atlas.findRegion("spin_instruction_down");
        spin_up = atlas.findRegion("spin_instruction_up");
        spin_arrow = atlas.findRegion("spin_instruction_arrow");

        people = atlas.findRegion("people");
        people_border = atlas.findRegion("people_border");

        progress_bar = atlas.findRegion("progress_bar");
        progress_cursor = atlas.findRegion("progress_cursor");

        // Decoration props use indices 0 to 4, so deco_props[2] is region "deco_prop" with index
        // 2.
        deco_props = new AtlasRegion[5];
        for (int i = 0; i < deco_props.length; i++) {
            deco_props[i] = atlas.findRegion("deco_prop", i);
        }

        coin_bar = atlas.findRegion("coin_bar");

        prop_board = atlas.findRegion("prop_board");
        prop_frame = atlas.findRegion("prop_frame");
        prop_people = atlas.findRegion("prop_people");
        prop_coin = atlas.findRegion("prop_coin");
        prop_perfect = atlas.findRegion("prop_perfect");

        // Countdown regions are numbered from 1, so count_down[0] holds index 1 and count_down[2]
        // holds index 3.
        count_down = new AtlasRegion[3];
        for (int i = 0; i < count_down.length; i++) {
            count_down[i] = atlas.findRegion("countdown", i+1);
        }

        // Some fields read regions with other names: combo_cross reads "combo_x", retry reads
        // "replay" and coin_buff reads "coin_buff_image".
        combo_text = atlas.findRegion("combo_text");
        combo_cross = atlas.findRegion("combo_x");

        pause = atlas.findRegion("pause");
        pause_board = atlas.findRegion("pause_board");

        revive_bar = atlas.findRegion("revive_bar");
        fail_board = atlas.findRegion("fail_board");
        exit = atlas.findRegion("exit");
        retry = atlas.findRegion("replay");
        clear_board = atlas.findRegion("clear_board");
        coin_buff = atlas.findRegion("coin_buff_image");
        rate_board = atlas.findRegion("rate_board");

        background = bgAtlas.findRegion("background");
    }
}
