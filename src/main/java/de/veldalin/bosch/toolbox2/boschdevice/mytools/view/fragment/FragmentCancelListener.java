/*
 * Handles dialog cancellation for four fragment types sharing the ViewBaseFragment base, chosen by
 * action: 0 ToolEditFragment, 1 ToolEditModeFragment, 2 ToolSelectModePresetFragment, any other
 * code ToolSettingsFragment. The fragment is stored as the base type and cast down only when the
 * dialog is cancelled, so a mismatched pair fails late with ClassCastException, not at
 * construction.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import android.content.DialogInterface;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;

public final class FragmentCancelListener implements DialogInterface.OnCancelListener {
    public final int action;
    public final ViewBaseFragment fragment;

    public FragmentCancelListener(ViewBaseFragment viewBaseFragment, int i) {
        this.action = i;
        this.fragment = viewBaseFragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        int i = this.action;
        ViewBaseFragment viewBaseFragment = this.fragment;
        switch (i) {
            case 0:
                ((ToolEditFragment) viewBaseFragment).onLoadingDismissed(dialogInterface);
                return;
            case 1:
                ((ToolEditModeFragment) viewBaseFragment).dismissLoadingAndGoBack(dialogInterface);
                return;
            case 2:
                ((ToolSelectModePresetFragment) viewBaseFragment).dismissAndGoBackImpl(dialogInterface);
                return;
            default:
                ((ToolSettingsFragment) viewBaseFragment).dismissLoadingAndGoBack(dialogInterface);
                return;
        }
    }
}
