/*
 * Supplies the objects shared by the Floodlight and Tools scopes: the application Context and its
 * assets, the Bluetooth system handles, the GATT gate and operation locker, and the JSON
 * serializer with its Gson. Methods that take an Impl parameter only expose that implementation
 * under its interface, so the Impl is built elsewhere and only the binding lives here.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.HostGattGate;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.locker.GattOperationLocker;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.locker.GattOperationLockerImpl;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.HostGattGateImpl;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.GsonSerializer;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.Serializer;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.utils.GsonToolFeatureAdapter;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.utils.GsonToolInfoAdapter;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.InfoItem;

import javax.inject.Singleton;

/**
 * module with dependencies that are shared between other subcomponent scopes (e.g. Floodlight, Tools)
 */
public class AppModule {

    private final Context context;

    public AppModule(Context context) {
        // Keeping the application context instead of the one passed in means this long-lived
        // module never holds on to a shorter-lived context such as an Activity.
        this.context = context.getApplicationContext();
    }

    @Singleton
    public Context provideContext() {
        return context;
    }

    public AssetManager provideAssetManager() {
        return context.getAssets();
    }

    @Singleton
    public BluetoothManager provideBluetoothManager() {
        return (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    public BluetoothAdapter provideBluetoothAdapter() {
        // Android returns null here when the hardware has no Bluetooth, and the matching generated
        // factory then rejects the value.
        return BluetoothAdapter.getDefaultAdapter();
    }

    public HostGattGate provideHostGattGate(HostGattGateImpl hostGattGate) {
        return hostGattGate;
    }

    public Serializer provideSerializer(GsonSerializer serializer) {
        return serializer;
    }

    @Singleton
    public GattOperationLocker provideGattOperationLocker(GattOperationLockerImpl operationLocker) {
        return operationLocker;
    }

    public Gson provideGson() {
        // Builds a new Gson on every call. Feature and InfoItem are routed through the custom
        // adapters instead of Gson's default reflective handling.
        return new GsonBuilder()
                .registerTypeAdapter(Feature.class, new GsonToolFeatureAdapter())
                .registerTypeAdapter(InfoItem.class, new GsonToolInfoAdapter())
                .create();
    }
}
