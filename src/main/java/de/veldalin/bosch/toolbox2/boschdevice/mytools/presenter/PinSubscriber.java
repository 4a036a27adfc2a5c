/*
 * Reports the outcome of a ToolDevice stream to the given presenter's view. Any terminal event
 * hides the loading indicator. Completion navigates back, and an error shows a message key chosen
 * by the exception type.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter;

import de.veldalin.bosch.toolbox2.boschdevice.exception.BluetoothNotEnabledException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.IncorrectPinException;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import rx.Subscriber;

class PinSubscriber extends Subscriber<ToolDevice> {

    /**
     * Callbacks reach the view through this presenter's mView, so the view must still be attached
     * when the stream terminates.
     */
    final ToolLockDevicePresenter presenter;

    public PinSubscriber(ToolLockDevicePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        presenter.mView.showLoading(false);
        presenter.mView.go("navigation://app.com/back");
    }

    @Override
    public void onError(final Throwable e) {
        presenter.mView.showLoading(false);
        // Specific exception types are tested first, and every other failure falls through to the
        // connection-lost key.
        if (e instanceof BluetoothNotEnabledException) {
            presenter.mView.showError("error_bluetooth_not_enabled");
        } else if (e instanceof IncorrectPinException) {
            presenter.mView.showError("error_invalid_pin");
        } else {
            presenter.mView.showError("error_bluetooth_connection_lost");
        }
    }

    @Override
    public void onNext(final ToolDevice device) {
        // don't handle me
    }
}
