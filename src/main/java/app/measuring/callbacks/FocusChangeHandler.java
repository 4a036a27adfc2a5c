/*
 * Shows the soft keyboard when a rename field gains focus and hides it when focus leaves. The
 * field belongs to the folder browser or to the image details screen, depending on kind. Target
 * must be the screen type that matches kind, and any other kind value makes a focus change do
 * nothing.
 */
package app.measuring.callbacks;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import timber.log.Timber;
import de.veldalin.bosch.toolbox2.measuringcamera.FolderBrowser;
import de.veldalin.bosch.toolbox2.measuringcamera.ImageDetails;

/**
 * Focus change listener that shows or hides the keyboard for a rename field, selected by kind.
 */
public final class FocusChangeHandler implements View.OnFocusChangeListener {

    // Constants for kind
    static final int FOLDER_RENAME   = 0;
    /**
     * Only these two codes have a branch; any other kind leaves the switch without action.
     */
    static final int IMAGE_RENAME     = 1;

    public final int kind;
    public final Object target;

    public FocusChangeHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (kind) {
            case FOLDER_RENAME: {
                FolderBrowser activity = (FolderBrowser) target;
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Without an input service, the folder field's focus change is ignored.
                if (imm != null) {
                    if (hasFocus) {
                        imm.showSoftInput(activity.nameEditText, 0);
                    } else {
                        imm.hideSoftInputFromWindow(activity.nameEditText.getWindowToken(), 0);
                    }
                }
                break;
            }
            case IMAGE_RENAME: {
                ImageDetails activity = (ImageDetails) target;
                // This branch wraps the whole call in a try block. Any exception, including one
                // from a null input manager, is logged and dropped, so no exception from this
                // branch escapes to the focus dispatch.
                try {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (hasFocus) {
                        imm.showSoftInput(activity.valueEdit, 0);
                    } else {
                        imm.hideSoftInputFromWindow(activity.valueEdit.getWindowToken(), 0);
                    }
                } catch (Exception e) {
                    Timber.e("Error showing/hiding keyboard %s", e.getMessage());
                }
                break;
            }
        }
    }
}
