/*
 * Dispatches a dialog button click to one of three ToolDashboardFragment handlers by selector: 0
 * calls openBluetoothSettingsAndBack, 1 calls goBackOnOk, and any other value, including
 * negatives, calls clearDisconnectedOnOk, passing the dialog and button index through.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import android.content.DialogInterface;

public final class ToolDashboardDialogClickListener implements DialogInterface.OnClickListener {
  public final int selector;
  public final ToolDashboardFragment fragment;

  public ToolDashboardDialogClickListener(ToolDashboardFragment fragment, int selector) {
    this.selector = selector;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (this.selector) {
      case 0: this.fragment.openBluetoothSettingsAndBack(dialog, which); break;
      case 1: this.fragment.goBackOnOk(dialog, which); break;
      default:this.fragment.clearDisconnectedOnOk(dialog, which);
    }
  }
}
