/*
 * Base factory that, given a context and model class, builds a MediaStoreUriLoader that joins the
 * registry's File and Uri loaders for that class. Subclasses must also supply cancel, pause,
 * prepare, release, resume and setOptions. A second constructor fills modelClass with a list of
 * pool entries instead and leaves context unset.
 */
package app.loader;

import androidx.core.math.MathUtils;

import android.content.Context;
import android.net.Uri;


import model.ModelLoader;
import model.ModelLoaderFactory;
import model.ModelRegistry;
import pool.PoolEntry;
import pool.RequestOptions;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public abstract class MediaStoreLoaderFactory implements ModelLoaderFactory {
    public Object context;
    // Holds the model class, or a list of pool entries when built with a capacity.
    public final Serializable modelClass;


    public MediaStoreLoaderFactory(Context context, Class modelClass) {
        this.context = context;
        this.modelClass = modelClass;
    }


    /**
     * createLoader needs the (Context, Class) form: here modelClass holds a list of capacity new
     * PoolEntry objects, and context stays null.
     */
    public MediaStoreLoaderFactory(int capacity) {
        ArrayList maxLastUsage = new ArrayList();
        for (int i = 0; i < capacity; i++) {
            maxLastUsage.add(new PoolEntry());
        }
        this.modelClass = maxLastUsage;
    }


    /**
     * Returns where value lies within length steps after start, clamped to 0..1. For example,
     * value 150, start 100 and length 200 give 50/200 = 0.25, and a value below start clamps to 0.
     */
    public static float clampFraction(int value, int start, int length) {
        float end = value - start;
        float end2 = length;
        float progress = end / end2;
        return MathUtils.clamp(progress,0.0F, 1.0F);
    }


    @Override
    public ModelLoader createLoader(ModelRegistry multiFactory) {
        Class<Object> cls = (Class<Object>) this.modelClass;
        // Both loaders produce the same data class, from a File or from a Uri, and the resulting
        // loader receives both.
        ModelLoader fileModelLoader = multiFactory.getLoader(File.class, cls);
        ModelLoader uriModelLoader = multiFactory.getLoader(Uri.class, cls);
        Object contextObj = this.context;
        return new MediaStoreUriLoader((Context) contextObj, fileModelLoader, uriModelLoader, cls);
    }

    public abstract void cancel();

    public abstract void pause();

    public abstract void prepare();

    public abstract void release();

    public abstract void resume();

    public abstract void setOptions(RequestOptions requestOptions);
}
