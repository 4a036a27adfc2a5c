/*
 * Lets the user set, view and erase the owner signature image, whose file path is kept in the
 * "OWNER_SIGNATURE_IMAGE_PATH" preference. When its view is requested, the fragment reads that
 * path and starts CreateSignatureActivity for a result. The returned path replaces the stored one
 * and an older file is deleted; then the fragment reapplies the preferred locale and closes
 * itself. onViewCreated shows either the empty state or the saved image, restarts the editor on
 * taps of the text or edit button, and deletes the file on the erase button.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;
import de.veldalin.bosch.toolbox2.rapport.activity.CreateSignatureActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.HelpActivity;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.SettingsBaseFragment;
import de.veldalin.bosch.toolbox2.rapport.util.ImageUtils;
import de.veldalin.bosch.toolbox2.rapport.util.IntentUtils;
import de.veldalin.bosch.toolbox2.rapport.util.storage.DirectoryType;
import de.veldalin.bosch.toolbox2.rapport.util.storage.StorageUtils;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import java.io.File;
import java.util.Locale;

public class SignatureFragment extends SettingsBaseFragment implements View.OnClickListener {

    /**
     * Request code for {@link #requestEditSignature()}.
     */
    private static final int REQUEST_CODE_SIGNATURE = 1;

    /**
     * {@link ViewSwitcher} between the empty state and the saved signature
     */
    private ViewSwitcher mViewSwitcher;

    /**
     * ImageView for show saved signature.
     */
    private ImageView mImageView;

    /**
     * Last stored signature file path, or null when none is set; loadSignature refreshes it from
     * the preference.
     */
    private String mSignaturePath;

    @Override
    public int getTitleResId() {
        return R.string.set_signature_title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The path must be loaded before requestEditSignature, which passes it to the editor when
        // its file still exists.
        loadSignature();
        requestEditSignature();
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mImageView = (ImageView) view.findViewById(R.id.imageView);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image opens an external viewer only while the stored path still points to an
                // existing file.
                if (isSignatureValid()) {
                    startActivity(IntentUtils.openImage(mSignaturePath));
                }
            }
        });
        mViewSwitcher = (ViewSwitcher) view.findViewById(R.id.viewSwitcher);
        int[] resIds = { R.id.textView, R.id.buttonErase, R.id.imageButtonEdit };
        for (int resId : resIds) {
            view.findViewById(resId).setOnClickListener(this);
        }

        // The path is read again before the switcher is set, so the view matches the current
        // preference and file.
        loadSignature();
        updateSignatureView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.rapport_help, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.rapport_action_help:
                HelpActivity.open(getActivity());
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Load last used signature
     */
    private void loadSignature() {
        mSignaturePath = PreferenceConnector.readString(getActivity(), "OWNER_SIGNATURE_IMAGE_PATH", null);
    }

    /**
     * Simple helper for checking a signature
     */
    public boolean isSignatureValid() {
        // A path counts as valid only while its file exists, so a file deleted elsewhere makes the
        // fragment show the empty state.
        return mSignaturePath != null && new File(mSignaturePath).exists();
    }

    /**
     * Set correct state for signature view
     */
    private void updateSignatureView() {
        if (isSignatureValid()) {
            // Child 1 holds the saved signature and child 0 the empty state; requestErase also
            // relies on child 0.
            mViewSwitcher.setDisplayedChild(1);
            ImageUtils.setImageViewBackground(mImageView, mSignaturePath, true);
        } else {
            mViewSwitcher.setDisplayedChild(0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textView:
            case R.id.imageButtonEdit:
                requestEditSignature();
                break;
            case R.id.buttonErase:
                requestErase();
                break;
        }
    }

    /**
     * Request for erase saved signature
     */
    private void requestErase() {
        // The preference is cleared and the empty state shown only when the delete succeeds; if it
        // fails, the path and the view stay unchanged.
        if (isSignatureValid()) {
            File file = new File(mSignaturePath);
            if (file.delete()) {
                mViewSwitcher.setDisplayedChild(0);
                PreferenceConnector.writeString(getActivity(), "OWNER_SIGNATURE_IMAGE_PATH", null);
            }
        }
    }

    /**
     * Open external {@link Activity} for seting a signature
     */
    private void requestEditSignature() {
        Intent intent = new Intent(getActivity(), CreateSignatureActivity.class);
        // An existing signature is edited in place by passing its own path. Otherwise a new file
        // in the signatures directory is named from the current time in milliseconds plus ".png",
        // giving each new signature a distinct name.
        intent.putExtra(
                "extra_signature_path",
                mSignaturePath != null && new File(mSignaturePath).exists() ? mSignaturePath : StorageUtils.getFilePath(getActivity(),
                        DirectoryType.STORAGE_TYPE_SIGNATURES,
                        Long.toString(System.currentTimeMillis()) + ".png"));
        startActivityForResult(intent, REQUEST_CODE_SIGNATURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_SIGNATURE:
                // Request for new signature
                if (resultCode == Activity.RESULT_OK && data != null) {

                    // The editor reports the path it wrote under "extra_signature_path"; only a
                    // path whose file exists replaces the stored one.
                    String newSignaturePath = data.getStringExtra("extra_signature_path");
                    assert newSignaturePath != null;

                    // The old file is deleted only when the editor wrote to a different path; an
                    // in-place edit returns the same path and keeps the file. Example: stored
                    // A.png exists and the editor returns B.png, so A.png is deleted and B.png
                    // stored.
                    File file = new File(newSignaturePath);
                    if (file.exists()) {
                        // delete old image
                        if (!newSignaturePath.equals(mSignaturePath) && isSignatureValid()) {
                            new File(mSignaturePath).delete();
                        }
                        PreferenceConnector.writeString(getActivity(), "OWNER_SIGNATURE_IMAGE_PATH", newSignaturePath);
                        mSignaturePath = newSignaturePath;
                    }
                }
                // Reload locale
                Locale locale = LocaleDelegate.getPreferenceLocale(getActivity());
                // These steps run for every result, OK or not: the locale from preferences is
                // applied to the activity again and the fragment closes.
                LocaleDelegate.updateConfiguration(getActivity(), locale);
                closeFragment();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
