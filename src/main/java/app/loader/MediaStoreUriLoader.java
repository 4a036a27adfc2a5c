/*
 * Loads MediaStore content Uris on API 29 and newer. Each Uri is paired with a UriKey for caching
 * and a fetcher that holds both inner loaders, the two size arguments, the options and the data
 * class.
 */
package app.loader;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;

import options.EncodeOptions;

import android.content.Context;
import android.net.Uri;
import android.os.Build;


import model.ModelLoader;
import model.RequestState;

import keys.UriKey;

public final class MediaStoreUriLoader implements ModelLoader {
    public final Context appContext;
    public final ModelLoader fileLoader;
    public final ModelLoader uriLoader;
    public final Class dataClass;


    public MediaStoreUriLoader(Context context, ModelLoader modelLoader, ModelLoader modelLoader2, Class cls) {
        // The application context is kept so the loader does not hold on to an Activity.
        this.appContext = context.getApplicationContext();
        this.fileLoader = modelLoader;
        this.uriLoader = modelLoader2;
        this.dataClass = cls;
    }


    @Override
    public final RequestState buildLoadData(Object obj, int i, int i2, EncodeOptions options) {
        Uri uri = (Uri) obj;
        UriKey uriKey = new UriKey(uri);
        Object marker = MediaStoreUriFetcher.marker;
        // The load itself happens when the fetcher runs; here the arguments are only passed
        // through unchanged.
        MediaStoreUriFetcher mediaStoreUriFetcher = new MediaStoreUriFetcher(this.appContext, this.fileLoader,
                this.uriLoader, uri, i, i2, options, this.dataClass);
        return new RequestState(uriKey, mediaStoreUriFetcher);
    }


    @Override
    public final boolean handles(Object obj) {
        Uri uri = (Uri) obj;
        // Below API 29 this returns false, leaving the Uri to other loaders; from 29 on, only
        // MediaStore Uris are accepted.
        return Build.VERSION.SDK_INT >= 29 && MediaStoreUtil.isMediaStoreUri(uri);
    }
}
