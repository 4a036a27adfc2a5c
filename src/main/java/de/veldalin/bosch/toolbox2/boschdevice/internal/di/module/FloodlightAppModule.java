/*
 * Binds the Floodlight feature's objects around one FloodlightConfiguration given at construction.
 * These are the configuration itself, its device profile, a scanner limited to that profile, and
 * implementation-to-interface bindings for the device manager, repositories, timer notification
 * manager and notification scheduler. The scanner needs Context and BluetoothAdapter from the
 * parent graph, which AppModule supplies. An instance is passed to
 * AppComponentHolder.installFloodlightAppModule to enable the Floodlight sub-component.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.DeviceProfile;
import de.veldalin.bosch.toolbox2.boschdevice.ble.scan.DeviceScanner;
import de.veldalin.bosch.toolbox2.boschdevice.ble.scan.DeviceScanner21;
import de.veldalin.bosch.toolbox2.boschdevice.configuration.FloodlightConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.internal.FloodlightDevicesManager;
import de.veldalin.bosch.toolbox2.boschdevice.internal.FloodlightDevicesManagerImpl;
import de.veldalin.bosch.toolbox2.boschdevice.internal.FloodlightTimerNotificationManager;
import de.veldalin.bosch.toolbox2.boschdevice.internal.FloodlightTimerNotificationManagerImpl;
import de.veldalin.bosch.toolbox2.boschdevice.internal.NotificationScheduler;
import de.veldalin.bosch.toolbox2.boschdevice.internal.NotificationSchedulerImpl;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.scope.FloodlightScope;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.FloodlightRepository;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.FloodlightRepositoryImpl;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.group.FloodlightGroupRepository;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.group.FloodlightGroupRepositoryImpl;

/**
 * module with all Floodlight dependencies
 * scope: floodlight
 */
public class FloodlightAppModule {

    private final FloodlightConfiguration configuration;

    public FloodlightAppModule(FloodlightConfiguration configuration) {
        this.configuration = configuration;
    }

    public FloodlightConfiguration provideFloodlightConfiguration() {
        return configuration;
    }

    public DeviceProfile provideDeviceProfile() {
        // Reads the deviceProfile field directly, so a null configuration throws
        // NullPointerException here. A null profile is rejected by the generated factory.
        return configuration.deviceProfile;
    }

    public DeviceScanner provideDeviceScanner(Context context, BluetoothAdapter adapter, DeviceProfile profile) {
        // The single-element array limits the scan to this configuration's profile.
        // DeviceScanner21 receives the Context and adapter unchanged.
        return new DeviceScanner21(context, adapter, new DeviceProfile[]{profile});
    }

    @FloodlightScope
    public FloodlightDevicesManager provideFloodlightDeviceManager(FloodlightDevicesManagerImpl manager) {
        return manager;
    }

    public FloodlightGroupRepository provideFloodlightGroupRepository(FloodlightGroupRepositoryImpl repository) {
        return repository;
    }

    public FloodlightRepository provideFloodlightRepository(FloodlightRepositoryImpl repository) {
        return repository;
    }

    @FloodlightScope
    public FloodlightTimerNotificationManager provideFloodlightTimerNotificationManager(FloodlightTimerNotificationManagerImpl manager) {
        return manager;
    }

    @FloodlightScope
    public NotificationScheduler provideNotificationScheduler(NotificationSchedulerImpl scheduler) {
        return scheduler;
    }
}
