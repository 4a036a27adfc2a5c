/*
 * Extends the base capture helper for JPEG images with a list field, a copy of content-uri data
 * into the helper's file, and parcel support. copyUriToFile checks that the resolver returns a row
 * for the uri. It then streams the bytes into the file at the inherited filePath and returns that
 * path whatever the outcome. writeToParcel adds the list after the base state, and the static
 * CREATOR is what Android uses to rebuild instances from a parcel.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.util;

import app.parcel.ParcelCreators;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import de.veldalin.bosch.toolbox2.helper.CaptureHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImageCaptureHelper extends CaptureHelper
{
    /**
     * Raw list, set to a new empty list by the context constructor.
     */
    public ArrayList images;
    public static final Parcelable.Creator<?> CREATOR;
    
    public ImageCaptureHelper(final Parcel parcel) {
        super(parcel);
    }
    
    public ImageCaptureHelper(final Context context, final Activity activity, final String folder) {
        super(context, activity, folder);
        this.images = new ArrayList();
    }
    
    @Override
    public final String getFileSuffix() {
        return ".jpg";
    }
    
    // Copies the content behind the uri into this helper's file and returns the file path.
    public final String copyUriToFile(final Uri uri) {
        // The path is read once and returned even when the uri or context is null, the query finds
        // no row, or the copy fails, so the file at that path may not have been written.
        final String filePath = this.filePath;
        if (uri != null) {
            // The cursor only confirms that the uri resolves to at least one row; neither column
            // is read.
            final String[] projection = { "_data", "_display_name" };
            if (this.context != null) {
                final Cursor cursor = this.context.getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    try {
                        final InputStream inputStream = this.context.getContentResolver().openInputStream(uri);
                        if (inputStream != null) {
                            final File file = new File(filePath);
                            OutputStream outputStream = null;
                            try {
                                outputStream = new FileOutputStream(file);
                                final byte[] buffer = new byte[1024];
                                int read;
                                // Copies in 1024-byte chunks until read returns -1 at end of
                                // stream.
                                while ((read = inputStream.read(buffer, 0, 1024)) >= 0) {
                                    outputStream.write(buffer, 0, read);
                                }
                            }
                            catch (IOException e) {
                                e.printStackTrace();
                            }
                            finally {
                                // Each close has its own try, so a failure closing the output
                                // still lets the input be closed; errors are printed and dropped.
                                try {
                                    if (outputStream != null) {
                                        outputStream.close();
                                    }
                                }
                                catch (IOException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    inputStream.close();
                                }
                                catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Closes the cursor even when it had no rows.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return filePath;
    }
    
    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        super.writeToParcel(parcel, flags);
        // Written after the base fields; a null list is written as a null marker.
        parcel.writeList(this.images);
    }
    
    static {
        // Android reads the static CREATOR field to recreate parcelled objects.
        CREATOR = new ParcelCreators(10);
    }
}
