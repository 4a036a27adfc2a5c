/*
 * Decodes impact control setting responses and merges each one into the impact control feature of
 * a ToolFeatures builder. createResult copies the features given at construction, and updateResult
 * passes only impact control responses on. Each response becomes one ImpactControlSetting built
 * from its present fields. The setting is filed in the existing map of mode configurations under
 * key "6" or "7", and the feature is then replaced with one built around that map.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.stp;

import app.adapters.FragmentTransactions;

import app.proto.ClientSettings;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattRequestParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.ImpactControlSettingsCoder;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ImpactControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ImpactControlFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;

import java.util.HashMap;
import java.util.Map;

public class ToolsReadFeatureStpParser extends GattRequestParser<ToolFeatures.Builder> {

    private final ToolDevice mDevice;
    private final int mAccessMethod;
    private final ToolFeatures features;

    public ToolsReadFeatureStpParser(ToolDevice device, ToolFeatures features, int accessMethod) {
        mDevice = device;
        mAccessMethod = accessMethod;
        this.features = features;
    }

    /**
     * Rebuilds the configuration for one mode key: it starts from the existing entry with its name
     * cleared, or from an empty builder if there is none, appends the setting and puts the result
     * back under the same key.
     */
    private void addImpactControlSettingToSet(ImpactControlSetting impactControlSetting,
                                              Map<String, ModeConfiguration> newSettingSet, int modeId) {
        ModeConfiguration.Builder cfgBuilder = ModeConfiguration.builder();

        if (newSettingSet.containsKey(String.valueOf(modeId))) {
            ModeConfiguration modeConfiguration =
                    newSettingSet.get(String.valueOf(modeId));
            if (modeConfiguration != null) {
                cfgBuilder.setFrom(modeConfiguration).clearName();
            }
        }

        cfgBuilder.addImpactControlSetting(impactControlSetting);
        newSettingSet.put(String.valueOf(modeId), cfgBuilder.build());
    }

    private void updateImpactControlSettings(ToolFeatures.Builder builder, byte[] value) {
        ClientSettings impactControlSettings = new ImpactControlSettingsCoder(2,
                mAccessMethod).decode(value);

        ImpactControlSetting.ImpactControlBuilder impactControlBuilder =
                ImpactControlSetting.builder();

        // A mode of operation that modeOfOperationFromNumber maps to 0 falls back to 1; spindle
        // motion below uses the same fallback.
        if ((impactControlSettings.bitField & 1) == 1) {
            final int packetLostField = FragmentTransactions.modeOfOperationFromNumber
                    (impactControlSettings.mode);
            final int modeOfOperation = packetLostField != 0 ? packetLostField : 1;
            impactControlBuilder.setModeOfOperation(FragmentTransactions.modeOfOperationValue
                    (modeOfOperation));
        }

        if ((impactControlSettings.bitField & 2) == 2) {
            final int levelField = FragmentTransactions.spindleMotionFromNumber(impactControlSettings.level);
            int spindleMotion = levelField != 0 ? levelField : 1;
            impactControlBuilder.setSpindleMotion(FragmentTransactions.toSpindleMotion
                    (spindleMotion));
        }

        if ((impactControlSettings.bitField & 4) == 4) {
            // low nibble holds the reaction type, high nibble the mode id
            int reactionType = Math.abs(impactControlSettings.timeout &
                    0xf);
            // For example, timeout 0x35 gives reaction type 5 and mode id 3.
            int modeId = Math.abs((impactControlSettings.timeout >> 4) &
                    0xf);

            impactControlBuilder.setModeId(modeId);
            impactControlBuilder.setReactionType(reactionType);
        }

        // Starts false, so the five fields below are dropped unless bit 8 is present and its flag
        // is true.
        boolean icEnabled = false;
        if ((impactControlSettings.bitField & 8) == 8) {
            icEnabled = impactControlSettings.paused;
            impactControlBuilder.setIsImpactControlEnabled(icEnabled);
        }

        if ((impactControlSettings.bitField & 0x10) == 16 && icEnabled) {
            impactControlBuilder.setSensitivity(impactControlSettings.maxSize);
        }

        if ((impactControlSettings.bitField & 0x20) == 32 && icEnabled) {
            // The timing fields arrive in units of ten, so minSize 12 is stored as 120; the three
            // fields below are scaled the same way.
            impactControlBuilder.setSpeedBeforeReaction(impactControlSettings.minSize * 10);
        }

        if ((impactControlSettings.bitField & 0x40) == 64 && icEnabled) {
            impactControlBuilder.setSpeedInReaction(impactControlSettings.window * 10);
        }

        if ((impactControlSettings.bitField & 0x80) == 128 && icEnabled) {
            impactControlBuilder.setReactionDuration(impactControlSettings.threshold * 10);
        }

        if ((impactControlSettings.bitField & 0x100) == 256 && icEnabled) {
            impactControlBuilder.setFallBackReactionTime(impactControlSettings.retries * 10);
        }

        BaseFeature impactControlFeature = (BaseFeature) builder.getToolFeature(FeatureType.IMPACT_CONTROL);

        // When the builder has no impact control feature yet, an empty map is used instead.
        Map<String, ModeConfiguration> newSettingSet = impactControlFeature != null ?
                ((ImpactControlFeature) impactControlFeature).getValue() : new HashMap<>();

        impactControlBuilder.setIsActiveOnTool(true);
        ImpactControlSetting impactControlSetting = impactControlBuilder.build();
        // A setting with operation mode 6 is always filed under "6"; any other setting goes under
        // "7" only if that key already exists and is otherwise dropped, though the feature is
        // still rebuilt.
        if (impactControlSetting.getOperationMode() == 6) {
            addImpactControlSettingToSet(impactControlSetting, newSettingSet, 6);
        } else if (newSettingSet.containsKey(String.valueOf(7))){
            addImpactControlSettingToSet(impactControlSetting, newSettingSet, 7);
        }

        final Map<String, ModeConfiguration> finalNewSettingSet = newSettingSet;

        ImpactControlFeature impactControlFeatureResult = new ImpactControlFeature(finalNewSettingSet);
        // The feature built from the merged map replaces the builder's impact control feature.
        builder.addToolFeature(impactControlFeatureResult);
    }

    @Override
    public ToolFeatures.Builder createResult() {
        ToolFeatures.Builder builder = ToolFeatures.builder();
        builder.setFrom(features);
        return builder;
    }

    @Override
    public ToolFeatures.Builder updateResult(ToolFeatures.Builder builder, byte[] response) {
        StpCommandType stpCommandType = StpCommandType.qualifyCommand(response);
        // Other command types return the builder unchanged.
        if (stpCommandType == StpCommandType.MESSAGE_IMPACT_CONTROL_SETTINGS) {
            updateImpactControlSettings(builder, response);
        }
        return builder;
    }
}
