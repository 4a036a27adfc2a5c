/*
 * Handles view clicks inside a CustomBottomSheetDialog for two edit fragments: action 0 calls
 * ToolEditFragment.handleImageDialogClick and any other value
 * ToolEditModeFragment.onEditImageOptionClicked, each receiving the fragment, the sheet and the
 * clicked view. The fragment is held as ViewBaseFragment and cast on each click, so its type must
 * match the action.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import android.view.View;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomBottomSheetDialog;

public final class ViewClickListener implements View.OnClickListener {
    public final int action;
    public final ViewBaseFragment fragment;
    public final CustomBottomSheetDialog dialog;

    public ViewClickListener(ViewBaseFragment fragment, CustomBottomSheetDialog dialog, int i) {
        this.action = i;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ToolEditFragment.handleImageDialogClick((ToolEditFragment) fragment, dialog, view);
                return;
            default:
                ToolEditModeFragment.onEditImageOptionClicked((ToolEditModeFragment) fragment, dialog, view);
                return;
        }
    }
}
