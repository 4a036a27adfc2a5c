/*
 * Writes the device's access token to the floodlight and turns the reply into an updated
 * FloodlightDevice. produceTasks builds a notify callback task followed by a write task, merges
 * their responses (only callback tasks contribute), and parses them into a device builder. The
 * built device goes to subject; an empty stream yields the unchanged device, and a stream that
 * runs past the timeout ends with a timeout error.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.endpoint;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.response.FloodlightReadDeviceParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.task.NotifyAccessTokenCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.task.WriteAccessTokenGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class AddOrValidateAccessTokenEndpoint extends GattEndpoint<FloodlightDevice> {

    private static final int TIMEOUT = 9000;
    private final FloodlightDevice mDevice;

    private final boolean mShouldAddToken;

    public AddOrValidateAccessTokenEndpoint(FloodlightDevice device, boolean shouldAddToken) {
        mDevice = device;
        mShouldAddToken = shouldAddToken;
        init();
    }

    @Override
    public List<GattTask> produceTasks() {
        List<GattTask> tasks = new ArrayList<>(2);

        tasks.add(new NotifyAccessTokenCallbackGattTask(1, getPredicate()));

        // Adding a token gets 11000 ms instead of the 9000 ms default.
        int timeout = mShouldAddToken ? 11000 : TIMEOUT;

        // Array order is token, flag, pin, null. Adding sends the raw token with flag 1.
        // Validating sends the token XORed with the device's hashing key with flag 0.
        Integer[] token = new Integer[]{mShouldAddToken ? mDevice.mAccessToken : mDevice.mAccessToken ^ mDevice.mTokenHashingKey, mShouldAddToken ? (0x01) : (0x00), mDevice.remotePin, null};
        tasks.add(new WriteAccessTokenGattTask(token));

        Observable<FloodlightDevice> deviceObservable = new FloodlightReadDeviceParser(mDevice)
                .transformDataObservable(Observable.from(tasks)
                        .flatMap(AddOrValidateAccessTokenEndpoint::toResponseObservable))
                .map(builder -> (FloodlightDevice) ((Device.Builder) builder).build());

        // defaultIfEmpty sits after timeout, so only a stream that completes in time without an
        // item falls back to mDevice.
        deviceObservable.timeout(timeout, TimeUnit.MILLISECONDS)
                .defaultIfEmpty(mDevice)
                .subscribe(subject);

        return tasks;
    }

    // Only callback tasks deliver responses.
    private static Observable toResponseObservable(GattTask task) {
        if (task instanceof CallbackGattTask) {
            return ((CallbackGattTask) task).getResponseObservable();
        }
        return Observable.empty();
    }

    /**
     * Accepts every notification value, so no responses are filtered out here.
     */
    public static Func1<byte[], Boolean> getPredicate() {
        return AddOrValidateAccessTokenEndpoint::matchAll;
    }

    private static Boolean matchAll(byte[] value) {
        return true;
    }
}
