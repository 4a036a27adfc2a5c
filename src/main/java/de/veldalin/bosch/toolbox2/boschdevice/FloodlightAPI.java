/*
 * Exposes static Rx entry points for floodlight devices and groups, forwarding each call to a
 * FloodlightDevicesManager and a FloodlightTimerNotificationManager that initialize pulls from the
 * dependency component. initialize must run on the main thread before anything else, because the
 * static fields stay null until then. Most methods assert the main thread and then move the
 * manager's results onto the Android main thread with observeOn.
 * disconnectFromAllConnectedDevices, getDeviceController and requestFloodlightConnections return
 * the manager's stream as it is. Both requestDevices overloads apply observeOn but skip the
 * main-thread check. The timer methods hand a device, recalculated or not, to the notification
 * manager and emit it.
 */
package de.veldalin.bosch.toolbox2.boschdevice;



import android.content.Context;
import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.FloodlightController;
import de.veldalin.bosch.toolbox2.boschdevice.configuration.FloodlightConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.internal.FloodlightDevicesManager;
import de.veldalin.bosch.toolbox2.boschdevice.internal.FloodlightTimerNotificationManager;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.AppComponentHolder;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.component.DaggerAppComponent;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.AppModule;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.FloodlightAppModule;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;
import de.veldalin.bosch.toolbox2.boschdevice.utils.ThreadUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public final class FloodlightAPI {

    /**
     * Set once by initialize; getConfiguration returns null if initialize has not run.
     */
    private static AtomicReference<FloodlightConfiguration> configurationReference;
    private static FloodlightDevicesManager devicesManager;
    private static FloodlightTimerNotificationManager timerNotificationManager;

    private FloodlightAPI() {
        throw new AssertionError("Non instantiation class");
    }

    /**
     * The notification update happens as soon as this method is called, not on subscription;
     * Observable.just then emits the same device once.
     */
    private static Observable emitTimerUpdateNow(FloodlightDevice device) {
        timerNotificationManager.updateTimerNotification(device);
        return Observable.just(device);
    }

    public static Observable<FloodlightDevice> addDevice(FloodlightDevice device) {
        // Fails fast unless called on the main thread; the returned stream delivers on the main
        // thread too.
        ThreadUtils.ensureMainThread();
        return devicesManager.addDevice(device)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<FloodlightGroup> addDeviceToGroup(String deviceId, String groupId) {
        ThreadUtils.ensureMainThread();
        return devicesManager.addDeviceToGroup(deviceId, groupId).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Has no main-thread check; DeviceApplicationWrapper calls it once per preferences store,
     * guarded by its flag.
     */
    public static void copyFilesFromCache() {
        devicesManager.copyFilesFromCache();
    }

    public static Observable<FloodlightGroup> createGroup(FloodlightGroup group) {
        ThreadUtils.ensureMainThread();
        return devicesManager.createGroup(group).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<FloodlightDevice> deleteDevice(FloodlightDevice device) {
        ThreadUtils.ensureMainThread();
        return devicesManager.deleteDevice(device).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<FloodlightGroup> deleteDeviceFromGroup(String deviceId, String groupId) {
        ThreadUtils.ensureMainThread();
        return devicesManager.deleteDeviceFromGroup(deviceId, groupId).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<FloodlightGroup> deleteGroup(FloodlightGroup group) {
        ThreadUtils.ensureMainThread();
        return devicesManager.deleteGroup(group).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * No observeOn here, so connection states arrive on whatever scheduler the manager uses.
     */
    public static Observable<ConnectionState> disconnectFromAllConnectedDevices() {
        ThreadUtils.ensureMainThread();
        return devicesManager.disconnectFromAllConnectedDevices();
    }

    public static FloodlightConfiguration getConfiguration() {
        return configurationReference.get();
    }

    public static Observable<FloodlightController> getDeviceController(String deviceId) {
        ThreadUtils.ensureMainThread();
        return devicesManager.getDeviceController(deviceId);
    }

    /**
     * Only the first call has an effect, while devicesManager is null; a later call with a
     * different configuration is ignored.
     */
    public static void initialize(Context context, FloodlightConfiguration configuration) {
        ThreadUtils.ensureMainThread();
        if (devicesManager == null) {
            try {
                // ToolsAPI.initialize builds the same base component, and an IllegalStateException
                // from this call is swallowed, so the floodlight module is still installed on the
                // holder.
                AppComponentHolder.initialize(DaggerAppComponent.builder()
                        .appModule(new AppModule(context))
                        .build()
                );
            } catch (IllegalStateException e) {
                // exception intentionally ignored
            }

            // The module must be installed before getFloodlightAppComponent is read below.
            AppComponentHolder.installFloodlightAppModule(new FloodlightAppModule(configuration));
            configurationReference = new AtomicReference<>(configuration);
            devicesManager = AppComponentHolder.getFloodlightAppComponent().getDeviceManager();
            timerNotificationManager = AppComponentHolder.getFloodlightAppComponent().getTimerNotificationManager();
        }
    }

    /**
     * Builds a new device from the given one with timeControl replaced by
     * device.timeControl.recalculate(), updates its timer notification and emits that rebuilt
     * device.
     */
    private static Observable recalculateTimerNotificationNow(FloodlightDevice device) {
        FloodlightDevice deviceToUpdate = FloodlightDevice.builder().setFrom(device)
                .setTimeControl(device.timeControl.recalculate())
                .build();
        timerNotificationManager.updateTimerNotification(deviceToUpdate);
        return Observable.just(deviceToUpdate);
    }

    public static Observable emitTimerUpdate(FloodlightDevice device) {
        return emitTimerUpdateNow(device);
    }

    public static Observable<FloodlightDevice> readDevices() {
        ThreadUtils.ensureMainThread();
        return devicesManager.readDevices().observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable recalculateTimerNotification(FloodlightDevice device) {
        return recalculateTimerNotificationNow(device);
    }

    public static Observable<FloodlightDevice> requestDevice(String deviceId) {
        ThreadUtils.ensureMainThread();
        return devicesManager.requestDevice(deviceId).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike most methods here, neither requestDevices overload checks for the main thread, though
     * both deliver on it.
     */
    public static Observable<FloodlightDevice> requestDevices() {
        return devicesManager.requestDevices().observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The group and the online-only flag go straight to the manager, which emits whole lists
     * instead of single devices.
     */
    public static Observable<List<FloodlightDevice>> requestDevices(FloodlightGroup group, boolean onlineDevicesOnly) {
        return devicesManager.requestDevices(group, onlineDevicesOnly).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Pair<FloodlightDevice, ConnectionState>> requestFloodlightConnections() {
        ThreadUtils.ensureMainThread();
        return devicesManager.requestFloodlightConnections();
    }

    public static Observable<FloodlightGroup> requestGroup(String groupId) {
        ThreadUtils.ensureMainThread();
        return devicesManager.requestGroup(groupId).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<FloodlightGroup>> requestGroups() {
        ThreadUtils.ensureMainThread();
        return devicesManager.requestGroups().observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<FloodlightDevice> requestUnknownDevices() {
        ThreadUtils.ensureMainThread();
        return devicesManager.requestUnknownDevices().observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<FloodlightDevice> updateDevice(FloodlightDevice device) {
        ThreadUtils.ensureMainThread();
        return devicesManager.updateDevice(device).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<FloodlightGroup> updateGroup(FloodlightGroup group) {
        ThreadUtils.ensureMainThread();
        return devicesManager.updateGroup(group).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * defer postpones emitTimerUpdate until subscription, so the notification is updated once per
     * subscriber rather than when this method is called.
     */
    public static Observable<FloodlightDevice> updateTimerNotification(FloodlightDevice device) {
        ThreadUtils.ensureMainThread();
        return Observable.defer(() -> emitTimerUpdate(device));
    }

    /**
     * Reads all devices, switches to the main thread, then recalculates and updates each one's
     * notification in order through concatMap. toList waits for the read to complete, and the map
     * emits whether the list was empty. For example, three devices give three notification updates
     * and false, and no devices give true.
     */
    public static Observable<Boolean> updateTimerNotification() {
        ThreadUtils.ensureMainThread();
        return devicesManager.readDevices()
                .observeOn(AndroidSchedulers.mainThread())
                .concatMap(FloodlightAPI::recalculateTimerNotification)
                .toList()
                .map(devices -> ((List) devices).isEmpty());
    }
}
