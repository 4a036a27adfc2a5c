/*
 * Holds a photo's file path and bitmap, and turns the bitmap upright from the file's EXIF
 * orientation tag when the photo is built. It also derives a second "_toolbox" path beside the
 * original and extracts the file name from the path. equals and hashCode cover the bitmap and both
 * paths.
 */
package app.sketch;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import timber.log.Timber;

import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public final class Photo {
    public Bitmap bitmap;
    public final String path;
    /**
     * Every ".jpg" in the path becomes "_toolbox.jpg", so "/pics/img.jpg" gives
     * "/pics/img_toolbox.jpg"; a path without ".jpg" is copied unchanged.
     */
    public final String toolboxPath;

    public Photo(String path, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.path = path;
        this.toolboxPath = path.replace(".jpg", "_toolbox.jpg");
        Bitmap source = this.bitmap;
        // A null or recycled bitmap is kept as it is, and the EXIF data is not read.
        if (source != null && !source.isRecycled()) {
            try {
                // A missing tag reads as 0. Any value other than 3, 6 or 8, including 0, leaves
                // the matrix as identity, but createBitmap is still called.
                int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                if (orientation != 1) {
                    // Rotate the bitmap to match the stored image orientation
                    Matrix matrix = new Matrix();
                    if (orientation == 3) {
                        matrix.postRotate(180.0f);
                    } else if (orientation == 6) {
                        matrix.postRotate(90.0f);
                    } else if (orientation == 8) {
                        matrix.postRotate(270.0f);
                    }
                    Bitmap original = this.bitmap;
                    // A 90 or 270 degree turn swaps the width and height of the result.
                    this.bitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), this.bitmap.getHeight(), matrix, true);
                }
            } catch (IOException e) {
                // If the EXIF data can't be read, the unrotated bitmap stays.
                Timber.e("Error creating bitmap: %s", e.getMessage());
            }
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Photo)) {
            return false;
        }
        Photo photo = (Photo) other;
        String otherPath = photo.path;
        String otherToolboxPath = photo.toolboxPath;
        Bitmap otherBitmap = photo.bitmap;
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            if (!bitmap.equals(otherBitmap)) {
                return false;
            }
        } else if (otherBitmap != null) {
            return false;
        }
        String toolboxPath = this.toolboxPath;
        if (toolboxPath != null) {
            if (!toolboxPath.equals(otherToolboxPath)) {
                return false;
            }
        } else if (otherToolboxPath != null) {
            return false;
        }
        String path = this.path;
        if (path != null) {
            if (!path.equals(otherPath)) {
                return false;
            }
        } else if (otherPath != null) {
            return false;
        }
        return true;
    }

    /**
     * For example, "/sdcard/pics/img.jpg" gives "/img.jpg" from mode 0 and then "img" here. The
     * path must contain "/", because mode 0 otherwise returns null.
     */
    public final String getName() {
        return getPathPart(0).replace(".jpg", "").replace(File.separator, "");
    }

    /**
     * Mode 0 removes everything before the last "/" and keeps that slash. Any other mode keeps
     * only the text after the last "/", or the whole path when there is none.
     */
    public final String getPathPart(int mode) {
        String path = this.path;
        if (mode == 0) {
            return path.contains("/") ? path.replace(path.substring(0, path.lastIndexOf("/")), "") : null;
        }
        return path.substring(path.lastIndexOf("/") + 1);
    }

    @Override
    public final int hashCode() {
        Bitmap bitmap = this.bitmap;
        int toolboxHash = 0;
        int hash = (bitmap != null ? bitmap.hashCode() : 0) * 31;
        String path = this.path;
        int pathHash = (hash + (path != null ? path.hashCode() : 0)) * 31;
        String toolboxPath = this.toolboxPath;
        if (toolboxPath != null) {
            toolboxHash = toolboxPath.hashCode();
        }
        return (pathHash + toolboxHash) * 961;
    }
}
