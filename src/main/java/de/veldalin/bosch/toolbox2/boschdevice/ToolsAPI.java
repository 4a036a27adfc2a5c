/*
 * Exposes static Rx entry points for tool devices, alerts, mode configurations and firmware
 * updates, forwarding each call to a ToolsDevicesManager that initialize pulls from the dependency
 * component. initialize must run on the main thread first, because devicesManager stays null until
 * then. Most calls assert the main thread and route results to the Android main thread, either
 * with compose(applyThread()) or with observeOn directly, which has the same effect. A few calls
 * skip the check, the rerouting, or both. Two helpers draw random ints from one lazily created
 * SecureRandom.
 */
package de.veldalin.bosch.toolbox2.boschdevice;

import android.content.Context;
import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolController;
import de.veldalin.bosch.toolbox2.boschdevice.configuration.ToolsConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.fota.model.FotaPacketMetaData;
import de.veldalin.bosch.toolbox2.boschdevice.internal.ToolsDevicesManager;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.AppComponentHolder;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.component.DaggerAppComponent;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.AppModule;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.ToolsAppModule;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceBondingState;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolModesLibrary;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.utils.ThreadUtils;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public final class ToolsAPI {

    private static ToolsDevicesManager devicesManager;
    /**
     * Created lazily by whichever random helper runs first, and shared by both afterwards.
     */
    private static SecureRandom sRandomNumberGenerator;

    private ToolsAPI() {
        throw new AssertionError("Non instantiation class");
    }

    /**
     * Takes and returns a raw Observable, so callers get no element type back; it only moves
     * downstream notifications to the Android main thread.
     */
    private static Observable observeOnMainThreadNow(Observable observable) {
        return observable.observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable observeOnMainThread(Observable observable) {
        return observeOnMainThreadNow(observable);
    }

    public static Observable<ToolDevice> addDevice(ToolDevice device) {
        ThreadUtils.ensureMainThread();
        return devicesManager.addDevice(device).compose(applyThread());
    }

    /**
     * Wraps observeOnMainThread as a Transformer so a typed stream can be rerouted with compose
     * and keep its element type.
     */
    private static <T> Observable.Transformer<T, T> applyThread() {
        return (observable) -> observeOnMainThread(observable);
    }

    public static void copyFilesFromCache() {
        devicesManager.copyFilesFromCache();
    }

    public static Observable<List<ToolAlert>> deleteAlerts(List<ToolAlert> alerts) {
        ThreadUtils.ensureMainThread();
        // Forwards to the manager's removeToolAlerts, and the resulting list is delivered on the
        // main thread.
        return devicesManager.removeToolAlerts(alerts).compose(applyThread());
    }

    public static Observable<ToolDevice> deleteDevice(ToolDevice device) {
        ThreadUtils.ensureMainThread();
        return devicesManager.deleteDevice(device).compose(applyThread());
    }

    /**
     * Maps onto the manager's deleteCustomMode and emits the tool's ToolModesLibrary; it uses
     * observeOn directly instead of applyThread, with the same result.
     */
    public static Observable<ToolModesLibrary> deleteModeConfig(String toolId, ModeConfiguration configuration) {
        ThreadUtils.ensureMainThread();
        return devicesManager.deleteCustomMode(toolId, configuration)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Connection states are moved to the main thread here, unlike the floodlight counterpart,
     * which returns them unchanged.
     */
    public static Observable<ConnectionState> disconnectFromAllConnectedDevices() {
        ThreadUtils.ensureMainThread();
        return devicesManager.disconnectFromAllConnectedDevices().compose(applyThread());
    }

    /**
     * Returns a value from the whole int range, so negative numbers and zero are possible.
     */
    public static int generateHashingKey() {
        if (sRandomNumberGenerator == null) {
            sRandomNumberGenerator = new SecureRandom();
        }
        return sRandomNumberGenerator.nextInt();
    }

    /**
     * Reads four random bytes as one big-endian int, the ByteBuffer default: bytes 00 00 01 02
     * give 258, and any first byte of 0x80 or above gives a negative result. The method is
     * synchronized on the class.
     */
    public static synchronized int generateRandomToken() {
        if (sRandomNumberGenerator == null) {
            sRandomNumberGenerator = new SecureRandom();
        }
        byte[] bytes = new byte[4];
        sRandomNumberGenerator.nextBytes(bytes);
        return ByteBuffer.wrap(bytes).getInt();
    }

    public static Observable<ToolController> getDeviceController(String toolId) {
        ThreadUtils.ensureMainThread();
        return devicesManager.getDeviceController(toolId);
    }

    /**
     * Only the first call has an effect, while devicesManager is null; a later call with a
     * different configuration is ignored.
     */
    public static void initialize(Context context, ToolsConfiguration configuration) {
        ThreadUtils.ensureMainThread();
        if (devicesManager == null) {
            try {
                // FloodlightAPI.initialize builds the same base component, and an
                // IllegalStateException from this call is swallowed, so the tools module is still
                // installed.
                AppComponentHolder.initialize(DaggerAppComponent.builder()
                        .appModule(new AppModule(context))
                        .build()
                );
            } catch (IllegalStateException exception) {
                // exception intentionally ignored
            }
            // The module must be installed before getToolsAppComponent is read.
            AppComponentHolder.installToolsAppModule(new ToolsAppModule(configuration));
            devicesManager = AppComponentHolder.getToolsAppComponent().getDeviceManager();
        }
    }

    public static Observable<Boolean> isCustomModeNameAlreadyExisting(String modeName, String toolId) {
        ThreadUtils.ensureMainThread();
        return devicesManager.isCustomModeNameAlreadyExisting(modeName, toolId)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Has no main-thread check and no observeOn, so the answer arrives on the manager's scheduler;
     * markAllAlertsAsRead, requestIdentifiedToolIds and requestToolSavedAlertsAsArray behave the
     * same way.
     */
    public static Observable<Boolean> isToolEligibleForFirmwareUpdate(String toolId) {
        return devicesManager.isToolEligibleForFirmwareUpdate(toolId);
    }

    public static Observable<List<ToolAlert>> markAllAlertsAsRead(String toolId) {
        return devicesManager.markAllAlertsAsRead(toolId);
    }

    public static Observable<ToolDevice> readDevice(String toolId) {
        ThreadUtils.ensureMainThread();
        return devicesManager.readDevice(toolId).compose(applyThread());
    }

    public static Observable<ToolDevice> requestDevice(String toolId) {
        ThreadUtils.ensureMainThread();
        return devicesManager.requestDevice(toolId).compose(applyThread());
    }

    public static Observable<DeviceBondingState> requestDeviceBondingStates() {
        ThreadUtils.ensureMainThread();
        return devicesManager.requestDeviceBondingStates().compose(applyThread());
    }

    public static Observable<ToolDevice> requestDevices() {
        ThreadUtils.ensureMainThread();
        return devicesManager.requestDevices().compose(applyThread());
    }

    /**
     * Forwards to the manager's readDevices, not to its requestDevices, which requestDevices above
     * uses.
     */
    public static Observable<ToolDevice> requestDevicesFromSet() {
        ThreadUtils.ensureMainThread();
        return devicesManager.readDevices().compose(applyThread());
    }

    public static Observable<Pair<FotaPacketMetaData, ToolDevice>> requestFotaUpdates() {
        ThreadUtils.ensureMainThread();
        return devicesManager.requestFotaUpdates().compose(applyThread());
    }

    public static Observable<String> requestIdentifiedToolIds() {
        return devicesManager.requestIdentifiedToolIds();
    }

    public static Observable<ModeConfiguration> requestModeConfig(String toolId, String modeName) {
        ThreadUtils.ensureMainThread();
        return devicesManager.requestModeConfig(toolId, modeName)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A null toolId selects the manager's no-argument requestToolAlerts; any other id asks for
     * that tool's alerts only.
     */
    public static Observable<List<ToolAlert>> requestToolAlerts(String toolId) {
        ThreadUtils.ensureMainThread();
        if (toolId == null) {
            return devicesManager.requestToolAlerts().compose(applyThread());
        }
        return devicesManager.requestToolAlerts(toolId).compose(applyThread());
    }

    /**
     * Returned without rerouting, so pairs arrive on the manager's scheduler;
     * requestToolDataUpdates does the same.
     */
    public static Observable<Pair<ToolDevice, ConnectionState>> requestToolConnections() {
        ThreadUtils.ensureMainThread();
        return devicesManager.requestToolConnections();
    }

    public static Observable<ToolDevice> requestToolDataUpdates() {
        ThreadUtils.ensureMainThread();
        return devicesManager.requestToolDataUpdates();
    }

    public static Observable<List<ToolAlert>> requestToolSavedAlertsAsArray(String toolId) {
        return devicesManager.requestToolSavedAlertsAsArray(toolId);
    }

    public static Observable<ToolDevice> requestUnknownDevices() {
        ThreadUtils.ensureMainThread();
        return devicesManager.requestUnknownDevices().compose(applyThread());
    }

    /**
     * Saves through the manager's saveModeConfiguration and emits the updated ToolModesLibrary on
     * the main thread.
     */
    public static Observable<ToolModesLibrary> saveModeConfig(String toolId, ModeConfiguration configuration) {
        ThreadUtils.ensureMainThread();
        return devicesManager.saveModeConfiguration(toolId, configuration)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ToolDevice> updateDevice(ToolDevice device) {
        ThreadUtils.ensureMainThread();
        return devicesManager.updateDevice(device).compose(applyThread());
    }

    /**
     * Forwards to the manager's updateAlert and emits the alert it returns on the main thread.
     */
    public static Observable<ToolAlert> updateToolAlert(ToolAlert alert) {
        ThreadUtils.ensureMainThread();
        return devicesManager.updateAlert(alert).compose(applyThread());
    }
}
