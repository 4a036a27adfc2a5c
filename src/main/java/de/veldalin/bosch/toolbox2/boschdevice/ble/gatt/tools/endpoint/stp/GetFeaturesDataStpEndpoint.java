/*
 * Reads the current settings of a tool's features over BLE with STP frames and delivers them as
 * one ToolFeatures object. produceTasks turns each feature type the tool declares into one or more
 * request tasks, and records in commandTypes one expected response command per task. A notify task
 * receives frames, the predicate lets a frame through only while its command still has an
 * unconsumed entry, and the parser folds accepted frames into a ToolFeatures.Builder. The result
 * reaches the inherited subject from the parsed builder, or after an error or timeout from
 * whatever the parser had built so far, and both paths drop commandTypes.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp;

import app.adapters.FragmentTransactions;

import app.proto.Options;
import app.proto.DeviceState;
import app.proto.FiveFieldMessageBuilder;
import app.proto.FiveFieldMessage;
import app.proto.Options2;
import app.proto.ClientSettings;
import app.proto.ReportOptions;

import pair.ExportResult;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattGateService;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.AdaptiveSpeedControlSettingsCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.ElectronicPrecisionControlSettingsCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.FavoriteKickBackControlCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.GenericMessageCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.HcuAfterglowCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.HcuBrightnessCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.ImpactControlSettingsCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.OrientationSettingCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.PowerModeCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.PowerTrainCountOfSpeedLevelsCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.PowerTrainRpmPerSpeedLevelCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.ServiceReminderSettingsCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.SoftStartStpCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.WorkLightAfterglowCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.ToolsGattEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.stp.ToolsReadFeaturesStpParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.NotifyFrameCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.WriteGetFrameGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.WriteGetFrameWithDataGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.FactoryResetFeature;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.FavoriteModeLevelsProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class GetFeaturesDataStpEndpoint extends ToolsGattEndpoint<ToolFeatures>
{

	/**
	 * Used only on the error path, to remove this endpoint's tasks from the gate.
	 */
	private final GattGateService gattGateService;

	/**
	 * Response commands still awaited, one entry per read task. Duplicates appear when several
	 * tasks share a command, and each duplicate lets one more reply of that command through.
	 * Filled by produceTasks and its helpers, consumed by the predicate, and set to null once a
	 * result or error ends the read.
	 */
	List<StpCommandType> commandTypes;

	public GetFeaturesDataStpEndpoint(ToolDevice device, GattGateService gate)
	{
		// mDevice is the inherited field read by produceTasks and by both result builders.
		mDevice = device;
		gattGateService = gate;

		init();
	}

	/**
	 * Each call returns a new lambda, but all of them read the same commandTypes field, so
	 * acceptance depends on what produceTasks recorded and what earlier frames have already
	 * consumed.
	 */
	public Func1<byte[], Boolean> getPredicate()
	{
		return response ->
		{
			// getCommand splits the frame into a command type and a method value, which are cast
			// here from the untyped ExportResult fields.
			ExportResult commandWithMethod = StpCommandType.getCommand(response);

			StpCommandType responseCommand = (StpCommandType) commandWithMethod.commandType;
			Integer responseMethod = (Integer) commandWithMethod.value;

			// The checks short-circuit in order, so remove runs only for a listed command with
			// method 0 while the list exists, and a rejected frame consumes nothing.
			// List.remove(Object) drops only the first match. Example: impact control records four
			// MESSAGE_IMPACT_CONTROL_SETTINGS entries, so the first four such replies pass and a
			// fifth finds none and is rejected.
			if ((responseCommand == StpCommandType.MESSAGE_POWERTRAIN_COUNT_OF_SPEED_LEVELS
				|| responseCommand == StpCommandType.MESSAGE_POWERTRAIN_RPM_PER_SPEED_LEVEL
				|| responseCommand == StpCommandType.MESSAGE_HCU_AFTERGLOW_DURATION
				|| responseCommand == StpCommandType.MESSAGE_HCU_BRIGHTNESS
				|| responseCommand == StpCommandType.MESSAGE_TOOL_COMMAND
				|| responseCommand == StpCommandType.MESSAGE_WORKLIGHT_AFTERGLOW
				|| responseCommand == StpCommandType.MESSAGE_WORKLIGHT_BRIGHTNESS
				|| responseCommand == StpCommandType.MESSAGE_POWER_TRAIN_ADAPTIVE_SPEED_CONTROL
				|| responseCommand == StpCommandType.MESSAGE_KICK_BACK_CONTROL
				|| responseCommand == StpCommandType.MESSAGE_POWER_TRAIN_ELECTRONIC_PRECISION_CONTROL
				|| responseCommand == StpCommandType.MESSAGE_TOOL_ORIENTATION_SETTING
				|| responseCommand == StpCommandType.MESSAGE_IMPACT_CONTROL_SETTINGS
				|| responseCommand == StpCommandType.MESSAGE_SOFT_START
				|| responseCommand == StpCommandType.MESSAGE_POWER_MODE
				|| responseCommand == StpCommandType.MESSAGE_SERVICE_REMINDER_SETTINGS
				|| responseCommand == StpCommandType.MESSAGE_LASER_CONTROL
				|| responseCommand == StpCommandType.MESSAGE_VACUUM_SETTINGS
				|| responseCommand == StpCommandType.MESSAGE_POWER_TRAIN_MODE_OF_OPERATION
				|| responseCommand == StpCommandType.MESSAGE_REST_REMINDER
				|| responseCommand == StpCommandType.MESSAGE_CRASH_DETECTION
				|| responseCommand == StpCommandType.MESSAGE_FREE_FALL_DETECTION
				|| responseCommand == StpCommandType.MESSAGE_ADDITIONAL_INFORMATION_INDICATOR
				|| responseCommand == StpCommandType.MESSAGE_HMI_LOCK
				|| responseCommand == StpCommandType.MESSAGE_FREE_SOCKET_MODE)
				&& responseMethod != null && isReadExecuteMethod(responseMethod)
				&& commandTypes != null && commandTypes.remove(responseCommand))
			{
				return true;
			}

			return false;
		};
	}

	/**
	 * A response counts only when its method value equals 0; any other value makes the predicate
	 * return false.
	 */
	private static boolean isReadExecuteMethod(int responseMethod)
	{
		return responseMethod == 0;
	}

	/**
	 * Builds the request tasks, wires the notify task and parser to the inherited subject, and
	 * returns all tasks for the gate to run.
	 */
	@Override
	public List<GattTask> produceTasks()
	{
		Attribute service = getService();
		Attribute characteristic = getCharacteristic();

		// Features come from the tool type; a feature type with no case in the switch adds neither
		// a task nor an expected command.
		List<FeatureType> requestedFeatures = mDevice.toolType.getFeatureTypes();

		List<GattTask> readRequests = new ArrayList<>(requestedFeatures.size());

		// Must run before any case adds a command, since an earlier result or error may have set
		// the list to null.
		initCommandList();

		for(FeatureType featureRequest : requestedFeatures)
		{
			switch(featureRequest)
			{
				// Each case records exactly one expected command per task it adds. Where a helper
				// records the command itself, the case must not add it again, or the predicate
				// would accept one extra reply.
				case POWER_MODE:
					commandTypes.add(StpCommandType.MESSAGE_POWER_MODE);
					addTaskToReadPowerMode(readRequests, service, characteristic);
					break;
				case CRASH_DETECTION:
					addReadTaskForCommand(readRequests, service, characteristic, StpCommandType.MESSAGE_CRASH_DETECTION);
					break;
				// Adds a variable number of tasks, one per setting the tool's favorite mode
				// supports, and the helper records each command.
				case FAVORITE_MODE:
					addTasksToReadFavoriteModeConfiguration(readRequests, service, characteristic);
					break;
				case USER_INTERFACE_BRIGHTNESS:
					commandTypes.add(StpCommandType.MESSAGE_HCU_BRIGHTNESS);
					readRequests.add(new WriteGetFrameGattTask(
							new HcuBrightnessCoder(1, 0), service,
							characteristic));
					break;
				case USER_INTERFACE_DURATION:
					commandTypes.add(StpCommandType.MESSAGE_HCU_AFTERGLOW_DURATION);
					readRequests.add(new WriteGetFrameGattTask(
							new HcuAfterglowCoder(1, 0), service,
							characteristic));
					break;
				case WORK_LIGHT_DURATION:
					commandTypes.add(StpCommandType.MESSAGE_WORKLIGHT_AFTERGLOW);
					readRequests.add(new WriteGetFrameGattTask(
							new WorkLightAfterglowCoder(1, 0), service,
							characteristic));
					break;
				case POWERTRAIN_COUNT_OF_SPEED_LEVELS:
					commandTypes.add(StpCommandType.MESSAGE_POWERTRAIN_COUNT_OF_SPEED_LEVELS);
					readRequests.add(new WriteGetFrameGattTask(
							new PowerTrainCountOfSpeedLevelsCoder(
									1, 0), service,
							characteristic));
					break;
				case POWERTRAIN_RPM_PER_SPEED_LEVEL:
					commandTypes.add(StpCommandType.MESSAGE_POWERTRAIN_RPM_PER_SPEED_LEVEL);
					readRequests.add(new WriteGetFrameGattTask(
							new PowerTrainRpmPerSpeedLevelCoder(
									1, 0), service,
							characteristic));
					break;
				case FAVORITE_ELECTRONIC_PRECISION_CONTROL:
					commandTypes.add(StpCommandType.MESSAGE_POWER_TRAIN_ELECTRONIC_PRECISION_CONTROL);
					addTaskToReadElectronicPrecisionControl(readRequests, service, characteristic);
					break;
				case SERVICE_REMINDER:
					commandTypes.add(StpCommandType.MESSAGE_SERVICE_REMINDER_SETTINGS);
					addTaskToReadServiceReminder(readRequests, service, characteristic);
					break;
				case SOFT_START:
					commandTypes.add(StpCommandType.MESSAGE_SOFT_START);
					readRequests.add(new WriteGetFrameGattTask(
							new SoftStartStpCoder(
									1, 0), service,
							characteristic));
					break;
				case ORIENTATION_ANGLE_DETECTION_SETTING:
					commandTypes.add(StpCommandType.MESSAGE_TOOL_ORIENTATION_SETTING);
					readRequests.add(new WriteGetFrameGattTask(
							new OrientationSettingCoder(1,
									0), service,
							characteristic));
					break;
				// Both brightness variants read the same command; a tool listing both gets two
				// tasks and two entries.
				case WORK_LIGHT_BRIGHTNESS:
				case WORK_LIGHT_BRIGHTNESS_EXTENDED:
					addReadTaskForCommand(readRequests, service, characteristic, StpCommandType.MESSAGE_WORKLIGHT_BRIGHTNESS);
					break;
				case HMI_LOCK:
					addReadTaskForCommand(readRequests, service, characteristic, StpCommandType.MESSAGE_HMI_LOCK);
					break;
				case LASER_CONTROL_SETTINGS:
					addReadTaskForCommand(readRequests, service, characteristic, StpCommandType.MESSAGE_LASER_CONTROL);
					break;
				case FREE_SOCKET_MODE:
					addTasksToReadFreeSocketModeSettings(readRequests, service, characteristic);
					break;
				case REST_REMINDER:
					commandTypes.add(StpCommandType.MESSAGE_REST_REMINDER);
					readRequests.add(new WriteGetFrameGattTask(getGenericCoder(StpCommandType.MESSAGE_REST_REMINDER), service,
							characteristic));
					break;
				case ADDITIONAL_INFORMATION_INDICATOR:
					addReadTaskForCommand(readRequests, service, characteristic, StpCommandType.MESSAGE_ADDITIONAL_INFORMATION_INDICATOR);
					break;
				case IMPACT_CONTROL:
					addTasksToReadImpactControlSettings(readRequests, service, characteristic);
					break;
				case POWER_TRAIN_MODE_OF_OPERATION:
					commandTypes.add(StpCommandType.MESSAGE_POWER_TRAIN_MODE_OF_OPERATION);
					readRequests.add(new WriteGetFrameGattTask(
							getGenericCoder(StpCommandType.MESSAGE_POWER_TRAIN_MODE_OF_OPERATION), service, characteristic));
					break;
				case VACUUM_SETTINGS:
					addReadTaskForCommand(readRequests, service, characteristic, StpCommandType.MESSAGE_VACUUM_SETTINGS);
					break;
				case FREE_FALL_DETECTION:
					addReadTaskForCommand(readRequests, service, characteristic, StpCommandType.MESSAGE_FREE_FALL_DETECTION);
					break;
				// Both ASC cases expect the same command, so a tool with both features gets two
				// entries and two adaptive-speed replies are accepted.
				case ASC_ENABLE_PER_SPEED_LEVEL:
					commandTypes.add(StpCommandType.MESSAGE_POWER_TRAIN_ADAPTIVE_SPEED_CONTROL);
					addTaskToReadAscEnableDisablePerSpeedLevel(readRequests, service, characteristic);
					break;
				case ASC_TIME_AND_SENSITIVITY_INFO:
					commandTypes.add(StpCommandType.MESSAGE_POWER_TRAIN_ADAPTIVE_SPEED_CONTROL);
					addTaskToReadAscSettings(readRequests, service, characteristic);
					break;
			}
		}

		// With no features there are no read tasks to answer, so the parsed stream is given only
		// 1000 ms before timing out; otherwise it gets 8000 ms.
		int timeoutInMillis;
		if(requestedFeatures.isEmpty())
		{
			timeoutInMillis = 1000;
		}
		else
		{
			timeoutInMillis = 8000;
		}

		// The notify task is given the number of read tasks created above and a fresh predicate
		// that shares commandTypes.
		NotifyFrameCallbackGattTask notifyResponse = new NotifyFrameCallbackGattTask(
				readRequests.size(), getPredicate(), service, characteristic, getDescriptorValue());

		// The parser keeps the builder it is filling, which resumeWithFeaturesOnError reads back
		// through getConstructedBuilder.
		ToolsReadFeaturesStpParser parser = new ToolsReadFeaturesStpParser(mDevice, 0);

		// On success each builder becomes ToolFeatures with ids set. On timeout or any other
		// error, onErrorResumeNext substitutes the partial result or an empty stream, so subject
		// receives a value or completion rather than the error.
		parser.transformDataObservable(notifyResponse.getResponseObservable())
				.map(builder -> buildToolFeatures(builder))
				.timeout(timeoutInMillis, TimeUnit.MILLISECONDS)
				.onErrorResumeNext(throwable -> resumeWithFeaturesOnError(parser, throwable))
				.subscribe(subject);

		// The notify task is placed first in the returned list, ahead of the read requests; the
		// capacity is the read count plus that one task.
		int initialSize = readRequests.size();
		int notifySize = 1;
		List<GattTask> result = new ArrayList<>(initialSize + notifySize);
		result.add(notifyResponse);
		result.addAll(readRequests);

		return result;
	}

	/**
	 * Reuses the list when it exists so an earlier reference stays valid, and recreates it after
	 * clearCommandList has set it to null.
	 */
	private void initCommandList()
	{
		if(commandTypes == null)
		{
			commandTypes = new ArrayList<>();
		}
		else
		{
			commandTypes.clear();
		}
	}

	/**
	 * Each supported setting adds one task and one expected command. Example: a tool supporting
	 * forward and reverse drilling only gets two precision tasks and two
	 * MESSAGE_POWER_TRAIN_ELECTRONIC_PRECISION_CONTROL entries, so two precision replies are
	 * accepted.
	 */
	private void addTasksToReadFavoriteModeConfiguration(
			List<GattTask> readRequests,
			Attribute service,
			Attribute characteristic)
	{
		List<Integer> supportedFavoriteModeSettings = FavoriteModeLevelsProvider.getSupportedFavoriteModeSettings(mDevice.toolType);

		if (FavoriteModeLevelsProvider.hasKickBackSetting(supportedFavoriteModeSettings))
		{
			commandTypes.add(StpCommandType.MESSAGE_KICK_BACK_CONTROL);
			WriteGetFrameWithDataGattTask<ReportOptions> task = new WriteGetFrameWithDataGattTask<>(
					new FavoriteKickBackControlCoder(
							1, 0),
							(ReportOptions) FavoriteKickBackControlCoder.getBuilder().build(),
					service,
					characteristic);
			readRequests.add(task);
		}

		if (FavoriteModeLevelsProvider.hasDrillingInForwardDirection(supportedFavoriteModeSettings))
		{
			// The precision branches differ only in the value passed to
			// getSpindleMotionForElectronicPrecisionSetting, which selects the request body.
			int precisionSetting = FavoriteModeLevelsProvider.getSpindleMotionForElectronicPrecisionSetting(
					1);
			commandTypes.add(StpCommandType.MESSAGE_POWER_TRAIN_ELECTRONIC_PRECISION_CONTROL);
			GattTask taskForReadingElectronicPrecisionSetting = getTaskForReadingElectronicPrecisionSetting(
					service, characteristic, precisionSetting);
			readRequests.add(taskForReadingElectronicPrecisionSetting);
		}

		if (FavoriteModeLevelsProvider.hasDrillingInReverseDirection(supportedFavoriteModeSettings))
		{
			int precisionSetting = FavoriteModeLevelsProvider.getSpindleMotionForElectronicPrecisionSetting(0);
			commandTypes.add(StpCommandType.MESSAGE_POWER_TRAIN_ELECTRONIC_PRECISION_CONTROL);
			GattTask taskForReadingElectronicPrecisionSetting = getTaskForReadingElectronicPrecisionSetting(
					service, characteristic, precisionSetting);
			readRequests.add(taskForReadingElectronicPrecisionSetting);
		}

		if (FavoriteModeLevelsProvider.hasDrillingInAllDirection(supportedFavoriteModeSettings))
		{
			int precisionSetting = FavoriteModeLevelsProvider.getSpindleMotionForElectronicPrecisionSetting(5);
			commandTypes.add(StpCommandType.MESSAGE_POWER_TRAIN_ELECTRONIC_PRECISION_CONTROL);
			GattTask taskForReadingElectronicPrecisionSetting = getTaskForReadingElectronicPrecisionSetting(
					service, characteristic, precisionSetting);
			readRequests.add(taskForReadingElectronicPrecisionSetting);
		}

		if (FavoriteModeLevelsProvider.hasAdaptiveSpeedPrecision(supportedFavoriteModeSettings))
		{
			int precisionSetting = FavoriteModeLevelsProvider.getSpindleMotionForElectronicPrecisionSetting(3);
			commandTypes.add(StpCommandType.MESSAGE_POWER_TRAIN_ELECTRONIC_PRECISION_CONTROL);
			GattTask taskForReadingElectronicPrecisionSetting = getTaskForReadingElectronicPrecisionSetting(
					service, characteristic, precisionSetting);
			readRequests.add(taskForReadingElectronicPrecisionSetting);
		}

		// Uses the favorite-mode ASC request body, unlike the two ASC helpers below, which use
		// other builders.
		if (FavoriteModeLevelsProvider.hasAdaptiveSpeedSoftStart(supportedFavoriteModeSettings))
		{
			commandTypes.add(StpCommandType.MESSAGE_POWER_TRAIN_ADAPTIVE_SPEED_CONTROL);
			WriteGetFrameWithDataGattTask<Options> taskForAscSettings = new WriteGetFrameWithDataGattTask<>(
					new AdaptiveSpeedControlSettingsCoder(1,
							0),
					(Options) AdaptiveSpeedControlSettingsCoder.getBuilderForFavoriteMode().build(), service, characteristic);
			readRequests.add(taskForAscSettings);
		}
	}

	/**
	 * Shared path for commands read through the generic coder: records the expected command and
	 * queues a get frame without request data.
	 */
	private void addReadTaskForCommand(List<GattTask> readRequests,
					   Attribute service, Attribute characteristic, StpCommandType commandType) {

		commandTypes.add(commandType);
		GenericMessageCoder coder = getGenericCoder(commandType);
		readRequests.add(new WriteGetFrameGattTask(
				coder, service,
				characteristic));
	}

	/**
	 * Records no expected command; the calling case adds
	 * MESSAGE_POWER_TRAIN_ADAPTIVE_SPEED_CONTROL before calling.
	 */
	private void addTaskToReadAscSettings(List<GattTask> readRequests,
	                                      Attribute service, Attribute characteristic) {
		WriteGetFrameWithDataGattTask<Options> taskForAscSettings = new WriteGetFrameWithDataGattTask<>(
				new AdaptiveSpeedControlSettingsCoder(1,
						0),
				(Options) AdaptiveSpeedControlSettingsCoder.getBuilderForAscSettings().build(), service, characteristic);
		readRequests.add(taskForAscSettings);
	}

	/**
	 * Same coder as addTaskToReadAscSettings but with the speed-selection-mode body; the calling
	 * case records the expected command.
	 */
	private void addTaskToReadAscEnableDisablePerSpeedLevel(List<GattTask> readRequests,
			Attribute service, Attribute characteristic)
	{
		WriteGetFrameWithDataGattTask<Options> taskForAscEnableDisablePerSpeedLevel = new WriteGetFrameWithDataGattTask<>(
				new AdaptiveSpeedControlSettingsCoder(1,
						0),
				(Options) AdaptiveSpeedControlSettingsCoder.getBuilderForSpeedSelectionMode().build(), service, characteristic);
		readRequests.add(taskForAscEnableDisablePerSpeedLevel);
	}

	/**
	 * The calling case records the expected command; the builder argument 127 is the only
	 * difference from getTaskForReadingElectronicPrecisionSetting.
	 */
	private void addTaskToReadElectronicPrecisionControl(List<GattTask> readRequests,
			Attribute service, Attribute characteristic)
	{
		WriteGetFrameWithDataGattTask<DeviceState> task = new WriteGetFrameWithDataGattTask<>(
				new ElectronicPrecisionControlSettingsCoder(1,
						0),
				(DeviceState) ElectronicPrecisionControlSettingsCoder.getBuilder(127).build(),
				service, characteristic);
		readRequests.add(task);
	}

	/**
	 * Sends a get frame without data; the calling case records MESSAGE_SERVICE_REMINDER_SETTINGS.
	 */
	private void addTaskToReadServiceReminder(List<GattTask> readRequests,
			Attribute service, Attribute characteristic)
	{
		WriteGetFrameGattTask task = new WriteGetFrameGattTask(
				new ServiceReminderSettingsCoder(1,
						0),
				service, characteristic);
		readRequests.add(task);
	}

	/**
	 * Issues four reads of the same command that differ only in the two builder arguments, and
	 * records the command once per read so the predicate accepts four replies.
	 */
	private void addTasksToReadImpactControlSettings(
			List<GattTask> readRequests, Attribute service,
			Attribute characteristic)
	{
		commandTypes.add(StpCommandType.MESSAGE_IMPACT_CONTROL_SETTINGS);
		WriteGetFrameWithDataGattTask<ClientSettings> taskForLongPulseMcpLevel = new WriteGetFrameWithDataGattTask<>(
				new ImpactControlSettingsCoder(
						1, 0),
				(ClientSettings) ImpactControlSettingsCoder.getBuilder(2, 6).build(),
				service,
				characteristic);
		readRequests.add(taskForLongPulseMcpLevel);

		commandTypes.add(StpCommandType.MESSAGE_IMPACT_CONTROL_SETTINGS);
		WriteGetFrameWithDataGattTask<ClientSettings> taskForShortPulseMcpLevel = new WriteGetFrameWithDataGattTask<>(
				new ImpactControlSettingsCoder(
						1, 0),
				(ClientSettings) ImpactControlSettingsCoder.getBuilder(1, 6).build(),
				service,
				characteristic);
		readRequests.add(taskForShortPulseMcpLevel);

		commandTypes.add(StpCommandType.MESSAGE_IMPACT_CONTROL_SETTINGS);
		WriteGetFrameWithDataGattTask<ClientSettings> taskForLongPulseSlowTime = new WriteGetFrameWithDataGattTask<>(
				new ImpactControlSettingsCoder(
						1, 0),
				(ClientSettings) ImpactControlSettingsCoder.getBuilder(2, 7).build(),
				service,
				characteristic);
		readRequests.add(taskForLongPulseSlowTime);

		commandTypes.add(StpCommandType.MESSAGE_IMPACT_CONTROL_SETTINGS);
		WriteGetFrameWithDataGattTask<ClientSettings> taskForShortPulseSlowTime = new WriteGetFrameWithDataGattTask<>(
				new ImpactControlSettingsCoder(
						1, 0),
				(ClientSettings) ImpactControlSettingsCoder.getBuilder(1, 7).build(),
				service,
				characteristic);
		readRequests.add(taskForShortPulseSlowTime);
	}

	/**
	 * Records no expected command; the POWER_MODE case adds it before calling.
	 */
	private void addTaskToReadPowerMode(List<GattTask> readRequests,
			Attribute service, Attribute characteristic)
	{
		WriteGetFrameWithDataGattTask<Options2> taskForPowerMode = new WriteGetFrameWithDataGattTask<>(
				new PowerModeCoder(1,
						0),
				(Options2) PowerModeCoder.getBuilder().build(), service, characteristic);
		readRequests.add(taskForPowerMode);
	}

	/**
	 * Builds the request body by writing fields directly on the builder's instance, then reads the
	 * settings through the generic coder.
	 */
	private void addTasksToReadFreeSocketModeSettings(List<GattTask> readRequests,
			Attribute service, Attribute characteristic)
	{
		FiveFieldMessageBuilder builder = (FiveFieldMessageBuilder) FiveFieldMessage.DEFAULT_INSTANCE
			.newBuilderForType();
		// copyOnWrite is called before each direct write to builder.instance, so the writes land
		// on the builder's own copy and not on DEFAULT_INSTANCE.
		builder.copyOnWrite();
		FiveFieldMessage message = (FiveFieldMessage) builder.instance;
		message.bitField0_ |= 2;
		message.second = FragmentTransactions
			.toPriorityValue(2);
		builder.copyOnWrite();
		FiveFieldMessage currentMessage = (FiveFieldMessage) builder.instance;
		// bitField0_ is OR-ed, so the bit set for second above stays set alongside the one set
		// here.
		currentMessage.bitField0_ |= 1;
		currentMessage.first = FragmentTransactions
			.toModeValue(7);
		commandTypes.add(StpCommandType.MESSAGE_FREE_SOCKET_MODE);
		GenericMessageCoder coder = getGenericCoder(StpCommandType.MESSAGE_FREE_SOCKET_MODE);
		// The built message goes out as the request data through the raw
		// WriteGetFrameWithDataGattTask type.
		readRequests.add(new WriteGetFrameWithDataGattTask(
				coder, builder.build(), service, characteristic));
	}

	/**
	 * Every coder built in this endpoint, generic or dedicated, is constructed with the arguments
	 * 1 and 0.
	 */
	private GenericMessageCoder getGenericCoder(StpCommandType commandType) {
		return StpCommandType.getCoder(commandType,
                1, 0);
	}

	/**
	 * Used by the favorite-mode branches, each passing its own precisionSetting.
	 */
	private GattTask getTaskForReadingElectronicPrecisionSetting(Attribute service, Attribute characteristic, int precisionSetting) {
		return new WriteGetFrameWithDataGattTask<>(
				new ElectronicPrecisionControlSettingsCoder(1,
						0),
				(DeviceState) ElectronicPrecisionControlSettingsCoder.getBuilder(precisionSetting).build(),
				service,
				characteristic);
	}

	/**
	 * Error and timeout path: ends the read, then salvages whatever the parser had already built.
	 */
	private Observable resumeWithFeaturesOnError(ToolsReadFeaturesStpParser parser, Throwable t)
	{
		// Dropping the list first makes the predicate reject any frame that still arrives.
		clearCommandList();

		// getTasks is inherited; these are removed from the gate once the read has failed or timed
		// out.
		gattGateService.clearTasks(getTasks());

		ToolFeatures.Builder builder = parser.getConstructedBuilder();

		// A null or empty builder yields an empty Observable, so subject completes without a
		// value.
		if(builder == null || builder.isEmpty())
		{
			return Observable.empty();
		}

		// The partial result gets the same ids as the success path but, unlike buildToolFeatures,
		// no FactoryResetFeature.
		builder.setToolUniqueId(mDevice.toolUniqueId);
		builder.setDeviceId(mDevice.id);

		return Observable.just(builder.build());
	}

	/**
	 * Setting the field to null, not only clearing it, makes the predicate's null check reject
	 * every further frame until initCommandList runs again.
	 */
	private void clearCommandList()
	{
		if(commandTypes != null)
		{
			commandTypes.clear();
			commandTypes = null;
		}
	}

	/**
	 * Runs for each builder the parser emits; clearing the list first stops the predicate from
	 * accepting more frames for this read.
	 */
	private ToolFeatures buildToolFeatures(ToolFeatures.Builder builder)
	{
		clearCommandList();

		builder.setToolUniqueId(mDevice.toolUniqueId);
		builder.setDeviceId(mDevice.id);

		// Every successful result carries a FactoryResetFeature constructed with Boolean.FALSE in
		// addition to the parsed features.
		FactoryResetFeature factoryRestFeature = new FactoryResetFeature(Boolean.FALSE);

		return builder.addToolFeature(factoryRestFeature).build();
	}
}
