// Test support for the stand-in devices: starts the app's device SDK afresh for a test. The SDK
// keeps its Dagger graph, managers, scanners and GATT gates in statics that outlive a test, bound
// to that test's Application and Bluetooth adapter; this clears them and reruns the app's start on
// a host with Bluetooth LE, Bluetooth on and its permissions granted.
package devices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;

import de.veldalin.bosch.toolbox2.boschdevice.DeviceApplicationWrapper;
import de.veldalin.bosch.toolbox2.boschdevice.FloodlightAPI;
import de.veldalin.bosch.toolbox2.boschdevice.ToolsAPI;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.AppComponentHolder;

import java.lang.reflect.Field;

public final class DeviceSdk {

    private DeviceSdk() {
    }

    public static void restart(Application app) throws ReflectiveOperationException {
        clear(DeviceApplicationWrapper.class, "mApplication", DeviceApplicationWrapper.getInstance());
        clear(AppComponentHolder.class, "appComponent", null);
        clear(FloodlightAPI.class, "devicesManager", null);
        clear(ToolsAPI.class, "devicesManager", null);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        StandInBleDevice.allowBluetooth(app);
        app.onCreate();
    }

    private static void clear(Class<?> owner, String name, Object instance) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(instance, null);
    }
}
