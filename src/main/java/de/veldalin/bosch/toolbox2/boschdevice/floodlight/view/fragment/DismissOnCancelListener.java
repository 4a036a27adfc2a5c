/*
 * Dialog cancel listener that responds to any cancellation by dismissing the same dialog it was
 * given.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment;

import android.content.DialogInterface;

public final class DismissOnCancelListener
implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }
}
