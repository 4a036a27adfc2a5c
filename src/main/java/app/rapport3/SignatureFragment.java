/*
 * Manages the owner's signature image, whose file path is kept in the OWNER_SIGNATURE_IMAGE_PATH
 * preference. onCreateView reads that path and at once launches CreateSignatureActivity with
 * either the existing file or a new timestamped PNG path. onActivityResult stores a returned path
 * whose file exists, deletes the previous file if the path differs, and then pops the back stack.
 * onViewCreated shows either the preview (child 1) or the empty state (child 0), and erase deletes
 * the file and clears the preference. signaturePath is the shared state, reloaded from preferences
 * in both view callbacks.
 */
package app.rapport3;

import folders.ReportFolders;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import app.rapport.detail.SettingsPanelFragment;
import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.CreateSignatureActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.HelpActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.ActionClickListener;

import java.io.File;

public class SignatureFragment extends SettingsPanelFragment implements View.OnClickListener {
    public String signaturePath;
    public ImageView previewView;
    public ViewSwitcher switcher;

    /**
     * False when no path is stored, or when the stored file no longer exists on disk.
     */
    public final boolean hasSignature() {
        if (this.signaturePath != null) {
            return new File(this.signaturePath).exists();
        }
        return false;
    }

    public final void openSignatureEditor() {
        String path;
        Intent intent = new Intent(getActivity(), CreateSignatureActivity.class);
        // An existing signature file is handed to the editor again. Otherwise a new name such as
        // "<current millis>.png" is built through ReportFolders.
        if (this.signaturePath == null || !new File(this.signaturePath).exists()) {
            path = ReportFolders.getFilePath(getActivity(), 2, System.currentTimeMillis() + ".png");
        } else {
            path = this.signaturePath;
        }
        intent.putExtra("extra_signature_path", path);
        // Request code 1 is the only one onActivityResult handles itself.
        startActivityForResult(intent, 1);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 1) {
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }
        // A result counts only with RESULT_OK, an intent, and an existing file at the returned
        // path; otherwise the stored path stays unchanged.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            String stringExtra = intent.getStringExtra("extra_signature_path");
            if (new File(stringExtra).exists()) {
                // The old file is deleted only when the editor returned a different path and the
                // old file still exists, so reusing the same path keeps it.
                if (!stringExtra.equals(this.signaturePath) && hasSignature()) {
                    new File(this.signaturePath).delete();
                }
                PreferenceConnector.writeString(getActivity(), "OWNER_SIGNATURE_IMAGE_PATH", stringExtra);
                this.signaturePath = stringExtra;
            }
        }
        // Reached on every request-1 result, including a cancel, so the fragment always leaves
        // after the editor closes.
        popBackStack();
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Erase only acts when a file exists and its deletion succeeds. Only then does the
        // switcher go back to the empty state and the preference get cleared.
        if (id == R.id.textView || id == R.id.imageButtonEdit) {
            openSignatureEditor();
        } else if (id == R.id.buttonErase && hasSignature() && new File(this.signaturePath).delete()) {
            this.switcher.setDisplayedChild(0);
            PreferenceConnector.writeString(getActivity(), "OWNER_SIGNATURE_IMAGE_PATH", null);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.rapport_help, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // No layout of its own: opens the signature editor straight away.
        this.signaturePath = PreferenceConnector.readString(getActivity(), "OWNER_SIGNATURE_IMAGE_PATH", null);
        openSignatureEditor();
        return null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.rapport_action_help) {
            return super.onOptionsItemSelected(menuItem);
        }
        // Without an attached activity the help screen is skipped, but the item is still reported
        // as handled.
        if (getActivity() != null) {
            Context activity = getActivity();
            activity.startActivity(new Intent(activity, HelpActivity.class));
        }
        return true;
    }

    @Override
    public final int getTitleResId() {
        return R.string.set_signature_title;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.previewView = (ImageView) view.findViewById(R.id.imageView);
        this.previewView.setOnClickListener(new ActionClickListener(25, this));
        this.switcher = (ViewSwitcher) view.findViewById(R.id.viewSwitcher);
        // These three views share this fragment's onClick; the preview image uses
        // ActionClickListener with code 25 instead.
        int[] buttonIds = {R.id.textView, R.id.buttonErase, R.id.imageButtonEdit};
        for (int buttonId : buttonIds) {
            view.findViewById(buttonId).setOnClickListener(this);
        }
        // Reread here so the shown state matches the preference after any change made in
        // onActivityResult or by erase.
        this.signaturePath = PreferenceConnector.readString(getActivity(), "OWNER_SIGNATURE_IMAGE_PATH", null);
        if (hasSignature()) {
            this.switcher.setDisplayedChild(1);
            ImageView imageView = this.previewView;
            String path = this.signaturePath;
            // previewView must have been found in the layout; a null one throws
            // IllegalArgumentException instead of loading the drawable.
            if (imageView != null) {
                imageView.setImageDrawable(Drawable.createFromPath(path));
            } else {
                throw new IllegalArgumentException("Argument imageView should not be null");
            }
        } else {
            this.switcher.setDisplayedChild(0);
        }
    }
}
