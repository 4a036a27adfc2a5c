/*
 * Wraps a captured photo and its file path, and rotates the bitmap upright from the file's EXIF
 * orientation when it is built. It derives a second path for the measured copy and offers name
 * helpers that cut the path at its last slash. equals and hashCode cover every field, the bitmap
 * included.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.dto;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class RecordedImage {
    Bitmap mBitmap;
    String mPath;
    String mMeasuredPath;
    String mName;

    boolean isDimmed;

    public RecordedImage(Bitmap bitmap, String path) {
        this.mBitmap = bitmap;
        this.mPath = path;
        // Every ".jpg" in the path is replaced, so "/a/photo.jpg" gives "/a/photo_toolbox.jpg". A
        // null path throws here.
        this.mMeasuredPath = mPath.replace(".jpg", "_toolbox.jpg");

        if (mBitmap != null && !mBitmap.isRecycled()) {
            try {
                // Orientation is read from the file at path, not from the bitmap. If the read
                // fails, the bitmap is kept as given.
                ExifInterface exif = new ExifInterface(path);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                if (orientation != ExifInterface.ORIENTATION_NORMAL) {
                    Matrix matrix = new Matrix();
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            matrix.postRotate(90);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            matrix.postRotate(180);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            matrix.postRotate(270);
                            break;
                        default:
                            break;
                    }
                    // A rotated bitmap replaces the field. For any orientation other than the
                    // three rotations, including the 0 default when the tag is missing, the matrix
                    // stays identity but createBitmap is still called.
                    mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
                }
            } catch (IOException ignored) {
            }
        }
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public String getPath() {
        return mPath;
    }

    public String getMeasuredPath() {
        return mMeasuredPath;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    /**
     * Returns the text after the last "/", so "/a/b/c.jpg" gives "c.jpg". With no slash, the whole
     * path comes back.
     */
    private static String getFolderName(String path) {
        String val = path.substring(path.lastIndexOf("/") + 1, path.length());
        Log.e("GetFolderName", "Val = " + val);
        return val;
    }


    /**
     * Type 0 keeps the leading slash: for "/a/b/c.jpg" the prefix "/a/b" is removed, giving
     * "/c.jpg". A path without "/" falls back to mName, which may be null. Any other type gives
     * "c.jpg" through getFolderName.
     */
    public String getName(int type) {
        String val = null;
        String folderName = "";
        if (type == 0) {

            if (this.mPath.contains("/")) {
                int LastChar = mPath.lastIndexOf("/");
                String Val = mPath.substring(0, LastChar);
                val = this.mPath.replace(Val, "");
            } else {
                val = this.mName;
            }
        } else {
            folderName = getFolderName(mPath);
            val = folderName;

        }

        return val;
    }

    public String getCleanName() {
        return getCleanName(getName(0));
    }

    /**
     * Strips ".jpg" and the file separator, so "/c.jpg" becomes "c".
     */
    public static String getCleanName(String imageName) {
        return imageName.replace(".jpg", "").replace(File.separator, "");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RecordedImage)) return false;

        RecordedImage that = (RecordedImage) o;

        if (isDimmed != that.isDimmed) return false;
        if (mBitmap != null ? !mBitmap.equals(that.mBitmap) : that.mBitmap != null) return false;
        if (mMeasuredPath != null ? !mMeasuredPath.equals(that.mMeasuredPath) : that.mMeasuredPath != null)
            return false;
        if (mName != null ? !mName.equals(that.mName) : that.mName != null) return false;
        return mPath != null ? mPath.equals(that.mPath) : that.mPath == null;

    }

    @Override
    public int hashCode() {
        int result = mBitmap != null ? mBitmap.hashCode() : 0;
        result = 31 * result + (mPath != null ? mPath.hashCode() : 0);
        result = 31 * result + (mMeasuredPath != null ? mMeasuredPath.hashCode() : 0);
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        result = 31 * result + (isDimmed ? 1 : 0);
        return result;
    }
}
