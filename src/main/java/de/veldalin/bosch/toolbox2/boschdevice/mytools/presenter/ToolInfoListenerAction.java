package de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter;

import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import rx.functions.Action1;

/**
 * Forwards to the ToolInfoPresenter$1 listener: index 0 for ConnectionState input, any other value
 * for ToolDevice updates.
 */
public final class ToolInfoListenerAction implements Action1 {

    public final int caseIndex;
    public final ToolInfoPresenter$1 listener;

    public ToolInfoListenerAction(final ToolInfoPresenter$1 listener, final int caseIndex) {
        this.caseIndex = caseIndex;
        this.listener = listener;
    }

    @Override
    public final void call_2(final Object input) {
        if (caseIndex == 0) {
            ToolInfoPresenter$1.onConnectionStateChanged(listener, (ConnectionState) input);
        } else {
            ToolInfoPresenter$1.onDeviceUpdated(listener, (ToolDevice) input);
        }
    }
}
