/*
 * Presents the alert list for one device ID and keeps it current by subscribing to
 * ToolsAPI.requestToolAlerts through a replaceable AlertsSubscriber. Each emitted list is pushed
 * to the view, and if any alert in it is unread, all alerts are marked read on the server and the
 * list is reloaded. Deleting alerts and viewing alert details trigger Tealium events, which first
 * read the tool device to build the default tracking data. The view's refresh control is disabled
 * while a mark-as-read request runs. After onDestroy, refreshes are ignored.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter;

import android.text.TextUtils;

import de.veldalin.bosch.toolbox2.boschdevice.ToolsAPI;
import de.veldalin.bosch.toolbox2.boschdevice.core.presenter.BasePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlertType;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.ToolAlertsView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.adapter.view.factory.AlertItemViewFactory;
import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class ToolAlertsPresenter extends BasePresenter<ToolAlertsView> {
    private final String mDeviceId;
    /**
     * Holds the live alert subscription; refreshImpl swaps in a fresh instance each time, and
     * onDestroy sets it to null, which turns later refreshImpl calls into no-ops.
     */
    private AlertsSubscriber alertsSubscriber = new AlertsSubscriber();

    public ToolAlertsPresenter(String deviceId) {
        super(ToolAlertsView.class);
        mDeviceId = deviceId;
    }

    /**
     * Only unread alerts are collected so that the refresh fired after marking does not request
     * again when the reloaded list contains no unread alerts.
     */
    private void markAllAlertsAsRead(List<ToolAlert> alerts) {
        List<ToolAlert> unreadAlerts = new ArrayList<>(alerts.size());
        for (ToolAlert alert : alerts) {
            if (!alert.isRead) {
                unreadAlerts.add(alert);
            }
        }

        if (!unreadAlerts.isEmpty()) {
            mView.enableAlertsRefresh(false);
            // Emitted items are ignored; only completion and error matter, and both re-enable
            // refresh, but only a successful completion reloads the list.
            ToolsAPI.markAllAlertsAsRead(mDeviceId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<ToolAlert>>() {
                @Override
                public void onCompleted() {
                    mView.enableAlertsRefresh(true);
                    ToolAlertsPresenter.this.refresh();
                }

                @Override
                public void onError(Throwable e) {
                    mView.enableAlertsRefresh(true);
                }

                @Override
                public void onNext(List<ToolAlert> ToolAlerts) {

                }
            });
        }
    }

    public void onViewAlertDescription(ToolAlert alert) {
        if (alert.shouldTrackAlert()) {
            trackEventForAlert(alert, "selectAlert");
        }
    }

    public AlertItemViewFactory getItemViewFactory() {
        return new AlertItemViewFactory();
    }

    /**
     * Passing false stops the current alert stream without clearing the view; passing true starts
     * a new one.
     */
    public void enabledAlerts(boolean enable) {
        if (enable) {
            refreshImpl();
        } else {
            alertsSubscriber.unsubscribe();
        }
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void refresh() {
        refreshImpl();
    }

    /**
     * After deletion, completion and error both reload the list, so the view reflects whatever the
     * server kept.
     */
    public void removeAlerts(List<ToolAlert> alerts) {
        // Tracking uses the list emitted by deleteAlerts, not the argument passed to removeAlerts.
        ToolsAPI.deleteAlerts(alerts).doOnNext(toolAlerts -> ToolAlertsPresenter.this.handleAlertsRemoved(toolAlerts)).subscribe(new Subscriber<List<ToolAlert>>() {
            @Override
            public void onCompleted() {
                mView.enableAlertsRefresh(true);
                ToolAlertsPresenter.this.refresh();
            }

            @Override
            public void onError(Throwable e) {
                mView.enableAlertsRefresh(true);
                ToolAlertsPresenter.this.refresh();
            }

            @Override
            public void onNext(List<ToolAlert> ToolAlerts) {

            }
        });
    }

    public void showAlertInfo(ToolAlert alert) {
        // Alert types that need device data show their dialog only after the device is read; if
        // the read fails, no dialog appears.
        if (ToolAlertType.isDeviceDataNeeded(alert.type)) {
            ToolsAPI.readDevice(alert.toolUniqueId).subscribe(new Subscriber<ToolDevice>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(ToolDevice device) {
                    mView.showAlertInfoDialog(alert, device);
                }
            });
        } else {
            mView.showAlertInfoDialog(alert);
        }
    }

    /**
     * A null list is tracked as deleting all alerts, and exactly one alert is tracked as a single
     * deletion; lists with two or more alerts, or an empty list, send no event.
     */
    void handleAlertsRemoved(List<ToolAlert> alerts) {
        if (alerts == null) {
            TealiumHelper.trackEvent("deleteAllAlerts", null);
        } else if (alerts.size() == 1) {
            trackEventForAlert(alerts.get(0), "deleteAlert");
        }
    }

    private void trackEventForAlert(ToolAlert alert, final String eventName) {
        // single() turns any emission count other than one into an error, and errors are
        // swallowed, so no event is sent in that case.
        ToolsAPI.readDevice(alert.toolUniqueId).single().subscribe(new Subscriber<ToolDevice>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ToolDevice ToolDevice) {
                String alertTypeForTracking = alert.getAlertTypeForTracking();

                // Alerts whose tracking type is empty are skipped, so only typed alerts reach
                // Tealium.
                if (!TextUtils.isEmpty(alertTypeForTracking)) {
                    Map<String, Object> data = TealiumHelper.getDefaultDataToTrack(ToolDevice);
                    data.put("alertType", alertTypeForTracking);
                    TealiumHelper.trackEvent(eventName, data);
                }
            }
        });
    }

    private void refreshImpl() {
        if (alertsSubscriber == null) {
            return;
        }
        // The previous subscriber is unsubscribed first so that two overlapping requests never
        // update the view.
        alertsSubscriber.unsubscribe();

        alertsSubscriber = new AlertsSubscriber();
        ToolsAPI.requestToolAlerts(mDeviceId).subscribe(alertsSubscriber);
        // Loading is hidden right after subscribing rather than when the first list arrives.
        mView.showLoading(false);
    }

    @Override
    public void onStarted(boolean isRecreated) {
        // On recreation the view already holds its data, so no reload is started.
        if (!isRecreated) {
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        alertsSubscriber.unsubscribe();
        alertsSubscriber = null;
    }

    /**
     * Each instance is single-use because unsubscribe is permanent, which is why refreshImpl
     * creates a new one each time.
     */
    public class AlertsSubscriber extends Subscriber<List<ToolAlert>> {
        private AlertsSubscriber() {
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(List<ToolAlert> alerts) {
            mView.update(alerts);

            // An empty list is still shown, but no mark-as-read request is sent for it.
            if (!alerts.isEmpty()) {
                markAllAlertsAsRead(alerts);
            }
        }
    }
}
