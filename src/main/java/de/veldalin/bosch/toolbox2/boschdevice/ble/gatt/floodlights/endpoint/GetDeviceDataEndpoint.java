/*
 * Reads battery, pin, status and timer from the floodlight through four read tasks and decodes
 * each response into a Feature. The features are folded into one FloodlightDevice that starts as a
 * copy of the known device. Because reduce only emits when the response stream completes, subject
 * receives a single device. applyFeatureTo picks an update helper by feature type, and each helper
 * turns raw values into builder fields such as lock state, light mode or timer clock times.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.endpoint;

import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.response.FloodlightReadFeatureParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.task.ReadBatteryLevelGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.task.ReadPinGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.task.ReadStatusGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.task.ReadTimerGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.utils.TimeHandler;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.BatteryFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.LockFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.StatusFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.TimerFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.Delay;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.Duration;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.TimeControl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class GetDeviceDataEndpoint extends GattEndpoint<FloodlightDevice> {

    private final FloodlightDevice device;

    public GetDeviceDataEndpoint(FloodlightDevice device) {
        this.device = device;
        init();
    }

    @Override
    public List<GattTask> produceTasks() {
        List<GattTask> tasks = new ArrayList<>(4);

        tasks.add(new ReadBatteryLevelGattTask(1, getPredicate()));
        tasks.add(new ReadPinGattTask(1, getPredicate()));
        tasks.add(new ReadStatusGattTask(1, getPredicate()));
        tasks.add(new ReadTimerGattTask(1, getPredicate()));

        // The copy is marked connected. A status of OTHER is kept, and any other status becomes
        // ACTIVE_SAVED.
        final FloodlightDevice.Builder initialBuilder = FloodlightDevice.builder()
                .setFrom(device)
                .setConnected(true)
                .setStatus(device.status == DeviceStatus.OTHER ? device.status : DeviceStatus.ACTIVE_SAVED);

        Observable<Feature> featureDecoder = new FloodlightReadFeatureParser(device, true)
                .transformDataObservable(Observable.from(tasks)
                        .flatMap(GetDeviceDataEndpoint::toResponseObservable));

        // Features are applied in arrival order to the one seed builder. If none arrives, the
        // device is built from the seed alone. An unsupported feature makes applyFeatureTo throw,
        // which ends the stream with an error.
        featureDecoder.reduce(initialBuilder, (builder, feature) -> applyFeatureTo(builder, feature))
                .map(deviceBuilder -> deviceBuilder.build())
                .subscribe(subject);

        return tasks;
    }

    /**
     * Mutates and returns the same builder, which is what lets reduce chain the calls.
     */
    public FloodlightDevice.Builder applyFeatureTo(FloodlightDevice.Builder deviceBuilder, Feature feature) {
        if (feature instanceof BatteryFeature) {
            updateBatteryFeature(deviceBuilder, (BatteryFeature) feature);
        } else if (feature instanceof LockFeature) {
            updateLockFeature(deviceBuilder, (LockFeature) feature);
        } else if (feature instanceof StatusFeature) {
            updateStatusFeature(deviceBuilder, (StatusFeature) feature);
        } else if (feature instanceof TimerFeature) {
            updateTimerFeature(deviceBuilder, (TimerFeature) feature);
        } else {
            throw new IllegalArgumentException("there is no such Feature to be supported");
        }
        return deviceBuilder;
    }

    private static void updateBatteryFeature(FloodlightDevice.Builder device, BatteryFeature feature) {
        Pair<Integer, Boolean> batteryInfo = feature.getValue();
        device.setBatteryLevel(batteryInfo.first);
        device.setUnknownBatteryStatus(batteryInfo.second);
    }

    /**
     * A first value of -1 marks the device locked. The stored local pin is kept only when it
     * equals the remote pin just read; otherwise it is cleared to 0.
     */
    private void updateLockFeature(FloodlightDevice.Builder device, LockFeature feature) {
        Pair<Integer, Integer> pinValues = feature.getValue();
        device.setRemotePin(pinValues.second);
        device.setLocked(pinValues.first == -1);
        device.setLocalPin(this.device.localPin == pinValues.second ? pinValues.second : 0);
    }

    private static void updateStatusFeature(FloodlightDevice.Builder device, StatusFeature feature) {
        Pair<Integer, Integer> lightInformationPair = feature.getValue();
        device.setLightMode(lightInformationPair.second);
    }

    /**
     * Index 0 is the pin. Indices 1 and 2 are delay hours and minutes, 3 and 4 are duration hours
     * and minutes, and 5 is the timer action. The timer counts as started if any delay or duration
     * field is nonzero.
     */
    private void updateTimerFeature(FloodlightDevice.Builder device, TimerFeature feature) {
        Integer[] timerResult = feature.getValue();
        boolean enabled = (timerResult[1] != 0) || (timerResult[2] != 0) || (timerResult[3] != 0) || (timerResult[4] != 0);
        int on = 0;
        int off = 0;
        // With no stored on-time, the delay becomes minutes (1 h 30 → 90) and goes to TimeHandler
        // with the current minute of day (22:15 → 1335) and 1440. The duration is then handled the
        // same way, relative to the computed on value.
        if (this.device.timeControl.intervalTimeOn <= 0) {
            Calendar rightNow = Calendar.getInstance();
            on = TimeHandler.getTimeFromValue(timerResult[1] * 60 + timerResult[2], rightNow.get(Calendar.HOUR_OF_DAY) * 60 + rightNow.get(Calendar.MINUTE), 1440);
            off = TimeHandler.getTimeFromValue(timerResult[3] * 60 + timerResult[4], on, 1440);
        } else {
            // A positive stored on-time means the previously stored interval times are reused
            // unchanged.
            on = this.device.timeControl.intervalTimeOn;
            off = this.device.timeControl.intervalTimeOff;
        }
        // A zero delay or zero duration maps to its DISABLED constant. The action byte indexes
        // Delay.TimerAction.values(), so a value past the enum's size throws
        // ArrayIndexOutOfBoundsException. When the timer is not started, both interval times are
        // set to 0.
        device.setTimeControl(new TimeControl.Builder()
                .setDelay((timerResult[1] == 0) && (timerResult[2] == 0) ? Delay.DISABLED_DELAY : new Delay(timerResult[1], timerResult[2], Delay.TimerAction.values()[timerResult[5]]))
                .setDuration((timerResult[3] == 0) && (timerResult[4] == 0) ? Duration.DISABLED_DURATION : new Duration(timerResult[3], timerResult[4]))
                .setStarted(enabled)
                .setIntervalTimeOn(!enabled ? 0 : on)
                .setIntervalTimeOff(enabled ? off : 0)
                .build());
    }

    /**
     * There is no instanceof check here: every task must be a CallbackGattTask, or the cast throws
     * ClassCastException.
     */
    private static Observable toResponseObservable(GattTask task) {
        return ((CallbackGattTask) task).getResponseObservable();
    }

    /**
     * Accepts every value, so no response is filtered.
     */
    public static Func1<byte[], Boolean> getPredicate() {
        return GetDeviceDataEndpoint::matchAll;
    }

    private static Boolean matchAll(byte[] value) {
        return true;
    }
}
