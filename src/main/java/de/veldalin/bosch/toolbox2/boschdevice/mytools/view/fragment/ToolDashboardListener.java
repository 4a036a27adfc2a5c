package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * One object serves two callbacks: onActivityResult, whose result must be an ActivityResult, and onRefresh for
 * swipe refresh.
 */
public final class ToolDashboardListener implements SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback<ActivityResult> {
  public final ToolDashboardFragment fragment;

  public ToolDashboardListener(ToolDashboardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onActivityResult(ActivityResult result) {
    this.fragment.onImpactControlResult(result);
  }

  @Override
  public void onRefresh() {
    this.fragment.refreshData();
  }
}
