/*
 * Shares one stream of BLE scan results among any number of subscribers and runs the platform
 * scanner only while at least one of them is subscribed. Results enter scanResultSubject through
 * rxScanCallback, are de-duplicated against the previous item and cached for replay. A shared
 * counter starts the scan on the first subscription and stops it on the last unsubscription, which
 * also discards the cached stream. Bluetooth state and permission problems are reported as stream
 * errors.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.scan;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.ScanResultForwarder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.DeviceProfile;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.exception.BleNotSupportedException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.BluetoothScanNotGrantedException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.LocationNotGrantedException;

import functions.DeferredScanAction;

import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Subclasses supply startScan and stopScan, and this class decides when they are called.
 */
public abstract class DeviceScanner {
    private static final int MAX_BUFFER_SIZE = 30;
    
    private final Context context;
    protected final BluetoothAdapter bluetoothAdapter;
    /**
     * Hot source: items emitted before the cached stream exists are not replayed to anyone.
     */
    private final PublishSubject<ScanResult> scanResultSubject = PublishSubject.create();
    final ScanCallback rxScanCallback = new ScanResultForwarder(scanResultSubject);
    final DeviceProfile[] deviceProfiles;

    private Observable<ScanResult> tempCachedScanResultObservable;

    @SuppressLint("NewApi")
    public DeviceScanner(Context context, BluetoothAdapter bluetoothAdapter, DeviceProfile[] deviceProfiles) {
        PackageManager packageManager = context.getPackageManager();
        // Checked before any field is set, so an unsupported device fails at construction rather
        // than on the first scan.
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            throw new BleNotSupportedException();
        }

        this.context = context;
        this.bluetoothAdapter = bluetoothAdapter;
        this.deviceProfiles = deviceProfiles;
    }

    public abstract void startScan();

    public abstract void stopScan();

    // Entry points used by the deferred scan and subscription actions.
    public static Observable invokeScan(final DeviceScanner deviceScanner) {
        return deviceScanner.scanObservable();
    }

    public static void invokeSubscribeStart(final DeviceScanner deviceScanner, AtomicInteger countSubscribers) {
        deviceScanner.onSubscribeStart(countSubscribers);
    }

    public static void invokeUnsubscribeStop(final DeviceScanner deviceScanner, AtomicInteger countSubscribers) {
        deviceScanner.onUnsubscribeStop(countSubscribers);
    }

    private void onSubscribeStart(AtomicInteger countSubscribers) {
        // getAndIncrement returns the previous count, so only the step from 0 to 1 starts
        // scanning. A second subscriber sees 1 and leaves the scan running.
        if (countSubscribers.getAndIncrement() == 0) {
            startScan();
        }
    }

    private void onUnsubscribeStop(AtomicInteger countSubscribers) {
        // decrementAndGet returns the new count, so scanning stops only when the count falls from
        // 1 to 0.
        if (countSubscribers.decrementAndGet() == 0) {
            stopScan();
            //we need to clear the cached observable
            //because it's not possible to restart it after it unsubscribed
            tempCachedScanResultObservable = null;
        }
    }

    private Observable scanObservable() {
        // The checks run in this order, so with Bluetooth off the permission errors are never
        // reported. Each failure is returned as an observable instead of being thrown.
        if (!bluetoothAdapter.isEnabled()) {
            return FloodlightUtils.bluetoothDisabledObservable();
        }
        if (!AndroidUtils.hasBluetoothScanPermission(context)) {
            return Observable.error(new BluetoothScanNotGrantedException());
        }
        if (!AndroidUtils.hasLocationPermission(context)) {
            return Observable.error(new LocationNotGrantedException());
        }
        return optCachedScanResultObservable();
    }

    private Observable<ScanResult> optCachedScanResultObservable() {
        if (tempCachedScanResultObservable == null) {
            final AtomicInteger countSubscribers = new AtomicInteger();
            // A result is dropped only when it equals the one directly before it, so a repeated
            // advertisement passes again once another result arrives in between.
            final Observable<ScanResult> hotObservable = scanResultSubject.distinctUntilChanged();
            // Both actions share the counter created above. cacheWithInitialCapacity replays every
            // item seen so far to later subscribers; 30 is only the starting buffer size, not a
            // limit.
            tempCachedScanResultObservable = hotObservable
                    .cacheWithInitialCapacity(MAX_BUFFER_SIZE)
                    .doOnSubscribe(new DeviceScanAction(this, countSubscribers, 0))
                    .doOnUnsubscribe(new DeviceScanAction(this, countSubscribers, 1));
        }

        return tempCachedScanResultObservable;
    }

    /**
     * Returns a {@link Observable} that starts scanning when the first
     * {@link rx.Subscriber} subscribes, and stops scanning
     * when the last subscriber unsubscribes.
     *
     * @return a {@link Observable} of {@link ScanResult}
     */
    public final Observable<ScanResult> scan() {
        // Observable.defer is necessary to have a cleaned cache for the temp Observable for each new scan.
        return Observable.defer(new DeferredScanAction(2, this));
    }
}
