/*
 * Wraps one of two actions on a ToolDashboardPresenter as a Runnable, chosen by id: 0 passes the
 * presenter to the static scheduleRefresh, and every other id calls its silentRefresh.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter;

public final class ToolDashboardRunnable implements java.lang.Runnable {

    public final int id;

    public ToolDashboardRunnable(de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolDashboardPresenter presenter, int id) {
        super();
        this.id = id;
        this.presenter = presenter;
    }

    public final de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolDashboardPresenter presenter;

    public final void run() {
        // The id is fixed at construction, so an instance always runs the same branch.
        switch (id) {
            case 0:
                ToolDashboardPresenter.scheduleRefresh(presenter);
                return;
            default:
                presenter.silentRefresh();
                return;
        }
    }
}
