/*
 * Looks up the main screen's images in an already loaded TextureAtlas once, in the constructor,
 * and stores them in final public fields. Each field holds the region that findRegion returns for
 * a fixed name, and libGDX returns null for a name the atlas lacks, so a missing region shows up
 * only when the field is used.
 */
package com.ixvelor.hiphop.Assets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class AssetMain {

    public final TextureAtlas.AtlasRegion background;
    public final TextureAtlas.AtlasRegion play_button;
    public final TextureAtlas.AtlasRegion play_button_guide;
    public final TextureAtlas.AtlasRegion button_bg;
    public final TextureAtlas.AtlasRegion button_cover;
    public final TextureAtlas.AtlasRegion button_lock;
    public final TextureAtlas.AtlasRegion days_image;
    public final TextureAtlas.AtlasRegion flash_sale_time_bar;
    public final TextureAtlas.AtlasRegion days_board;
    public final TextureAtlas.AtlasRegion days_past;
    public final TextureAtlas.AtlasRegion days_current;
    public final TextureAtlas.AtlasRegion days_coming;
    public final TextureAtlas.AtlasRegion days_scene;
    public final TextureAtlas.AtlasRegion days_prop;
    public final TextureAtlas.AtlasRegion days_add;
    public final TextureAtlas.AtlasRegion days_mark;
    public final TextureAtlas.AtlasRegion sale_board;
    public final TextureAtlas.AtlasRegion red_point;

    /**
     * The atlas must already be loaded when this runs; the fields are final, so they cannot be
     * refreshed later.
     */
    public AssetMain(TextureAtlas atlas){

        background = atlas.findRegion("background");
        play_button = atlas.findRegion("play_button");
        play_button_guide = atlas.findRegion("play_button_guide");
        button_bg = atlas.findRegion("button_bg");
        button_cover = atlas.findRegion("button_cover");
        button_lock = atlas.findRegion("button_lock");
        days_image = atlas.findRegion("days_image");
        flash_sale_time_bar = atlas.findRegion("flash_sale_time_bar");
        days_board = atlas.findRegion("days_board");
        days_past = atlas.findRegion("days_past");
        days_current = atlas.findRegion("days_current");
        days_coming = atlas.findRegion("days_coming");
        days_scene = atlas.findRegion("days_scene");
        days_prop = atlas.findRegion("days_prop");
        // Field names do not always match region names: days_add reads "days_add_image" and
        // sale_board reads "flash_sale_board".
        days_add = atlas.findRegion("days_add_image");
        days_mark = atlas.findRegion("days_mark");
        sale_board = atlas.findRegion("flash_sale_board");
        red_point = atlas.findRegion("red_point");

    }
}
