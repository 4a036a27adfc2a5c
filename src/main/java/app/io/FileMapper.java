package app.io;

import android.content.Context;
import android.graphics.Bitmap;

import app.logging.AppLogger;
import app.sketch.Photo;

import rx.Observable;
import rx.functions.Func1;

/**
 * Maps the path of a photo to the photo with its grid thumbnail; a file that does not decode
 * gives nothing.
 */
public final class FileMapper implements Func1<Object, Observable<Photo>> {
    public final Context context;

    public FileMapper(Context context) {
        this.context = context;
    }

    @Override
    public final Observable<Photo> call(Object path) {
        Bitmap bitmap = AppLogger.loadBitmap(4, (String) path);
        if (bitmap == null) {
            return Observable.empty();
        }
        return Observable.just(new Photo((String) path, bitmap));
    }
}
