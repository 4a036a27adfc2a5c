/*
 * Keeps one Typeface per asset path for the whole process, so each font file is read from the
 * assets only the first time it is asked for.
 */
package de.veldalin.bosch.toolbox2.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Fonts from the assets, loaded once per asset path.
 */
public class TypeFaces {

    private static final Hashtable<String, Typeface> cache = new Hashtable<>();

    public static Typeface getTypeFace(Context context, String assetPath) {
        // The check and the put run under one lock, so two threads asking for the same path at
        // once create the typeface only once.
        synchronized (cache) {
            if (!cache.containsKey(assetPath)) {
                cache.put(assetPath, Typeface.createFromAsset(context.getAssets(), assetPath));
            }
            return cache.get(assetPath);
        }
    }
}
