package de.veldalin.bosch.toolbox2.constructiondocuments.util;

import app.common.PermissionUtils;

import dialogs.DialogUtils;

import app.parcel.ParcelCreators;

import org.apache.commons.io.FileUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;

import de.veldalin.bosch.toolbox2.helper.CaptureHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * {@link CaptureHelper} for video import
 */
public class VideoCaptureHelper extends CaptureHelper {
    public ArrayList<Long> videoIds;
    public ExecutorService executor;
    public Handler mainHandler;

    public String extension;

    /**
     * Constructor to pass variables
     * @param context context used for content queries
     * @param activity calling activity
     * @param filePath current file path
     * @param extension file extension
     */
    public VideoCaptureHelper(Context context, Activity activity, String filePath, String extension) {
        // Fields are assigned directly rather than through the three-argument base constructor.
        // extension is set before createFilePath is called.
        this.filePath = "";
        this.currentFile = null;
        this.currentUri = null;
        this.activity = activity;
        this.context = context;
        this.videoIds = new ArrayList<Long>();
        this.extension = extension;

        this.setFilePath(createFilePath(filePath));

        // Two-thread pool and a handler on the main looper, set the same way in the other context
        // constructor.
        executor = Executors.newFixedThreadPool(2);
        mainHandler = DialogUtils.createHandler(Looper.getMainLooper());
    }

    /**
     * Constructor to pass variables
     * @param context context used for content queries
     * @param activity calling activity
     * @param filePath current file path
     */
    public VideoCaptureHelper(Context context, Activity activity, String filePath) {
        super(context, activity, filePath);

        this.videoIds = new ArrayList<Long>();

        String storagePermission = PermissionUtils.getStoragePermission();
        // Video ids are collected only when storage permission is granted; otherwise videoIds
        // stays empty.
        if (PermissionUtils.isPermissionGranted(this.activity, storagePermission)) {
            this.videoIds.clear();

            Cursor videoCursor = null;
            String[] proj = { MediaStore.Video.Media._ID };

            if (MediaStore.Video.Media.EXTERNAL_CONTENT_URI != null) {
                // With managedQuery the activity manages the cursor's lifecycle, so it is not
                // closed here.
                videoCursor = this.activity.managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
            }

            // moveToFirst is false for an empty result, so no ids are added. Otherwise every _ID
            // is added in cursor order.
            if (videoCursor != null && videoCursor.moveToFirst()) {
                do {
                    this.videoIds.add(videoCursor.getLong(0));
                } while (videoCursor.moveToNext());
            }
        }

        executor = Executors.newFixedThreadPool(2);
        mainHandler = DialogUtils.createHandler(Looper.getMainLooper());
    }

    public static final Parcelable.Creator<VideoCaptureHelper> CREATOR = new ParcelCreators(23);

    public VideoCaptureHelper(Parcel source) {
        super(source);

        executor = Executors.newFixedThreadPool(2);
        mainHandler = DialogUtils.createHandler(Looper.getMainLooper());
    }

    @Override
    public final String getFileSuffix() {
        // extension is given without the dot, so "avi" gives ".avi". A null or empty extension
        // falls back to ".mp4".
        if(!TextUtils.isEmpty(extension)) {
            return "." + extension;
        }

        return ".mp4";
    }

    /**
     * Copies the video picked with the given intent to this helper's file path
     *
     * @param resultIntentData result intent carrying the picked video as its data Uri
     * @return path of new file, or null if there is a failure
     */
    public final String importFromIntent(Intent resultIntentData) {
        String[] filePath = {
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATA
        };

        Cursor cursor = this.context.getContentResolver().
                query(resultIntentData.getData(), filePath, null, null, null);
        String importedPath = null;
        if (cursor != null && cursor.moveToFirst()) {
            // Column 1 is DATA from the projection above. A null path, or one without a '.', skips
            // the copy and null is returned.
            String sourceFilePath = cursor.getString(1);
            // this.filePath needs a '.', or substring(-1) throws.
            String originalExtension = this.filePath.substring(this.filePath.lastIndexOf('.'));

            if (sourceFilePath != null && sourceFilePath.lastIndexOf('.') >= 0) {
                String capturedExtension = sourceFilePath.substring(sourceFilePath.lastIndexOf('.'));
                // The destination takes the picked file's extension and this.filePath keeps it,
                // e.g. "v.mp4" with source "c.3gp" becomes "v.3gp".
                if (!originalExtension.equalsIgnoreCase(capturedExtension)) {
                    this.filePath = this.filePath.replace(originalExtension, capturedExtension);
                }
                filePath[0] = this.filePath;
                try {
                    // The copy call declares no IOException; this keeps the catch below valid
                    if (false) {
                        throw (IOException) null;
                    }
                    FileUtils.copyFile(new File(sourceFilePath), new File(filePath[0]));
                    importedPath = filePath[0];
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return importedPath;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The id list is written after the base class data, and only when it is non-null.
        if (videoIds != null) {
            dest.writeList(videoIds);
        }
    }
}
