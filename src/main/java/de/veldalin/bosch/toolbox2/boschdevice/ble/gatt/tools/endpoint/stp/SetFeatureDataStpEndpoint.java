/*
 * Turns one changed tool feature into protobuf write frames for a GATT characteristic and waits
 * for the tool's acknowledgements. produceTasks chooses a builder method by the feature's runtime
 * class. The builder method fills a message from the feature's setting, logs a tracking event and
 * wraps the message with a coder in a write task. One expected STP command type per write task
 * goes into the commandTypes list, and isAcknowledgedCommand removes a matching entry for each
 * acknowledging frame. The parsed reply gets the device ids and goes to the inherited subject
 * under a per-feature timeout. Success and error both clear the list.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp;

import app.adapters.FragmentTransactions;

import com.google.protobuf.ByteString;

import app.proto.ClientSettings;
import app.proto.Config;
import app.proto.FiveFieldMessage;
import app.proto.Flags;
import app.proto.FlagMessage;
import app.proto.IntFlagMessage;
import app.proto.Int32Message;
import app.proto.Int32PairMessage;
import app.proto.EnumPairMessage;
import app.proto.BoolPairMessage;
import app.proto.DeviceState;
import app.proto.DeviceStatus2;
import app.proto.Limits;
import app.proto.Mode;
import app.proto.Options;
import app.proto.Options2;
import app.proto.Ping;
import app.proto.ReportOptions;
import app.proto.SampleBatch;
import app.proto.Settings2;
import app.proto.SimpleFlagMessage;
import app.proto.SyncOptions;
import app.proto.Uint32Message;
import app.proto.ZigZagIntMessage;
import app.proto.BoolPairBuilder;
import app.proto.ConfigBuilder;
import app.proto.ConfigBuilder2;
import app.proto.DeviceStatusBuilder;
import app.proto.EnumPairMessageBuilder;
import app.proto.ExtraBuilder;
import app.proto.FiveFieldMessageBuilder;
import app.proto.FlagMessageBuilder;
import app.proto.FlagsBuilder;
import app.proto.GenericMessageBuilder;
import app.proto.Int32PairMessageBuilder;
import app.proto.IntFlagMessageBuilder;
import app.proto.LegacyBuilder;
import app.proto.LimitsBuilder;
import app.proto.ModeBuilder;
import app.proto.OptionsBuilder;
import app.proto.PingBuilder;
import app.proto.ProxyBuilder;
import app.proto.ReportOptionsBuilder;
import app.proto.SampleBatchBuilder;
import app.proto.Uint32Builder;
import app.proto.Uint32MessageBuilder;
import app.proto.ZigZagIntMessageBuilder;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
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
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.ToolCommandCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.WorkLightAfterglowCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.ToolsGattEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.stp.ToolsReadFeaturesStpParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.NotifyFrameCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.WriteSetFrameGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.AdaptiveSpeedControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ElectronicPrecisionControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ImpactControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.KickBackControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.AdditionalInformationIndicatorFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.AdditionalInformationIndicatorSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.CrashDetectionFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.FactoryResetFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.FreeFallDetectionFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.FreeSocketModeFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.FreeSocketModeSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.HmiLockFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.HmiLockSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.LaserControlFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.OrientationSettingFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.PowerModeFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.PowerTrainCountOfSpeedLevelsFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.PowerTrainModeOfOperationFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.PowerTrainRpmPerSpeedLevelFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.RestReminderFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.RestReminderSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.ServiceReminderFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.ServiceReminderSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.SoftStartFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.UserInterfaceAfterglowFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.UserInterfaceBrightnessFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.VacuumSettingsFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.WorkLightAfterglowFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.WorkLightBrightnessExtendedFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.WorkLightBrightnessFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.hammer.AdaptiveSpeedControlFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.hammer.ElectronicPrecisionControlFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.hammer.FavoriteModeFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.hammer.KickBackControlSettingFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ImpactControlFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.FavoriteModeLevelsProvider;
import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import util.Strings;

import pair.ExportResult;

import rx.functions.Func1;

/**
 * Endpoint that writes a single feature setting to a tool and waits for the write acknowledgements.
 */
public class SetFeatureDataStpEndpoint extends ToolsGattEndpoint<ToolFeatures> {

    /**
     * Fallback wait, in milliseconds, for the reply. produceTasks overrides it with 3000 ms for
     * the speed level count, 11000 ms for kickback control, and 6000 ms for favorite mode and
     * impact control. It uses 13000 ms for RPM per speed level and for writes that need a
     * confirmation on the tool.
     */
    private static final int DEFAULT_TIMEOUT = 5000;

    /**
     * The feature to write, fixed at construction. produceTasks dispatches on its runtime class
     * and throws IllegalStateException when no branch matches, so an unsupported feature fails
     * only when tasks are produced, not here.
     */
    private final Feature<?> feature;

    /**
     * Command types still awaiting acknowledgement, one entry per write task, with duplicates
     * allowed. produceTasks appends to it, directly or through the favorite and impact helpers,
     * and isAcknowledgedCommand removes one matching entry per accepted frame. finishToolFeatures
     * and onProduceError set it to null, after which no frame counts as acknowledged.
     */
    private List<StpCommandType> commandTypes;

    /**
     * Both mDevice and the feature are assigned before the inherited init() is called, so anything
     * init() reads from these fields is already in place.
     */
    public SetFeatureDataStpEndpoint(final ToolDevice toolDevice, final Feature<?> feature) {
        super();
        this.mDevice = toolDevice;
        this.feature = feature;
        init();
    }

    /**
     * Empties the pending list and then drops it. While the field is null, isAcknowledgedCommand
     * rejects every frame until initCommandList creates a new list. Calling it twice does nothing
     * extra because of the null check.
     */
    private void clearCommandList() {
        if (commandTypes != null) {
            commandTypes.clear();
            commandTypes = null;
        }
    }

    /**
     * Builds the favorite-mode variant of the adaptive speed control write. The builder comes
     * preconfigured from getBuilderForFavoriteMode, and the enabled flag is the one field copied
     * from the setting. The stand-alone variant instead fills mode, kind, priority and the
     * optional tuning fields. Called from createTasksToWriteFavoriteModeFeature, which records the
     * matching command type.
     */
    private GattTask createTaskToWriteAdaptiveSpeedControlFeature(final AdaptiveSpeedControlFeature adaptiveSpeedControlFeature, final Attribute service, final Attribute characteristic) {

        final AdaptiveSpeedControlSetting adaptiveSpeedControlSetting = adaptiveSpeedControlFeature.getValue();

        final OptionsBuilder optionsMessageBuilder = AdaptiveSpeedControlSettingsCoder.getBuilderForFavoriteMode();
        final boolean ascEnabled = adaptiveSpeedControlSetting.isSpeedControlEnabled();
        optionsMessageBuilder.setEnabled(ascEnabled);

        trackFeatureChangeForDevice(mDevice, adaptiveSpeedControlFeature);

        return new WriteSetFrameGattTask<>(new AdaptiveSpeedControlSettingsCoder(1, 1), (Options) optionsMessageBuilder.build(), service, characteristic);

    }

    /**
     * Builds the stand-alone adaptive speed control write from a fresh Options builder. Operation
     * mode, application select and spindle motion are always converted to indexes and set. Release
     * time, sensitivity, joint confirmation index and per-speed-level flags are set only when the
     * setting marks them as present.
     */
    private GattTask createTaskToWriteAdaptiveSpeedControlSettingsFeature(final AdaptiveSpeedControlFeature adaptiveSpeedControlFeature, final Attribute service, final Attribute characteristic) {

        final AdaptiveSpeedControlSetting adaptiveSpeedControlSetting = adaptiveSpeedControlFeature.getValue();

        trackFeatureChangeForDevice(mDevice, adaptiveSpeedControlFeature);

        OptionsBuilder optionsMessageBuilder = (OptionsBuilder) Options.defaultInstance.newBuilderForType();
        optionsMessageBuilder.setMode(FragmentTransactions.toModeIndex(adaptiveSpeedControlSetting.getOperationMode()));
        optionsMessageBuilder.setKind(FragmentTransactions.toKindIndex(adaptiveSpeedControlSetting.getApplicationSelect()));
        optionsMessageBuilder.setPriority(FragmentTransactions.toPriorityIndex(adaptiveSpeedControlSetting.getSpindleMotion()));

        if (adaptiveSpeedControlSetting.isAscReleaseTimeSet()) {
            // Release time is divided by ten with integer truncation, so 250 becomes 25 and 259
            // also becomes 25. The model therefore holds the value ten times finer than the frame
            // does.
            optionsMessageBuilder.setRetries(adaptiveSpeedControlSetting.getAscReleaseTime() / 10);
        }
        if (adaptiveSpeedControlSetting.isAscSensitivitySet()) {
            optionsMessageBuilder.setWindow(adaptiveSpeedControlSetting.getAscSensitivity());
        }
        if (adaptiveSpeedControlSetting.isJointConfirmationIndexSet()) {
            optionsMessageBuilder.setCount(adaptiveSpeedControlSetting.getJointConfirmationIndex());
        }
        // The per-speed-level flags are packed only when the list is present and non-empty. An
        // empty list leaves the label field unset instead of sending a buffer.
        if (adaptiveSpeedControlSetting.isAscEnabledPerSpeedLevelListSet() && !adaptiveSpeedControlSetting.getAscEnabledPerSpeedLevelList().isEmpty()) {

            // Flags are copied one byte per speed level into a fixed two-byte buffer, each Integer
            // narrowed with byteValue. With the list [1], for example, the label becomes the bytes
            // 1 and 0, because the unused byte stays zero.
            byte[] byteArray = new byte[2];
            for (int index = 0; index < adaptiveSpeedControlSetting.getAscEnabledPerSpeedLevelList().size(); index++) {
                byteArray[index] = adaptiveSpeedControlSetting.getAscEnabledPerSpeedLevelList().get(index).byteValue();
            }
            // copyFrom takes both buffer bytes whatever the list length, so whenever the label is
            // set it is two bytes long.
            final ByteString bs = ByteString.copyFrom(byteArray, 0, 2);
            optionsMessageBuilder.setLabel(bs);
        }

        return new WriteSetFrameGattTask<>(new AdaptiveSpeedControlSettingsCoder(1, 1), (Options) optionsMessageBuilder.build(), service, characteristic);

    }

    /**
     * Writes the additional information indicator as a Flags message. The indicator-enabled value
     * goes into the warning field and the indicator-on value into the error field, each only when
     * set. The generic coder gets the Flags parser and MESSAGE_ADDITIONAL_INFORMATION_INDICATOR,
     * which matches the type produceTasks records, so the acknowledgement is recognised.
     */
    private GattTask createTaskToWriteAdditionalInformationIndicator(final AdditionalInformationIndicatorFeature feature, final Attribute service, final Attribute characteristic) {

        trackFeatureChangeForDevice(mDevice, feature);

        FlagsBuilder flagsBuilder = (FlagsBuilder) Flags.defaultInstance.newBuilderForType();

        AdditionalInformationIndicatorSetting adaptiveSpeedControlSetting = feature.getValue();

        if (adaptiveSpeedControlSetting.isIndicatorEnabledSet()) {
            flagsBuilder.setWarning(adaptiveSpeedControlSetting.isIndicatorEnabled());
        }
        if (adaptiveSpeedControlSetting.isIndicatorOnSet()) {
            flagsBuilder.setError(adaptiveSpeedControlSetting.isIndicatorOn());
        }

        return new WriteSetFrameGattTask<>(new GenericMessageCoder(Flags.defaultInstance.getParserForType(), StpCommandType.MESSAGE_ADDITIONAL_INFORMATION_INDICATOR, 1, 1), flagsBuilder.build(), service, characteristic);
    }

    /**
     * Sends the number of speed levels unchanged as the Ping value. produceTasks gives this write
     * a shorter timeout, 3000 ms, than the default.
     */
    private GattTask createTaskToWriteCountOfSpeedLevelsFeature(final PowerTrainCountOfSpeedLevelsFeature countOfSpeedLevelsFeature, final Attribute service, final Attribute characteristic) {
        trackFeatureChangeForDevice(mDevice, countOfSpeedLevelsFeature);

        PingBuilder pingBuilder = (PingBuilder) Ping.defaultInstance.newBuilderForType();

        final int countOfSpeedLevels = countOfSpeedLevelsFeature.getValue();

        pingBuilder.setValue(countOfSpeedLevels);

        return new WriteSetFrameGattTask<>(new PowerTrainCountOfSpeedLevelsCoder(1, 1), (Ping) pingBuilder.build(), service, characteristic);
    }

    /**
     * Writes crash detection as a SimpleFlagMessage through an ExtraBuilder. The enabled flag is
     * always sent, and the joint confirmation index goes into count only when it is set.
     * produceTasks allows 13000 ms when the feature needs confirmation on the tool, otherwise the
     * default.
     */
    private GattTask createTaskToWriteCrashDetectionSetting(final CrashDetectionFeature feature, final Attribute service, final Attribute characteristic) {
        trackFeatureChangeForDevice(mDevice, feature);


        ExtraBuilder flagMessageBuilder = (ExtraBuilder) SimpleFlagMessage.DEFAULT_INSTANCE.newBuilderForType();
        final boolean freeFallDetection = feature.getValue().isSettingEnabled();
        flagMessageBuilder.setEnabled(freeFallDetection);
        if (feature.getValue().isJointConfirmationIndexSet()) {
            flagMessageBuilder.setCount(feature.getValue().getJointConfirmationIndex());
        }

        return new WriteSetFrameGattTask<>(new GenericMessageCoder(SimpleFlagMessage.DEFAULT_INSTANCE.getParserForType(), StpCommandType.MESSAGE_CRASH_DETECTION, 1, 1), flagMessageBuilder.build(), service, characteristic);
    }

    /**
     * Stand-alone electronic precision control write. The coder chooses the builder from the
     * setting's spindle motion, and only the maximum speed percentage is added. The ramp-up time
     * that the favorite-mode variant sends is left out.
     */
    private GattTask createTaskToWriteElectronicPrecisionControlFeature(final ElectronicPrecisionControlFeature electronicPrecisionControlFeature, final Attribute service, final Attribute characteristic) {
        trackFeatureChangeForDevice(mDevice, electronicPrecisionControlFeature);

        final ConfigBuilder stateMessageBuilder = ElectronicPrecisionControlSettingsCoder.getBuilder(electronicPrecisionControlFeature.getValue().getSpindleMotion());

        final int maxMotorSpeed = electronicPrecisionControlFeature.getValue().getMaxSpeedPercentageSetting();
        stateMessageBuilder.setMaximumPercentage(maxMotorSpeed);

        return new WriteSetFrameGattTask<>(new ElectronicPrecisionControlSettingsCoder(1, 1), (DeviceState) stateMessageBuilder.build(), service, characteristic);
    }

    /**
     * Favorite-mode variant, used by createTasksToWriteFavoriteModeFeature. It sends the maximum
     * speed percentage and, when it is non-zero after scaling, the ramp-up time. Tracking happens
     * after the builder is filled here, which does not affect the frame.
     */
    private GattTask createTaskToWriteElectronicPrecisionControlSubFeature(final ElectronicPrecisionControlFeature feature, final Attribute service, final Attribute characteristic) {

        final ElectronicPrecisionControlSetting setting = feature.getValue();

        final ConfigBuilder stateMessageBuilder = ElectronicPrecisionControlSettingsCoder.getBuilder(setting.getSpindleMotion());

        final int maxMotorSpeed = setting.getMaxSpeedPercentageSetting();
        stateMessageBuilder.setMaximumPercentage(maxMotorSpeed);

        // Ramp-up time is divided by ten with truncation, so 250 gives 25. Values from 0 to 9
        // become 0, and the field is then left unset instead of being sent.
        final int rampUpTime = setting.getRampUpTimeSetting() / 10;
        if (rampUpTime != 0) {
            stateMessageBuilder.setRampTime(setting.getRampUpTimeSetting() / 10);
        }
        trackFeatureChangeForDevice(mDevice, feature);

        return new WriteSetFrameGattTask<>(new ElectronicPrecisionControlSettingsCoder(1, 1), (DeviceState) stateMessageBuilder.build(), service, characteristic);
    }

    /**
     * Factory reset is sent as a Mode message through ToolCommandCoder and acknowledged as
     * MESSAGE_TOOL_COMMAND. The coder is constructed with (1, 2), unlike the (1, 1) used by most
     * other writes in this class.
     */
    private GattTask createTaskToWriteFactoryResetFeature(final FactoryResetFeature factoryResetFeature, final Attribute service, final Attribute characteristic) {
        trackFeatureChangeForDevice(mDevice, factoryResetFeature);

        ModeBuilder builder = (ModeBuilder) Mode.defaultInstance.newBuilderForType();

        // Boolean.TRUE.equals tolerates a null value. Only an explicit true sets mode 1; false or
        // null leaves the mode at the builder's default, and a Mode frame is written in every
        // case.
        if (Boolean.TRUE.equals(factoryResetFeature.getValue())) {
            builder.setMode(1);
        }

        return new WriteSetFrameGattTask<>(new ToolCommandCoder(1, 2), (Mode) builder.build(), service, characteristic);
    }

    /**
     * Free fall detection uses an IntFlagMessage. The enabled flag goes into visible
     * unconditionally, and the joint confirmation index goes into index only when set. As with
     * crash detection, produceTasks gives it 13000 ms when the tool must confirm.
     */
    private GattTask createTaskToWriteFreeFallDetectionSetting(final FreeFallDetectionFeature feature, final Attribute service, final Attribute characteristic) {
        trackFeatureChangeForDevice(mDevice, feature);

        IntFlagMessageBuilder flagMessageBuilder = (IntFlagMessageBuilder) IntFlagMessage.DEFAULT_INSTANCE.newBuilderForType();
        final boolean freeFallDetection = feature.getValue().isSettingEnabled();
        flagMessageBuilder.setVisible(freeFallDetection);
        if (feature.getValue().isJointConfirmationIndexSet()) {
            flagMessageBuilder.setIndex(feature.getValue().getJointConfirmationIndex());
        }

        return new WriteSetFrameGattTask<>(new GenericMessageCoder(IntFlagMessage.DEFAULT_INSTANCE.getParserForType(), StpCommandType.MESSAGE_FREE_FALL_DETECTION, 1, 1), flagMessageBuilder.build(), service, characteristic);
    }

    /**
     * Free socket mode fills a five-field message. The specific mode of operation and spindle
     * motion are always sent, each converted to an index and then to a protocol value. The enabled
     * flag, duration and maximum motor speed are optional.
     */
    private GattTask createTaskToWriteFreeSocketMode(final FreeSocketModeFeature feature, final Attribute service, final Attribute characteristic) {
        trackFeatureChangeForDevice(mDevice, feature);

        FiveFieldMessageBuilder settingsMessageBuilder = (FiveFieldMessageBuilder) FiveFieldMessage.DEFAULT_INSTANCE.newBuilderForType();

        FreeSocketModeSetting freeSocketModeSetting = feature.getValue();

        settingsMessageBuilder.setFirst(FragmentTransactions.toModeValue(FragmentTransactions.toModeIndex(freeSocketModeSetting.getSpecificModeOfOperation())));
        settingsMessageBuilder.setSecond(FragmentTransactions.toPriorityValue(FragmentTransactions.toPriorityIndex(freeSocketModeSetting.getSpecificSpindleMotion())));
        if (freeSocketModeSetting.isFreeSocketModeEnabledSet()) {
            settingsMessageBuilder.setActive(freeSocketModeSetting.isFreeSocketModeEnabled());
        }
        if (freeSocketModeSetting.isFreeSocketModeDurationSet()) {
            // Duration and maximum motor speed are both divided by ten with truncation before
            // going into the height and width fields, so a duration of 120 is sent as 12.
            settingsMessageBuilder.setHeight(freeSocketModeSetting.getFreeSocketModeDuration() / 10);
        }
        if (freeSocketModeSetting.isFreeSocketModeMaxMotorSpeedSet()) {
            settingsMessageBuilder.setWidth(freeSocketModeSetting.getFreeSocketModeMaxMotorSpeed() / 10);
        }

        return new WriteSetFrameGattTask<>(new GenericMessageCoder(FiveFieldMessage.DEFAULT_INSTANCE.getParserForType(), StpCommandType.MESSAGE_FREE_SOCKET_MODE, 1, 1), settingsMessageBuilder.build(), service, characteristic);
    }

    /**
     * Sends the user interface afterglow value unchanged in an Int32Message through
     * HcuAfterglowCoder. produceTasks registers MESSAGE_HCU_AFTERGLOW_DURATION for its
     * acknowledgement.
     */
    private GattTask createTaskToWriteHcuAfterglowFeature(final UserInterfaceAfterglowFeature feature, final Attribute service, Attribute characteristic) {

        trackFeatureChangeForDevice(mDevice, feature);

        GenericMessageBuilder int32MessageBuilder = (GenericMessageBuilder) Int32Message.DEFAULT_INSTANCE.newBuilderForType();

        final int value = feature.getValue();

        int32MessageBuilder.setValue(value);

        return new WriteSetFrameGattTask<>(new HcuAfterglowCoder(1, 1), (Int32Message) int32MessageBuilder.build(), service, characteristic);
    }

    /**
     * Brightness is packed into one int: bit 7 selects automatic mode and the low seven bits hold
     * the manual percentage. This method tracks on its own instead of calling
     * trackFeatureChangeForDevice. It adds brightnessMode and, in manual mode,
     * brightnessPercentage to the default device data.
     */
    private GattTask createTaskToWriteHcuBrightnessFeature(final UserInterfaceBrightnessFeature feature, final Attribute service, Attribute characteristic) {

        final int value = feature.getValue();

        // For example, 0x80 (128) and 0xB2 (178) both count as automatic, while 0x32 (50) is
        // manual.
        final boolean auto = (value & 0x80) == 0x80;

        EnumPairMessageBuilder enumPairMessageBuilder = (EnumPairMessageBuilder) EnumPairMessage.DEFAULT_INSTANCE.newBuilderForType();

        Map<String, Object> brightnessInfo = TealiumHelper.getDefaultDataToTrack(mDevice);
        // Automatic mode sends only the first enum value, built from 1, and tracks brightnessMode
        // 0. The percentage bits are ignored.
        if (auto) {
            brightnessInfo.put("brightnessMode", 0);
            enumPairMessageBuilder.setFirstValue(Strings.toValue(1));
        } else {
            brightnessInfo.put("brightnessMode", 1);
            // Manual mode masks off bit 7, so a value of 50 gives brightness 50. The same masked
            // number is tracked and is sent as the second value, beside the first enum value built
            // from 2.
            int brightnessValue = feature.getValue() & 0x7F;
            brightnessInfo.put("brightnessPercentage", brightnessValue);

            enumPairMessageBuilder.setFirstValue(Strings.toValue(2));
            enumPairMessageBuilder.setSecondValue(feature.getValue() & 0x7F);
        }
        TealiumHelper.trackEvent(feature.getNameToTrack(), brightnessInfo);

        return new WriteSetFrameGattTask<>(new HcuBrightnessCoder(1, 1), (EnumPairMessage) enumPairMessageBuilder.build(), service, characteristic);
    }

    /**
     * HMI lock writes two independent booleans: the lock state into flag and the permission for
     * the tool to lock into otherFlag. Each is written only when the setting marks it as set, and
     * an untouched field keeps the builder's default.
     */
    private GattTask createTaskToWriteHmiLock(final HmiLockFeature feature, final Attribute service, final Attribute characteristic) {
        trackFeatureChangeForDevice(mDevice, feature);

        BoolPairBuilder boolMessageBuilder = (BoolPairBuilder) BoolPairMessage.DEFAULT_INSTANCE.newBuilderForType();

        HmiLockSetting value = feature.getValue();

        if (value.isHmiLockedSet()) {
            boolMessageBuilder.setFlag(value.isHmiLocked());
        }
        if (value.isHmiLockByToolPermittedSet()) {
            boolMessageBuilder.setOtherFlag(value.isHmiLockByToolPermitted());
        }

        return new WriteSetFrameGattTask<>(new GenericMessageCoder(BoolPairMessage.DEFAULT_INSTANCE.getParserForType(), StpCommandType.MESSAGE_HMI_LOCK, 1, 1), boolMessageBuilder.build(), service, characteristic);
    }

    /**
     * Kickback control write, built from the preconfigured builder of
     * FavoriteKickBackControlCoder. It is used stand-alone, with an 11000 ms timeout, and from
     * favorite mode when no confirmation is needed.
     */
    private GattTask createTaskToWriteKickBackControlSettingFeature(final KickBackControlSettingFeature kickBackControlSettingFeature, final Attribute service, final Attribute characteristic) {

        // The enabled flag is sent only for tool types that FavoriteModeLevelsProvider allows to
        // disable kickback control. For other tools the dirty field keeps the builder's value.
        final boolean canDisableKickBack = FavoriteModeLevelsProvider.canDisableKickBack(mDevice.toolType);
        final KickBackControlSetting setting = kickBackControlSettingFeature.getValue();

        ReportOptionsBuilder reportOptionsBuilder = FavoriteKickBackControlCoder.getBuilder();

        if (canDisableKickBack) {
            reportOptionsBuilder.setDirty(setting.isKickBackControlEnabled());
        }

        trackFeatureChangeForDevice(mDevice, kickBackControlSettingFeature);

        if (setting.isSensitivitySet()) {
            // Sensitivity is reduced to two choices. 0 maps to the enum value built from 1, and
            // any other sensitivity, such as 3, maps to the one built from 2.
            reportOptionsBuilder.setDirection(Strings.toValue((setting.getSensitivity() == 0) ? 1 : 2));
        }

        return new WriteSetFrameGattTask<>(new FavoriteKickBackControlCoder(1, 1), (ReportOptions) reportOptionsBuilder.build(), service, characteristic);
    }

    /**
     * Laser control sends the enabled flag and the afterglow duration in a Limits message. Unlike
     * most durations in this class, the afterglow value is not divided by ten.
     */
    private GattTask createTaskToWriteLaserControlSetting(final LaserControlFeature laserControlSetting, final Attribute service, final Attribute characteristic) {
        trackFeatureChangeForDevice(mDevice, laserControlSetting);

        LimitsBuilder builder = (LimitsBuilder) Limits.defaultInstance.newBuilderForType();

        final boolean laserEnabled = laserControlSetting.getValue().isLaserEnabled();

        builder.setEnabled(laserEnabled);

        final int afterglowDuration = laserControlSetting.getValue().getAfterglowDuration();

        builder.setSize(afterglowDuration);

        return new WriteSetFrameGattTask<>(new GenericMessageCoder(Limits.defaultInstance.getParserForType(), StpCommandType.MESSAGE_LASER_CONTROL, 1, 1), builder.build(), service, characteristic);
    }

    /**
     * Mode of operation write. The active mode is always sent as kind, converted to an index and
     * then to a protocol value. The active speed level goes into count only when it is set.
     */
    private GattTask createTaskToWriteModeOfOperationSetting(final PowerTrainModeOfOperationFeature modeOfOperationFeature, final Attribute service, final Attribute characteristic) {
        trackFeatureChangeForDevice(mDevice, modeOfOperationFeature);

        DeviceStatusBuilder deviceStatusMessageBuilder = (DeviceStatusBuilder) DeviceStatus2.DEFAULT_INSTANCE.newBuilderForType();

        deviceStatusMessageBuilder.setKind(FragmentTransactions.toModeValue(FragmentTransactions.toModeIndex(modeOfOperationFeature.getValue().getActiveModeOfOperation())));

        if (modeOfOperationFeature.getValue().isActiveSpeedLevelSet()) {
            deviceStatusMessageBuilder.setCount(modeOfOperationFeature.getValue().getActiveSpeedLevel());
        }

        return new WriteSetFrameGattTask<>(new GenericMessageCoder(DeviceStatus2.DEFAULT_INSTANCE.getParserForType(), StpCommandType.MESSAGE_POWER_TRAIN_MODE_OF_OPERATION, 1, 1), deviceStatusMessageBuilder.build(), service, characteristic);
    }

    /**
     * Sends the orientation setting unchanged as a ZigZagIntMessage value through
     * OrientationSettingCoder, acknowledged as MESSAGE_TOOL_ORIENTATION_SETTING.
     */
    private GattTask createTaskToWriteOrientationSetting(final OrientationSettingFeature orientationSettingFeature, final Attribute service, Attribute characteristic) {
        trackFeatureChangeForDevice(mDevice, orientationSettingFeature);

        ZigZagIntMessageBuilder zigZagIntMessageBuilder = (ZigZagIntMessageBuilder) ZigZagIntMessage.DEFAULT_INSTANCE.newBuilderForType();

        final int value = orientationSettingFeature.getValue();
        zigZagIntMessageBuilder.setValue(value);

        return new WriteSetFrameGattTask<>(new OrientationSettingCoder(1, 1), (ZigZagIntMessage) zigZagIntMessageBuilder.build(), service, characteristic);
    }

    /**
     * Power mode write. The coder supplies the builder, and the enabled flag is the only field
     * taken from the feature.
     */
    private GattTask createTaskToWritePowerModeSetting(final PowerModeFeature powerModeFeature, final Attribute service, final Attribute characteristic) {

        trackFeatureChangeForDevice(mDevice, powerModeFeature);

        ProxyBuilder powerModeOptionsBuilder = PowerModeCoder.getBuilder();

        final boolean enabled = powerModeFeature.getValue();
        powerModeOptionsBuilder.setEnabled(enabled);

        return new WriteSetFrameGattTask<>(new PowerModeCoder(1, 1), (Options2) powerModeOptionsBuilder.build(), service, characteristic);
    }

    /**
     * Rest reminder write. The enabled flag, the alert-set threshold (retries) and the alert-reset
     * threshold (timeout) are copied only when set. Whether a reminder command is present changes
     * both the message and the coder.
     */
    private GattTask createTaskToWriteRestReminderSetting(final RestReminderFeature restReminderFeature, final Attribute service, final Attribute characteristic) {
        trackFeatureChangeForDevice(mDevice, restReminderFeature);

        ConfigBuilder2 builder = (ConfigBuilder2) Config.DEFAULT_INSTANCE.newBuilderForType();

        RestReminderSetting restReminderSetting = restReminderFeature.getValue();
        // mode is the last argument to the coder. When a reminder command is present, the
        // message's mode field becomes 1 and the coder gets 2. When it is absent, the message mode
        // stays at its default and the coder gets 1.
        int mode = 2;
        if (restReminderSetting.isRestReminderEnabledSet()) {
            builder.setActive(restReminderSetting.isRestReminderEnabled());
        }
        if (restReminderSetting.isAlertSetThresholdSet()) {
            builder.setRetries(restReminderSetting.getAlertSetThreshold());
        }
        if (restReminderSetting.isAlertResetThresholdSet()) {
            builder.setTimeout(restReminderSetting.getAlertResetThreshold());
        }
        if (restReminderSetting.isRestReminderCommandSet()) {
            builder.setMode(1);
        } else {
            mode = 1;
        }

        return new WriteSetFrameGattTask<>(new GenericMessageCoder(Config.DEFAULT_INSTANCE.getParserForType(), StpCommandType.MESSAGE_REST_REMINDER, 1, mode), builder.build(), service, characteristic);
    }

    /**
     * Sends the RPM for each speed level divided by ten with truncation, so the list [12000,
     * 25005] is sent as [1200, 2500]. An empty list adds no values. The joint confirmation index
     * goes into duration only when set, and produceTasks allows 13000 ms for this write.
     */
    private GattTask createTaskToWriteRpmPerSpeedLevelFeature(final PowerTrainRpmPerSpeedLevelFeature rpmPerSpeedLevelFeature, final Attribute service, final Attribute characteristic) {
        trackFeatureChangeForDevice(mDevice, rpmPerSpeedLevelFeature);

        SampleBatchBuilder sampleBatchBuilder = (SampleBatchBuilder) SampleBatch.DEFAULT_INSTANCE.newBuilderForType();

        final List<Integer> rpmList = new ArrayList<>();

        for (int i = 0; i < rpmPerSpeedLevelFeature.getValue().getRpmPerSpeedLevelList().size(); i++) {
            rpmList.add(rpmPerSpeedLevelFeature.getValue().getRpmPerSpeedLevelList().get(i) / 10);
        }

        if (rpmPerSpeedLevelFeature.getValue().isJointConfirmationIndexSet()) {
            sampleBatchBuilder.setDuration(rpmPerSpeedLevelFeature.getValue().getJointConfirmationIndex());
        }

        sampleBatchBuilder.addAllValues(rpmList);

        return new WriteSetFrameGattTask<>(new PowerTrainRpmPerSpeedLevelCoder(1, 1), (SampleBatch) sampleBatchBuilder.build(), service, characteristic);
    }

    /**
     * Service reminder write, shaped like the rest reminder. The enabled flag and counter alert
     * threshold are optional. ServiceReminderSettingsCoder gets 2 when a reminder command is
     * present, and the message's mode field is then set to 1; otherwise the coder gets 1.
     */
    private GattTask createTaskToWriteServiceReminderFeature(final ServiceReminderFeature serviceReminderFeature, final Attribute service, final Attribute characteristic) {

        trackFeatureChangeForDevice(mDevice, serviceReminderFeature);

        LegacyBuilder builder = (LegacyBuilder) Settings2.defaultInstance.newBuilderForType();
        ServiceReminderSetting serviceReminderSetting = serviceReminderFeature.getValue();
        int mode = 2;
        if (serviceReminderSetting.isServiceReminderEnabledSet()) {
            builder.setActive(serviceReminderSetting.isServiceReminderEnabled());
        }
        if (serviceReminderSetting.isCounterAlertThresholdSet()) {
            builder.setRetries(serviceReminderSetting.getCounterAlertThreshold());
        }
        if (serviceReminderSetting.isServiceReminderCommandSet()) {
            builder.setMode(1);
        } else {
            mode = 1;
        }

        return new WriteSetFrameGattTask<>(new ServiceReminderSettingsCoder(1, mode), (Settings2) builder.build(), service, characteristic);
    }

    /**
     * Soft start write: the feature's value is sent as the enabled field of a FlagMessage through
     * SoftStartStpCoder.
     */
    private GattTask createTaskToWriteSoftStartSetting(final SoftStartFeature softStartSettingFeature, final Attribute service, final Attribute characteristic) {
        trackFeatureChangeForDevice(mDevice, softStartSettingFeature);

        FlagMessageBuilder builder = (FlagMessageBuilder) FlagMessage.DEFAULT_INSTANCE.newBuilderForType();

        final boolean enabled = softStartSettingFeature.getValue();
        builder.setEnabled(enabled);

        return new WriteSetFrameGattTask<>(new SoftStartStpCoder(1, 1), (FlagMessage) builder.build(), service, characteristic);
    }

    /**
     * Vacuum pre-runtime and after-runtime are each optional. Each is divided by ten with
     * truncation, so 35 becomes 3, before going into the first and second values of an
     * Int32PairMessage.
     */
    private GattTask createTaskToWriteVacuumSettings(final VacuumSettingsFeature settingsFeature, final Attribute service, final Attribute characteristic) {
        trackFeatureChangeForDevice(mDevice, settingsFeature);

        Int32PairMessageBuilder builder = (Int32PairMessageBuilder) Int32PairMessage.DEFAULT_INSTANCE.newBuilderForType();

        if (settingsFeature.getValue().isPreRuntimeSet()) {
            final int preRuntime = settingsFeature.getValue().getVacuumPreRuntime() / 10;
            builder.setFirstValue(preRuntime);
        }
        if (settingsFeature.getValue().isAfterRuntimeSet()) {
            final int afterRuntime = settingsFeature.getValue().getVacuumAfterRuntime() / 10;
            builder.setSecondValue(afterRuntime);
        }

        return new WriteSetFrameGattTask<>(new GenericMessageCoder(Int32PairMessage.DEFAULT_INSTANCE.getParserForType(), StpCommandType.MESSAGE_VACUUM_SETTINGS, 1, 1), builder.build(), service, characteristic);

    }

    /**
     * Sends the work light afterglow unchanged as a Uint32Message value through
     * WorkLightAfterglowCoder. produceTasks registers MESSAGE_WORKLIGHT_AFTERGLOW for its
     * acknowledgement.
     */
    private GattTask createTaskToWriteWorkLightAfterglowFeature(final WorkLightAfterglowFeature feature, final Attribute service, Attribute characteristic) {

        trackFeatureChangeForDevice(mDevice, feature);

        Uint32MessageBuilder int32MessageBuilder = (Uint32MessageBuilder) Uint32Message.DEFAULT_INSTANCE.newBuilderForType();

        final int value = feature.getValue();

        int32MessageBuilder.setValue(value);

        return new WriteSetFrameGattTask<>(new WorkLightAfterglowCoder(1, 1), (Uint32Message) int32MessageBuilder.build(), service, characteristic);
    }

    /**
     * Brightness write for two work lights. The first light's enabled flag is always sent, and the
     * second light's flag goes into strict only when set. This write shares
     * MESSAGE_WORKLIGHT_BRIGHTNESS with the plain variant, so both are acknowledged by the same
     * command type.
     */
    private GattTask createTaskToWriteWorkLightBrightnessExtendedFeature(final WorkLightBrightnessExtendedFeature feature, final Attribute service, final Attribute characteristic) {

        Uint32Builder syncOptionsBuilder = (Uint32Builder) SyncOptions.defaultInstance.newBuilderForType();

        syncOptionsBuilder.setEnabled(feature.getValue().isWorkLightEnabled());

        if (feature.getValue().isIs2ndWorkLightEnabledSet()) {
            syncOptionsBuilder.setStrict(feature.getValue().is2ndWorkLightEnabled());
        }
        // the brightness is only sent while at least one work light is on
        if (feature.getValue().isWorkLightEnabled() || feature.getValue().is2ndWorkLightEnabled()) {
            // Even with a light on, the percentage is sent only when it is marked as set. With
            // both lights off, count keeps the builder's default.
            if (feature.getValue().isBrightnessPercentageSet()) {
                syncOptionsBuilder.setCount(feature.getValue().getBrightnessPercentage());
            }
        }

        trackFeatureChangeForDevice(mDevice, feature);

        // The coder comes from StpCommandType.getCoder here. The plain brightness write instead
        // constructs a GenericMessageCoder with the SyncOptions parser; both target
        // MESSAGE_WORKLIGHT_BRIGHTNESS with (1, 1).
        GenericMessageCoder target = StpCommandType.getCoder(StpCommandType.MESSAGE_WORKLIGHT_BRIGHTNESS, 1, 1);
        return new WriteSetFrameGattTask<>(target, syncOptionsBuilder.build(), service, characteristic);

    }

    /**
     * Plain work light brightness packs an on flag in bit 7 and the percentage in the low seven
     * bits of one int, like the user interface brightness. The percentage is sent only while the
     * light is on.
     */
    private GattTask createTaskToWriteWorkLightBrightnessFeature(final WorkLightBrightnessFeature feature, final Attribute service, Attribute characteristic) {

        final int value = feature.getValue();

        // For example, 0xE4 (228) is on with brightness 0x64 (100), while 0x64 itself is off and
        // sends no count.
        boolean enable = (value & 0x80) == 0x80;

        Uint32Builder syncOptionsBuilder = (Uint32Builder) SyncOptions.defaultInstance.newBuilderForType();
        syncOptionsBuilder.setEnabled(enable);
        if (enable) {
            int brightnessValue = feature.getValue() & 0x7F;
            syncOptionsBuilder.setCount(brightnessValue);
        }

        trackFeatureChangeForDevice(mDevice, feature);

        GenericMessageCoder target = new GenericMessageCoder(SyncOptions.defaultInstance.getParserForType(), StpCommandType.MESSAGE_WORKLIGHT_BRIGHTNESS, 1, 1);
        return new WriteSetFrameGattTask<>(target, syncOptionsBuilder.build(), service, characteristic);
    }

    /**
     * Expands a favorite-mode feature into one write per supported inner feature, appending the
     * matching command type before each task. It writes into commandTypes directly, so
     * produceTasks must call initCommandList first. Inner features of other types are skipped
     * without error.
     */
    private List<GattTask> createTasksToWriteFavoriteModeFeature(final FavoriteModeFeature feature, final Attribute service, final Attribute characteristic) {

        final List<GattTask> tasks = new ArrayList<>();

        final List<Feature> featureList = feature.getValue();

        for (Feature innerFeature : featureList) {

            if (innerFeature.getType() == FeatureType.FAVORITE_ADAPTIVE_SPEED_CONTROL) {
                commandTypes.add(StpCommandType.MESSAGE_POWER_TRAIN_ADAPTIVE_SPEED_CONTROL);
                tasks.add(createTaskToWriteAdaptiveSpeedControlFeature((AdaptiveSpeedControlFeature) innerFeature, service, characteristic));
            } else if (innerFeature.getType() == FeatureType.FAVORITE_ELECTRONIC_PRECISION_CONTROL) {
                commandTypes.add(StpCommandType.MESSAGE_POWER_TRAIN_ELECTRONIC_PRECISION_CONTROL);
                tasks.add(createTaskToWriteElectronicPrecisionControlSubFeature((ElectronicPrecisionControlFeature) innerFeature, service, characteristic));
            } else if (innerFeature.getType() == FeatureType.FAVORITE_KICKBACK_CONTROL) {
                KickBackControlSettingFeature kickBackControlSettingFeature = (KickBackControlSettingFeature) innerFeature;
                // A kickback setting that still needs confirmation is left out entirely, with no
                // task and no command type. The task count passed to the notification task still
                // matches the pending list. If every inner feature is skipped, both are empty.
                if (!kickBackControlSettingFeature.getValue().needsConfirmation()) {
                    commandTypes.add(StpCommandType.MESSAGE_KICK_BACK_CONTROL);
                    tasks.add(createTaskToWriteKickBackControlSettingFeature(kickBackControlSettingFeature, service, characteristic));
                }
            }
        }

        return tasks;
    }

    /**
     * Sets the tasks to write a number of impact control settings.
     *
     * @param feature         The feature with changed values
     * @param service         The service of the feature
     * @param characteristics The characteristic of the feature
     * @return The collection of tasks which are needed to write the new settings.
     */
    private List<GattTask> createTasksToWriteImpactControlFeature(final ImpactControlFeature feature, final Attribute service, final Attribute characteristics) {

        // One ClientSettings write is produced for each setting active on the tool, across all
        // mode configurations. Inactive settings produce no task, no command type and no tracking
        // event.
        final List<GattTask> tasks = new ArrayList<>();

        Map<String, ModeConfiguration> value = feature.getValue();
        for (Map.Entry<String, ModeConfiguration> entry : value.entrySet()) {
            final String modeId = entry.getKey();
            final ModeConfiguration modeConfiguration = entry.getValue();
            // The command type for the whole mode comes from the mode id of the first current
            // setting. A configuration therefore needs at least one current setting; an empty list
            // makes get(0) throw.
            final int commandType = modeConfiguration.getCurrentSettings().get(0).getModeId();

            for (ImpactControlSetting setting : modeConfiguration.getCurrentSettings()) {
                if (setting.isActiveOnTool()) {

                    // Map keys are mode ids as decimal strings, parsed again for each active
                    // setting. A non-numeric key throws NumberFormatException and aborts
                    // produceTasks.
                    final int mode = Integer.parseInt(modeId);
                    // the mode id is sent in the upper bits, the reaction type in the lower four bits
                    final int type = (commandType << 4 | setting.getReactionType());

                    // The packed type below goes into the timeout field. For example, a command
                    // type of 3 with reaction type 2 gives 3 << 4 | 2 = 50.
                    ClientSettings.Builder clientSettingsBuilder = ClientSettings.defaultInstance.newBuilder();

                    clientSettingsBuilder.setMode(FragmentTransactions.toModeIndex(mode));
                    clientSettingsBuilder.setLevel(FragmentTransactions.toPriorityIndex(setting.getSpindleMotion()));
                    clientSettingsBuilder.setTimeout(type);
                    // Reaction type 0 adds only paused false beside mode, level and timeout. Any
                    // other reaction type sets paused true, retries to 16383 and the sensitivity.
                    // It also sends duration and both speeds divided by ten, so a speed of 1500
                    // becomes 150.
                    if (setting.getReactionType() == 0) {
                        clientSettingsBuilder.setPaused(false);
                    } else {
                        clientSettingsBuilder.setRetries(16383);
                        clientSettingsBuilder.setPaused(true);
                        clientSettingsBuilder.setMaxSize(setting.getSensitivity());
                        clientSettingsBuilder.setThreshold(setting.getDuration() / 10);
                        clientSettingsBuilder.setMinSize(setting.getSpeedBeforeReaction() / 10);
                        clientSettingsBuilder.setWindow(setting.getSpeedInReaction() / 10);
                    }

                    // The command type and the task are appended together, so the pending list and
                    // the task count stay in step for the notification task.
                    commandTypes.add(StpCommandType.MESSAGE_IMPACT_CONTROL_SETTINGS);
                    tasks.add(new WriteSetFrameGattTask<>(new ImpactControlSettingsCoder(1, 1), (ClientSettings) clientSettingsBuilder.build(), service, characteristics));

                    // Tracking is sent once per active setting and includes the parsed mode. It
                    // goes through trackImpactControlSetting, not the generic feature tracker.
                    trackImpactControlSetting(mDevice, feature, setting, mode);
                }
            }
        }

        return tasks;
    }

    /**
     * Adapts isAcknowledgedCommand to the rx Func1 passed to the notification task. The method
     * reference is bound to this instance, so each call reads the current commandTypes field.
     */
    private Func1<byte[], Boolean> getPredicate() {
        return this::isAcknowledgedCommand;
    }

    /**
     * Prepares an empty pending list before any command type is added. An existing list left from
     * an earlier produceTasks call is reused.
     */
    private void initCommandList() {
        if (commandTypes == null) {
            commandTypes = new ArrayList<>();
        } else {
            commandTypes.clear();
        }
    }

    /**
     * Only method values 1 and 2 count as a reply to a write. Frames with any other method are
     * ignored by isAcknowledgedCommand.
     */
    private static boolean isWriteExecuteMethod(int method) {
        return method == 1 || method == 2;
    }

    /**
     * Decides whether a received notification frame acknowledges one of the pending writes. The
     * frame needs one of the listed command types, a method of 1 or 2, and a type still present in
     * commandTypes. On success one matching entry is removed, so two pending impact control writes
     * need two acknowledging frames.
     */
    Boolean isAcknowledgedCommand(byte[] receivedData) {

        // getCommand splits the raw frame into a command type and a method value. The method may
        // be null, and it is checked before it is unboxed.
        ExportResult<StpCommandType, Integer> pair = StpCommandType.getCommand(receivedData);
        StpCommandType commandType = pair.commandType;
        Integer method = pair.value;
        // The field is read once into a local, so the null check and the removal act on the same
        // list even if clearCommandList nulls the field in between.
        List<StpCommandType> commandList = commandTypes;
        boolean bIsAcknowledgedCommand = false;

        // The listed types are the command types this class registers. remove runs last, so a
        // frame that fails an earlier test leaves the pending list untouched. List.remove drops
        // only the first equal entry and returns false when none is left, so a repeated
        // acknowledgement is rejected.
        if ((commandType == StpCommandType.MESSAGE_POWERTRAIN_COUNT_OF_SPEED_LEVELS ||
                commandType == StpCommandType.MESSAGE_POWERTRAIN_RPM_PER_SPEED_LEVEL ||
                commandType == StpCommandType.MESSAGE_HCU_AFTERGLOW_DURATION ||
                commandType == StpCommandType.MESSAGE_HCU_BRIGHTNESS ||
                commandType == StpCommandType.MESSAGE_TOOL_COMMAND ||
                commandType == StpCommandType.MESSAGE_WORKLIGHT_AFTERGLOW ||
                commandType == StpCommandType.MESSAGE_WORKLIGHT_BRIGHTNESS ||
                commandType == StpCommandType.MESSAGE_POWER_TRAIN_ADAPTIVE_SPEED_CONTROL ||
                commandType == StpCommandType.MESSAGE_KICK_BACK_CONTROL ||
                commandType == StpCommandType.MESSAGE_POWER_TRAIN_ELECTRONIC_PRECISION_CONTROL ||
                commandType == StpCommandType.MESSAGE_TOOL_ORIENTATION_SETTING ||
                commandType == StpCommandType.MESSAGE_IMPACT_CONTROL_SETTINGS ||
                commandType == StpCommandType.MESSAGE_SOFT_START ||
                commandType == StpCommandType.MESSAGE_POWER_MODE ||
                commandType == StpCommandType.MESSAGE_SERVICE_REMINDER_SETTINGS ||
                commandType == StpCommandType.MESSAGE_LASER_CONTROL ||
                commandType == StpCommandType.MESSAGE_VACUUM_SETTINGS ||
                commandType == StpCommandType.MESSAGE_POWER_TRAIN_MODE_OF_OPERATION ||
                commandType == StpCommandType.MESSAGE_REST_REMINDER ||
                commandType == StpCommandType.MESSAGE_CRASH_DETECTION ||
                commandType == StpCommandType.MESSAGE_FREE_FALL_DETECTION ||
                commandType == StpCommandType.MESSAGE_ADDITIONAL_INFORMATION_INDICATOR ||
                commandType == StpCommandType.MESSAGE_HMI_LOCK ||
                commandType == StpCommandType.MESSAGE_FREE_SOCKET_MODE)
            && method != null && isWriteExecuteMethod(method)
            && commandList != null && commandList.remove(commandType)) {

            bIsAcknowledgedCommand = true;
        }
        return bIsAcknowledgedCommand;
    }

    /**
     * Runs on each parsed reply. It drops the pending list, so later frames are no longer
     * acknowledged, and then stamps the builder with the device's unique tool id and device id
     * before building.
     */
    ToolFeatures finishToolFeatures(final ToolFeatures.Builder featuresBuilder) {

        clearCommandList();
        featuresBuilder.setToolUniqueId(mDevice.toolUniqueId);
        featuresBuilder.setDeviceId(mDevice.id);

        return featuresBuilder.build();
    }

    /**
     * Error path of the reply pipeline, reached on a timeout as well. Dropping the pending list
     * stops later frames from being counted. The error itself still reaches the subject, because
     * doOnError only observes it.
     */
    void onProduceError(final Throwable error) {
        clearCommandList();
    }

    /**
     * Merges the feature's own tracking data into the default data for the device and sends one
     * event under the feature's tracking name. Keys from the feature overwrite default keys of the
     * same name.
     */
    private void trackFeatureChangeForDevice(final ToolDevice toolDevice, final Feature<?> feature) {
        final Map<String, Object> connectedToolInfo = TealiumHelper.getDefaultDataToTrack(toolDevice);
        connectedToolInfo.putAll(feature.getDataToTrack());
        TealiumHelper.trackEvent(feature.getNameToTrack(), connectedToolInfo);
    }

    /**
     * Variant for impact control: it asks the feature for tracking data of a single setting and
     * mode, so one event is sent per active setting.
     */
    private void trackImpactControlSetting(ToolDevice toolDevice, ImpactControlFeature feature, ImpactControlSetting impactControlSetting, int mode) {
        final Map<String, Object> connectedToolInfo = TealiumHelper.getDefaultDataToTrack(toolDevice);
        connectedToolInfo.putAll(feature.getDataToTrack(impactControlSetting, mode));
        TealiumHelper.trackEvent(feature.getNameToTrack(), connectedToolInfo);
    }

    /**
     * Builds the task list for one write. The pending list is reset, and exactly one branch below
     * creates the write tasks and registers their command types. A notification task and the reply
     * pipeline are then set up. Unsupported features throw before any pipeline is subscribed.
     */
    @Override
    public List<GattTask> produceTasks() {

        List<GattTask> tasks = new ArrayList<>();

        final Attribute service = getService();
        final Attribute characteristic = getCharacteristic();

        // Must run before the branches, because they and the favorite and impact helpers append to
        // commandTypes without a null check.
        initCommandList();

        int timeoutMillis = DEFAULT_TIMEOUT;
        // The first matching instanceof wins, so if one listed feature class extends another, the
        // subclass must be tested first.
        if (feature instanceof PowerTrainCountOfSpeedLevelsFeature) {
            commandTypes.add(StpCommandType.MESSAGE_POWERTRAIN_COUNT_OF_SPEED_LEVELS);
            tasks.add(createTaskToWriteCountOfSpeedLevelsFeature((PowerTrainCountOfSpeedLevelsFeature) feature, service, characteristic));
            timeoutMillis = 3000;
        } else if (feature instanceof PowerTrainRpmPerSpeedLevelFeature) {
            commandTypes.add(StpCommandType.MESSAGE_POWERTRAIN_RPM_PER_SPEED_LEVEL);
            tasks.add(createTaskToWriteRpmPerSpeedLevelFeature((PowerTrainRpmPerSpeedLevelFeature) feature, service, characteristic));
            timeoutMillis = 13000;
        } else if (feature instanceof UserInterfaceAfterglowFeature) {
            commandTypes.add(StpCommandType.MESSAGE_HCU_AFTERGLOW_DURATION);
            tasks.add(createTaskToWriteHcuAfterglowFeature((UserInterfaceAfterglowFeature) feature, service, characteristic));
        } else if (feature instanceof UserInterfaceBrightnessFeature) {
            commandTypes.add(StpCommandType.MESSAGE_HCU_BRIGHTNESS);
            tasks.add(createTaskToWriteHcuBrightnessFeature((UserInterfaceBrightnessFeature) feature, service, characteristic));
        } else if (feature instanceof FactoryResetFeature) {
            commandTypes.add(StpCommandType.MESSAGE_TOOL_COMMAND);
            tasks.add(createTaskToWriteFactoryResetFeature((FactoryResetFeature) feature, service, characteristic));
        } else if (feature instanceof WorkLightAfterglowFeature) {
            commandTypes.add(StpCommandType.MESSAGE_WORKLIGHT_AFTERGLOW);
            tasks.add(createTaskToWriteWorkLightAfterglowFeature((WorkLightAfterglowFeature) feature, service, characteristic));
        } else if (feature instanceof WorkLightBrightnessFeature) {
            commandTypes.add(StpCommandType.MESSAGE_WORKLIGHT_BRIGHTNESS);
            tasks.add(createTaskToWriteWorkLightBrightnessFeature((WorkLightBrightnessFeature) feature, service, characteristic));
        } else if (feature instanceof WorkLightBrightnessExtendedFeature) {
            commandTypes.add(StpCommandType.MESSAGE_WORKLIGHT_BRIGHTNESS);
            tasks.add(createTaskToWriteWorkLightBrightnessExtendedFeature((WorkLightBrightnessExtendedFeature) feature, service, characteristic));
        } else if (feature instanceof KickBackControlSettingFeature) {
            commandTypes.add(StpCommandType.MESSAGE_KICK_BACK_CONTROL);
            tasks.add(createTaskToWriteKickBackControlSettingFeature((KickBackControlSettingFeature) feature, service, characteristic));
            timeoutMillis = 11000;
        } else if (feature instanceof FavoriteModeFeature) {
            // Favorite mode and impact control add their command types inside the helpers, one per
            // returned task. Both use 6000 ms however many tasks are produced.
            tasks.addAll(createTasksToWriteFavoriteModeFeature((FavoriteModeFeature) feature, service, characteristic));
            timeoutMillis = 6000;
        } else if (feature instanceof OrientationSettingFeature) {
            commandTypes.add(StpCommandType.MESSAGE_TOOL_ORIENTATION_SETTING);
            tasks.add(createTaskToWriteOrientationSetting((OrientationSettingFeature) feature, service, characteristic));
        } else if (feature instanceof ImpactControlFeature) {
            tasks.addAll(createTasksToWriteImpactControlFeature((ImpactControlFeature) feature, service, characteristic));
            timeoutMillis = 6000;
        } else if (feature instanceof SoftStartFeature) {
            commandTypes.add(StpCommandType.MESSAGE_SOFT_START);
            tasks.add(createTaskToWriteSoftStartSetting((SoftStartFeature) feature, service, characteristic));
        } else if (feature instanceof PowerModeFeature) {
            commandTypes.add(StpCommandType.MESSAGE_POWER_MODE);
            tasks.add(createTaskToWritePowerModeSetting((PowerModeFeature) feature, service, characteristic));
        } else if (feature instanceof ElectronicPrecisionControlFeature) {
            commandTypes.add(StpCommandType.MESSAGE_POWER_TRAIN_ELECTRONIC_PRECISION_CONTROL);
            tasks.add(createTaskToWriteElectronicPrecisionControlFeature((ElectronicPrecisionControlFeature) feature, service, characteristic));
        } else if (feature instanceof ServiceReminderFeature) {
            commandTypes.add(StpCommandType.MESSAGE_SERVICE_REMINDER_SETTINGS);
            tasks.add(createTaskToWriteServiceReminderFeature((ServiceReminderFeature) feature, service, characteristic));
        } else if (feature instanceof AdaptiveSpeedControlFeature) {
            // The timeout is chosen from the setting's confirmation flag before the task is built:
            // 13000 ms when user confirmation is needed, otherwise 5000 ms.
            timeoutMillis = ((AdaptiveSpeedControlFeature) feature).getValue().isUserConfirmationNeeded() ? 13000 : DEFAULT_TIMEOUT;
            commandTypes.add(StpCommandType.MESSAGE_POWER_TRAIN_ADAPTIVE_SPEED_CONTROL);
            tasks.add(createTaskToWriteAdaptiveSpeedControlSettingsFeature((AdaptiveSpeedControlFeature) feature, service, characteristic));
        } else if (feature instanceof LaserControlFeature) {
            commandTypes.add(StpCommandType.MESSAGE_LASER_CONTROL);
            tasks.add(createTaskToWriteLaserControlSetting((LaserControlFeature) feature, service, characteristic));
        } else if (feature instanceof VacuumSettingsFeature) {
            commandTypes.add(StpCommandType.MESSAGE_VACUUM_SETTINGS);
            tasks.add(createTaskToWriteVacuumSettings((VacuumSettingsFeature) feature, service, characteristic));
        } else if (feature instanceof PowerTrainModeOfOperationFeature) {
            commandTypes.add(StpCommandType.MESSAGE_POWER_TRAIN_MODE_OF_OPERATION);
            tasks.add(createTaskToWriteModeOfOperationSetting((PowerTrainModeOfOperationFeature) feature, service, characteristic));
        } else if (feature instanceof RestReminderFeature) {
            commandTypes.add(StpCommandType.MESSAGE_REST_REMINDER);
            tasks.add(createTaskToWriteRestReminderSetting((RestReminderFeature) feature, service, characteristic));
        } else if (feature instanceof FreeFallDetectionFeature) {
            // needsHmiConfirmation is asked of the feature itself, not of its value. Crash
            // detection below makes the same choice between 13000 and 5000 ms.
            timeoutMillis = feature.needsHmiConfirmation() ? 13000 : DEFAULT_TIMEOUT;
            commandTypes.add(StpCommandType.MESSAGE_FREE_FALL_DETECTION);
            tasks.add(createTaskToWriteFreeFallDetectionSetting((FreeFallDetectionFeature) feature, service, characteristic));
        } else if (feature instanceof CrashDetectionFeature) {
            timeoutMillis = feature.needsHmiConfirmation() ? 13000 : DEFAULT_TIMEOUT;
            commandTypes.add(StpCommandType.MESSAGE_CRASH_DETECTION);
            tasks.add(createTaskToWriteCrashDetectionSetting((CrashDetectionFeature) feature, service, characteristic));
        } else if (feature instanceof AdditionalInformationIndicatorFeature) {
            commandTypes.add(StpCommandType.MESSAGE_ADDITIONAL_INFORMATION_INDICATOR);
            tasks.add(createTaskToWriteAdditionalInformationIndicator((AdditionalInformationIndicatorFeature) feature, service, characteristic));
        } else if (feature instanceof HmiLockFeature) {
            commandTypes.add(StpCommandType.MESSAGE_HMI_LOCK);
            tasks.add(createTaskToWriteHmiLock((HmiLockFeature) feature, service, characteristic));
        } else if (feature instanceof FreeSocketModeFeature) {
            commandTypes.add(StpCommandType.MESSAGE_FREE_SOCKET_MODE);
            tasks.add(createTaskToWriteFreeSocketMode((FreeSocketModeFeature) feature, service, characteristic));
        } else {
            // Any feature class not listed above ends here. commandTypes has already been
            // initialised but holds nothing.
            throw new IllegalStateException("There is no supported feature to write!");
        }

        // The notification task receives the number of write tasks together with the
        // acknowledgement predicate and the descriptor value. For favorite mode or impact control
        // that number can be zero or more than one.
        final CallbackGattTask notify = new NotifyFrameCallbackGattTask(tasks.size(), getPredicate(), service, characteristic, getDescriptorValue());

        // The parser turns the notification responses into a features builder for this device,
        // which finishToolFeatures then completes.
        final ToolsReadFeaturesStpParser parser = new ToolsReadFeaturesStpParser(mDevice, 1);

        // The pipeline is subscribed here, before the tasks are returned, so the subject is
        // connected before the returned tasks run. timeout signals a TimeoutException when no
        // reply arrives within timeoutMillis. doOnError then clears the pending list before the
        // error reaches the subject.
        parser.transformDataObservable(notify.getResponseObservable())
                .map(this::finishToolFeatures)
                .timeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .doOnError(this::onProduceError)
                .subscribe(subject);

        // The notification task goes first, and the write tasks follow in creation order. The
        // initial capacity of two fits a single write and grows for favorite mode or impact
        // control.
        final ArrayList<GattTask> result = new ArrayList<>(2);
        result.add(notify);
        result.addAll(tasks);
        return result;
    }
}
