/*
 * Builds load data for URL models. When a cache holder is given, a URL equal to one already cached
 * is replaced by the cached instance, so later loads share one object. A timeout read from the
 * options goes to the fetcher.
 */
package app.loader;

import options.EncodeOptions;
import options.Option;

import model.ModelCache;
import model.ModelKey;
import model.ModelLoader;
import model.RequestState;
import model.UrlModel;

import app.util2.LruCache;
import app.view.dispatch.DispatchHandler;

import com.bumptech.glide.load.data.k_2;

import java.util.ArrayDeque;

/**
 * URL loader that reuses cached model instances when a cache is set.
 */
public final class CachingUrlLoader implements ModelLoader {
    /**
     * Option keyed by the Glide HTTP timeout name, created with the value 2500.
     */
    public static final Option timeoutOption = Option.of(2500, "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout");
    public final DispatchHandler modelCache;

    public CachingUrlLoader(DispatchHandler dispatchHandler) {
        this.modelCache = dispatchHandler;
    }

    @Override
    public final RequestState buildLoadData(Object obj, int i, int i2, EncodeOptions options) {
        UrlModel glideUrl = (UrlModel) obj;
        DispatchHandler dispatchHandler = this.modelCache;
        if (dispatchHandler != null) {
            // The handler's target must be a ModelCache; it is used through LruCache get and put.
            LruCache cache = (ModelCache) dispatchHandler.target;
            ModelKey key = ModelKey.of(glideUrl);
            Object cachedObj = cache.get(key);
            ArrayDeque pool = ModelKey.keyPool;
            // The lookup key is handed back to the shared keyPool under the pool's lock, because
            // other loads use the same deque.
            synchronized (pool) {
                pool.offer(key);
            }
            UrlModel cachedUrl = (UrlModel) cachedObj;
            if (cachedUrl == null) {
                // A new key is taken for the put because the lookup key was already returned to
                // the pool and may be reused.
                cache.put(ModelKey.of(glideUrl), glideUrl);
            } else {
                glideUrl = cachedUrl;
            }
        }
        // The timeout found in the options is passed to the fetcher together with the possibly
        // cached URL.
        int intValue = (Integer) options.get(timeoutOption);
        return new RequestState(glideUrl, new k_2(glideUrl, intValue));
    }

    @Override
    public final boolean handles(Object obj) {
        // Every UrlModel is accepted; any other object makes the cast throw ClassCastException.
        UrlModel glideUrl = (UrlModel) obj;
        return true;
    }
}
