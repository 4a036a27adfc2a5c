/*
 * Turns STP feature-read responses from a connected tool into entries on a ToolFeatures.Builder.
 * Notifications flow through transformDataObservableFromNotifications into a
 * SwitchingCallbackDispatcher and back into createResultObservable, which builds a fresh builder
 * for each byte array and passes it to updateResult. updateResult classifies the packet with
 * StpCommandType.qualifyCommand and calls one update method; that method decodes the message with
 * a coder and adds features only for fields whose presence bits are set. Favorite-mode
 * sub-features and impact-control mode configurations are merged into features already on the
 * builder, and the last updated builder is kept for getConstructedBuilder.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.stp;

import app.adapters.FragmentTransactions;

import com.google.protobuf.ByteString;

import app.proto.Options;
import app.proto.Ping;
import app.proto.DeviceState;
import app.proto.DeviceStatus2;
import app.proto.SampleBatch;
import app.proto.FlagMessage;
import app.proto.Config;
import app.proto.Settings2;
import app.proto.Flags;
import app.proto.Options2;
import app.proto.Mode;
import app.proto.SimpleFlagMessage;
import app.proto.FiveFieldMessage;
import app.proto.ZigZagIntMessage;
import app.proto.IntFlagMessage;
import app.proto.Int32Message;
import app.proto.Int32PairMessage;
import app.proto.EnumPairMessage;
import app.proto.Uint32Message;
import app.proto.BoolPairMessage;
import app.proto.SyncOptions;
import app.proto.ClientSettings;
import app.proto.ReportOptions;
import app.proto.Limits;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattRequestParser;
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
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.SwitchingCallbackDispatcher;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.AdaptiveSpeedControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ElectronicPrecisionControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ImpactControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.KickBackControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.PowerTrainRpmSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.VacuumSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.AdditionalInformationIndicatorFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.AdditionalInformationIndicatorSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.BooleanControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.CrashDetectionFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.FactoryResetFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.FreeFallDetectionFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.FreeSocketModeFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.FreeSocketModeSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.HmiLockFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.HmiLockSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.LaserControlFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.LaserControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.OrientationSettingFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.PowerModeFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.PowerTrainCountOfSpeedLevelsFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.PowerTrainModeOfOperationFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.PowerTrainModeOfOperationSetting;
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
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.WorkLightBrightnessExtendedSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.WorkLightBrightnessFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.hammer.AdaptiveSpeedControlFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.hammer.ElectronicPrecisionControlFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.hammer.FavoriteModeFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.hammer.KickBackControlSettingFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ImpactControlFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.RpmAndSpeedLevelsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import util.Strings;

import rx.Observable;

/**
 * Parser bound to one tool and one access method; it supplies createResult and updateResult for
 * GattRequestParser and adds the observable plumbing that feeds raw notification bytes into them.
 */
public class ToolsReadFeaturesStpParser extends GattRequestParser<ToolFeatures.Builder> {

    /**
     * The builder most recently passed through updateResult; it stays null until the first packet
     * has been handled and is overwritten by every later packet.
     */
    private ToolFeatures.Builder<?> inProgressBuilder;

    /**
     * Supplies the tool type, which is used to look up default rpm lists and to check whether the
     * tool lists FAVORITE_MODE among its feature types.
     */
    private final ToolDevice mDevice;

    /**
     * Passed to every coder; it also decides two cases directly: 1 adds a default rpm list next to
     * the speed-level count, and 3 makes the tool-command coder use version 0 instead of 2.
     */
    private final int mAccessMethod;

    /**
     * Neither argument is checked; a null device only fails later, when a handler reads
     * mDevice.toolType.
     */
    public ToolsReadFeaturesStpParser(ToolDevice toolDevice, int accessMethod) {
        this.mDevice = toolDevice;
        this.mAccessMethod = accessMethod;
    }

    // Entry point used by the dispatcher passed to flatMap.
    public static Observable createResultObservable(ToolsReadFeaturesStpParser parser, byte[] bytes) {
        // Each call yields a one-item observable whose builder starts empty, so features from
        // earlier packets are not carried into it.
        return parser.toResultObservable(bytes);
    }

    /**
     * Merges one impact-control setting into the per-mode map: an existing configuration under the
     * same key is copied with its name cleared, the setting is appended, and the rebuilt
     * configuration replaces the old map entry.
     */
    private void addImpactControlSettingToSet(final ImpactControlSetting settingToAdd,
                                              Map<String, ModeConfiguration> settings, int mode) {

        final ModeConfiguration.Builder modeConfigurationBuilder = ModeConfiguration.builder();

        // The map is keyed by the decimal string of the mode, so mode 6 is stored under "6".
        String key = String.valueOf(mode);

        if (settings.containsKey(key)) {
            final ModeConfiguration configuration = settings.get(key);
            if (configuration != null) {
                // The null check covers a key that is present but mapped to null; in that case the
                // configuration starts empty, just as for a missing key.
                modeConfigurationBuilder.setFrom(configuration).clearName();
            }
        }

        modeConfigurationBuilder.addImpactControlSetting(settingToAdd);

        // put replaces the previous configuration for the key, so only the rebuilt one remains in
        // the map.
        settings.put(key, modeConfigurationBuilder.build());

    }

    /**
     * Returns the sub-feature list of the FAVORITE_MODE feature when the builder has one, or a new
     * empty list otherwise; callers add to it and then check whether the size reached 1 to decide
     * whether a FavoriteModeFeature must be created.
     */
    private List<Feature> getSubFeaturesForFavoriteModeFeature(final ToolFeatures.Builder<?> builder) {

        final Feature favoriteModeFeature = builder.getToolFeature(FeatureType.FAVORITE_MODE);
        if (favoriteModeFeature == null) {
            return new ArrayList<>();
        } else {
            // Unchecked cast; it assumes the value of a FAVORITE_MODE feature is a List of
            // Feature, which holds for features built by this class from such a list.
            return (List<Feature>) favoriteModeFeature.getValue();
        }

    }

    private Observable toResultObservable(final byte[] bytes) {
        // The builder comes from createResult, so each packet is parsed into its own builder.
        return Observable.just(updateResult(createResult(), bytes));
    }

    /**
     * Handles ASC messages for mode 2: when bit 5 (value 32) is set, every byte of the label field
     * becomes one speed-level entry and the result is added as an ASC_ENABLE_PER_SPEED_LEVEL
     * feature; without that bit nothing is added.
     */
    private void parseAscMessageForAscEnabledPerSpeedLevel(final Options options,
                                                           final ToolFeatures.Builder<?> builder) {
        final AdaptiveSpeedControlSetting.Builder settingBuilder =
                AdaptiveSpeedControlSetting.builder(options);
        final List<Integer> ascEnabledPerSpeedlevel = new ArrayList<>();
        if ((options.bitField & 1 << 5) == 1 << 5) {
            final ByteString byteString = options.label;
            final int size = byteString.size();
            int i = 0;
            // Loop runs while i is below the byte count; an empty label gives an empty list, and
            // the feature is still added.
            for (boolean conditionIsFalse = (i < size); conditionIsFalse; conditionIsFalse = (i < size)) {
                final byte byteFromByteString;
                try {
                    byteFromByteString = byteString.byteAt(i);
                } catch (IndexOutOfBoundsException e) {
                    // An out-of-range index is rethrown as NoSuchElementException, so callers see
                    // the same exception type an exhausted iterator would throw.
                    throw new NoSuchElementException(e.getMessage());
                }
                i++;
                // The Java byte-to-int cast sign-extends, so a byte 0xFF becomes -1 rather than
                // 255.
                ascEnabledPerSpeedlevel.add((int) byteFromByteString);
            }
            settingBuilder.setAscEnabledPerSpeedLevel(ascEnabledPerSpeedlevel);
            // The setting starts from AdaptiveSpeedControlSetting.builder(options), so it carries
            // whatever that builder takes from the decoded options as well as the per-level list.
            builder.addToolFeature(new AdaptiveSpeedControlFeature(
                    FeatureType.ASC_ENABLE_PER_SPEED_LEVEL, settingBuilder.build()));
        }
    }

    /**
     * Handles ASC messages for mode 13: bit 6 sets the release time and bit 7 the sensitivity, and
     * the ASC_TIME_AND_SENSITIVITY_INFO feature is added only when at least one of the two bits is
     * present.
     */
    private void parseAscMessageForAscInfoControl(final Options options,
                                                  final ToolFeatures.Builder<?> builder) {
        final AdaptiveSpeedControlSetting.Builder settingBuilder =
                AdaptiveSpeedControlSetting.builder(options);
        boolean validMessageForThisBuilder = false;
        if ((options.bitField & 1 << 6) == 1 << 6) {
            // The release time is ten times the raw field; retries 15 gives 150.
            settingBuilder.setAscReleaseTime(10 * options.retries);
            validMessageForThisBuilder = true;
        }
        if ((options.bitField & 1 << 7) == 1 << 7) {
            settingBuilder.setAscSensitivity(options.window);
            validMessageForThisBuilder = true;
        }
        // If neither bit is set the message is dropped, so a packet that carries only the mode
        // adds no feature.
        if (validMessageForThisBuilder) {
            builder.addToolFeature(new AdaptiveSpeedControlFeature(
                    FeatureType.ASC_TIME_AND_SENSITIVITY_INFO, settingBuilder.build()));
        }
    }

    /**
     * Handles ASC messages for mode 5 by appending a FAVORITE_ADAPTIVE_SPEED_CONTROL sub-feature
     * to the favorite-mode list; bit 4 supplies the enabled flag, and the sub-feature is added
     * even when that bit is clear.
     */
    private void parseAscMessageForFavoriteMode(final Options options,
                                                final ToolFeatures.Builder<?> builder) {
        final List<Feature> subFeatures = getSubFeaturesForFavoriteModeFeature(builder);
        final AdaptiveSpeedControlSetting.Builder settingBuilder =
                AdaptiveSpeedControlSetting.builder(options);
        // Bit 4 is value 16; when it is absent the enabled flag keeps whatever default the setting
        // builder gives it.
        if ((options.bitField & 1 << 4) == 1 << 4) {
            settingBuilder.setEnabled(options.enabled);
        }
        subFeatures.add(new AdaptiveSpeedControlFeature(
                FeatureType.FAVORITE_ADAPTIVE_SPEED_CONTROL, settingBuilder.build()));
        // A size of 1 after the add means the list started empty, so it is wrapped in a new
        // FavoriteModeFeature; otherwise the sub-feature went into the list taken from the
        // existing feature.
        if (subFeatures.size() == 1) {
            builder.addToolFeature(new FavoriteModeFeature(subFeatures));
        }
    }

    /**
     * Legacy work-light encoding used when the message does not flag a second work light: it packs
     * the enabled flag and the brightness into one integer for WorkLightBrightnessFeature.
     */
    private void parseWorkLightMessageTheOldWay(ToolFeatures.Builder<?> builder, SyncOptions syncOptions) {
        final int bitField = syncOptions.bitField;
        // Bit 7 carries the enabled flag, the lower 7 bits the brightness percentage.
        final Integer brightness = ((bitField & 1) == 1 && syncOptions.enabled ? 128 : 0)
                | ((bitField & 2) == 2 ? syncOptions.count & 0x7F : 0);
        // Worked example: bit 0 set with enabled true gives 128, bit 1 set with count 75 gives 75,
        // so the feature gets 203; a count of 200 contributes only 200 & 0x7F = 72.
        builder.addToolFeature(new WorkLightBrightnessFeature(brightness));
    }

    /**
     * Routes an ASC message by its mode of operation: 5 goes to the favorite-mode handler, 2 to
     * the per-speed-level handler, 13 to the time and sensitivity handler; any other mode adds
     * nothing.
     */
    private void updateAdaptiveSpeedControl(final ToolFeatures.Builder<?> builder,
                                            final byte[] data) {
        final Options options =
                new AdaptiveSpeedControlSettingsCoder(2, mAccessMethod).decode(data);
        final int mode = FragmentTransactions.modeOfOperationForNumber(options.mode);
        // A lookup result of 0 is replaced by 1 before the comparison, so a mode that maps to 0 is
        // treated as mode 1 and never reaches a handler.
        if ((mode == 0 ? 1 : mode) == 5) {
            parseAscMessageForFavoriteMode(options, builder);
            return;
        }
        // The mode is looked up again from the same field, and the same 0-to-1 rule applies before
        // comparing with 2.
        final int secondModeLookup = FragmentTransactions.modeOfOperationForNumber(options.mode);
        if ((secondModeLookup == 0 ? 1 : secondModeLookup) == 2) {
            parseAscMessageForAscEnabledPerSpeedLevel(options, builder);
            return;
        }
        final int thirdModeLookup = FragmentTransactions.modeOfOperationForNumber(options.mode);
        // Written with the operands of the conditional swapped, but it is the same 0-to-1 rule,
        // here compared with 13.
        if ((thirdModeLookup != 0 ? thirdModeLookup : 1) == 13) {
            parseAscMessageForAscInfoControl(options, builder);
        }
    }

    /**
     * Reads the additional-information indicator: bit 0x1 gates the whole feature and supplies the
     * enabled flag from warning; bit 0x2 adds the on state from error only inside that branch.
     */
    private void updateAdditionalInformationIndicator(final ToolFeatures.Builder<?> builder,
                                                      final byte[] data) {
        final Flags message =
                (Flags) new GenericMessageCoder(
                        Flags.defaultInstance.getParserForType(),
                        StpCommandType.MESSAGE_ADDITIONAL_INFORMATION_INDICATOR,
                        2,
                        mAccessMethod)
                        .decode(data);
        final AdditionalInformationIndicatorSetting.Builder builderInstance =
                AdditionalInformationIndicatorSetting.builder();
        if ((message.bitField & 0x1) == 0x1) {
            builderInstance.setIsIndicatorEnabled(message.warning);
            // Because this check is nested, a message with bit 0x2 but without bit 0x1 adds no
            // feature, and its on state is dropped.
            if ((message.bitField & 0x2) == 0x2) {
                builderInstance.setIsIndicatorOn(message.error);
            }
            builder.addToolFeature(
                    new AdditionalInformationIndicatorFeature(builderInstance.build()));
        }
    }

    /**
     * Only bit 0x2 is consulted; when it is set, the decoded enabled field becomes the
     * crash-detection setting, otherwise no feature is added.
     */
    private void updateCrashDetectionSetting(final ToolFeatures.Builder<?> builder,
                                             final byte[] data) {
        final SimpleFlagMessage message = (SimpleFlagMessage) new GenericMessageCoder(
                SimpleFlagMessage.DEFAULT_INSTANCE.getParserForType(), StpCommandType.MESSAGE_CRASH_DETECTION, 2,
                mAccessMethod)
                .decode(data);
        final BooleanControlSetting.Builder builderInstance = BooleanControlSetting.builder();
        if ((message.bitField0_ & 0x2) == 0x2) {
            builderInstance.setSettingEnabled(message.enabled);
            builder.addToolFeature(new CrashDetectionFeature(builderInstance.build()));
        }
    }

    /**
     * Same pattern as crash detection, but the enabled value comes from the visible field and the
     * message type is IntFlagMessage.
     */
    private void updateFreeFallDetectionSetting(final ToolFeatures.Builder<?> builder,
                                                final byte[] data) {
        final IntFlagMessage message = (IntFlagMessage) new GenericMessageCoder(
                IntFlagMessage.DEFAULT_INSTANCE.getParserForType(), StpCommandType.MESSAGE_FREE_FALL_DETECTION, 2,
                mAccessMethod)
                .decode(data);
        final BooleanControlSetting.Builder builderInstance = BooleanControlSetting.builder();
        if ((message.bitField0_ & 0x2) == 0x2) {
            builderInstance.setSettingEnabled(message.visible);
            builder.addToolFeature(new FreeFallDetectionFeature(builderInstance.build()));
        }
    }

    /**
     * Builds a free-socket-mode setting from up to five optional fields and adds the feature even
     * when no presence bit is set, in which case the setting holds only builder defaults.
     */
    private void updateFreeSocketMode(final ToolFeatures.Builder<?> builder, final byte[] data) {
        final FiveFieldMessage message = (FiveFieldMessage) new GenericMessageCoder(
                FiveFieldMessage.DEFAULT_INSTANCE.getParserForType(), StpCommandType.MESSAGE_FREE_SOCKET_MODE, 2,
                mAccessMethod)
                .decode(data);
        final FreeSocketModeSetting.Builder builderInstance = FreeSocketModeSetting.builder();
        if ((message.bitField0_ & 0x1) == 0x1) {
            // A mode number that maps to 0 falls back to 1 before conversion to the model enum;
            // the spindle motion below follows the same rule.
            final int mode = FragmentTransactions.modeOfOperationForNumber(message.first);
            int modeOrDefault;
            if (mode != 0) {
                modeOrDefault = mode;
            } else {
                modeOrDefault = 1;
            }
            builderInstance.setSpecificModeOfOperation(FragmentTransactions.toModeOfOperation(modeOrDefault));
        }
        if ((message.bitField0_ & 0x2) == 0x2) {
            final int spindleMotion = FragmentTransactions.spindleMotionForNumber(message.second);
            int spindleMotionOrDefault;
            if (spindleMotion != 0) {
                spindleMotionOrDefault = spindleMotion;
            } else {
                spindleMotionOrDefault = 1;
            }
            builderInstance.setSpecificSpindleMotion(FragmentTransactions.toSpindleMotion(spindleMotionOrDefault));
        }
        if ((message.bitField0_ & 0x4) == 0x4) {
            builderInstance.setFreeSocketModeEnabled(message.active);
        }
        // Bit 0x10 is the duration and bit 0x8 the maximum motor speed; both are stored at ten
        // times the raw value, so height 12 becomes 120 and width 30 becomes 300.
        if ((message.bitField0_ & 0x10) == 0x10) {
            builderInstance.setFreeSocketModeDuration(10 * message.height);
        }
        if ((message.bitField0_ & 0x8) == 0x8) {
            builderInstance.setFreeSocketModeMaxMotorSpeed(10 * message.width);
        }
        builder.addToolFeature(new FreeSocketModeFeature(builderInstance.build()));
    }

    /**
     * Adds a UserInterfaceAfterglowFeature with the raw value only when bit 0x1 is set; the value
     * is not scaled.
     */
    private void updateHcuAfterglowDuration(final ToolFeatures.Builder<?> builder,
                                            final byte[] data) {
        final Int32Message message =
                new HcuAfterglowCoder(2, mAccessMethod).decode(data);
        if ((message.bitField0_ & 0x1) == 0x1) {
            builder.addToolFeature(new UserInterfaceAfterglowFeature(message.value_));
        }
    }

    /**
     * Packs the HCU LCD-light flag and the brightness into one integer, using the same
     * 128-plus-percentage layout as the legacy work-light value.
     */
    private void updateHcuBrightness(final ToolFeatures.Builder<?> builder, final byte[] data) {
        final EnumPairMessage message =
                new HcuBrightnessCoder(2, mAccessMethod).decode(data);
        final Integer isLcdLightEnabled;
        if ((message.bitField0_ & 0x1) == 0x1) {
            final int forNumber = message.firstValue_;
            int lightState;
            // firstValue_ 0 maps to 1, 1 maps to 2, and every other number maps to 0, which the
            // next line turns into 1.
            switch (forNumber) {
                case 0:
                    lightState = 1;
                    break;
                case 1:
                    lightState = 2;
                    break;
                default:
                    lightState = 0;
                    break;
            }
            // The flag bit 128 is set only when Strings.ordinal returns 0 for the mapped light
            // state; a missing bit 0x1 also leaves the flag at 0.
            isLcdLightEnabled = Strings.ordinal(lightState != 0 ? lightState : 1) == 0 ? 128 : 0;
        } else {
            isLcdLightEnabled = 0;
        }
        final Integer brightnessPercentage;
        if ((message.bitField0_ & 0x2) == 0x2) {
            // Masking with 0x7F keeps the percentage out of bit 7, so it cannot collide with the
            // LCD flag; 150 becomes 22.
            brightnessPercentage = message.secondValue_ & 0x7F;
        } else {
            brightnessPercentage = 0;
        }
        // Example: flag 128 and percentage 60 combine to 188; this feature is added for every HCU
        // brightness message, even when neither bit is set, in which case the value is 0.
        final Integer brightness_percentage_and_lcd_light_enabled =
                isLcdLightEnabled | brightnessPercentage;
        final UserInterfaceBrightnessFeature uiBrightnessFeature =
                new UserInterfaceBrightnessFeature(brightness_percentage_and_lcd_light_enabled);
        builder.addToolFeature(uiBrightnessFeature);
    }

    /**
     * Bit 1 supplies the locked state and bit 2 whether the tool's own interface may change it;
     * the feature is added even if both bits are clear.
     */
    private void updateHmiLock(final ToolFeatures.Builder<?> builder, final byte[] data) {
        final BoolPairMessage message = (BoolPairMessage)new GenericMessageCoder(
                BoolPairMessage.DEFAULT_INSTANCE.getParserForType(), StpCommandType.MESSAGE_HMI_LOCK, 2, mAccessMethod)
                .decode(data);
        final HmiLockSetting.Builder builderInstance = HmiLockSetting.builder();
        if ((message.bitField0_ & 1) == 1) {
            builderInstance.setIsHmiLocked(message.flag_);
        }
        if ((message.bitField0_ & 2) == 2) {
            builderInstance.setIsHmiByToolPermitted(message.secondFlag_);
        }
        builder.addToolFeature(new HmiLockFeature(builderInstance.build()));
    }

    /**
     * Decodes one impact-control setting and merges it into the mode-keyed map of the
     * IMPACT_CONTROL feature, creating that map when the builder has no such feature yet.
     */
    private void updateImpactControlSettings(final ToolFeatures.Builder<?> builder,
                                             final byte[] data) {
        final ClientSettings message = new ImpactControlSettingsCoder(
                2, mAccessMethod)
                .decode(data);
        final ImpactControlSetting.ImpactControlBuilder settingBuilder =
                ImpactControlSetting.builder();
        // Mode and spindle motion use the usual rule: a lookup result of 0 falls back to 1 before
        // conversion to the model enum.
        if ((message.bitField & 0x1) == 0x1) {
            final int mode = FragmentTransactions.modeOfOperationForNumber(message.mode);
            int modeOfOperation;
            if (mode != 0) {
                modeOfOperation = mode;
            } else {
                modeOfOperation = 1;
            }
            settingBuilder.setModeOfOperation(FragmentTransactions.toModeOfOperation(modeOfOperation));
        }
        if ((message.bitField & 0x2) == 0x2) {
            final int spindleMotion = FragmentTransactions.spindleMotionForNumber(message.level);
            int spindleMotionOrDefault;
            if (spindleMotion != 0) {
                spindleMotionOrDefault = spindleMotion;
            } else {
                spindleMotionOrDefault = 1;
            }
            settingBuilder.setSpindleMotion(FragmentTransactions.toSpindleMotion(spindleMotionOrDefault));
        }
        if ((message.bitField & 0x4) == 0x4) {
            // The timeout field carries two nibbles: the low one is the reaction type and the next
            // one the mode id, so 0x35 (53) yields reaction type 5 and mode id 3.
            final int reactionType = Math.abs(message.timeout & 0xF);
            final int modeId = Math.abs(message.timeout >> 4 & 0xF);
            settingBuilder.setModeId(modeId);
            settingBuilder.setReactionType(reactionType);
        }

        // Defaults to true so the tuning fields below are read when the message has no enabled
        // bit; when bit 0x8 is set and paused is false, they are all skipped.
        boolean isEnabled = true;
        if ((message.bitField & 0x8) == 0x8) {
            isEnabled = message.paused;
            settingBuilder.setIsImpactControlEnabled(isEnabled);
        }
        // Sensitivity is stored raw, while the four timing and speed fields that follow are
        // multiplied by ten.
        if ((message.bitField & 0x10) == 0x10 && isEnabled) {
            settingBuilder.setSensitivity(message.maxSize);
        }
        if ((message.bitField & 0x20) == 0x20 && isEnabled) {
            // Example: minSize 25 gives a speed before reaction of 250; window, threshold and
            // retries are scaled the same way.
            settingBuilder.setSpeedBeforeReaction(10 * message.minSize);
        }
        if ((message.bitField & 0x40) == 0x40 && isEnabled) {
            settingBuilder.setSpeedInReaction(10 * message.window);
        }
        if ((message.bitField & 0x80) == 0x80 && isEnabled) {
            settingBuilder.setReactionDuration(10 * message.threshold);
        }
        if ((message.bitField & 0x100) == 0x100 && isEnabled) {
            settingBuilder.setFallBackReactionTime(10 * message.retries);
        }

        // The cast assumes any IMPACT_CONTROL feature on the builder is an ImpactControlFeature;
        // its map is used directly, so the new setting is added to that map.
        ImpactControlFeature feature = (ImpactControlFeature)
                builder.getToolFeature(FeatureType.IMPACT_CONTROL);

        Map<String, ModeConfiguration> actualSettings;

        if (feature != null) {
            actualSettings = feature.getValue();
        } else {
            actualSettings = new HashMap<String, ModeConfiguration>();
        }
        // Every setting read from the tool is marked active on the tool before it is built.
        settingBuilder.setIsActiveOnTool(true);

        ImpactControlSetting currentSetting = settingBuilder.build();

        // Only operation modes 6 and 7 are stored; a setting with any other mode is built but not
        // added to the map.
        if (currentSetting.getOperationMode() == 6) {
            addImpactControlSettingToSet(currentSetting, actualSettings, 6);
        } else if (currentSetting.getOperationMode() == 7) {
            addImpactControlSettingToSet(currentSetting, actualSettings, 7);
        }

        // The feature is added again even when the map did not change, so a message for another
        // mode still leaves an IMPACT_CONTROL feature, possibly with an empty map.
        builder.addToolFeature(new ImpactControlFeature(actualSettings));
    }

    /**
     * Reads a kick-back setting, but only for mode 5 with application select 2 and spindle motion
     * 5; a message with any other combination adds nothing, and a match appends a sub-feature to
     * the favorite-mode list.
     */
    private void updateKickBackControl(final ToolFeatures.Builder<?> builder,
                                       final byte[] data) {
        final ReportOptions message = new FavoriteKickBackControlCoder(
                2, mAccessMethod).decode(data);
        final int mode = FragmentTransactions.modeOfOperationForNumber(message.kind);
        int modeOrDefault;
        if (mode != 0) {
            modeOrDefault = mode;
        } else {
            modeOrDefault = 1;
        }
        // A mode number that maps to 0 is treated as 1, so it fails this check; the nested checks
        // below apply the same rule to application select and spindle motion.
        if (modeOrDefault == 5) {
            final int applicationSelect = FragmentTransactions.applicationSelectForNumber(message.state);
            if ((applicationSelect == 0 ? 1 : applicationSelect) == 2) {
                final int spindleMotion = FragmentTransactions.spindleMotionForNumber(message.priority);
                if ((spindleMotion == 0 ? 1 : spindleMotion) == 5) {
                    final List<Feature> subFeatures =
                            getSubFeaturesForFavoriteModeFeature(builder);
                    final KickBackControlSetting.Builder settingBuilder =
                            KickBackControlSetting.builder();
                    // The three lookups are repeated here, with the same 0-to-1 fallback, to fill
                    // the setting from the values that already passed the checks.
                    final int settingMode = FragmentTransactions.modeOfOperationForNumber(message.kind);
                    settingBuilder.setModeOfOperation(
                            FragmentTransactions.toModeOfOperation(settingMode == 0 ? 1 : settingMode));
                    final int settingApplicationSelect =
                            FragmentTransactions.applicationSelectForNumber(message.state);
                    settingBuilder.setApplicationSelect(
                            FragmentTransactions.toApplicationSelect(settingApplicationSelect == 0 ? 1 : settingApplicationSelect));
                    final int settingSpindleMotion = FragmentTransactions.spindleMotionForNumber(message.priority);
                    settingBuilder.setSpindleMotion(
                            FragmentTransactions.toSpindleMotion(settingSpindleMotion == 0 ? 1 : settingSpindleMotion));
                    // Bit 0x10 supplies the enabled flag from the dirty field; bit 0x20 supplies
                    // the sensitivity.
                    if (((message.bitField & 0x10) == 0x10) ? true : false) {
                        settingBuilder.setEnabled(message.dirty);
                    }
                    if (((message.bitField & 0x20) == 0x20) ? true : false) {
                        int sensitivity;
                        // direction 0 maps to 1, 1 maps to 2, and every other value maps to 0,
                        // which is then replaced by 1 before Strings.ordinal is applied.
                        switch (message.direction) {
                            case 0:
                                sensitivity = 1;
                                break;
                            case 1:
                                sensitivity = 2;
                                break;
                            default:
                                sensitivity = 0;
                                break;
                        }
                        settingBuilder.setSensitivity(Strings.ordinal(sensitivity == 0 ? 1 : sensitivity));
                    }
                    // The same size-1 rule as the ASC favorite handler decides whether a new
                    // FavoriteModeFeature must be added.
                    subFeatures.add(new KickBackControlSettingFeature(settingBuilder.build()));
                    if (subFeatures.size() == 1) {
                        builder.addToolFeature(new FavoriteModeFeature(subFeatures));
                    }
                }
            }
        }
    }

    /**
     * Bit 0x1 supplies the laser enabled flag and bit 0x2 the afterglow duration, taken raw from
     * size; the feature is added even when neither bit is set.
     */
    private void updateLaserControlSetting(final ToolFeatures.Builder<?> builder,
                                           final byte[] data) {
        final Limits message =
                (Limits)
                        new GenericMessageCoder(
                                Limits.defaultInstance.getParserForType(),
                                StpCommandType.MESSAGE_LASER_CONTROL,
                                2,
                                mAccessMethod)
                                .decode(data);
        final LaserControlSetting.LaserControlBuilder settingBuilder =
                LaserControlSetting.builder();
        if ((message.bitField & 0x1) == 0x1) {
            settingBuilder.setIsLaserEnabled(message.enabled);
        }
        if ((message.bitField & 0x2) == 0x2) {
            settingBuilder.setLaserAfterglowDuration(message.size);
        }
        builder.addToolFeature(new LaserControlFeature(settingBuilder.build()));
    }

    /**
     * Adds an OrientationSettingFeature with the raw decoded value only when bit 0x1 is set.
     */
    private void updateOrientationSetting(final ToolFeatures.Builder<?> builder,
                                          final byte[] data) {
        final ZigZagIntMessage message =
                new OrientationSettingCoder(2, mAccessMethod).decode(data);
        if ((message.bitField0_ & 0x1) == 0x1) {
            builder.addToolFeature(new OrientationSettingFeature(message.value));
        }
    }

    /**
     * Only bit 0x2 is checked; when it is set, the enabled field becomes the power-mode feature,
     * otherwise nothing is added.
     */
    private void updatePowerModeSetting(final ToolFeatures.Builder<?> builder,
                                        final byte[] data) {
        final Options2 message =
                new PowerModeCoder(2, mAccessMethod).decode(data);
        if ((message.bitField & 0x2) == 0x2) {
            builder.addToolFeature(new PowerModeFeature(message.enabled));
        }
    }

    /**
     * Adds the speed-level count from the message when bit 0x1 is set, or a count of 2 when it is
     * not.
     */
    private void updatePowerTrainCountOfSpeedLevelsFeature(final ToolFeatures.Builder<?> builder,
                                                           final byte[] data) {
        final Ping message = new PowerTrainCountOfSpeedLevelsCoder(
                2, mAccessMethod)
                .decode(data);
        if ((message.bitField & 0x1) == 0x1) {
            final int value = message.value;
            builder.addToolFeature(new PowerTrainCountOfSpeedLevelsFeature(value));
            // With access method 1 the tool does not provide the rpm list in this flow, so a
            // default list for the tool type and the received count is added next to the count.
            if (mAccessMethod == 1) {
                final List<Integer> defaultRpmList =
                        RpmAndSpeedLevelsUtil.getDefaultRpmPerSpeedLevelList(mDevice.toolType,
                                value);
                final PowerTrainRpmSetting setting = new PowerTrainRpmSetting(defaultRpmList);
                builder.addToolFeature(new PowerTrainRpmPerSpeedLevelFeature(setting));
            }
        } else {
            // The fallback adds only the count; no default rpm list is added on this path,
            // whatever the access method.
            builder.addToolFeature(new PowerTrainCountOfSpeedLevelsFeature(2));
        }
    }

    /**
     * Bit 0x1 supplies the active mode of operation, with a 0 lookup result replaced by 1, and bit
     * 0x2 the active speed level from count_; the feature is added in every case.
     */
    private void updatePowerTrainModeOfOperationSetting(final ToolFeatures.Builder<?> builder,
                                                        final byte[] data) {
        final DeviceStatus2 message =
                (DeviceStatus2)
                        new GenericMessageCoder(
                                DeviceStatus2.DEFAULT_INSTANCE.getParserForType(),
                                StpCommandType.MESSAGE_POWER_TRAIN_MODE_OF_OPERATION,
                                2,
                                mAccessMethod)
                                .decode(data);
        final PowerTrainModeOfOperationSetting.Builder settingBuilder =
                PowerTrainModeOfOperationSetting.builder();
        if ((message.bitField0_ & 0x1) == 0x1) {
            final int kind = FragmentTransactions.modeOfOperationForNumber(message.kind_);
            int modeOrDefault;
            if (kind != 0) {
                modeOrDefault = kind;
            } else {
                modeOrDefault = 1;
            }
            settingBuilder.setActiveModeOfOperation(FragmentTransactions.toModeOfOperation(modeOrDefault));
        }
        if ((message.bitField0_ & 0x2) == 0x2) {
            settingBuilder.setActiveSpeedLevel(message.count_);
        }
        builder.addToolFeature(new PowerTrainModeOfOperationFeature(settingBuilder.build()));
    }

    /**
     * Builds the rpm-per-speed-level feature from the decoded values: a null list adds nothing, an
     * empty list is replaced by the tool type's default list, and a non-empty list is scaled by
     * ten.
     */
    private void updatePowerTrainRpmPerSpeedLevelFeature(final ToolFeatures.Builder<?> builder,
                                                         final byte[] data) {
        final SampleBatch message =
                new PowerTrainRpmPerSpeedLevelCoder(2, mAccessMethod)
                        .decode(data);
        List<Integer> rpmList;
        if (message.values_ != null) {
            // The values are copied into a new LinkedList, so the in-place scaling below does not
            // write into the decoded message.
            rpmList = new LinkedList<>(message.values_);
            // The defaults use the tool type's default number of speed levels, not a count sent by
            // the tool.
            if (rpmList.isEmpty()) {
                final int defaultSpeedLevelCount =
                        RpmAndSpeedLevelsUtil.getDefaultSpeedLevels(mDevice.toolType);
                final List<Integer> defaultRpmList =
                        RpmAndSpeedLevelsUtil.getDefaultRpmPerSpeedLevelList(
                                mDevice.toolType, defaultSpeedLevelCount);
                rpmList = defaultRpmList;
            } else {
                // Each entry is multiplied by ten in place; a received list [120, 250] becomes
                // [1200, 2500].
                for (int i = 0; i < rpmList.size(); ++i) {
                    rpmList.set(i, 10 * rpmList.get(i));
                }
            }
            final PowerTrainRpmSetting setting = new PowerTrainRpmSetting(rpmList);
            builder.addToolFeature(new PowerTrainRpmPerSpeedLevelFeature(setting));
        }
    }

    /**
     * Handles precision-control messages for mode 5 only; other modes are ignored. The setting is
     * added on its own or as a favorite-mode sub-feature, depending on whether the tool type lists
     * FAVORITE_MODE.
     */
    private void updatePrecisionControl(final ToolFeatures.Builder<?> builder,
                                        final byte[] data) {
        final DeviceState message = new ElectronicPrecisionControlSettingsCoder(
                2, mAccessMethod)
                .decode(data);
        final int mode = FragmentTransactions.modeOfOperationForNumber(message.kind_);
        if ((mode == 0 ? 1 : mode) == 5) {
            final ControlSetting.Builder baseBuilder = ElectronicPrecisionControlSetting.builder();
            final int settingMode = FragmentTransactions.modeOfOperationForNumber(message.kind_);
            // Each setter returns the base ControlSetting.Builder type, so the result is cast back
            // to the precision builder to reach the precision-specific setters further down.
            final ControlSetting.Builder modeBuilder =
                    (ElectronicPrecisionControlSetting.ElectronicPrecisionBuilder) baseBuilder.setModeOfOperation(
                            FragmentTransactions.toModeOfOperation(settingMode == 0 ? 1 : settingMode));
            final int applicationSelect = FragmentTransactions.applicationSelectForNumber(message.level_);
            final ControlSetting.Builder applicationBuilder =
                    (ElectronicPrecisionControlSetting.ElectronicPrecisionBuilder) modeBuilder.setApplicationSelect(
                            FragmentTransactions.toApplicationSelect(applicationSelect == 0 ? 1 : applicationSelect));
            final int spindleMotion = FragmentTransactions.spindleMotionForNumber(message.type_);
            final ElectronicPrecisionControlSetting.ElectronicPrecisionBuilder settingBuilder =
                    (ElectronicPrecisionControlSetting.ElectronicPrecisionBuilder) applicationBuilder.setSpindleMotion(
                            FragmentTransactions.toSpindleMotion(spindleMotion == 0 ? 1 : spindleMotion));
            // Bit 0x8 gives the maximum speed percentage raw from count_, and bit 0x10 gives the
            // ramp-up time at ten times limit_.
            final int bitField0_ = message.bitField0_;
            if (((bitField0_ & 0x8) == 0x8) ? true : false) {
                settingBuilder.setMaxSpeedPercentage(message.count_);
            }
            if (((message.bitField0_ & 0x10) == 0x10) ? true : false) {
                // Example: limit_ 35 gives a ramp-up time of 350.
                settingBuilder.setRampUpTime(10 * message.limit_);
            }
            // Tools without FAVORITE_MODE among their feature types receive a standalone
            // ElectronicPrecisionControlFeature, and the method returns before the favorite list
            // is touched.
            if (!mDevice.toolType.getFeatureTypes().contains(FeatureType.FAVORITE_MODE)) {
                final ElectronicPrecisionControlFeature electronicPrecisionControlFeature =
                        new ElectronicPrecisionControlFeature(settingBuilder.build());
                builder.addToolFeature(electronicPrecisionControlFeature);
                return;
            }
            // Same size-1 rule as the other favorite sub-features: a new FavoriteModeFeature is
            // added only when the list started empty.
            final List<Feature> subFeatures = getSubFeaturesForFavoriteModeFeature(builder);
            subFeatures.add(new ElectronicPrecisionControlFeature(settingBuilder.build()));
            if (subFeatures.size() == 1) {
                builder.addToolFeature(new FavoriteModeFeature(subFeatures));
            }
        }
    }

    /**
     * Bits 0x2, 0x4 and 0x8 supply the enabled flag, the alert-set threshold and the alert-reset
     * threshold, taken from the oddly named Config fields as they stand; the feature is always
     * added.
     */
    private void updateRestReminderSetting(final ToolFeatures.Builder<?> builder,
                                           final byte[] data) {
        final Config message =
                (Config)
                        new GenericMessageCoder(
                                Config.DEFAULT_INSTANCE.getParserForType(), StpCommandType.MESSAGE_REST_REMINDER, 2,
                                mAccessMethod)
                                .decode(data);
        final RestReminderSetting.Builder settingBuilder = RestReminderSetting.builder();
        if ((message.bitField0_ & 0x2) == 0x2) {
            settingBuilder.setIsRestReminderEnabled(message.xDefaultInstanceFields_);
        }
        if ((message.bitField0_ & 0x4) == 0x4) {
            settingBuilder.setAlertSetThreshold(message.xSerializedSize_);
        }
        if ((message.bitField0_ & 0x8) == 0x8) {
            settingBuilder.setAlertResetThreshold(message.xSerializationMode_);
        }
        builder.addToolFeature(new RestReminderFeature(settingBuilder.build()));
    }

    /**
     * Bits 0x2, 0x4 and 0x8 supply enabled, the current counter value and the alert threshold, all
     * unscaled; bit 0x1 is not read, and the feature is added regardless.
     */
    private void updateServiceReminderSetting(final ToolFeatures.Builder<?> builder,
                                              final byte[] data) {
        final Settings2 message = new ServiceReminderSettingsCoder(2, mAccessMethod)
                .decode(data);
        final ServiceReminderSetting.ServiceReminderBuilder settingBuilder =
                ServiceReminderSetting.builder();
        if ((message.bitField & 0x2) == 0x2) {
            settingBuilder.setIsServiceReminderEnabled(message.active);
        }
        if ((message.bitField & 0x4) == 0x4) {
            settingBuilder.setCounterCurrentValue(message.timeout);
        }
        if ((message.bitField & 0x8) == 0x8) {
            settingBuilder.setCounterAlertThreshold(message.retries);
        }
        builder.addToolFeature(new ServiceReminderFeature(settingBuilder.build()));
    }

    /**
     * Adds a SoftStartFeature with the decoded flag only when bit 0x1 is set.
     */
    private void updateSoftStartSetting(final ToolFeatures.Builder<?> builder,
                                        final byte[] data) {
        final FlagMessage softStart =
                new SoftStartStpCoder(2, mAccessMethod).decode(data);
        if ((softStart.bitField0_ & 0x1) == 0x1) {
            final SoftStartFeature softStartFeature = new SoftStartFeature(softStart.enabled_);
            builder.addToolFeature(softStartFeature);
        }
    }

    /**
     * Reports whether the tool is in factory-reset mode: only a decoded mode value of 1 counts as
     * active, and every other case, including a missing bit 0x1, reports false.
     */
    private void updateToolReset(final ToolFeatures.Builder<?> builder,
                                 final byte[] data) {
        // Access method 3 decodes the tool command with version 0; every other access method uses
        // version 2.
        final int ver = mAccessMethod == 3 ? 0 : 2;
        final Mode mode = new ToolCommandCoder(ver, mAccessMethod).decode(data);

        final boolean isFactoryResetModeActivated;
        if ((mode.bitField & 0x1) == 0x1) {
            int mappedResetMode;
            // mode 0 maps to 1 and mode 1 maps to 2; any other number maps to 0, which is then
            // replaced by 1, so only mode 1 reaches the value 2.
            switch (mode.mode) {
                case 0:
                    mappedResetMode = 1;
                    break;
                case 1:
                    mappedResetMode = 2;
                    break;
                default:
                    mappedResetMode = 0;
                    break;
            }
            int resetModeOrDefault;
            if (mappedResetMode != 0) {
                resetModeOrDefault = mappedResetMode;
            } else {
                resetModeOrDefault = 1;
            }
            isFactoryResetModeActivated = (resetModeOrDefault == 2);
        } else {
            isFactoryResetModeActivated = false;
        }
        builder.addToolFeature(new FactoryResetFeature(isFactoryResetModeActivated));

    }

    /**
     * Bit 0x1 gives the pre-runtime and bit 0x2 the after-runtime, both scaled by ten; a
     * NullPointerException during decoding or field access falls back to a feature with
     * pre-runtime 0, so a vacuum feature is added in every case that returns normally.
     */
    private void updateVacuumSettings(final ToolFeatures.Builder<?> builder, final byte[] data) {

        final GenericMessageCoder coder =
                new GenericMessageCoder(
                        Int32PairMessage.DEFAULT_INSTANCE.getParserForType(),
                        StpCommandType.MESSAGE_VACUUM_SETTINGS,
                        2,
                        mAccessMethod);

        final VacuumSetting.Builder vacuumSettingBuilder = VacuumSetting.builder();

        try {

            final Int32PairMessage settings = (Int32PairMessage) coder.decode(data);

            if ((settings.bitField0_ & 0x1) == 0x1) {
                // Example: firstValue_ 5 gives a pre-runtime of 50, and secondValue_ 8 an
                // after-runtime of 80.
                vacuumSettingBuilder.setVacuumPreRuntime(10 * settings.firstValue_);
            }

            if ((settings.bitField0_ & 0x2) == 0x2) {
                vacuumSettingBuilder.setVacuumAfterRuntime(10 * settings.secondValue_);
            }

            final VacuumSettingsFeature vacuumSettingsFeature =
                    new VacuumSettingsFeature(vacuumSettingBuilder.build());
            builder.addToolFeature(vacuumSettingsFeature);
        } catch (NullPointerException ignore) {

            // The builder may already hold values set before the exception; only the pre-runtime
            // is overwritten with 0 here.
            vacuumSettingBuilder.setVacuumPreRuntime(0);
            final VacuumSettingsFeature vacuumSettingsFeature =
                    new VacuumSettingsFeature(vacuumSettingBuilder.build());
            builder.addToolFeature(vacuumSettingsFeature);

        }

    }

    private void updateWorkLightAfterglowDuration(final ToolFeatures.Builder<?> builder,
                                                  final byte[] data) {
        final Uint32Message message =
                new WorkLightAfterglowCoder(2, mAccessMethod).decode(data);
        if ((message.bitField0_ & 0x1) == 0x1) {
            builder.addToolFeature(new WorkLightAfterglowFeature(message.value_));
        }
    }

    /**
     * Chooses between the extended and the legacy work-light features based on bit 0x4 of the
     * decoded message; a null decode result adds no feature.
     */
    private void updateWorkLightBrightness(final ToolFeatures.Builder<?> builder,
                                           final byte[] data) {
        final SyncOptions syncOptions = (SyncOptions)new GenericMessageCoder(
                SyncOptions.defaultInstance.getParserForType(), StpCommandType.MESSAGE_WORKLIGHT_BRIGHTNESS,
                2, mAccessMethod)
                .decode(data);

        if (syncOptions == null) {
            return;
        }

        // Bit 0x4 marks a message that carries a second work light; without it, the packed
        // single-value format is used.
        final boolean supports2ndWorkLight = (syncOptions.bitField & 0x4) == 0x4;

        if (supports2ndWorkLight) {
            final WorkLightBrightnessExtendedSetting.Builder settingBuilder =
                    WorkLightBrightnessExtendedSetting.builder();

            // The second-light flag is taken from strict without a presence check, since bit 0x4
            // already showed it is present; bits 0x1 and 0x2 still gate the first light's flag and
            // brightness.
            settingBuilder.setIs2ndWorkLightEnabled(syncOptions.strict);

            if ((syncOptions.bitField & 0x1) == 0x1) {
                settingBuilder.setIsWorkLightEnabled(syncOptions.enabled);
            }
            if ((syncOptions.bitField & 0x2) == 0x2) {
                // Unlike the legacy path, the count is stored here without masking to 7 bits.
                settingBuilder.setBrightnessPercentage(syncOptions.count);
            }
            builder.addToolFeature(
                    new WorkLightBrightnessExtendedFeature(settingBuilder.build()));
            return;
        }

        parseWorkLightMessageTheOldWay(builder, syncOptions);

    }

    /**
     * Returns the builder from the most recent updateResult call, or null if no packet has been
     * parsed yet.
     */
    public ToolFeatures.Builder<?> getConstructedBuilder() {
        return inProgressBuilder;
    }

    /**
     * Every notification byte array is flat-mapped through a SwitchingCallbackDispatcher built
     * with this parser, which the comment on createResultObservable names as its caller.
     */
    public Observable<ToolFeatures.Builder> transformDataObservableFromNotifications(final Observable<byte[]> dataObservable) {
        return dataObservable.flatMap(
                new SwitchingCallbackDispatcher(18, this));
    }

    /**
     * Each call returns a new, empty builder; toResultObservable uses it so every packet starts
     * from no features.
     */
    @Override
    public ToolFeatures.Builder createResult() {
        return ToolFeatures.builder();
    }

    /**
     * Dispatches a packet by its STP command type to the matching update method, which adds
     * features to the given builder; unknown command types leave it unchanged.
     */
    @Override
    public ToolFeatures.Builder updateResult(final ToolFeatures.Builder resultToUpdate,
                                             final byte[] data) {
        // The command type is read from the raw bytes before any decoding, and the chosen handler
        // then decodes the same bytes with its own coder.
        final StpCommandType command = StpCommandType.qualifyCommand(data);
        switch (command) {
            case MESSAGE_CRASH_DETECTION:
                updateCrashDetectionSetting(resultToUpdate, data);
                break;
            case MESSAGE_FREE_FALL_DETECTION:
                updateFreeFallDetectionSetting(resultToUpdate, data);
                break;
            case MESSAGE_HCU_BRIGHTNESS:
                updateHcuBrightness(resultToUpdate, data);
                break;
            case MESSAGE_HCU_AFTERGLOW_DURATION:
                updateHcuAfterglowDuration(resultToUpdate, data);
                break;
            case MESSAGE_WORKLIGHT_AFTERGLOW:
                updateWorkLightAfterglowDuration(resultToUpdate, data);
                break;
            case MESSAGE_WORKLIGHT_BRIGHTNESS:
                updateWorkLightBrightness(resultToUpdate, data);
                break;
            case MESSAGE_TOOL_COMMAND:
                updateToolReset(resultToUpdate, data);
                break;
            case MESSAGE_POWER_TRAIN_ADAPTIVE_SPEED_CONTROL:
                updateAdaptiveSpeedControl(resultToUpdate, data);
                break;
            case MESSAGE_POWER_TRAIN_ELECTRONIC_PRECISION_CONTROL:
                updatePrecisionControl(resultToUpdate, data);
                break;
            case MESSAGE_KICK_BACK_CONTROL:
                updateKickBackControl(resultToUpdate, data);
                break;
            case MESSAGE_TOOL_ORIENTATION_SETTING:
                updateOrientationSetting(resultToUpdate, data);
                break;
            case MESSAGE_IMPACT_CONTROL_SETTINGS:
                updateImpactControlSettings(resultToUpdate, data);
                break;
            case MESSAGE_SOFT_START:
                updateSoftStartSetting(resultToUpdate, data);
                break;
            case MESSAGE_POWER_MODE:
                updatePowerModeSetting(resultToUpdate, data);
                break;
            case MESSAGE_SERVICE_REMINDER_SETTINGS:
                updateServiceReminderSetting(resultToUpdate, data);
                break;
            case MESSAGE_LASER_CONTROL:
                updateLaserControlSetting(resultToUpdate, data);
                break;
            case MESSAGE_VACUUM_SETTINGS:
                updateVacuumSettings(resultToUpdate, data);
                break;
            case MESSAGE_POWER_TRAIN_MODE_OF_OPERATION:
                updatePowerTrainModeOfOperationSetting(resultToUpdate, data);
                break;
            case MESSAGE_POWERTRAIN_COUNT_OF_SPEED_LEVELS:
                updatePowerTrainCountOfSpeedLevelsFeature(resultToUpdate, data);
                break;
            case MESSAGE_POWERTRAIN_RPM_PER_SPEED_LEVEL:
                updatePowerTrainRpmPerSpeedLevelFeature(resultToUpdate, data);
                break;
            case MESSAGE_REST_REMINDER:
                updateRestReminderSetting(resultToUpdate, data);
                break;
            case MESSAGE_ADDITIONAL_INFORMATION_INDICATOR:
                updateAdditionalInformationIndicator(resultToUpdate, data);
                break;
            case MESSAGE_HMI_LOCK:
                updateHmiLock(resultToUpdate, data);
                break;
            case MESSAGE_FREE_SOCKET_MODE:
                // This case falls through into default, which only breaks, so the outcome is the
                // same as with a break here.
                updateFreeSocketMode(resultToUpdate, data);
            default:
                break;
        }

        // Recorded for every packet, including ones with an unhandled command type, so
        // getConstructedBuilder reflects the last packet whatever it contained.
        inProgressBuilder = resultToUpdate;

        return resultToUpdate;

    }
}
