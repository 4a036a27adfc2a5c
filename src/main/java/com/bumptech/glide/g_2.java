/*
 * Holds objects shared by image loading on top of the application context: pools, a registry, a
 * module list, a cache wrapper and a dispatch handler given at construction, plus a lazily held
 * value read through a().
 */
package com.bumptech.glide;

import android.content.Context;
import android.content.ContextWrapper;

import arrays.ArrayPool;

import collection.IntSparseMap;

import defaults.Defaults;

import app.view.dispatch.DispatchHandler;

import export.ExportHelper;

import loaders.SourceLoader;

import memory.LazyValue;
import memory.MemoryCacheWrapper;

import pool.PoolBuffer;

import app.storage.CardViewDelegate;

import java.util.List;

public final class g_2 extends ContextWrapper {
    public final ArrayPool a;
    public final CardViewDelegate c;
    public final PoolBuffer d;
    public final List e;
    public final IntSparseMap f;
    public final MemoryCacheWrapper g;
    public final DispatchHandler h;
    public final int i;
    public SourceLoader j;
    public final LazyValue b;
    public static final a_2 k;

    static {
        // k is built once per class load, with its b set to Defaults.DEFAULT_VALUE.
        a_2 options = new a_2();
        options.b = Defaults.DEFAULT_VALUE;
        k = options;
    }

    public g_2(Context context, ArrayPool arrayPool, ExportHelper exportHelper, CardViewDelegate bitmapPool, PoolBuffer arrayPool2, IntSparseMap registry, List modules, MemoryCacheWrapper memoryCacheWrapper, DispatchHandler imageViewTargetFactory) {
        // Wrapping the application context keeps this long-lived object from holding an activity.
        super(context.getApplicationContext());
        this.a = arrayPool;
        this.c = bitmapPool;
        this.d = arrayPool2;
        this.e = modules;
        this.f = registry;
        this.g = memoryCacheWrapper;
        this.h = imageViewTargetFactory;
        // i is always 4, whatever the arguments.
        this.i = 4;
        this.b = new LazyValue(exportHelper);
    }

    public final i_2 a() {
        // Throws ClassCastException if b holds no i_2.
        return (i_2) this.b.get();
    }
}
