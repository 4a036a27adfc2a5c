/*
 * Controls one Bluetooth tool through a GattGateService and keeps its stored records in step with
 * what the tool reports. Each request method looks up the stored ToolDevice, then subscribes to a
 * deferred observable that checks Bluetooth and the connection, pushes an endpoint's GATT tasks
 * and emits the parsed reply. That reply is written back through the matching repository. As the
 * service's connection callback, the instance starts a status subscription when the link opens. It
 * stops that subscription and stamps a last-seen date when the link closes or fails, and
 * republishes stored alerts through a shared subject.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools;

import android.text.TextUtils;
import android.util.Log;

import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.ble.RssiUtils;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolController;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattGateService;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.GetDeviceDataEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.GetDeviceLogDataEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.GetFeaturesDataEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.GetStatusDataEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.SetFeatureDataEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.SetLockDataEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.exception.BluetoothNotEnabledException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.DeviceNotConnectedException;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.ToolsStorageHolder;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolAlert;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolInfo;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.FactoryResetFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.utils.ThreadUtils;

import java.util.Calendar;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subscriptions.Subscriptions;

public class ToolControllerImpl implements ToolController, GattGateService.ConnectionCallback {
    /**
     * MAC id. Every lookup falls back to it when toolUniqueId is null or empty.
     */
    private final String deviceId;
    /**
     * Preferred repository key, changeable through setToolUniqueId. Each query reads it when its
     * key is built, so a change affects only lookups made afterwards.
     */
    private String toolUniqueId;
    private final GattGateService gattGateService;
    final ToolsStorageHolder toolStorage;
    /**
     * Hot subject shared by all requestAlerts subscribers, fed only by the subscription in
     * enableAlerts. A subscriber receives only alerts published after it joins.
     */
    private final PublishSubject<ToolAlert> alertsSubject = PublishSubject.create();
    /**
     * Starts as an already-unsubscribed placeholder so the first enableAlerts passes its guard.
     * disableAlerts resets it to the same state.
     */
    private Subscription alertsNotificationSubscription = Subscriptions.unsubscribed();

    public ToolControllerImpl(final String deviceId,
                              final String toolUniqueId,
                              final GattGateService gattGateService,
                              final ToolsStorageHolder toolStorage) {
        this.gattGateService = gattGateService;
        this.toolStorage = toolStorage;
        this.deviceId = deviceId;
        this.toolUniqueId = toolUniqueId;
        // Registering here means connection changes reach onConnectionChanged from construction
        // on, which is what drives enableAlerts and disableAlerts.
        this.gattGateService.setConnectionCallback(this);
    }

    @Override
    public String getMacId() {
        return deviceId;
    }

    public String getToolUniqueId() {
        return toolUniqueId;
    }

    @Override
    public void setToolUniqueId(String toolUniqueId) {
        this.toolUniqueId = toolUniqueId;
    }

    @Override
    public boolean isConnected() {
        ThreadUtils.ensureMainThread();
        return gattGateService.isConnected();
    }

    @Override
    public Observable<ConnectionState> observeConnection() {
        return gattGateService.getConnectionState();
    }

    @Override
    public void connect(boolean autoConnect) {
        ThreadUtils.ensureMainThread();
        if (autoConnect) {
            gattGateService.openConnection();
        } else {
            gattGateService.closeConnection();
        }
    }

    @Override
    public void onConnectionChanged(final ConnectionState newConnectionState, final ConnectionState oldConnectionState) {
        // Only OPENED, CLOSING and FAILED are handled. Any other state leaves alerts and the
        // stored record untouched.
        if (newConnectionState == ConnectionState.OPENED) {
            enableAlerts();
        } else if (newConnectionState == ConnectionState.CLOSING || newConnectionState == ConnectionState.FAILED) {
            // Stopping alerts resets the subscription handle, so a later OPENED starts a fresh
            // status subscription.
            disableAlerts();
            // Stamps the last-seen date on the stored record. The result is not observed; the
            // update runs only as a side effect of subscribing.
            toolStorage.deviceRepository.query(!TextUtils.isEmpty(toolUniqueId) ? toolUniqueId : deviceId)
                    .flatMap(new Func1<ToolDevice, Observable<ToolDevice>>() {
                        @Override
                        public Observable<ToolDevice> call(final ToolDevice device) {
                            final ToolDevice.Builder updatedDevice = ToolDevice.builder()
                                    .setFrom(device)
                                    .stampLastSeenDate();
                            return toolStorage.deviceRepository.update(updatedDevice.build());
                        }
                    })
           .subscribe();
        }
    }

    @Override
    public Observable<ToolDevice> requestDevice() {
        ThreadUtils.ensureMainThread();

        // The key is chosen when requestDevice is called: toolUniqueId if non-empty, otherwise
        // deviceId.
        return toolStorage.deviceRepository.query(!TextUtils.isEmpty(toolUniqueId) ? toolUniqueId : deviceId)
                .flatMap(new Func1<ToolDevice, Observable<ToolDevice>>() {
                    @Override
                    public Observable<ToolDevice> call(final ToolDevice storedDevice) {
                        // The read happens only on subscription. If the Bluetooth or connection
                        // check fails, the stream ends with that error after the cached device has
                        // already been emitted.
                        return createObservableToReadDevice(storedDevice)
                                .flatMap(new Func1<ToolDevice, Observable<ToolDevice>>() {
                                    @Override
                                    public Observable<ToolDevice> call(final ToolDevice device) {
                                        // Merges the live reading into the stored record. Motor
                                        // lock, lock, id, battery and protocol version come from
                                        // the tool. Production date and serial number come from
                                        // the tool only when the stored ones are unset: stored
                                        // productionDate 0 with a read value of 5 gives 5, while a
                                        // stored 7 stays 7. A locked reading clears the local PIN
                                        // to 0.
                                        final ToolDevice.Builder updatedDevice = ToolDevice.builder()
                                                .setFrom(storedDevice)
                                                .setRssi(RssiUtils.getRssiLevel(gattGateService.getRssiLevel()))
                                                .setConnected(isConnected())
                                                .setStatus(DeviceStatus.ACTIVE_SAVED)
                                                .setMotorLocked(device.motorLocked)
                                                .setLocked(device.locked)
                                                .setId(device.id)
                                                .setLocalPin(device.locked ? 0 : storedDevice.localPin)
                                                .setBatteryLevel(device.batteryLevel)
                                                .setProductionDate(storedDevice.productionDate == 0 ? device.productionDate : storedDevice.productionDate)
                                                .setSerialNumber(TextUtils.isEmpty(storedDevice.serialNumber) ? device.serialNumber : storedDevice.serialNumber)
                                                .setUsedProtocolVersion(device.usedProtocolVersion);
                                        return toolStorage.deviceRepository.update(updatedDevice.build());
                                    }
                                })
                                .startWith(ToolDevice.builder()
                                        .setFrom(storedDevice)
                                        .setConnected(isConnected())
                                        .build());
                    }
                });
    }

    @Override
    public Observable<ToolFeatures> requestFeatures() {
        ThreadUtils.ensureMainThread();
        // Emits the stored features first, then the freshly read set once it is saved. Any error
        // in the device lookup or the read is swallowed, so a disconnected tool yields only the
        // cached value. If nothing at all is emitted, a ToolFeatures holding just the two ids is
        // emitted instead. Errors from the cached feature query are not swallowed, because
        // startWith is applied after onErrorResumeNext.
        return toolStorage.deviceRepository.query(!TextUtils.isEmpty(toolUniqueId) ? toolUniqueId : deviceId)
                .flatMap(new Func1<ToolDevice, Observable<ToolFeatures>>() {
                    @Override
                    public Observable<ToolFeatures> call(final ToolDevice storedDevice) {
                        return createObservableToReadDeviceFeatures(storedDevice)
                                .flatMap(new Func1<ToolFeatures, Observable<ToolFeatures>>() {
                                    @Override
                                    public Observable<ToolFeatures> call(final ToolFeatures toolFeatures) {
                                        return toolStorage.featureRepository.update(toolFeatures);
                                    }
                                });
                    }
                })
                .onErrorResumeNext(Observable.<ToolFeatures>empty())
                .startWith(toolStorage.featureRepository.query(!TextUtils.isEmpty(toolUniqueId) ? toolUniqueId : deviceId))
                .defaultIfEmpty(ToolFeatures.builder().setToolUniqueId(toolUniqueId).setDeviceId(deviceId).build());
    }

    @Override
    public Observable<ToolInfo> requestInfo() {
        ThreadUtils.ensureMainThread();
        // Same cache-then-refresh shape as requestFeatures, using the log endpoint and
        // infoRepository. Read errors fall back to the cached ToolInfo, or to an empty one holding
        // the ids.
        return toolStorage.deviceRepository.query(!TextUtils.isEmpty(toolUniqueId) ? toolUniqueId : deviceId)
                .flatMap(new Func1<ToolDevice, Observable<ToolInfo>>() {
                    @Override
                    public Observable<ToolInfo> call(ToolDevice storedDevice) {
                        return createObservableToReadDeviceLogs(storedDevice)
                                .flatMap(new Func1<ToolInfo, Observable<ToolInfo>>() {
                                    @Override
                                    public Observable<ToolInfo> call(final ToolInfo toolFeatures) {
                                        return toolStorage.infoRepository.update(toolFeatures);
                                    }
                                });
                    }
                })
                .onErrorResumeNext(Observable.<ToolInfo>empty())
                .startWith(toolStorage.infoRepository.query(!TextUtils.isEmpty(toolUniqueId) ? toolUniqueId : deviceId))
                .defaultIfEmpty(ToolInfo.builder().setToolUniqueId(toolUniqueId).setDeviceId(deviceId).build());

    }

    @Override
    public Observable<ToolAlert> requestAlerts() {
        ThreadUtils.ensureMainThread();

        // asObservable hides the subject, so callers cannot push alerts into it. Alerts flow only
        // while the enableAlerts subscription is active.
        return alertsSubject.asObservable();
    }

    @Override
    public Observable<ToolFeatures> applyFeature(final Feature targetFeature) {
        ThreadUtils.ensureMainThread();
        return toolStorage.deviceRepository.query(!TextUtils.isEmpty(toolUniqueId) ? toolUniqueId : deviceId)
                .flatMap(new Func1<ToolDevice, Observable<ToolFeatures>>() {
                    @Override
                    public Observable<ToolFeatures> call(final ToolDevice storedDevice) {
                        // After a factory reset write, the whole feature list is reloaded through
                        // requestFeatures, emitting the cached set and then the fresh one, instead
                        // of patching a single entry.
                        if (targetFeature instanceof FactoryResetFeature) {
                            return createObservableToWriteDeviceFeature(targetFeature).flatMap(new Func1<ToolFeatures, Observable<ToolFeatures>>() {
                                @Override
                                public Observable<ToolFeatures> call(final ToolFeatures toolFeatures) {
                                    return requestFeatures();
                                }
                            });
                        }
                        // For any other feature, the stored features are loaded once the write
                        // emits, patched with targetFeature and saved. The tool's reply serves
                        // only as the trigger.
                        return createObservableToWriteDeviceFeature(targetFeature).flatMap(new Func1<ToolFeatures, Observable<ToolFeatures>>() {
                            @Override
                            public Observable<ToolFeatures> call(final ToolFeatures features) {
                                return toolStorage.featureRepository.query(!TextUtils.isEmpty(toolUniqueId) ? toolUniqueId : deviceId)
                                        .flatMap(new Func1<ToolFeatures, Observable<ToolFeatures>>() {
                                            @Override
                                            public Observable<ToolFeatures> call(final ToolFeatures features) {
                                                // Removing first ensures an entry equal to
                                                // targetFeature is replaced by this instance,
                                                // whatever the collection does when adding a
                                                // duplicate.
                                                features.features.remove(targetFeature);
                                                features.features.add(targetFeature);
                                                return toolStorage.featureRepository.update(features);
                                            }
                                        });
                            }
                        });
                    }
                });
    }

    @Override
    public Observable<ToolDevice> setPin(final int pin) {
        throw new IllegalStateException("This functionality is disabled");
    }

    /**
     * Package-visible so PinUnlockFunc can use it. defer moves the checks and the task push to
     * subscription time, so each subscription sends the lock write again and sees the current
     * Bluetooth and connection state. Bluetooth being off is reported before a missing connection.
     */
    final Observable<ToolDevice> createObservableToSetPin(final ToolDevice storedDevice, final int pin) {
        return Observable.defer(new Func0<Observable<ToolDevice>>() {
            @Override
            public Observable<ToolDevice> call() {
                if (!gattGateService.isBluetoothEnabled()) {
                    return Observable.error(new BluetoothNotEnabledException());
                }
                else if (!gattGateService.isConnected()) {
                    return Observable.error(new DeviceNotConnectedException());
                } else {
                    Log.d("Control", "LockDevice");
                    final SetLockDataEndpoint setLockDataEndpoint = new SetLockDataEndpoint(storedDevice, pin);
                    // The tasks are queued before the endpoint's observable is handed back; that
                    // observable delivers the tool's parsed reply.
                    gattGateService.pushTasks(setLockDataEndpoint.getTasks());
                    return setLockDataEndpoint.getDataObservable();
                }
            }
        });
    }

    /**
     * Same deferred check-then-push pattern as createObservableToSetPin, reading the device data
     * for the stored device.
     */
    private Observable<ToolDevice> createObservableToReadDevice(final ToolDevice storedDevice) {
        return Observable.defer(new Func0<Observable<ToolDevice>>() {
            @Override
            public Observable<ToolDevice> call() {
                if (!gattGateService.isBluetoothEnabled()) {
                    return Observable.error(new BluetoothNotEnabledException());
                }
                else if (!gattGateService.isConnected()) {
                    return Observable.error(new DeviceNotConnectedException());
                } else {
                    Log.d("Control", "ReadDevice");
                    final GetDeviceDataEndpoint endpoint = new GetDeviceDataEndpoint(storedDevice);

                    gattGateService.pushTasks(endpoint.getTasks());
                    return endpoint.getDataObservable();
                }
            }
        });
    }

    private Observable<ToolFeatures> createObservableToReadDeviceFeatures(final ToolDevice toolDevice) {
            return Observable.defer(new Func0<Observable<ToolFeatures>>() {
                @Override
                public Observable<ToolFeatures> call() {
                    if (!gattGateService.isBluetoothEnabled()) {
                        return Observable.error(new BluetoothNotEnabledException());
                    }
                    else if (!gattGateService.isConnected()) {
                        // A missing connection here fails with a plain IllegalStateException
                        // rather than DeviceNotConnectedException, unlike the device and log
                        // reads.
                        return Observable.error(new IllegalStateException("Cannot read tool features the DeviceController is not connected"));
                    } else {
                        final GetFeaturesDataEndpoint endpoint = new GetFeaturesDataEndpoint(toolDevice);

                        gattGateService.pushTasks(endpoint.getTasks());
                        return endpoint.getDataObservable();
                    }
                }
            });
    }

    private Observable<ToolInfo> createObservableToReadDeviceLogs(final ToolDevice toolDevice) {
        return Observable.defer(new Func0<Observable<ToolInfo>>() {
            @Override
            public Observable<ToolInfo> call() {
                if (!gattGateService.isBluetoothEnabled()) {
                    return Observable.error(new BluetoothNotEnabledException());
                }
                else if (!gattGateService.isConnected()) {
                    return Observable.error(new DeviceNotConnectedException());
                } else {
                    Log.d("Control", "ReadLogs");
                    final GetDeviceLogDataEndpoint endpoint = new GetDeviceLogDataEndpoint(toolDevice);

                    gattGateService.pushTasks(endpoint.getTasks());
                    return endpoint.getDataObservable();
                }
            }
        });
    }

    private Observable<ToolFeatures> createObservableToWriteDeviceFeature(final Feature feature) {
            return Observable.defer(new Func0<Observable<ToolFeatures>>() {
                @Override
                public Observable<ToolFeatures> call() {
                    if (!gattGateService.isBluetoothEnabled()) {
                        return Observable.error(new BluetoothNotEnabledException());
                    }
                    else if (!gattGateService.isConnected()) {
                        // A missing connection fails with IllegalStateException here, matching the
                        // feature read rather than the device read.
                        return Observable.error(new IllegalStateException("Cannot write tool feature the DeviceController is not connected"));
                    } else {
                        final SetFeatureDataEndpoint endpoint = new SetFeatureDataEndpoint(feature);

                        gattGateService.pushTasks(endpoint.getTasks());
                        return endpoint.getDataObservable();
                    }
                }
            });
    }

    /**
     * Starts at most one status subscription: the guard skips the call while an earlier one is
     * still active.
     */
    private void enableAlerts() {
        if (alertsNotificationSubscription.isUnsubscribed()) {
            alertsNotificationSubscription = toolStorage.deviceRepository.query(!TextUtils.isEmpty(toolUniqueId) ? toolUniqueId : deviceId)
                    .flatMap(new Func1<ToolDevice, Observable<ToolAlert>>() {
                        @Override
                        public Observable<ToolAlert> call(final ToolDevice device) {
                            // Checked when each stored device is emitted, not when enableAlerts is
                            // called.
                            if (!gattGateService.isBluetoothEnabled()) {
                                return Observable.error(new BluetoothNotEnabledException());
                            }
                            else if (!gattGateService.isConnected()) {
                                // Without a connection the stream completes empty. onCompleted
                                // then calls disableAlerts, so the next OPENED can start again. A
                                // Bluetooth-off error ends the stream the same way through
                                // onError.
                                return Observable.empty();
                            } else {
                                // The status endpoint's observable is the alert stream; each alert
                                // it emits passes through onNext below.
                                final GetStatusDataEndpoint endpoint = new GetStatusDataEndpoint(device);

                                gattGateService.pushTasks(endpoint.getTasks());
                                return endpoint.getDataObservable();
                            }
                        }
                    })
                    .subscribe(new Subscriber<ToolAlert>() {
                        @Override
                        public void onCompleted() {
                            disableAlerts();
                        }

                        @Override
                        public void onError(final Throwable e) {
                            disableAlerts();
                        }

                        @Override
                        public void onNext(final ToolAlert alert) {
                            // Each alert is saved first, and the stored version returned by the
                            // update decides whether it is republished.
                            final Observable<ToolAlert> updatedAlert = toolStorage.alertRepository.update(alert);
                            updatedAlert
                                    .filter(new Func1<ToolAlert, Boolean>() {
                                        @Override
                                        public Boolean call(final ToolAlert toolAlert) {
                                            final long timeNow = Calendar.getInstance().getTime().getTime();
                                            // Only stored alerts modified less than 500 ms ago are
                                            // republished. For example, lastModified 300 ms before
                                            // now passes, while 800 ms before now is dropped. Both
                                            // values are milliseconds since the epoch.
                                            return timeNow - toolAlert.lastModified < 500;
                                        }
                                    })
                                    .subscribe(new Action1<ToolAlert>() {
                                        @Override
                                        public void call(final ToolAlert alert) {
                                            alertsSubject.onNext(alert);
                                        }
                                    });
                        }
                    });
        }
    }

    /**
     * Unsubscribing a handle that is already unsubscribed does nothing, so this also works when
     * alerts were never enabled. The fresh placeholder reopens the guard in enableAlerts.
     */
    private void disableAlerts() {
        ThreadUtils.ensureMainThread();
        alertsNotificationSubscription.unsubscribe();
        alertsNotificationSubscription = Subscriptions.unsubscribed();
    }
}
