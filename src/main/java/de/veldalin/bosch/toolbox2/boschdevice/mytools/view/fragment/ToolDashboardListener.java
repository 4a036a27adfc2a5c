package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import androidx.activity.result.ActivityResult;

/**
 * One object serves two callbacks: a, whose result must be an ActivityResult, and onRefresh for
 * swipe refresh.
 */
public final class ToolDashboardListener implements A0.j_2, d.a_2 {
  public final ToolDashboardFragment fragment;

  public ToolDashboardListener(ToolDashboardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void a(Object result) {
    ToolDashboardFragment.handleActivityResult(this.fragment, (ActivityResult) result);
  }

  @Override
  public void onRefresh() {
    ToolDashboardFragment.refreshFromSwipe(this.fragment);
  }
}
