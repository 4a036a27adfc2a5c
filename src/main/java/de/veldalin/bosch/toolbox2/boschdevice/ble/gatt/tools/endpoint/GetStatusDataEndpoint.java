/*
 * Requests a tool's status frame over BLE and passes the parsed alert list on to the endpoint's
 * subject. produceTasks picks the command type from the tool category, then builds one status
 * write and one notify task filtered to status frames. ToolsReadStatusParserNew turns the
 * notifications into data, which goes through SwitchingCallbackDispatcher into the subject. The
 * static trackNewAlerts sends a tracking event for each new, trackable alert and returns the list
 * unchanged.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint;

import android.content.Context;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.StatusCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.ToolsReadStatusParserNew;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.NotifyFrameCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.WriteGetFrameGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.ToolsRepository;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;
import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

public class GetStatusDataEndpoint extends ToolsGattEndpoint<List<ToolAlert>> {

	private final ToolsRepository deviceRepository;
	private final Context context;

	public GetStatusDataEndpoint(ToolDevice device, ToolsRepository deviceRepository, Context context) {
		mDevice = device;
		this.deviceRepository = deviceRepository;
		this.context = context;
		init();
	}

	@Override
	public List<GattTask> produceTasks() {
		// Only the exact category "DRILL" uses STATUS; every other category, including a
		// differently cased "drill", uses LARGE_STATUS.
		CommandType commandType = mDevice.toolType.getCategory().equals("DRILL")
				? CommandType.STATUS : CommandType.LARGE_STATUS;

		Attribute service = getService();
		Attribute characteristic = getCharacteristic();

		WriteGetFrameGattTask writeTask = new WriteGetFrameGattTask(new StatusCoder(commandType), service, characteristic);

		Func1<byte[], Boolean> predicate = GetStatusDataEndpoint.getPredicate();

		// Unlike the features endpoint, no write count is passed here. There is also no timeout or
		// fallback, so errors reach the subject directly.
		CallbackGattTask notifyTask = new NotifyFrameCallbackGattTask(0, predicate, service, characteristic, getDescriptorValue());

		ToolsReadStatusParserNew parser = new ToolsReadStatusParserNew(mDevice, deviceRepository, context);
		parser.transformDataObservable(notifyTask.getResponseObservable()).map(new SwitchingCallbackDispatcher(2, this))
				.subscribe(subject);

		List<GattTask> tasks = new ArrayList<>(2);
		// The notify task is listed before the single write, ahead of the reply it has to catch.
		tasks.add(notifyTask);
		tasks.add(writeTask);
		return tasks;
	}

	public static Func1<byte[], Boolean> getPredicate() {
		return indicatedData -> qualifiesStatusCommand(indicatedData);
	}

	public static Boolean isStatusCommand(byte[] data) {
		return qualifiesStatusCommand(data);
	}

	private static Boolean qualifiesStatusCommand(byte[] data) {
		CommandType commandType = CommandType.qualifyCommand(data);
		// Accepts both variants, whichever one produceTasks chose.
		return (commandType == CommandType.STATUS || commandType == CommandType.LARGE_STATUS);
	}

	/**
	 * Static entry point that lets code outside the instance run the private alert tracking on a
	 * given endpoint.
	 */
	public static List trackNewAlerts(GetStatusDataEndpoint getStatusDataEndpoint, List toolAlerts) {
		return getStatusDataEndpoint.trackAndPassAlerts(toolAlerts);
	}

	private List trackAndPassAlerts(List toolAlerts) {
		for (Object toolAlertObject : toolAlerts) {
			// Each element is cast, so a list holding anything but ToolAlert throws
			// ClassCastException.
			ToolAlert toolAlert = (ToolAlert) toolAlertObject;
			// Alerts already seen, or ones their own check excludes, are passed through without an
			// event.
			if (toolAlert.isNew && toolAlert.shouldTrackAlert()) {
				trackAlert(toolAlert);
			}
		}
		// Returns the same list instance, so tracking only adds a side effect to the stream.
		return toolAlerts;
	}

	private void trackAlert(ToolAlert toolAlert) {
		// The device's default tracking fields, plus the alert type, form the payload of one
		// "newAlertReceived" event.
		Map<String, Object> alertData = TealiumHelper.getDefaultDataToTrack(mDevice);
		alertData.put("alertType", toolAlert.getAlertTypeForTracking());
		TealiumHelper.trackEvent("newAlertReceived", alertData);
	}
}
