package de.veldalin.bosch.toolbox2.boschdevice.core.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.ext.SdkExtensions;

public class PhotoPickerTool {

    /**
     * Always returns true.
     */
    public static boolean isPhotoPickerAvailable() {
        // It is supported on all versions
        return true;
    }

    /**
     * Suppresses lint's API-level warning for calls that are already guarded by runtime SDK
     * checks.
     */
    @SuppressLint("NewApi")
    public static boolean isPhotoPickerWithMultiSelect() {
        // Multi-select is reported on Tiramisu and later, or on R and later when the R extension
        // version is at least 2.
        return AndroidUtils.isTiramisuOrHigher() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2);    }

    /**
     * The content type that the picker launchers (GetContent) are started with for photos.
     */
    public static String getRequestForSelectingPhoto() {
        return "image/*";
    }

    /**
     * The content type that the picker launchers (GetContent) are started with for videos.
     */
    public static String getRequestForSelectingVideo() {
        return "video/*";
    }

    private PhotoPickerTool() {
        // no instances
    }
}
