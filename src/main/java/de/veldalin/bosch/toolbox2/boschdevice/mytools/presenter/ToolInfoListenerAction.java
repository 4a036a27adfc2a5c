/*
 * Side-effect callback that adapts emissions to the two handler methods of one
 * ToolControllerListener. The caseIndex chosen at construction fixes which handler every call
 * reaches. It must therefore match the type the caller emits: a ToolDevice reaching an index-0
 * instance fails the ConnectionState cast.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter;

import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import rx.functions.Action1;

/**
 * Forwards to the ToolInfoPresenter.ToolControllerListener: index 0 for ConnectionState input, any other value
 * for ToolDevice updates.
 */
public final class ToolInfoListenerAction implements Action1 {

    public final int caseIndex;
    public final ToolInfoPresenter.ToolControllerListener listener;

    public ToolInfoListenerAction(final ToolInfoPresenter.ToolControllerListener listener, final int caseIndex) {
        this.caseIndex = caseIndex;
        this.listener = listener;
    }

    @Override
    public final void call(final Object input) {
        if (caseIndex == 0) {
            listener.handleConnectionState((ConnectionState) input);
        } else {
            listener.handleDeviceUpdate((ToolDevice) input);
        }
    }
}
