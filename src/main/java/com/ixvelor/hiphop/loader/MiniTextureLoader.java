package com.ixvelor.hiphop.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Texture loader for low-end phones: each texture goes to GL at scale times its size, but still
 * reports the file's width and height, so atlas UVs, region sizes and every layout stay the same.
 */
public class MiniTextureLoader extends AsynchronousAssetLoader<Texture, TextureParameter> {

    private final float scale;
    /**
     * genMipMaps for textures loaded without a TextureParameter (font pages); atlas pages pass
     * their own.
     */
    private final boolean genMipMaps;
    private MiniTextureData data;

    public MiniTextureLoader(FileHandleResolver resolver, float scale, boolean genMipMaps) {
        super(resolver);
        this.scale = scale;
        this.genMipMaps = genMipMaps;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, TextureParameter parameter) {
        return null;
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, TextureParameter parameter) {
        if (parameter == null)
            data = new MiniTextureData(file, null, genMipMaps, scale);
        else
            data = new MiniTextureData(file, parameter.format, parameter.genMipMaps, scale);
        data.prepare();
    }

    @Override
    public Texture loadSync(AssetManager manager, String fileName, FileHandle file, TextureParameter parameter) {
        Texture texture = new Texture(data);
        data = null;
        if (parameter != null) {
            texture.setFilter(parameter.minFilter, parameter.magFilter);
            texture.setWrap(parameter.wrapU, parameter.wrapV);
        }
        return texture;
    }

    /**
     * Managed: after a context loss the Texture prepares it again, which rereads and rescales the
     * file.
     */
    static class MiniTextureData implements TextureData {
        final FileHandle file;
        final boolean useMipMaps;
        final float scale;
        Format format;
        int width, height;
        Pixmap pixmap;

        MiniTextureData(FileHandle file, Format format, boolean useMipMaps, float scale) {
            this.file = file;
            this.format = format;
            this.useMipMaps = useMipMaps;
            this.scale = scale;
        }

        @Override
        public void prepare() {
            Pixmap full = new Pixmap(file);
            width = full.getWidth();
            height = full.getHeight();
            if (format == null)
                format = full.getFormat();
            pixmap = new Pixmap((int) (width * scale), (int) (height * scale), format);
            // Copies the pixels as they are, alpha included, instead of blending them onto the
            // blank pixmap.
            Pixmap.Blending blending = Pixmap.getBlending();
            Pixmap.setBlending(Pixmap.Blending.None);
            pixmap.drawPixmap(full, 0, 0, width, height, 0, 0, pixmap.getWidth(), pixmap.getHeight());
            Pixmap.setBlending(blending);
            full.dispose();
        }

        @Override
        public boolean isPrepared() {
            return pixmap != null;
        }

        @Override
        public Pixmap consumePixmap() {
            Pixmap result = pixmap;
            pixmap = null;
            return result;
        }

        @Override
        public boolean disposePixmap() {
            return true;
        }

        @Override
        public TextureDataType getType() {
            return TextureDataType.Pixmap;
        }

        @Override
        public void consumeCompressedData(int target) {
            throw new GdxRuntimeException("MiniTextureData holds a pixmap, not compressed data");
        }

        /** The file's width, not the uploaded one. */
        @Override
        public int getWidth() {
            return width;
        }

        /** The file's height, not the uploaded one. */
        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public Format getFormat() {
            return format;
        }

        @Override
        public boolean useMipMaps() {
            return useMipMaps;
        }

        @Override
        public boolean isManaged() {
            return true;
        }
    }
}
