/*
 * Rx subscriber whose behaviour depends on the kind set at construction, working directly on
 * fields of TabletToolMainActivity. For kind 0, each incoming list is merged into the activity's
 * alert cache. The whole cache is then recounted for the bottom bar, and a popup is opened while
 * none is pending. For kind 1, items are ignored and only the end of the stream matters:
 * completion and error both clear the pending alert and turn the master pane refresh back on.
 */
package toolalerts;

import java.util.List;

import de.veldalin.bosch.toolbox2.boschdevice.ToolsAPI;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlertType;
import de.veldalin.bosch.toolbox2.mytools.TabletToolMainActivity;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * The tablet's alert subscriber. kind 0: the unread alerts: cached by id, counted on the bottom
 * bar, and one popup shown while none is open. kind 1: an alert marked read: the popup is released,
 * refresh turned back on and the alerts requested again.
 */
public final class BaseDetailsFragment extends Subscriber<Object> {

    private final TabletToolMainActivity mActivity;
    private final int mKind;

    public BaseDetailsFragment(TabletToolMainActivity activity, int kind) {
        mActivity = activity;
        mKind = kind;
    }

    @Override
    public void onCompleted() {
        if (mKind == 1) {
            mActivity.pendingAlert = null;
            mActivity.enableMasterPaneRefresh(true);
            // Switching alerts off and then on, in this order, is what asks for the alerts again
            // after one was marked read.
            mActivity.enableAlerts(false);
            mActivity.enableAlerts(true);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (mKind == 1) {
            mActivity.pendingAlert = null;
            mActivity.enableMasterPaneRefresh(true);
        } else {
            // For kind 0 an error is only logged, so the cache and the shown count keep their last
            // values.
            Timber.e("Error getting alerts %s", e.getMessage());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNext(Object value) {
        if (mKind == 1) {
            return;
        }
        for (ToolAlert alert : (List<ToolAlert>) value) {
            // Entries are keyed by id, so an alert that arrives again replaces its earlier entry
            // instead of being counted twice.
            mActivity.alertCache.put(alert.id, alert);
        }
        // The count runs over the whole cache, not just this batch, so alerts from earlier lists
        // still count.
        int count = 0;
        for (Object cached : mActivity.alertCache.values()) {
            ToolAlert alert = (ToolAlert) cached;
            if (alert.shouldCountAlert()) {
                count++;
            }
            if (ToolAlertType.shouldShowPopUpForAlertType(alert.type) && mActivity.pendingAlert == null) {
                if (!ToolAlertType.isDeviceDataNeeded(alert.type)) {
                    mActivity.showAlertForDevice(null, alert);
                } else {
                    // The device is read first and the popup is shown on the main thread. A failed
                    // read is swallowed, so that alert gets no popup.
                    ToolsAPI.readDevice(alert.toolUniqueId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(device -> mActivity.showAlertForDevice(device, alert), e -> { });
                }
            }
        }
        mActivity.bottomBar.showInfo(-3, count);
    }
}
