/*
 * Converts Feature objects to and from a flat JSON object whose "type" member holds a FeatureType
 * name and whose "value" member holds the feature's value. Serialization picks one of three
 * encodings by type. Simple numbers and booleans are written with toString. Structured settings
 * are written as a nested JSON string made by a fresh Gson. The favourite-mode list is written as
 * a string through InterfaceAdapter, so each element keeps its concrete class name.
 * Deserialization reads the type first and then parses the value with the matching encoding, so
 * both switch statements must agree for every FeatureType.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.AdaptiveSpeedControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ElectronicPrecisionControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.PowerTrainRpmSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.VacuumSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotBuzzer;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotChargingMode;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.AdditionalInformationIndicatorFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.AdditionalInformationIndicatorSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.BooleanControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.ChargeCompleteToneFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.ChargingModeFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.CrashDetectionFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.DefaultChargingModeFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.EClutchFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.FactoryResetFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.FreeFallDetectionFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.FreeSocketModeFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.FreeSocketModeSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.HmiLockFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.HmiLockSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.IdentifyToolFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.KickBackControlFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.LaserControlFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.LaserControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.LedAfterglowFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.LockFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.MotorLockFeature;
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
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ImpactControlFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Adapter for {@link Feature}'s. Each feature is stored as a {@code type} and a {@code value};
 * structured values are stored as nested JSON strings.
 */
public class GsonToolFeatureAdapter implements JsonDeserializer<Feature<?>>, JsonSerializer<Feature<?>> {
    /**
     * Keys shared by deserialize and serialize; renaming either one makes previously stored JSON
     * unreadable.
     */
    private static final String VALUE = "value";
    private static final String TYPE = "type";

    @Override
    public Feature deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // getAsJsonObject throws IllegalStateException when the element is not a JSON object, for
        // example a bare string or array.
        JsonObject jsonObject = json.getAsJsonObject();
        // An object lacking either key yields a null feature rather than an exception, so callers
        // must tolerate null entries.
        if (!(jsonObject.has(GsonToolFeatureAdapter.VALUE) && jsonObject.has(TYPE))) {
            return null;
        }
        // valueOf throws IllegalArgumentException for a name that is not a FeatureType constant,
        // so the default branch below only sees known constants that have no case here.
        FeatureType featureType = FeatureType.valueOf(jsonObject.get(TYPE).getAsString());
        switch (featureType) {
            // Plain int values are stored by serialize's default branch as strings such as "75";
            // getAsInt on a string primitive parses that text back to 75.
            case WORK_LIGHT_BRIGHTNESS:
                return new WorkLightBrightnessFeature(jsonObject.get(GsonToolFeatureAdapter.VALUE).getAsInt());
            case WORK_LIGHT_DURATION:
                return new WorkLightAfterglowFeature(jsonObject.get(GsonToolFeatureAdapter.VALUE).getAsInt());
            case USER_INTERFACE_BRIGHTNESS:
                return new UserInterfaceBrightnessFeature(jsonObject.get(GsonToolFeatureAdapter.VALUE).getAsInt());
            case USER_INTERFACE_DURATION:
                return new UserInterfaceAfterglowFeature(jsonObject.get(GsonToolFeatureAdapter.VALUE).getAsInt());
            case LED_AFTERGLOW:
                return new LedAfterglowFeature(jsonObject.get(GsonToolFeatureAdapter.VALUE).getAsInt());
            case LOCK:
                return new LockFeature(jsonObject.get(GsonToolFeatureAdapter.VALUE).getAsInt());
            case E_CLUTCH:
                // Boolean values are stored as "true" or "false"; getAsBoolean on a string
                // primitive uses Boolean.parseBoolean, so any other text reads as false.
                return new EClutchFeature(jsonObject.get(GsonToolFeatureAdapter.VALUE).getAsBoolean());
            case KICK_BACK_CONTROL:
                return new KickBackControlFeature(jsonObject.get(GsonToolFeatureAdapter.VALUE).getAsInt());
            case CHARGING_COMPLETE_TONE:
                // The value is a string that contains nested JSON, and it is parsed a second time
                // with a plain Gson that has no custom adapters, so the setting class must map
                // directly to its fields.
                return new ChargeCompleteToneFeature(new Gson().fromJson(jsonObject.get(GsonToolFeatureAdapter.VALUE).getAsString(), SlotBuzzer.class));
            case CHARGING_MODE:
                return new ChargingModeFeature(new Gson().fromJson(jsonObject.get(GsonToolFeatureAdapter.VALUE).getAsString(), SlotChargingMode.class));
            case DEFAULT_CHARGING_MODE:
                return new DefaultChargingModeFeature(new Gson().fromJson(jsonObject.get(GsonToolFeatureAdapter.VALUE).getAsString(), SlotChargingMode.class));
            case POWERTRAIN_COUNT_OF_SPEED_LEVELS:
                return new PowerTrainCountOfSpeedLevelsFeature(jsonObject.get(GsonToolFeatureAdapter.VALUE).getAsInt());
            case POWERTRAIN_RPM_PER_SPEED_LEVEL:
                // Two stored layouts are accepted here. The first is an object shaped like
                // PowerTrainRpmSetting. The second is a bare integer list such as "[1200,2400]":
                // parsing it as an object throws JsonSyntaxException because the parser expected
                // an object, so the list branch wraps the values in a new setting. If both parses
                // fail, the error is logged and the feature is built with a null setting instead
                // of failing the whole read.
                PowerTrainRpmSetting powerTrainRpmFeatureGson = null;
                final String value = jsonObject.get(GsonToolFeatureAdapter.VALUE).getAsString();
                Gson gson = new Gson();
                try {
                    powerTrainRpmFeatureGson = gson.fromJson(value, PowerTrainRpmSetting.class);
                } catch (JsonSyntaxException e) {
                    // Fall back to a plain list of rpm values
                    Type powerTrainRpmFeatureV2GsonListType = new TypeToken<List<Integer>>() {
                    }.getType();
                    try {
                        List<Integer> powerTrainRpmValue = gson.fromJson(jsonObject.get(GsonToolFeatureAdapter.VALUE).getAsString(), powerTrainRpmFeatureV2GsonListType);
                        powerTrainRpmFeatureGson = new PowerTrainRpmSetting(powerTrainRpmValue);
                    } catch (JsonSyntaxException listError) {
                        Timber.e("Error parsing POWERTRAIN_RPM_PER_SPEED_LEVEL %s", listError.getMessage());
                    }
                }
                return new PowerTrainRpmPerSpeedLevelFeature(powerTrainRpmFeatureGson);
            case MOTOR_LOCK:
                return new MotorLockFeature(jsonObject.get(GsonToolFeatureAdapter.VALUE).getAsBoolean());
            case IDENTIFY_TOOL:
                return new IdentifyToolFeature(jsonObject.get(GsonToolFeatureAdapter.VALUE).getAsBoolean());
            case RESET:
                return new FactoryResetFeature(jsonObject.get(GsonToolFeatureAdapter.VALUE).getAsBoolean());
            case SOFT_START:
                return new SoftStartFeature(jsonObject.get(GsonToolFeatureAdapter.VALUE).getAsBoolean());
            case FAVORITE_MODE:
                // Elements are rebuilt through InterfaceAdapter from their stored class names,
                // which matches the encoding written at the FAVORITE_MODE case in serialize.
                Type featureListType = new TypeToken<List<Feature>>() {}.getType();
                List<Feature> featureList = new GsonBuilder()
                        .registerTypeAdapter(Feature.class, new InterfaceAdapter<Feature>())
                        .create()
                        .fromJson(jsonObject.get(GsonToolFeatureAdapter.VALUE).getAsString(), featureListType);
                return new FavoriteModeFeature(featureList);
            case IMPACT_CONTROL:
                // The value is a nested JSON object keyed by string, and each entry becomes a
                // ModeConfiguration.
                String impactControlString = jsonObject.get(GsonToolFeatureAdapter.VALUE).getAsString();
                Gson impactControlGson = new Gson();
                Type stringModeConfigMap = new TypeToken<Map<String, ModeConfiguration>>(){}.getType();
                Map<String, ModeConfiguration> modeConfigurationMap = impactControlGson.fromJson(impactControlString, stringModeConfigMap);
                return new ImpactControlFeature(modeConfigurationMap);
            case ORIENTATION_ANGLE_DETECTION_SETTING:
                return new OrientationSettingFeature(jsonObject.get(GsonToolFeatureAdapter.VALUE).getAsInt());
            case POWER_MODE:
                return new PowerModeFeature(jsonObject.get(GsonToolFeatureAdapter.VALUE).getAsBoolean());
            case FAVORITE_ELECTRONIC_PRECISION_CONTROL:
                return new ElectronicPrecisionControlFeature(new Gson().fromJson(jsonObject.get(GsonToolFeatureAdapter.VALUE).getAsString(), ElectronicPrecisionControlSetting.class));
            // Both ASC types share one feature class. Passing featureType keeps the distinction,
            // because serialize writes the name returned by src.getType().
            case ASC_ENABLE_PER_SPEED_LEVEL:
            case ASC_TIME_AND_SENSITIVITY_INFO:
                return new AdaptiveSpeedControlFeature(featureType, new Gson().fromJson(jsonObject.get(GsonToolFeatureAdapter.VALUE).getAsString(), AdaptiveSpeedControlSetting.class));
            case SERVICE_REMINDER:
                return new ServiceReminderFeature(new Gson().fromJson(jsonObject.get(GsonToolFeatureAdapter.VALUE).getAsString(), ServiceReminderSetting.class));
            case LASER_CONTROL_SETTINGS:
                return new LaserControlFeature(new Gson().fromJson(jsonObject.get(GsonToolFeatureAdapter.VALUE).getAsString(), LaserControlSetting.class));
            case VACUUM_SETTINGS:
                return new VacuumSettingsFeature(new Gson().fromJson(jsonObject.get(GsonToolFeatureAdapter.VALUE).getAsString(), VacuumSetting.class));
            case POWER_TRAIN_MODE_OF_OPERATION:
                return new PowerTrainModeOfOperationFeature(new Gson().fromJson(jsonObject.get(GsonToolFeatureAdapter.VALUE).getAsString(), PowerTrainModeOfOperationSetting.class));
            case REST_REMINDER:
                return new RestReminderFeature(new Gson().fromJson(jsonObject.get(GsonToolFeatureAdapter.VALUE).getAsString(), RestReminderSetting.class));
            case FREE_FALL_DETECTION:
                return new FreeFallDetectionFeature(new Gson().fromJson(jsonObject.get(GsonToolFeatureAdapter.VALUE).getAsString(), BooleanControlSetting.class));
            case CRASH_DETECTION:
                return new CrashDetectionFeature(new Gson().fromJson(jsonObject.get(GsonToolFeatureAdapter.VALUE).getAsString(), BooleanControlSetting.class));
            case ADDITIONAL_INFORMATION_INDICATOR:
                return new AdditionalInformationIndicatorFeature(new Gson().fromJson(jsonObject.get(GsonToolFeatureAdapter.VALUE).getAsString(), AdditionalInformationIndicatorSetting.class));
            case WORK_LIGHT_BRIGHTNESS_EXTENDED:
                return new WorkLightBrightnessExtendedFeature(new Gson().fromJson(jsonObject.get(GsonToolFeatureAdapter.VALUE).getAsString(), WorkLightBrightnessExtendedSetting.class));
            case HMI_LOCK:
                return new HmiLockFeature(new Gson().fromJson(jsonObject.get(GsonToolFeatureAdapter.VALUE).getAsString(), HmiLockSetting.class));
            case FREE_SOCKET_MODE:
                return new FreeSocketModeFeature(new Gson().fromJson(jsonObject.get(GsonToolFeatureAdapter.VALUE).getAsString(), FreeSocketModeSetting.class));
            // Only reached by FeatureType constants that have no case above, so a new constant
            // must be added here as well as in serialize.
            default:
                throw new IllegalStateException("Not recognised FeatureType: " + json);
        }
    }

    @Override
    public JsonElement serialize(Feature src, Type typeOfSrc, JsonSerializationContext context) {
        // The result always carries both keys, so deserialize's null check does not trigger on
        // output from this method.
        JsonObject result = new JsonObject();
        FeatureType featureType = src.getType();
        // These types are the ones deserialize parses from nested JSON strings. Moving a type in
        // or out of this list without changing deserialize breaks round trips.
        switch (featureType) {
            case POWERTRAIN_RPM_PER_SPEED_LEVEL:
            case CHARGING_COMPLETE_TONE:
            case CHARGING_MODE:
            case DEFAULT_CHARGING_MODE:
            case IMPACT_CONTROL:
            case FAVORITE_ELECTRONIC_PRECISION_CONTROL:
            case SERVICE_REMINDER:
            case LASER_CONTROL_SETTINGS:
            case VACUUM_SETTINGS:
            case POWER_TRAIN_MODE_OF_OPERATION:
            case REST_REMINDER:
            case FREE_FALL_DETECTION:
            case CRASH_DETECTION:
            case ADDITIONAL_INFORMATION_INDICATOR:
            case ASC_ENABLE_PER_SPEED_LEVEL:
            case ASC_TIME_AND_SENSITIVITY_INFO:
            case WORK_LIGHT_BRIGHTNESS_EXTENDED:
            case HMI_LOCK:
            case FREE_SOCKET_MODE:
                result.addProperty(GsonToolFeatureAdapter.TYPE, src.getType().name());
                // The value is turned into JSON text by a plain Gson and stored as a string
                // property, so the outer JSON holds escaped JSON, for example "{\"a\":1}".
                result.addProperty(GsonToolFeatureAdapter.VALUE, new Gson().toJson(src.getValue()));
                break;
            case FAVORITE_MODE:
                // Wrapping with InterfaceAdapter records each element's class name, which
                // deserialize needs because the list is typed by the Feature interface.
                Type converterListType = new TypeToken<List<Feature<?>>>() {}.getType();
                Gson converterGson = new GsonBuilder()
                        .registerTypeAdapter(Feature.class, new InterfaceAdapter<Feature>())
                        .create();
                result.addProperty(GsonToolFeatureAdapter.TYPE, src.getType().name());
                result.addProperty(GsonToolFeatureAdapter.VALUE, converterGson.toJson(src.getValue(), converterListType));
                break;
            // Types here are written with toString, so their values must print as text that
            // deserialize's getAsInt or getAsBoolean can read. getValue must also be non-null,
            // since toString is called on it.
            default:
                result.addProperty(GsonToolFeatureAdapter.TYPE, src.getType().name());
                result.addProperty(GsonToolFeatureAdapter.VALUE, src.getValue().toString());
                break;
        }
        return result;
    }
}
