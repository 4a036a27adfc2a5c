package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

/**
 * Selector 0 scrolls to the top after an update; any other value scrolls to the top as well.
 */
public final class ToolAlertsRunnable implements Runnable {
  public final int selector;
  public final ToolAlertsFragment fragment;

  public ToolAlertsRunnable(ToolAlertsFragment fragment, int selector) {
    this.selector = selector;
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    switch (this.selector) {
      case 0: this.fragment.mListViewHolder.scrollTop(); break;
      default:this.fragment.mListViewHolder.scrollTop();
    }
  }
}
