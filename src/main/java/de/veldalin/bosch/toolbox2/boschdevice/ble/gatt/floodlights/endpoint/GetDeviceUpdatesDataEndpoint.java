/*
 * Listens for status and timer notifications from the floodlight and passes each decoded Feature
 * straight to subject as it arrives, instead of folding them into a device. Both notify tasks are
 * created with 0 and an accept-all predicate. Their response streams are merged, and
 * FloodlightReadFeatureParser turns the raw bytes into features.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.endpoint;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.response.FloodlightReadFeatureParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.task.NotifyStatusCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.task.NotifyTimerCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class GetDeviceUpdatesDataEndpoint extends GattEndpoint<Feature>  {

    private final FloodlightDevice device;

    public GetDeviceUpdatesDataEndpoint(FloodlightDevice device) {
        this.device = device;
        init();
    }

    @Override
    public List<GattTask> produceTasks() {
        List<GattTask> tasks = new ArrayList<>(3);

        //Notify callbacks.
        tasks.add(new NotifyStatusCallbackGattTask(0, getPredicate()));
        tasks.add(new NotifyTimerCallbackGattTask(0, getPredicate()));

        // flatMap merges the two streams, so features interleave in arrival order, and the result
        // completes only after both sources complete.
        Observable flattenTasks = Observable.from(tasks)
                .flatMap(GetDeviceUpdatesDataEndpoint::toResponseObservable);

        new FloodlightReadFeatureParser(device, true).transformDataObservable(flattenTasks).subscribe(subject);

        return tasks;
    }

    /**
     * Each task must be a CallbackGattTask, or the cast throws ClassCastException.
     */
    private static Observable toResponseObservable(GattTask task) {
        return ((CallbackGattTask) task).getResponseObservable();
    }

    /**
     * Accepts every notification, so nothing is filtered out before parsing.
     */
    public static Func1<byte[], Boolean> getPredicate() {
        return GetDeviceUpdatesDataEndpoint::matchAll;
    }

    private static Boolean matchAll(byte[] value) {
        return true;
    }
}
