/*
 * Adapts a dialog cancel to one of two ToolDashboardFragment methods chosen by a fixed selector: 0
 * calls dismissLoadingAndBack, and any other value calls clearDisconnectedOnCancel, each given the
 * cancelled dialog.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import android.content.DialogInterface;

public final class ToolDashboardCancelListener implements DialogInterface.OnCancelListener {
  public final int selector;
  public final ToolDashboardFragment fragment;

  public ToolDashboardCancelListener(ToolDashboardFragment fragment, int selector) {
    this.selector = selector;
    this.fragment = fragment;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    switch (this.selector) {
      case 0: this.fragment.dismissLoadingAndBack(dialog); break;
      default:this.fragment.clearDisconnectedOnCancel(dialog);
    }
  }
}
