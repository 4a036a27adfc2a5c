/*
 * Runnable that triggers an immediate refresh on the devices presenter: tools when caseIndex is 0,
 * lights for any other value. It holds no state beyond the presenter and the index.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter;

public final class ToolDevicesRefreshRunnable implements Runnable {

    public final int caseIndex;
    public final ToolDevicesPresenter presenter;

    public ToolDevicesRefreshRunnable(final ToolDevicesPresenter presenter, final int caseIndex) {
        this.caseIndex = caseIndex;
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        if (caseIndex == 0) {
            ToolDevicesPresenter.callRefreshToolsNow(presenter);
        } else {
            ToolDevicesPresenter.callRefreshLightsNow(presenter);
        }
    }
}
