/*
 * Keeps coupon bitmaps in memory keyed by id, mirrored in a "cache" folder under the app's media
 * directory. Loading decodes every file in that folder and keys it by file name without extension.
 * save writes a PNG named by id, so the next load picks it up under the same key. loadFromFolder
 * returns the instance's own map, so callers holding it see later loads.
 */
package de.veldalin.bosch.toolbox2.coupon.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import de.veldalin.bosch.toolbox2.coupon.utils.CvBitmap;
import de.veldalin.bosch.toolbox2.coupon.utils.CvMediaFile;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BitmapCache {
    private Context context;
    private Map<String, Bitmap> bitmaps;
    private File directory;
    public static final String IMAGE_CACHE_FOLDER = "cache";

    public BitmapCache(Context context) {
        this.context = context;
        bitmaps = new HashMap<String, Bitmap>();
        // The folder is named after the app label; the result may be null, which loadFromFolder
        // retries.
        directory = CvMediaFile.getOutputMediaDirectory(context, context.getString(context.getApplicationInfo().labelRes), IMAGE_CACHE_FOLDER);
        loadFromFolder();
    }

    public Map<String, Bitmap> loadFromFolder() {
        Bitmap bitmap = null;
        try {
            if (directory == null) {
                directory = CvMediaFile.getOutputMediaDirectory(context, context.getString(context.getApplicationInfo().labelRes), IMAGE_CACHE_FOLDER);
            }
            if (directory != null) {
                File[] filelist = directory.listFiles();
                if (filelist != null) {
                    for (File file : filelist) {
                        bitmap = BitmapFactory.decodeFile(file.toString());
                        // Key is the name up to the first dot, e.g. "42.png" becomes "42". A name
                        // without a dot makes substring throw, which the catch below handles,
                        // skipping the files not yet read.
                        bitmaps.put(file.getName().substring(0, file.getName().indexOf(".")), bitmap);
                        bitmap = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        return bitmaps;
    }

    public void save(String id, Bitmap bitmap) {
        // Stored as PNG under the id, matching the key loadFromFolder derives.
        CvBitmap.storeBitmapAsFile(context, bitmap, context.getString(context.getApplicationInfo().labelRes), IMAGE_CACHE_FOLDER, id, Bitmap.CompressFormat.PNG);
    }
}
