/*
 * Works as an Rx mapping function from a URL string to a one-item Observable: each call opens an
 * HTTP connection, decodes the response body with BitmapFactory and wraps the resulting bitmap.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import rx.Observable;
import rx.functions.Func1;

/**
 * Downloads the image at a URL and emits it as a bitmap; a failed download becomes an Rx error.
 */
public final class ImageLoaderTask implements Func1<Object, Observable<Bitmap>> {
    public final int kind;

    public ImageLoaderTask(int kind) {
        this.kind = kind;
    }

    @Override
    public Observable<Bitmap> call(Object url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL((String) url).openConnection();
            // Connecting and reading may each wait up to 15 s before throwing.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream in = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return Observable.just(bitmap);
        } catch (Exception e) {
            // Any exception, including a bad URL or a non-string argument, comes back in the
            // Observable instead of being thrown.
            return Observable.error(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
