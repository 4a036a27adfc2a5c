/*
 * Implements the image-picking contract by wrapping an ImageFileSelector and an ImageCropper, both
 * bound to one Activity, and routing each success or error from either into the single caller
 * Callback. Library error objects are turned into localized strings, so callers only ever receive
 * text. The host has to forward activity results, permission results and instance-state save and
 * restore to this object, because the wrapped components learn about outcomes only through those
 * calls.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sw926.imagefileselector.ErrorResult;
import com.sw926.imagefileselector.ImageCropper;
import com.sw926.imagefileselector.ImageFileSelector;

import de.veldalin.bosch.toolbox2.boschdevice.R;

public class ImageChooserManagerImpl implements ImageChooserManager {
    private final Activity mActivity;
    private final Callback mCallback;
    private final ImageFileSelector mImageFileSelector;
    private final ImageCropper mImageCropper;

    public ImageChooserManagerImpl(Activity activity, Callback callback) {
        mActivity = activity;
        mCallback = callback;
        mImageFileSelector = new ImageFileSelector(activity);
        mImageCropper = new ImageCropper();
        // init runs last so both wrapped components exist before their callbacks are attached.
        init();
    }

    private void init() {
        mImageFileSelector.setCallback(new ImageFileSelector.Callback() {
            @Override
            public void onError(ErrorResult result) {
                // The ErrorResult detail is dropped, so every selector failure reports the same
                // no-choose message, just as every cropper failure reports the no-crop message.
                mCallback.onError(mActivity.getString(R.string.image_chooser_manager_error_message_no_choose));
            }

            @Override
            public void onSuccess(String file) {
                mCallback.onSuccess(file);
            }
        });
        mImageCropper.setCallback(new ImageCropper.ImageCropperCallback() {
            @Override
            public void onError(ImageCropper.CropperErrorResult result) {
                mCallback.onError(mActivity.getString(R.string.image_chooser_manager_error_message_no_crop));
            }

            @Override
            public void onSuccess(String file) {
                mCallback.onSuccess(file);
            }
        });
    }

    public void chooseImage(boolean isCropping) {
        // true calls takePhoto with request code 1 and false calls selectImage with request code
        // 2; the result comes back later through onActivityResult with that code.
        if (isCropping) {
            mImageFileSelector.takePhoto(mActivity, 1);
        } else {
            mImageFileSelector.selectImage(mActivity, 2);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Each result goes to the selector first and then to the cropper. A
            // NullPointerException from either is caught and reported as the no-choose error
            // instead of propagating to the Activity.
            mImageFileSelector.onActivityResult(mActivity, requestCode, resultCode, data);
            mImageCropper.onActivityResult(requestCode, resultCode, data);
        } catch (NullPointerException e) {
            mCallback.onError(mActivity.getString(R.string.image_chooser_manager_error_message_no_choose));
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mImageFileSelector.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // A null bundle, as on a fresh start, is ignored. Both components read from and write to
        // the same bundle.
        if (savedInstanceState == null) {
            return;
        }
        mImageFileSelector.onRestoreInstanceState(savedInstanceState);
        mImageCropper.onRestoreInstanceState(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            return;
        }
        mImageFileSelector.onSaveInstanceState(outState);
        mImageCropper.onSaveInstanceState(outState);
    }
}
