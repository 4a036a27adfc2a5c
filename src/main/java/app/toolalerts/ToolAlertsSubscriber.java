/*
 * Subscribes to alert streams for ToolMainActivity and works on its shared state. That state is
 * pendingAlerts, a map of alerts by id, and alert, a single popup slot. The slot stays non-null
 * while a popup waits for its tool's data. Kind 0 merges each emitted list into the map, recounts
 * the whole map and tries a popup for every entry. Kind 1 clears the slot on any signal, and on
 * completion also switches alerts off and on.
 */
package app.toolalerts;

import java.util.List;

import de.veldalin.bosch.toolbox2.boschdevice.ToolsAPI;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlertType;
import de.veldalin.bosch.toolbox2.mytools.ToolMainActivity;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * kind 0: the unread alerts: kept by id, counted on the bottom bar, and the first that wants a
 * popup shown while none is open. kind 1: an alert marked read: the popup is released and the
 * alerts are requested again.
 */
public final class ToolAlertsSubscriber extends Subscriber<Object> {

    private final ToolMainActivity mActivity;
    private final int mKind;

    public ToolAlertsSubscriber(ToolMainActivity activity, int kind) {
        mActivity = activity;
        mKind = kind;
    }

    @Override
    public void onCompleted() {
        if (mKind == 1) {
            mActivity.alert = null;
            mActivity.enableAlerts(false);
            mActivity.enableAlerts(true);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (mKind == 1) {
            mActivity.alert = null;
        } else {
            Timber.e("Error getting alerts %s", e.getMessage());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNext(Object value) {
        if (mKind == 1) {
            mActivity.alert = null;
            return;
        }
        // The count covers every alert in the map, including alerts from earlier emissions; an
        // alert emitted again replaces its own entry by id, so it is not counted twice.
        int count = 0;
        for (ToolAlert alert : (List<ToolAlert>) value) {
            mActivity.pendingAlerts.put(alert.id, alert);
        }
        for (Object pending : mActivity.pendingAlerts.values()) {
            ToolAlert alert = (ToolAlert) pending;
            if (alert.shouldCountAlert()) {
                count++;
            }
            // Tried for each pending alert; once the slot is taken, the remaining calls return
            // early.
            showPopup(alert);
        }
        // Without a bottom bar the alerts are still stored, only the count is not shown.
        if (mActivity.bottomBar != null) {
            mActivity.bottomBar.showInfo(-3, count);
        }
    }

    private void showPopup(ToolAlert alert) {
        if (!ToolAlertType.shouldShowPopUpForAlertType(alert.type) || mActivity.alert != null) {
            return;
        }
        if (!ToolAlertType.isDeviceDataNeeded(alert.type)) {
            mActivity.showAlertDialog(null, alert);
            return;
        }
        // Held while the tool is read, so the next alert waits; released when no popup follows.
        mActivity.alert = alert;
        // An array so the lambdas can set the flag; if completion comes without a device, no popup
        // was shown and the slot is freed.
        boolean[] shown = {false};
        ToolsAPI.readDevice(alert.toolUniqueId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(device -> {
                    shown[0] = true;
                    mActivity.showAlertDialog(device, alert);
                }, e -> release(alert), () -> {
                    if (!shown[0]) {
                        release(alert);
                    }
                });
    }

    private void release(ToolAlert alert) {
        // Clears the slot only if this alert still holds it, so a finished request cannot free a
        // slot taken by another alert.
        if (mActivity.alert == alert) {
            mActivity.alert = null;
        }
    }
}
