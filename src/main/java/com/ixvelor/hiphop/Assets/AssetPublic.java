/*
 * Builds UI regions from the supplied atlas by name in the constructor, while cover is made from
 * its own texture file. Every field is final and set once.
 */
package com.ixvelor.hiphop.Assets;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AssetPublic {

    public final TextureRegion cover;

    public final TextureAtlas.AtlasRegion coin;
    public final TextureAtlas.AtlasRegion shop_board;
    public final TextureAtlas.AtlasRegion shop_button;
    public final TextureAtlas.AtlasRegion shop_button_disabled;
    public final TextureAtlas.AtlasRegion shop_close;
    public final TextureAtlas.AtlasRegion base_board;
    public final TextureAtlas.AtlasRegion music;
    public final TextureAtlas.AtlasRegion sound;
    public final TextureAtlas.AtlasRegion slash;
    public final TextureAtlas.AtlasRegion sale_slash;

    public final TextureAtlas.AtlasRegion button_style_1;
    public final TextureAtlas.AtlasRegion button_style_2;

    public AssetPublic(TextureAtlas atlas){

        // Creates a new Texture from a file path on each construction, outside the atlas and any
        // AssetManager, so every instance loads another copy of the file.
        cover = new TextureRegion(new Texture("data/atlas/black_cover.png"));
        coin = atlas.findRegion("coin");
        shop_board = atlas.findRegion("shop_board");
        shop_button = atlas.findRegion("shop_button");
        shop_button_disabled = atlas.findRegion("shop_button_disable");
        shop_close = atlas.findRegion("shop_close");
        base_board = atlas.findRegion("base_board");
        music = atlas.findRegion("music");
        sound = atlas.findRegion("sound");
        slash = atlas.findRegion("slash");
        sale_slash = atlas.findRegion("flash_sale_slash");
        // The two-argument findRegion matches the region named "button_style" with index 1 or 2.
        button_style_1 = atlas.findRegion("button_style", 1);
        button_style_2 = atlas.findRegion("button_style", 2);

    }
}
