/*
 * One listener class serves many text fields by switching on the kind code it was built with, and
 * casts target to the screen type that kind expects, so a mismatched pair throws
 * ClassCastException on the first action. The rename and new-folder kinds call the screen's apply
 * method only for the Done action. The two lock-password kinds hand the call on unchanged. Every
 * other kind value treats the field as a search box on a PTParentActivity.
 */
package app.measuring.callbacks;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.FloodlightLockDeviceFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolLockDeviceFragment;
import de.veldalin.bosch.toolbox2.measuringcamera.FolderBrowser;
import de.veldalin.bosch.toolbox2.measuringcamera.ImageDetails;
import de.veldalin.bosch.toolbox2.measuringcamera.MeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.NewFolder;
import de.veldalin.bosch.toolbox2.measuringcamera.TabletMeasuringCamera;
import de.veldalin.bosch.toolbox2.powertools.PTParentActivity;

/**
 * Editor action listener that forwards the action to the screen selected by kind.
 */
public final class EditorActionHandler implements TextView.OnEditorActionListener {

    /**
     * Kind codes checked in onEditorAction; any value not listed here, such as 5, falls to the
     * default search branch.
     */
    static final int FOLDER_RENAME      = 0;
    static final int IMAGE_RENAME       = 1;
    static final int MC_PROJECT_NAME    = 2;
    static final int NEW_FOLDER         = 3;
    static final int TABLET_RENAME      = 4;
    static final int FL_LOCK_PASSWORD   = 6;
    static final int TOOL_LOCK_PASSWORD = 7;

    /**
     * Fixed for the listener's life, and target must be of the type that this kind's branch casts
     * to.
     */
    public final int kind;
    public final Object target;

    public EditorActionHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The boolean tells the TextView whether the action was consumed; returning false lets the
        // framework apply its default behaviour for that action.
        switch (kind) {
            case FOLDER_RENAME: {
                FolderBrowser activity = (FolderBrowser) target;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    activity.applyRename();
                    return true;
                }
                return false;
            }
            case IMAGE_RENAME: {
                ImageDetails activity = (ImageDetails) target;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return true;
                }
                return false;
            }
            case MC_PROJECT_NAME: {
                MeasuringCamera activity = (MeasuringCamera) target;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    activity.applyRename();
                    return true;
                }
                return false;
            }
            // Unlike the rename cases, this branch reports every action as handled. Only Done
            // creates the folder, but no action from this field reaches the default handling.
            case NEW_FOLDER: {
                NewFolder dialog = (NewFolder) target;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    dialog.applyNewFolder();
                }
                return true;
            }
            case TABLET_RENAME: {
                TabletMeasuringCamera activity = (TabletMeasuringCamera) target;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    activity.applyRename();
                    return true;
                }
                return false;
            }
            // The lock screens hand the whole decision, including the return value, to their own
            // handlers.
            case FL_LOCK_PASSWORD: {
                FloodlightLockDeviceFragment self = (FloodlightLockDeviceFragment) target;
                return self.handleEditorAction(v, actionId, event);
            }
            case TOOL_LOCK_PASSWORD: {
                ToolLockDeviceFragment self = (ToolLockDeviceFragment) target;
                return self.onEditorAction(v, actionId, event);
            }
            // Fallback for any unlisted kind. Only the search action is consumed; every other
            // action returns false.
            default: {
                PTParentActivity activity = (PTParentActivity) target;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyboard is hidden before the query runs; if getSystemService returns
                    // null the keyboard is left as it is and the search still proceeds.
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    String query = v.getText().toString();
                    // A search on a blank field runs no query but still returns true, so the
                    // action counts as handled and the keyboard stays hidden.
                    if (!TextUtils.isEmpty(query)) {
                        activity.onSearchQuery(query);
                    }
                    return true;
                }
                return false;
            }
        }
    }
}
