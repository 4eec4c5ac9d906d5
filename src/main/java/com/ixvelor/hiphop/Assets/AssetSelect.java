/*
 * Looks up, by atlas name, each texture region that the select stage draws, from an atlas that is
 * already loaded. Each region is read once in the constructor and stored in a final field.
 * Numbered variants are gathered into fixed-size arrays by index. Assets.loadingSelect builds this
 * only after the manager reports that loading is done. TextureAtlas.findRegion returns null for a
 * name it lacks, so a misspelt key leaves a null field rather than raising an error.
 */
package com.ixvelor.hiphop.Assets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class AssetSelect {
    public final TextureAtlas.AtlasRegion background;
    public final TextureAtlas.AtlasRegion title_bar;
    public final TextureAtlas.AtlasRegion add;
    public final TextureAtlas.AtlasRegion shop;
    public final TextureAtlas.AtlasRegion shop_guide;
    public final TextureAtlas.AtlasRegion setting;
    public final TextureAtlas.AtlasRegion back;

    public final TextureAtlas.AtlasRegion level_board_locked;
    public final TextureAtlas.AtlasRegion level_board_unlock;
    public final TextureAtlas.AtlasRegion star_on;
    public final TextureAtlas.AtlasRegion star_off;
    public final TextureAtlas.AtlasRegion arrow;

    public final TextureAtlas.AtlasRegion down_bar_bottom;
    public final TextureAtlas.AtlasRegion down_bar_top;

    public final TextureAtlas.AtlasRegion notification;
    public final TextureAtlas.AtlasRegion credits_button;
    public final TextureAtlas.AtlasRegion credits;
    public final TextureAtlas.AtlasRegion view_shop_board;

    public final TextureAtlas.AtlasRegion item_down;
    public final TextureAtlas.AtlasRegion item_up;
    public final TextureAtlas.AtlasRegion scene_image;
    public final TextureAtlas.AtlasRegion prop_image;
    public final TextureAtlas.AtlasRegion role_image;


    public final TextureAtlas.AtlasRegion bg_board;
    public final TextureAtlas.AtlasRegion[] bgs;
    public final TextureAtlas.AtlasRegion bg_pane_bar;
    public final TextureAtlas.AtlasRegion bg_pane_progress;
    public final TextureAtlas.AtlasRegion select_mark;
    public final TextureAtlas.AtlasRegion prop_board;
    public final TextureAtlas.AtlasRegion[] props;
    public final TextureAtlas.AtlasRegion role_board;
    public final TextureAtlas.AtlasRegion[] role_colors;
    public final TextureAtlas.AtlasRegion role_color_select;
    public final TextureAtlas.AtlasRegion role_sex;

    public final TextureAtlas.AtlasRegion sale_poster_0;
    public final TextureAtlas.AtlasRegion sale_poster_1;

    public AssetSelect(TextureAtlas atlas) {
        background = atlas.findRegion("background");
        title_bar = atlas.findRegion("title_bar");
        add = atlas.findRegion("add");
        shop = atlas.findRegion("shop");
        shop_guide = atlas.findRegion("shop_guide");
        setting = atlas.findRegion("setting");
        back = atlas.findRegion("back");
        // These atlas keys ("level_locked", "level_unlock") differ from the field names, so
        // renaming a field leaves the lookup unchanged.
        level_board_locked = atlas.findRegion("level_locked");
        level_board_unlock = atlas.findRegion("level_unlock");
        star_on = atlas.findRegion("star_on");
        star_off = atlas.findRegion("star_off");
        arrow = atlas.findRegion("arrow");
        down_bar_bottom = atlas.findRegion("down_bar_bottom");
        down_bar_top = atlas.findRegion("down_bar_top");
        notification = atlas.findRegion("notification");
        credits_button = atlas.findRegion("credits_button");
        credits = atlas.findRegion("credits");
        view_shop_board = atlas.findRegion("view_shop_board");

        item_down = atlas.findRegion("item_down");
        item_up = atlas.findRegion("item_up");
        scene_image = atlas.findRegion("scene_image");
        prop_image = atlas.findRegion("prop_image");
        role_image = atlas.findRegion("role_image");

        bg_board = atlas.findRegion("bg_board");
        // findRegion(name, index) matches the region whose atlas index equals i. This loop expects
        // "bg" entries with indexes 0 to 4; any missing index leaves that slot null.
        bgs = new TextureAtlas.AtlasRegion[5];
        for (int i = 0; i < bgs.length; i++)
            bgs[i] = atlas.findRegion("bg", i);
        // The keys here drop the "bg_" prefix that the field names carry.
        bg_pane_bar = atlas.findRegion("pane_bar");
        bg_pane_progress = atlas.findRegion("pane_progress");
        select_mark = atlas.findRegion("select_mark");
        prop_board = atlas.findRegion("prop_board");
        // Six slots are read, so the atlas needs "prop" entries indexed 0 to 5.
        props = new TextureAtlas.AtlasRegion[6];
        for (int i = 0; i < props.length; i++)
            props[i] = atlas.findRegion("prop", i);
        role_board = atlas.findRegion("role_board");
        // Four slots are read, so the atlas needs "role_color" entries indexed 0 to 3.
        role_colors = new TextureAtlas.AtlasRegion[4];
        for (int i = 0; i < role_colors.length; i++)
            role_colors[i] = atlas.findRegion("role_color", i);
        role_color_select = atlas.findRegion("role_color_select");
        // The field is role_sex, but the atlas key is just "sex".
        role_sex = atlas.findRegion("sex");

        // The two posters share one name and differ only by index, 0 and 1, so each is kept in its
        // own field rather than in an array.
        sale_poster_0 = atlas.findRegion("sale_poster", 0);
        sale_poster_1 = atlas.findRegion("sale_poster", 1);

    }
}
