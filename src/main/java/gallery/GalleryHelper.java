/*
 * Copies a photo file into the gallery album DCIM/<app name>, by a route chosen by API level. From
 * Android 10 (Q) on, it inserts a MediaStore row and streams the bytes into it. Below that, it
 * copies the file into the public DCIM folder and hands the copy to the media scanner. Either
 * route labels the image as JPEG, whatever the file holds.
 */
package gallery;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import de.veldalin.bosch.toolbox2.R;
import timber.log.Timber;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Puts a copy of a new photo into the device gallery, in DCIM/<app name>.
 */
public final class GalleryHelper {

    private GalleryHelper() {
    }

    /** A failed copy is only logged; the photo itself stays where it is. */
    public static void addToGallery(Context context, String path) {
        File photo = new File(path);
        String album = Environment.DIRECTORY_DCIM + File.separator + context.getString(R.string.app_name);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, photo.getName());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, album);
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // When the insert gives no row, nothing is copied and nothing is logged.
                if (uri == null) {
                    return;
                }
                try (InputStream in = new FileInputStream(photo); OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                    IOUtils.copy(in, out);
                } catch (IOException e) {
                    // Removes the half-written entry so that no empty or partial image stays in
                    // the gallery, then rethrows for the outer log.
                    context.getContentResolver().delete(uri, null, null);
                    throw e;
                }
            } else {
                File copy = new File(Environment.getExternalStoragePublicDirectory(album), photo.getName());
                FileUtils.copyFile(photo, copy);
                // The null callback means the scan result is not awaited.
                MediaScannerConnection.scanFile(context, new String[]{copy.getPath()}, new String[]{"image/jpeg"}, null);
            }
        } catch (IOException e) {
            Timber.e("Error adding %s to the gallery: %s", path, e.getMessage());
        }
    }
}
