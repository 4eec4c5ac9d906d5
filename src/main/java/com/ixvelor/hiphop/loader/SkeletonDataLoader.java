package com.ixvelor.hiphop.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;

/**
 * Loads a .skel through the AssetManager. The same-named .atlas beside it is a dependency, so
 * unloading the .skel also frees the atlas (and its pages) once nothing else uses it.
 */
public class SkeletonDataLoader extends AsynchronousAssetLoader<SkeletonData, SkeletonDataLoader.SkeletonDataParameter> {

    private SkeletonData data;

    public SkeletonDataLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, SkeletonDataParameter parameter) {
        Array<AssetDescriptor> deps = new Array<AssetDescriptor>();
        deps.add(new AssetDescriptor<TextureAtlas>(atlasPath(file), TextureAtlas.class));
        return deps;
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, SkeletonDataParameter parameter) {
        SkeletonBinary binary = new SkeletonBinary(manager.get(atlasPath(file), TextureAtlas.class));
        // No parameter means full size.
        binary.setScale(parameter == null ? 1 : parameter.scale);
        data = binary.readSkeletonData(file);
    }

    @Override
    public SkeletonData loadSync(AssetManager manager, String fileName, FileHandle file, SkeletonDataParameter parameter) {
        SkeletonData result = data;
        data = null;
        return result;
    }

    private static String atlasPath(FileHandle file) {
        return file.pathWithoutExtension() + ".atlas";
    }

    public static class SkeletonDataParameter extends AssetLoaderParameters<SkeletonData> {
        /** Multiplies the skeleton's bone positions and sizes. */
        public float scale;

        public SkeletonDataParameter(float scale) {
            this.scale = scale;
        }
    }
}
