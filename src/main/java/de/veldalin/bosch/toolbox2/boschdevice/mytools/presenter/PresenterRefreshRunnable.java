/*
 * Runnable that refreshes one of five presenters, chosen by caseIndex 0 to 3, with any other index
 * falling to the settings presenter. The presenter is held as BasePresenter and cast inside run. A
 * mismatch between index and presenter type therefore surfaces only when run executes, as a
 * ClassCastException.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter;

import de.veldalin.bosch.toolbox2.boschdevice.core.presenter.BasePresenter;

public final class PresenterRefreshRunnable implements Runnable {

    public final int caseIndex;
    public final BasePresenter presenter;

    public PresenterRefreshRunnable(final BasePresenter presenter, final int caseIndex) {
        this.caseIndex = caseIndex;
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        switch (caseIndex) {
            case 0:
                ((ToolInfoPresenter) presenter).refreshImpl();
                break;
            case 1:
                ((ToolModeManagementPresenter) presenter).refreshImpl(false);
                break;
            case 2:
                ((ToolSelectDevicePresenter) presenter).refreshImpl();
                break;
            case 3:
                ((ToolSelectModePresetPresenter) presenter).refreshImpl();
                break;
            default:
                ((ToolSettingsPresenter) presenter).refreshImpl();
                break;
        }
    }
}
