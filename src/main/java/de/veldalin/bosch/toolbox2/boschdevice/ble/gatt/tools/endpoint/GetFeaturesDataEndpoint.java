/*
 * Builds the BLE task list that reads every configurable feature value of a tool and turns the
 * replies into a ToolFeatures result. produceTasks creates one get-frame write per supported
 * feature type, plus one notify task that filters incoming frames with the feature-command
 * predicate. The parsed notification stream goes through SwitchingCallbackDispatcher into the
 * endpoint's subject. If that stream errors or times out, the subject gets the stored features
 * from the repository instead. applyToolFeatures, reached through the static
 * updateFeatureRepository, completes a parsed builder and writes it to the repository.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.BrightnessCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.EclutchCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.KickbackCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.LedAfterglowCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.MotorLockCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.SoftStartCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger.ChargingModeCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger.SlotBuzzerCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.ToolsFeaturesDataParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.NotifyFrameCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.WriteGetFrameGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools.ToolsComo11Profile;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.feature.ToolFeatureRepository;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.FactoryResetFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.IdentifyToolFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class GetFeaturesDataEndpoint extends ToolsGattEndpoint<ToolFeatures> {

	/**
	 * Source of the fallback result on error or timeout, and the target of the write done by
	 * applyToolFeatures.
	 */
	private final ToolFeatureRepository mFeatureRepository;

	public GetFeaturesDataEndpoint(ToolDevice device, ToolFeatureRepository featureRepository) {
		mDevice = device;
		mFeatureRepository = featureRepository;
		// The device must be assigned before init() runs.
		init();
	}

	@Override
	public List<GattTask> produceTasks() {
		Attribute service = getService();
		Attribute characteristic = getCharacteristic();
		// The tool type alone decides which features are requested.
		List<FeatureType> featureTypes = mDevice.toolType.getFeatureTypes();

		List<WriteGetFrameGattTask> writeTasks = new ArrayList<>(featureTypes.size());
		for (FeatureType featureType : featureTypes) {
			// Feature types without a case here add no write task, so the notify task expects
			// fewer frames. For example, WORK_LIGHT_DURATION is read with a LedAfterglowCoder set
			// to WORK_LIGHT_AFTERGLOW_DURATION, so one coder class serves all three duration
			// settings.
			switch (featureType) {
				case SOFT_START:
					writeTasks.add(new WriteGetFrameGattTask(new SoftStartCoder(), service, characteristic));
					break;
				case KICK_BACK_CONTROL:
					writeTasks.add(new WriteGetFrameGattTask(new KickbackCoder(), service, characteristic));
					break;
				case E_CLUTCH:
					writeTasks.add(new WriteGetFrameGattTask(new EclutchCoder(), service, characteristic));
					break;
				case LED_AFTERGLOW:
					writeTasks.add(new WriteGetFrameGattTask(new LedAfterglowCoder(CommandType.LED_AFTERGLOW_DURATION), service, characteristic));
					break;
				case MOTOR_LOCK:
					writeTasks.add(new WriteGetFrameGattTask(new MotorLockCoder(), service, characteristic));
					break;
				case WORK_LIGHT_BRIGHTNESS:
					writeTasks.add(new WriteGetFrameGattTask(new BrightnessCoder(CommandType.WORK_LIGHT_BRIGHTNESS), service, characteristic));
					break;
				case WORK_LIGHT_DURATION:
					writeTasks.add(new WriteGetFrameGattTask(new LedAfterglowCoder(CommandType.WORK_LIGHT_AFTERGLOW_DURATION), service, characteristic));
					break;
				case USER_INTERFACE_BRIGHTNESS:
					writeTasks.add(new WriteGetFrameGattTask(new BrightnessCoder(CommandType.USER_INTERFACE_BRIGHTNESS), service, characteristic));
					break;
				case USER_INTERFACE_DURATION:
					writeTasks.add(new WriteGetFrameGattTask(new LedAfterglowCoder(CommandType.USER_INTERFACE_AFTERGLOW_DURATION), service, characteristic));
					break;
				case CHARGING_MODE:
					writeTasks.add(new WriteGetFrameGattTask(new ChargingModeCoder(CommandType.CHARGER_SLOT_CURRENT_MODE), service, characteristic));
					break;
				case CHARGING_COMPLETE_TONE:
					writeTasks.add(new WriteGetFrameGattTask(new SlotBuzzerCoder(), service, characteristic));
					break;
			}
		}


		Func1<byte[], Boolean> predicate = GetFeaturesDataEndpoint.getPredicate();

		// Receives the number of writes, so it can match one notification per requested feature.
		CallbackGattTask notifyTask = new NotifyFrameCallbackGattTask(writeTasks.size(), predicate, service, characteristic, getDescriptorValue());

		ToolsFeaturesDataParser parser = new ToolsFeaturesDataParser(mDevice.toolUniqueId, mFeatureRepository);

		// Any error, including the timeout, switches the subject to the repository's stored
		// features, so a caller gets data rather than an error.
		parser.transformDataObservable(notifyTask.getResponseObservable())
				.flatMap(new SwitchingCallbackDispatcher(1, this))
				.timeout(getTimeoutBasedOnCharacteristic(characteristic), TimeUnit.MILLISECONDS)
				.onErrorResumeNext(mFeatureRepository.query(mDevice.toolUniqueId))
				.subscribe(subject);

		List<GattTask> tasks = new ArrayList<>(1 + writeTasks.size());
		// The notify task goes ahead of the writes whose replies it has to catch.
		tasks.add(notifyTask);
		tasks.addAll(writeTasks);
		return tasks;
	}

	private int getTimeoutBasedOnCharacteristic(Attribute characteristic) {
		// The generic-frame characteristic gets 6000 ms and any other characteristic 5000 ms. This
		// is the limit for the whole response stream, not for each frame.
		return ToolsComo11Profile.CHARACTERISTICS_GENERIC_FRAME.uuid.equals(characteristic.uuid) ? 6000 : 5000;
	}

	public static Func1<byte[], Boolean> getPredicate() {
		// Used as the notify task's frame filter.
		return indicatedData -> qualifiesFeatureCommand(indicatedData);
	}

	public static Boolean isFeatureCommand(byte[] data) {
		return qualifiesFeatureCommand(data);
	}

	/**
	 * Accepts twelve command types. This includes CHARGER_SLOT_DEFAULT_MODE, which produceTasks
	 * never requests itself. Any other qualified type returns false.
	 */
	private static Boolean qualifiesFeatureCommand(byte[] data) {
		CommandType commandType = CommandType.qualifyCommand(data);
		return (commandType == CommandType.SOFTSTART || commandType == CommandType.KICKBACK
				|| commandType == CommandType.ECLUTCH || commandType == CommandType.LED_AFTERGLOW_DURATION
				|| commandType == CommandType.MOTOR_LOCK || commandType == CommandType.WORK_LIGHT_BRIGHTNESS
				|| commandType == CommandType.WORK_LIGHT_AFTERGLOW_DURATION || commandType == CommandType.USER_INTERFACE_BRIGHTNESS
				|| commandType == CommandType.USER_INTERFACE_AFTERGLOW_DURATION || commandType == CommandType.CHARGER_SLOT_CURRENT_MODE
				|| commandType == CommandType.CHARGER_SLOT_DEFAULT_MODE || commandType == CommandType.CHARGER_SLOT_BUZZER);
	}


	/**
	 * Stamps the tool and device ids on the builder and adds factory-reset and identify features,
	 * both built with false. It then returns the repository's update Observable, so nothing is
	 * persisted until that Observable is subscribed.
	 */
	private Observable applyToolFeatures(ToolFeatures.Builder toolFeaturesBuilder) {
		toolFeaturesBuilder.setToolUniqueId(mDevice.toolUniqueId);
		toolFeaturesBuilder.setDeviceId(mDevice.id);
		toolFeaturesBuilder.addToolFeature(new FactoryResetFeature(false)).addToolFeature(new IdentifyToolFeature(false));
		return mFeatureRepository.update(toolFeaturesBuilder.build());
	}

	/**
	 * Static entry point that lets code outside the instance run the private applyToolFeatures on
	 * a given endpoint.
	 */
	public static Observable updateFeatureRepository(GetFeaturesDataEndpoint getFeaturesDataEndpoint, ToolFeatures.Builder builder) {
		return getFeaturesDataEndpoint.applyToolFeatures(builder);
	}
}
