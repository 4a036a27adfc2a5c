/*
 * Routes a dialog button click to ToolDashboardFragment together with the Feature captured at
 * construction. Selector 0 calls applyDefaultChargingMode, and every other value calls
 * applyFeatureChange, each receiving the feature, the dialog and the pressed button index.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import android.content.DialogInterface;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;

public final class ToolDashboardClickListener implements DialogInterface.OnClickListener {
  public final int selector;
  public final ToolDashboardFragment fragment;
  public final Feature feature;

  public ToolDashboardClickListener(ToolDashboardFragment fragment, Feature feature, int selector) {
    this.selector = selector;
    this.fragment = fragment;
    this.feature = feature;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (this.selector) {
      case 0: this.fragment.applyDefaultChargingMode(this.feature, dialog, which); break;
      default:this.fragment.applyFeatureChange(this.feature, dialog, which);
    }
  }
}
