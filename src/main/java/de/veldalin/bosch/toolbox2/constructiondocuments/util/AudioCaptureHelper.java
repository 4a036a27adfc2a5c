package de.veldalin.bosch.toolbox2.constructiondocuments.util;

import app.parcel.ParcelCreators;

import org.apache.commons.io.FileUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import de.veldalin.bosch.toolbox2.helper.CaptureHelper;

import java.io.File;
import java.io.IOException;

public class AudioCaptureHelper extends CaptureHelper {

    public AudioCaptureHelper(Context context, Activity activity, String filePath) {
        super(context, activity, filePath);
    }

    public AudioCaptureHelper(Parcel parcel) {
        super(parcel);
    }

    public static final Parcelable.Creator CREATOR = new ParcelCreators(19);

    @Override
    public final String getFileSuffix() {
        return ".3gpp";
    }

    /**
     * Copies the audio file picked with the given intent to this helper's file path
     *
     * @param resultIntentData result intent carrying the picked audio as its data Uri
     * @return the new file path, or null if there is a failure
     */
    public final String importFromIntent(Intent resultIntentData) {
        // Projection for the query: index 1 (DATA) is read as the source path. Once a row is
        // found, the array is reused to hold the destination path.
        String[] filePath = {MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA};
        Uri selectedAudio = resultIntentData.getData();
        String importedPath = null;
        if (selectedAudio != null) {
            Cursor cursor = context.getContentResolver().
                    query(resultIntentData.getData(), filePath, null, null, null);
            if (cursor != null) {
                try {
                if (cursor.moveToFirst()) {
                    filePath[0] = this.filePath;
                    File destinationFile = new File(filePath[0]);

                    try {
                        // Any earlier file at the destination is removed before copying. If the
                        // copy then throws, that file stays deleted and null is returned.
                        if (destinationFile.exists()) {
                            FileUtils.forceDelete(destinationFile);
                        }

                        String sourceFilePath = cursor.getString(1);
                        if (sourceFilePath == null || sourceFilePath.lastIndexOf('.') < 0) {
                            return null;
                        }
                        // A source path without a '.' returns null above; this.filePath needs one
                        // too, because lastIndexOf returns -1 otherwise and substring(-1) throws.
                        String originalExtension = this.filePath.substring(this.filePath.lastIndexOf('.'));
                        String capturedExtension = sourceFilePath.substring(sourceFilePath.lastIndexOf('.'));
                        // The destination takes the picked file's extension, e.g. "rec.3gpp" with
                        // source "clip.m4a" becomes "rec.m4a". this.filePath keeps the new name
                        // for later calls, while getFileSuffix still returns ".3gpp".
                        if (!originalExtension.equalsIgnoreCase(capturedExtension)) {
                            this.filePath = this.filePath.replace(originalExtension, capturedExtension);
                            destinationFile = new File(this.filePath);
                            filePath[0] = this.filePath;
                        }
                        FileUtils.copyFile(new File(sourceFilePath), destinationFile);
                        importedPath = filePath[0];
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                    }
                }
                } finally {
                    cursor.close();
                }
            }
        }
        return importedPath;
    }

    /**
     * Copies a recording file to this helper's file path
     *
     * @param copiedFilePath path of file to import
     * @return the absolute path of the copy, or null if there is a failure
     */
    public final String copyFileToRecording(final String copiedFilePath) {
        try {
            File resultFile = new File(this.filePath);
            // The old recording is deleted first, so it is gone if the copy throws and null is
            // returned.
            if (resultFile.exists()) {
                FileUtils.forceDelete(resultFile);
            }
            FileUtils.copyFile(new File(copiedFilePath), resultFile);

            return resultFile.getAbsolutePath();
        } catch (IOException ioException) {
            ioException.printStackTrace();
            return null;
        }
    }
}
