/*
 * Looks up, at construction, the texture regions for a screen with virtual rings, hand and body
 * instruction icons, pause and clear boards, grade images from d to s, and exit and retry buttons.
 * Every field is filled by region name from the one atlas passed in. A name the atlas lacks leaves
 * its field null, because TextureAtlas.findRegion returns null when nothing matches.
 */
package com.ixvelor.hiphop.Assets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

public class AssetFree {
    public AtlasRegion background, large, middle, small;
    public AtlasRegion instruction_flat_left, instruction_flat_right, instruction_up_left, instruction_up_right, instruction_curve_left, instruction_curve_right;
    public AtlasRegion instruction_move_left, instruction_move_right, instruction_jump, instruction_squat;
    public final AtlasRegion coin_bar;
    public final AtlasRegion pause, pause_board, clear_board;
    public final AtlasRegion appraise_d, appraise_c, appraise_b, appraise_a, appraise_s;
    public final AtlasRegion exit, retry;
    public AssetFree(TextureAtlas atlas) {
        background = atlas.findRegion("background");
        large = atlas.findRegion("virtual_ring_large");
        middle = atlas.findRegion("virtual_ring_middle");
        small = atlas.findRegion("virtual_ring_small");

        // Hand regions share one name per hand and differ by index: 1 is up, 2 is flat and 3 is
        // curve.
        instruction_flat_left = atlas.findRegion("instruction_lefthand", 2);
        instruction_flat_right = atlas.findRegion("instruction_righthand", 2);
        instruction_up_left = atlas.findRegion("instruction_lefthand", 1);
        instruction_up_right = atlas.findRegion("instruction_righthand", 1);
        instruction_curve_left = atlas.findRegion("instruction_lefthand", 3);
        instruction_curve_right = atlas.findRegion("instruction_righthand", 3);
        // Body indices run from 1 to 4: move left, move right, jump and squat.
        instruction_move_left = atlas.findRegion("instruction_body", 1);
        instruction_move_right = atlas.findRegion("instruction_body", 2);
        instruction_jump = atlas.findRegion("instruction_body", 3);
        instruction_squat = atlas.findRegion("instruction_body", 4);

        coin_bar = atlas.findRegion("coin_bar");
        pause = atlas.findRegion("pause");
        pause_board = atlas.findRegion("pause_board");
        clear_board = atlas.findRegion("clear_board");
        appraise_d = atlas.findRegion("appraise_d");
        appraise_c = atlas.findRegion("appraise_c");
        appraise_b = atlas.findRegion("appraise_b");
        appraise_a = atlas.findRegion("appraise_a");
        appraise_s = atlas.findRegion("appraise_s");
        exit = atlas.findRegion("exit");
        // The retry field reads the region named "replay".
        retry = atlas.findRegion("replay");
    }
}
