/*
 * Drives the settings firmware flow for one ToolSettingsPresenter. When caseIndex is 0, call
 * checks an emitted ToolDevice for firmware eligibility; otherwise it installs firmware through an
 * emitted ToolController. call_2 applies the update from a Pair regardless of index.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter;

import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolController;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import rx.functions.Action1;
import rx.functions.Func1;

public final class ToolSettingsAction implements Func1 {

    public final int caseIndex;
    public final ToolSettingsPresenter presenter;

    public ToolSettingsAction(final ToolSettingsPresenter presenter, final int caseIndex) {
        this.caseIndex = caseIndex;
        this.presenter = presenter;
    }

    @Override
    public Object call(final Object input) {
        if (caseIndex == 0) {
            return ToolSettingsPresenter.checkToolFirmwareEligibility(presenter, (ToolDevice) input);
        }
        return ToolSettingsPresenter.installFirmwareOnController(presenter, (ToolController) input);
    }
    public void call_2(final Object input) {
        ToolSettingsPresenter.applyFirmwareUpdate(presenter, (Pair) input);
    }
}
