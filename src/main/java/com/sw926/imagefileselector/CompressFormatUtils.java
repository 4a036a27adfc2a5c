/*
 * Maps file paths and bitmap compression formats to each other: parseFormat reads a path's
 * extension, and getExt turns a format back into one.
 */
package com.sw926.imagefileselector;

import android.graphics.Bitmap;

public class CompressFormatUtils {

    public static String getExt(Bitmap.CompressFormat format) {
        if (format == Bitmap.CompressFormat.WEBP) {
            return ".webp";
        } else if (format == Bitmap.CompressFormat.PNG) {
            return ".png";
        } else {
            return ".jpg";
        }
    }

    public static Bitmap.CompressFormat parseFormat(String path) {
        int index = path.lastIndexOf(".");
        // Only jpg, jpeg and png are recognized. No dot, a dot at index 0, or any other extension
        // falls back to JPEG, so "a.webp" gives ".jpg".
        if (index > 0) {
            String ext = path.substring(index + 1);
            if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg")) {
                return Bitmap.CompressFormat.JPEG;
            } else if (ext.equalsIgnoreCase("png")) {
                return Bitmap.CompressFormat.PNG;
            }
        }
        return Bitmap.CompressFormat.JPEG;
    }

    public static String getExt(String path) {
        return getExt(parseFormat(path));
    }
}
