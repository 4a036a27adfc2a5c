package de.veldalin.bosch.toolbox2.boschdevice.core.utils;

import M.J0_2;

import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.MediaStore;

import d.j_2;

import app.contract.c_2;
import app.contract.d_2;
import app.contract.e_2;
import app.contract.f;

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
        // Multi-select is reported on Tiramisu and later, or on R and later when J0_2.a() is at
        // least 2.
        return AndroidUtils.isTiramisuOrHigher() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && J0_2.a() >= 2);    }

    /**
     * Each call builds a new request, so callers can change the returned request without affecting
     * other callers.
     */
    public static j_2 getRequestForSelectingPhoto() {
        if (Build.VERSION.SDK_INT >= 33 || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && J0_2.a() >= 2)) {
            MediaStore.getPickImagesMaxLimit();
        }
        final j_2 request = new j_2();
        request.a = d_2.a;
        if (Build.VERSION.SDK_INT >= 33 || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && J0_2.a() >= 2)) {
            MediaStore.getPickImagesMaxLimit();
        }
        request.a = e_2.a;
        request.b = c_2.a;
        return request;
    }

    /**
     * Each call returns a new request and sets b to c_2.a, the same as the photo request.
     */
    public static j_2 getRequestForSelectingVideo() {
        if (Build.VERSION.SDK_INT >= 33 || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && J0_2.a() >= 2)) {
            MediaStore.getPickImagesMaxLimit();
        }
        final j_2 request = new j_2();
        request.a = d_2.a;
        if (Build.VERSION.SDK_INT >= 33 || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && J0_2.a() >= 2)) {
            MediaStore.getPickImagesMaxLimit();
        }
        request.a = f.a;
        request.b = c_2.a;
        return request;
    }

    private PhotoPickerTool() {
        // no instances
    }
}
