package app.io;

import android.content.Context;
import android.graphics.Bitmap;

import app.logging.AppLogger;
import app.sketch.Photo;
import app.tasks.TaskHolder;

import storage.StorageUtils;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

/**
 * Maps the path of a photo to the photo with its grid thumbnail. The thumbnail shows the
 * measurements: the "_toolbox.jpg" rendering is made first when it is missing or its sidecar was
 * changed in the last 15 s. A file that does not decode gives nothing.
 */
public final class FileMapper implements Func1<Object, Observable<Photo>> {
    public final Context context;

    public FileMapper(Context context) {
        this.context = context;
    }

    @Override
    public final Observable<Photo> call(Object item) {
        String path = (String) item;
        String toolboxPath = path.replace(".jpg", "_toolbox.jpg");
        File sidecar = new File(StorageUtils.getSidecarPath(path, StorageUtils.isScopedStorage(context)));
        if (sidecar.exists() && (!new File(toolboxPath).exists() || System.currentTimeMillis() - sidecar.lastModified() < 15_000)) {
            TaskHolder.createMeasuredImage(context, path, toolboxPath, sidecar.getPath());
        }
        Bitmap bitmap = AppLogger.loadBitmap(4, new File(toolboxPath).exists() ? toolboxPath : path);
        if (bitmap == null) {
            return Observable.empty();
        }
        return Observable.just(new Photo(path, bitmap));
    }
}
