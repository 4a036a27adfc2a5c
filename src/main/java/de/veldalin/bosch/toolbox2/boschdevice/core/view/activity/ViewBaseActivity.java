/*
 * Abstract base activity that, while resumed, subscribes to tool alerts, keeps the unread ones in
 * a map keyed by id, reports their count and shows a blocking dialog for at most one alert at a
 * time. Pressing OK marks that alert read and re-subscribes, so the map and counter are rebuilt.
 * Navigation targets for back and restart are handled here, and any other target goes to the
 * injected navigator. Bluetooth permissions are requested at most once per instance, and the tools
 * screen closes if any are denied. The alerts map is created in onCreate and the error bar is
 * found in onPostCreate, so both exist before onResume subscribes or showError(CharSequence) runs.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.activity;

import androidx.activity.result.contract.ActivityResultContracts;

import androidx.activity.result.ActivityResultLauncher;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;



import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.ToolsAPI;
import de.veldalin.bosch.toolbox2.boschdevice.core.Navigator;
import de.veldalin.bosch.toolbox2.boschdevice.core.NavigatorProvider;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.View;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.ButtonsDialogFragment;
import de.veldalin.bosch.toolbox2.boschdevice.fota.model.FotaPacketMetaData;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlertType;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ToolAlertBodyProvider;
import de.veldalin.bosch.toolbox2.boschdevice.utils.LegalViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Base activity controlling permissions acquiring logic.
 */
public abstract class ViewBaseActivity extends BaseActivity implements View, ActivityView, ButtonsDialogFragment.Callback {
    /**
     * Unread alerts by id, filled by the alert subscription and cleared when alerts are disabled.
     * An alert with an id already present replaces the stored one, so each id is counted once.
     */
    private Map<String, ToolAlert> alerts;
    private Subscription mAlertsSubscription;
    private TextView mTextViewNotificationErrorBar;
    /**
     * Guards the permission launch. It is reset only in onCreate, so a recreated activity asks
     * again.
     */
    private boolean permissionRequested;

    /**
     * Launcher requesting the permissions Bluetooth needs
     */
    private final ActivityResultLauncher launcherMultiplePermissions = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionsResult);
    /**
     * A single toast is reused, so a new packet message replaces the one on screen instead of
     * queueing another toast.
     */
    private Toast mCurrentToast;
    private Subscription mFotaSubscription;
    protected Navigator mNavigator;
    /**
     * The alert shown in the dialog, or waiting for its device to load. While it is non-null,
     * showAlertInfoDialog shows nothing else, so only one popup appears at a time.
     */
    private ToolAlert mAlert;

    private void cancelFotaSubscription() {
        if (mFotaSubscription != null) {
            mFotaSubscription.unsubscribe();
            mFotaSubscription = null;
        }
    }

    /**
     * Counts the stored alerts whose shouldCountAlert is true and passes the total to
     * updateAlertsCounter. For example, three stored alerts with two counted report 2.
     */
    private void countAlerts() {
        int alertsCount = 0;
        Iterator alertIterator = alerts.values().iterator();
        while (alertIterator.hasNext()) {
            ToolAlert alert = (ToolAlert) alertIterator.next();
            if (alert.shouldCountAlert())
                ++alertsCount;
        }

        updateAlertsCounter(alertsCount);
    }

    @SuppressLint("ShowToast")
    private void enableOtaUpdates(boolean requestIt) {
        // True subscribes to the FOTA packet stream and routes each packet to onFotaPacket. False
        // unsubscribes and drops the subscription.
        if (requestIt) {
            this.mFotaSubscription = ToolsAPI.requestFotaUpdates().subscribe(this::onFotaPacket);
        } else {
            cancelFotaSubscription();
        }
    }

    /**
     * Returns a new list with the unread alerts in their original order. The input list is not
     * modified, and an empty input gives an empty list.
     */
    private List<ToolAlert> filterOutAlertsAlreadyRead(List<ToolAlert> alerts) {
        List<ToolAlert> toolAlerts = new ArrayList<>(alerts.size());
        Iterator alertIterator = alerts.iterator();
        while (alertIterator.hasNext()) {
            ToolAlert alert = (ToolAlert) alertIterator.next();
            if (!alert.isRead)
                toolAlerts.add(alert);
        }

        return toolAlerts;
    }

    /**
     * Maps the listed data type codes to labels. Any other code gives an empty string, so the
     * toast text then begins with " for device".
     */
    private String getFotaToastTitle(FotaPacketMetaData metaData) {
        String packetTypeName = "";
        if (metaData.getDataType() == 0) {
            packetTypeName = "Main Header";
        } else if (metaData.getDataType() == 14) {
            packetTypeName = "Node Status";
        } else if (metaData.getDataType() == 15) {
            packetTypeName = "Image Status";
        } else if (metaData.getDataType() == 1) {
            packetTypeName = "Sub Header";
        } else if (metaData.getDataType() == 13) {
            packetTypeName = "Mtu Status";
        }
        return packetTypeName;
    }

    private void initNotificationErrorBar() {
        mTextViewNotificationErrorBar = findViewById(R.id.error_notification_bar);
    }

    /**
     * Shows a toast describing a received fota packet
     *
     * @param toolDeviceFotaPacketMetaDataPair as the received data
     */
    private void onFotaPacket(Pair<FotaPacketMetaData, ToolDevice> toolDeviceFotaPacketMetaDataPair) {
        String msgToDisplay;
        try {
            FotaPacketMetaData packetMetaData = toolDeviceFotaPacketMetaDataPair.first;
            ToolDevice device = toolDeviceFotaPacketMetaDataPair.second;

            // A null or empty device name falls back to the tool type's factory name.
            String deviceName = TextUtils.isEmpty(device.name) ? device.toolType.factoryName : device.name;

            // Data type 17 gets a short message with the byte count. Every other type gets a
            // semicolon-separated summary.
            if (packetMetaData.getDataType() == 17) {
                msgToDisplay = deviceName + ": Dummy frame received on STP with bytes= " + packetMetaData.getBytes();
            } else {
                msgToDisplay = getFotaToastTitle(packetMetaData) + " for device " + deviceName + " with response: " + "response type = " + packetMetaData.getResponseType() + "; ";
                // The error code is added only for response types 1 and 2. For example, type 0,
                // response 1, error 5 and packet 3 give "Main Header for device X with response:
                // response type = 1; error code = 5; packet number = 3; ".
                if ((packetMetaData.getResponseType() == 1) || (packetMetaData.getResponseType() == 2)) {
                    msgToDisplay = msgToDisplay + "error code = " + packetMetaData.getErrorCode() + "; ";
                }
                msgToDisplay = msgToDisplay + "packet number = " + packetMetaData.getPacketNumber() + "; ";
                if (packetMetaData.getDataType() == 13) {
                    msgToDisplay = msgToDisplay + "mtu = " + packetMetaData.getMtuSize() + "; ";
                }
            }

            // No toast is shown while the activity is finishing.
            if (!TextUtils.isEmpty(msgToDisplay) && !(isFinishing())) {
                if (mCurrentToast == null) {
                    mCurrentToast = Toast.makeText(this, msgToDisplay, Toast.LENGTH_SHORT);
                } else {
                    mCurrentToast.setText(msgToDisplay);
                    mCurrentToast.setDuration(Toast.LENGTH_SHORT);
                }
                mCurrentToast.show();
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Closes the tools screen when any of the requested permissions was denied
     *
     * @param result as result of permissions
     */
    private void onPermissionsResult(Map<String, Boolean> result) {
        // A single false value marks the whole request as failed. An empty result map counts as
        // all granted, so the screen stays open.
        boolean didAllPassed = true;
        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
            if (entry == null || !entry.getValue())
                didAllPassed = false;
        }
        if (!didAllPassed) {
            // The application context must implement NavigatorProvider; otherwise the cast throws
            // a ClassCastException.
            unregisterPermissionLauncher();

            ((NavigatorProvider) getApplicationContext())
                    .provideNavigator()
                    .closeMyTools(this);
        }
    }

    private boolean shouldShowOtaToast(FotaPacketMetaData packetMetaData) {
        return packetMetaData.getPacketNumber() == 1 || packetMetaData.getPacketNumber() == packetMetaData.getImagePacketsCount() || (packetMetaData.getPacketNumber() % 25 == 0);
    }

    private void showAlertForDevice(ToolDevice device, ToolAlert alert) {
        // Power-boost alerts are shown only for GAL_18V_160_C. For any other known device the
        // alert is skipped, and mAlert is released if it held this alert, so later alerts can
        // still appear. A null device skips this check.
        if (ToolAlertType.BATTERY_GBA_CHARGED_WITH_POWER_BOOST.equals(alert.type) && device != null && !ToolType.GAL_18V_160_C.equals(device.toolType)) {
            if (mAlert == alert)
                mAlert = null;
            return;
        }
        Locale locale = getLocale();
        mAlert = alert;
        // The dialog's "what" is set to the alert id so that onDialogButtonClick can match the
        // press to mAlert. The dialog cannot be cancelled, so only the OK button dismisses it.
        ButtonsDialogFragment infoPopup = ButtonsDialogFragment.newInstance(getString(ToolAlertBodyProvider.getTitleResource(alert.type)), ToolAlertBodyProvider.getAlertDescription(this, locale, alert, alert.batteryInfo), getText(android.R.string.ok));
        infoPopup.setCancelable(false);
        infoPopup.setWhat(alert.id);
        infoPopup.show(getSupportFragmentManager(), infoPopup.getClass().getName());
    }

    private void unregisterPermissionLauncher() {
        launcherMultiplePermissions.unregister();
    }

    public void enableAlerts(boolean requestIt) {
        if (requestIt) {
            // Each emitted list is reduced to its unread alerts before onNext sees it.
            this.mAlertsSubscription = ToolsAPI.requestToolAlerts(null)
                    .map(this::filterOutAlertsAlreadyRead)
                    .subscribe(new Subscriber<List<ToolAlert>>() {
                        public void onCompleted() {
                        }

                        public void onError(Throwable e) {
                            Timber.e("Error getting alerts %s", e.getMessage());
                        }

                        public void onNext(List<ToolAlert> alerts) {
                            Iterator alertIterator = alerts.iterator();

                            while (alertIterator.hasNext()) {
                                ToolAlert alert = (ToolAlert) alertIterator.next();
                                // Every alert is stored, but only the first one that can show a
                                // popup reaches the dialog, because mAlert then blocks the rest.
                                // The count is updated once per batch.
                                ViewBaseActivity.this.alerts.put(alert.id, alert);
                                showAlertInfoDialog(alert);

                            }

                            ViewBaseActivity.this.countAlerts();
                        }
                    });
        } else {
            // Disabling also empties the map and resets the counter to zero, so stale alerts are
            // not kept across pause.
            this.mAlertsSubscription.unsubscribe();
            this.alerts.clear();
            this.updateAlertsCounter(0);
        }

    }

    public Locale getLocale() {
        // Uses the first configured locale and falls back to the JVM default.
        Locale locale = getResources().getConfiguration().getLocales().get(0);
        if (locale == null)
            locale = Locale.getDefault();
        return locale;
    }

    /**
     * Two reserved targets are handled here. Back pops the fragment back stack if it has entries,
     * and otherwise finishes the activity with its transition. Restart recreates the activity. Any
     * other target returns false if no navigator is set.
     */
    public boolean go(String target, Object... params) {
        if ("navigation://app.com/back".equals(target)) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                supportFinishAfterTransition();
            }
            return true;
        } else if ("navigation://app.com/restart".equals(target)) {
            recreate();
            return true;
        }
        return this.mNavigator != null && this.mNavigator.go(target, params);

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.alerts = new HashMap<>();
        permissionRequested = false;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        LegalViewUtils.addLegalMenuOption(this, menu, false);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only button 0 is handled, and only when the dialog's id matches the held alert. Every click
     * returns true.
     */
    public boolean onDialogButtonClick(ButtonsDialogFragment dialog, int buttonId) {
        if (buttonId == 0) {
            String alertId = dialog.getWhat();
            if (mAlert != null && alertId.equals(mAlert.id)) {
                // A power-boost alert is released without being marked read, so it stays in later
                // unread results.
                if(mAlert.type == ToolAlertType.BATTERY_GBA_CHARGED_WITH_POWER_BOOST) {
                    mAlert = null;
                } else {
                    // Other alerts are saved as a copy with read status true. mAlert is cleared on
                    // every outcome, and completion also re-subscribes so the map and counter drop
                    // the read alert.
                    ToolsAPI.updateToolAlert(ToolAlert.builder().setFrom(mAlert).setReadStatus(true).build()).subscribe(new Subscriber<ToolAlert>() {
                        public void onCompleted() {
                            mAlert = null;
                            refreshAlerts();
                        }

                        public void onError(Throwable e) {
                            mAlert = null;
                        }

                        public void onNext(ToolAlert alert) {
                            mAlert = null;
                        }
                    });
                }
            }
        }

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The action bar home button takes the same path as the back target.
        if (itemId == android.R.id.home) {
            go("navigation://app.com/back");
            return true;
        } else {
            return LegalViewUtils.handleLegalMenuOptionClick(this, itemId) || super.onOptionsItemSelected(item);
        }
    }

    public void onPause() {
        super.onPause();
        // The alert subscription lives only between onResume and onPause.
        enableAlerts(false);
    }

    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Looked up after onCreate has completed, so a layout set during onCreate is in place.
        // showError(CharSequence) depends on this field.
        initNotificationErrorBar();
    }

    public void onResume() {
        super.onResume();
        enableAlerts(true);
    }

    public void refreshAlerts() {
        // Unsubscribing and clearing first means the new subscription rebuilds the map and counter
        // from scratch.
        enableAlerts(false);
        enableAlerts(true);
    }

    /**
     * Requests the permissions Bluetooth needs, only once per activity instance
     */
    public void requestModulePermissions() {
        if (!permissionRequested) {
            permissionRequested = true;
            // The launcher's result is handled by onPermissionsResult.
            launcherMultiplePermissions.launch(AndroidUtils.getNeededPermissionsForBluetoothToWork());
        }
    }

    public void setNavigator(Navigator navigator) {
        this.mNavigator = navigator;
    }

    public void showAlertInfoDialog(ToolAlert alert) {
        // Shows nothing unless the alert type takes a popup and no other alert is held.
        if (ToolAlertType.shouldShowPopUpForAlertType(alert.type) && mAlert == null) {
            if (!ToolAlertType.isDeviceDataNeeded(alert.type)) {
                showAlertForDevice(null, alert);
            } else {
                // mAlert is claimed before the device is read, so alerts arriving during the read
                // are not shown.
                mAlert = alert;
                ToolsAPI.readDevice(alert.toolUniqueId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ToolDevice>() {
                            private boolean shown;

                            public void onCompleted() {
                                // An unknown device completes empty: no popup, so release it.
                                if (!shown && mAlert == alert)
                                    mAlert = null;
                            }

                            public void onError(Throwable e) {
                                // A failed read releases the slot only if it still belongs to this
                                // alert.
                                if (mAlert == alert)
                                    mAlert = null;
                            }

                            public void onNext(ToolDevice device) {
                                shown = true;
                                showAlertForDevice(device, alert);
                            }
                        });
            }
        }
    }

    public void showError(int error) {
    }

    public void showError(CharSequence error) {
        // Null or empty text fades the bar out and hides it once the fade ends. Other text is set
        // first, then the bar becomes visible as the fade-in starts.
        if (TextUtils.isEmpty(error)) {
            mTextViewNotificationErrorBar.animate().alpha(0.0f).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // GONE is set only after the fade, so the bar stays visible while its alpha
                    // drops.
                    mTextViewNotificationErrorBar.setVisibility(android.view.View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            mTextViewNotificationErrorBar.setText(error);
            mTextViewNotificationErrorBar.animate().alpha(1.0f).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mTextViewNotificationErrorBar.setVisibility(android.view.View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        }
    }

    public void showError(CharSequence message, Object... params) {
    }

    public void showInfo(int message, Object... params) {
    }

    public void showLoading(boolean showOrHide, Object... params) {
    }

    public void showWarningAsPopup(int messageId, int toolUniqueId) {
    }

    public void updateAlertsCounter(int alertsCount) {
    }
}
