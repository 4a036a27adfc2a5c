/*
 * Turns one floodlight feature into an ordered task list: a notification task on the matching
 * characteristic, then one or two writes of the new value. While building that list it also routes
 * every callback task's responses through a FloodlightReadFeatureParser in write mode and into the
 * inherited subject, so the device's answers come back out as decoded Feature objects.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.endpoint;

import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.response.FloodlightReadFeatureParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.task.NotifyPinCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.task.NotifyResetCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.task.NotifyStatusCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.task.NotifyTimerCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.task.WriteFactoryResetGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.task.WritePinGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.task.WriteStatusGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.task.WriteTimerGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.LockFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.ResetFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.StatusFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.TimerFeature;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class SetFeatureDataEndpoint extends GattEndpoint<Feature> {

	/**
	 * Its runtime class picks the tasks; any type other than lock, status, timer or reset makes
	 * produceTasks throw.
	 */
	private final Feature<?> feature;
	/**
	 * Handed to the status writes and to the parser, which reads its tool type to decode status
	 * bytes.
	 */
	private final FloodlightDevice device;

	public SetFeatureDataEndpoint(final FloodlightDevice device, final Feature<?> feature) {
		this.feature = feature;
		this.device = device;
		init();
	}

	@Override
	public List<GattTask> produceTasks() {
		// Capacity 2 fits the usual notify-plus-write pair; status value 3 and a timer overwrite
		// add a third task, and the list just grows.
		final List<GattTask> tasks = new ArrayList<>(2);
		if (feature instanceof LockFeature) {
			tasks.add(new NotifyPinCallbackGattTask(1, getPredicate()));
			tasks.add(new WritePinGattTask(((LockFeature) feature).getValue()));
		} else if (feature instanceof StatusFeature) {
			tasks.add(new NotifyStatusCallbackGattTask(1, getPredicate()));
			final Pair<Integer, Integer> pair = ((StatusFeature) feature).getValue();
			// A requested second value of 3 goes out as two writes, 1 then 4, with the first part
			// unchanged; e.g. (2, 3) becomes (2, 1) then (2, 4).
			if (pair.second == 3) {
				tasks.add(new WriteStatusGattTask(device, new Pair<>(pair.first, 1)));
				tasks.add(new WriteStatusGattTask(device, new Pair<>(pair.first, 4)));
			} else {
				tasks.add(new WriteStatusGattTask(device, pair));
			}
		} else if (feature instanceof TimerFeature) {
			tasks.add(new NotifyTimerCallbackGattTask(1, getPredicate()));
			// An overwrite that isn't a stop request first writes the disabled value, so the new
			// value follows as a second write.
			if (((TimerFeature) feature).isOverwrite() && !((TimerFeature) feature).isStopTimerTask()) {
				tasks.add(new WriteTimerGattTask(((TimerFeature) feature).getDisabledValue()));
			}
			tasks.add(new WriteTimerGattTask(((TimerFeature) feature).getValue()));
		} else if (feature instanceof ResetFeature) {
			tasks.add(new NotifyResetCallbackGattTask(1, getPredicate()));
			tasks.add(new WriteFactoryResetGattTask(((ResetFeature) feature).getValue()));
		} else {
			throw new IllegalStateException("There is no supported feature to write!");
		}
		// This subscribes on every call, merging the response streams of the tasks in the list;
		// each prefixed packet is mapped to a Feature and pushed into subject.
		new FloodlightReadFeatureParser(device, false)
				.transformDataObservable(Observable.from(tasks).flatMap(SetFeatureDataEndpoint::toResponseObservable))
				.subscribe(subject);

		return tasks;
	}

	/**
	 * A task that isn't a CallbackGattTask gives an empty stream, so it adds nothing to the merged
	 * responses.
	 */
	private static Observable toResponseObservable(GattTask task) {
		if (task instanceof CallbackGattTask) {
			return ((CallbackGattTask) task).getResponseObservable();
		} else {
			return Observable.empty();
		}
	}

	/**
	 * Returns a predicate that accepts every byte array, whatever its content.
	 */
	public static Func1<byte[], Boolean> getPredicate() {
		return SetFeatureDataEndpoint::alwaysTrue;
	}

	private static Boolean alwaysTrue(byte[] data) {
		return Boolean.TRUE;
	}
}
