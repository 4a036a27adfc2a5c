package de.veldalin.bosch.toolbox2.boschdevice.mytools.utils;

import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ImpactControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.FavoriteModeLevelsProvider;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ToolDeviceResourceProvider;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A utility class that provides access to default parameter values for a specific tool, such as various levels, and
 * their associated default values.
 */
public class DefaultsProvider {
    /**
     * These constants name members of the parameters JSON. The public ones are also passed in by
     * callers as feature or root node names.
     */
    public static final String KEY_DELAY = "delay";
    public static final String KEY_SENSITIVITY = "sensitivity";
    private static final String KEY_LEVELS = "levels";
    private static final String KEY_REACTIONS_SUPPORTED = "reactionsSupported";
    private static final String KEY_SPEED_IN_REACTION = "speedInReaction";
    private static final String KEY_SPEED_BEFORE_REACTION = "speedBeforeReaction";
    private static final String KEY_BRIGHTNESS_LEVELS = "brightnessLevels";
    private static final String KEY_BRIGHTNESS = "brightness";
    private static final String KEY_AFTERGLOW_RANGE = "afterglowRange";
    private static final String KEY_AFTERGLOW = "afterglow";
    private final String toolCategory;
    /**
     * Null until loadToolParameters parses the asset. A failed load sets it back to null.
     */
    private JSONObject toolParametersJson;
    private static final String KEY_DURATION = "duration";
    private static final String KEY_DIRECTIONS = "directions";
    private static final String KEY_DEFAULTS_PER_TOOL_TYPE = "defaultsPerToolTypes";
    private static final String KEY_FAVORITE_MODE = "favoriteMode";
    private static final String KEY_PERFORMANCE_LEVELS = "performanceLevels";
    private static final String KEY_PERFORMANCE = "performance";
    private static final String KEY_RAMP_UP_LEVELS = "rampUpLevels";
    private static final String KEY_RAMP_UP_TIME = "rampUpTime";
    private static final String KEY_SUPPORTED_PREDEFINED_MODES = "supportedPredefinedModes";
    private static final String KEY_DEFAULT_MODES = "defaultsForModes";
    private static final String KEY_DEFAULTS_FOR_POSITIONS = "defaultsForPositions";
    private static final String KEY_VACUUM_SETTINGS = "vacuumSettings";
    private static final String KEY_AFTER_RUNTIME_LEVELS = "afterRuntimeLevels";
    private static final String KEY_PRE_RUNTIME_LEVELS = "preRunLevels";
    private static final String KEY_AFTER_RUNTIME = "afterRuntime";
    private static final String KEY_PRE_RUNTIME = "preRun";
    public static final String KEY_DEFAULT_USER_INTERFACE = "userInterface";
    public static final String KEY_DEFAULT_WORK_LIGHT = "workLight";
    public static final String KEY_ASC_SETTINGS = "ascSettings";
    public static final String KEY_HIGH_EDGE = "high_edge";
    public static final String KEY_LOW_EDGE = "low_edge";
    private static final String KEY_DEFAULT = "default";

    /**
     * Constructs a new DefaultsProvider for the specified tool category.
     *
     * @param toolCategory The category of the tool for which the DefaultsProvider is being created.
     */
    public DefaultsProvider(String toolCategory) {
        // Nothing is loaded here. Every getter needs a prior loadToolParameters call.
        this.toolCategory = toolCategory;
    }

    /**
     * Retrieves an array of levels for a specific feature and key from the tool parameters JSON file.
     * @param featureKey The key representing the feature.
     * @param key The key representing the specific levels for the feature.
     * @return An array of levels.
     * @throws JSONException If the specified keys are not found or the JSON data cannot be parsed.
     */
    private int[] getLevelsForFeatureKey(String featureKey, String key) throws JSONException {
        // Throws JSONException when the feature object or the array is missing or has another
        // type. The public getters rely on this to pick their fallbacks.
        JSONObject speedObject = toolParametersJson.getJSONObject(featureKey);
        JSONArray levelsArray = speedObject.getJSONArray(key);
        return new Gson().fromJson(levelsArray.toString(), int[].class);
    }

    /**
     * Retrieves the afterglow range interval for the specified feature, falling back to defaults for the tool type.
     * @return An array containing two integers representing the lower and upper limits of the afterglow range interval.
     */
    public int[] getAfterglowRangeForFeature(String feature, ToolType deviceType) {
        try {
            return getLevelsForFeatureKey(feature, KEY_AFTERGLOW_RANGE);
        } catch (JSONException e) {
            // The user interface falls back to a fixed range of 5 to 99. Any other feature, not
            // only the work light, gets the work light interval for the device type.
            if (KEY_DEFAULT_USER_INTERFACE.equals(feature)) {
                return new int[]{5, 99};
            }
            return ToolDeviceResourceProvider.getWorkLightAfterglowInterval(deviceType);
        }
    }

    /**
     * Retrieves the brightness levels for the specified feature, falling back to defaults for the tool type.
     * @return An array containing the brightness levels.
     */
    public int[] getBrightnessLevelsForFeature(String feature, ToolType deviceType) {
        try {
            return getLevelsForFeatureKey(feature, KEY_BRIGHTNESS_LEVELS);
        } catch (JSONException e) {
            // The user interface gets the user interface levels for the device type. Every other
            // feature gets the work light levels.
            if (KEY_DEFAULT_USER_INTERFACE.equals(feature)) {
                return ToolDeviceResourceProvider.getUserInterfaceBrightnessLevels(deviceType);
            }
            return ToolDeviceResourceProvider.getWorkLightBrightnessLevels(deviceType);
        }
    }

    /**
     * Retrieves the default afterglow value for the specified feature.
     *
     * @param feature The feature for which to retrieve the default afterglow value.
     * @return The default afterglow value. If not found in the JSON, a default value (5) is returned.
     */
    public Integer getDefaultAfterglowValueForFeature(String feature) {
        try {
            JSONObject featureObject = toolParametersJson.getJSONObject(feature);
            return featureObject.getInt(KEY_AFTERGLOW);
        } catch (JSONException e) {
            e.printStackTrace();
            // Also returns 5 when the feature exists but has no afterglow entry.
            return 5;
        }
    }

    /**
     * Retrieves the default brightness value for the specified feature.
     *
     * @param feature The feature for which to retrieve the default brightness value.
     * @return The default brightness value. If not found in the JSON, a default value is returned based on the feature.
     */
    public Integer getDefaultBrightnessValueForFeature(String feature) {
        try {
            JSONObject workLightObject = toolParametersJson.getJSONObject(feature);
            return workLightObject.getInt(KEY_BRIGHTNESS);
        } catch (JSONException e) {
            try {
                int[] defaultSet = getLevelsForFeatureKey(feature, KEY_BRIGHTNESS_LEVELS);
                if (KEY_DEFAULT_USER_INTERFACE.equals(feature)) {
                    // Without an explicit brightness, the default is taken from the brightness
                    // levels: the third entry for the user interface and the second for any other
                    // feature. Levels [10, 50, 100] give 100 and 50. A shorter array throws
                    // ArrayIndexOutOfBoundsException, which is not caught.
                    return defaultSet[2];
                }
                return defaultSet[1];
            } catch (JSONException levelsError) {
                // Reached when the feature has neither a brightness value nor a brightness levels
                // array, including when the feature object is absent. Unlike
                // getBrightnessLevelsForFeature, this path does not consult
                // ToolDeviceResourceProvider.
                return 100;
            }

        }
    }

    /**
     * Retrieves the default tool mode configuration for a specific impact control mode.
     *
     * @param impactModeId The ID of the impact control mode for which to retrieve the default configuration.
     * @return A ModeConfiguration object representing the default configuration for the specified impact mode,
     *         or null if no configuration is found.
     */
    public ModeConfiguration getDefaultMode(int impactModeId) {
        // Stays null when the defaults array is missing or no entry matches the id.
        ModeConfiguration result = null;
        try {
            JSONArray defaultModes = toolParametersJson.getJSONArray(KEY_DEFAULT_MODES);
            // The anonymous TypeToken subclass keeps the List<ModeConfiguration> type that erasure
            // would otherwise drop, so Gson builds ModeConfiguration elements.
            Type modeType = new TypeToken<List<ModeConfiguration>>() {
            }.getType();
            List<ModeConfiguration> temporaryList = new Gson().fromJson(defaultModes.toString(), modeType);
            for (ModeConfiguration mode : temporaryList) {
                if (mode.getCurrentSettings() != null
                        && mode.getCurrentSettings().get(0).getModeId() == impactModeId) {
                    result = mode;
                    break;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Retrieves the default tool rate for a specific spindle motion from the tool parameters JSON file.
     * @param spindleMotionUp The spindle motion for which to retrieve the default tool rate.
     * @param deviceType The associated tool device type
     * @return The default tool rate as an Integer. If not found, returns -1.
     */
    public Integer getDefaultPerformanceForSpindleMotion(int spindleMotionUp, ToolType deviceType) {
        // -1 means no default. It is returned when favoriteMode has no per-tool-type table or any
        // key on the path is missing. Unlike the levels getters, this one has no
        // FavoriteModeLevelsProvider fallback.
        Integer defaultPerformance = -1;
        try {
            JSONObject favoriteModeObject = toolParametersJson.getJSONObject(KEY_FAVORITE_MODE);
            if (favoriteModeObject.has(KEY_DEFAULTS_PER_TOOL_TYPE)) {
                JSONObject defaultsPerToolTypes =
                        favoriteModeObject.getJSONObject(KEY_DEFAULTS_PER_TOOL_TYPE);
                // The per-type table is keyed by whatever deviceType.toString() returns. Below
                // that, it is keyed by the spindle motion as a decimal string, as in
                // favoriteMode.defaultsPerToolTypes.<type>."1".performance. A null deviceType
                // throws NullPointerException.
                JSONObject lowerBaosCategoryObject = defaultsPerToolTypes.getJSONObject(deviceType.toString());
                JSONObject directionDefaultObject = lowerBaosCategoryObject.getJSONObject(String.valueOf(spindleMotionUp));
                defaultPerformance = directionDefaultObject.getInt(KEY_PERFORMANCE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultPerformance;
    }

    /**
     * Retrieves the default performance levels for a specific spindle motion from the tool parameters JSON file.
     * @param spindleMotionUp The spindle motion for which to retrieve the default performance levels.
     * @param deviceType The associated tool device type
     * @return An array of default performance levels. If not found, returns the default performance levels specific
     * for the tool type.
     */
    public int[] getDefaultPerformanceLevelsForSpindleMotion(int spindleMotionUp, ToolType deviceType) {
        try {
            JSONObject favoriteModeObject = toolParametersJson.getJSONObject(KEY_FAVORITE_MODE);
            if (favoriteModeObject.has(KEY_DEFAULTS_PER_TOOL_TYPE)) {
                JSONObject defaultsPerToolTypes =
                        favoriteModeObject.getJSONObject(KEY_DEFAULTS_PER_TOOL_TYPE);
                JSONObject lowerBaosCategoryObject = defaultsPerToolTypes.getJSONObject(deviceType.toString());
                JSONObject directionDefaultObject = lowerBaosCategoryObject.getJSONObject(String.valueOf(spindleMotionUp));
                return new Gson().fromJson(
                        directionDefaultObject.getJSONArray(KEY_PERFORMANCE_LEVELS).toString(), int[].class);
            } else {
                // Without a per-tool-type table, and after any lookup failure below, the levels
                // come from FavoriteModeLevelsProvider.
                return FavoriteModeLevelsProvider.getPerformanceDefaultLevels(spindleMotionUp, deviceType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return FavoriteModeLevelsProvider.getPerformanceDefaultLevels(spindleMotionUp, deviceType);
    }

    /**
     * Retrieves a list of default predefined mode configurations from the tool parameters JSON file.
     * @return A list of default predefined mode configurations. If an error occurs, an empty list is returned.
     */
    public List<ModeConfiguration> getDefaultPredefinedModes() {
        try {
            JSONArray defaultModes = toolParametersJson.getJSONArray(KEY_DEFAULT_MODES);
            Type modeType = new TypeToken<List<ModeConfiguration>>() {
            }.getType();
            List<ModeConfiguration> allModes = new Gson().fromJson(defaultModes.toString(), modeType);
            List<ModeConfiguration> defaultModesList = new LinkedList<>();
            // Uses the same selection rule as getDefaultMode. Null settings are skipped, an empty
            // settings list throws, and the first setting must be an ImpactControlSetting.
            for (ModeConfiguration mode : allModes) {
                // mode id 4 is not offered as a predefined mode
                if (mode.getCurrentSettings() != null
                        && mode.getCurrentSettings().get(0).getModeId() != 4) {
                    // Each returned mode is a copy with a fresh random UUID and the current time,
                    // so two calls give different ids for the same defaults. Its default settings
                    // are the current settings read from the JSON.
                    ModeConfiguration.Builder builder = ModeConfiguration.builder();
                    builder.setFrom(mode).setUuid(UUID.randomUUID().toString())
                            .setDate(System.currentTimeMillis()).setDefaultSettings(mode.getCurrentSettings());
                    defaultModesList.add(builder.build());
                }
            }
            return defaultModesList;
        } catch (JSONException | NullPointerException e) {
            // NullPointerException is caught too, so unloaded parameters give an empty list here
            // instead of throwing.
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Retrieves the default ramp-up levels for a specific spindle motion from the tool parameters JSON file.
     * @param spindleMotionUp The spindle motion for which to retrieve the default ramp-up levels.
     * @param deviceType The associated tool device type
     * @return An array of default ramp-up levels. If not found, returns the default ramp-up levels specific for tool type.
     */
    public int[] getDefaultRampUpLevelsForSpindleMotion(int spindleMotionUp, ToolType deviceType) {
        try {
            JSONObject favoriteModeObject = toolParametersJson.getJSONObject(KEY_FAVORITE_MODE);
            if (favoriteModeObject.has(KEY_DEFAULTS_PER_TOOL_TYPE)) {
                JSONObject defaultsPerToolTypes =
                        favoriteModeObject.getJSONObject(KEY_DEFAULTS_PER_TOOL_TYPE);
                JSONObject lowerBaosCategoryObject = defaultsPerToolTypes.getJSONObject(deviceType.toString());
                JSONObject directionDefaultObject = lowerBaosCategoryObject.getJSONObject(String.valueOf(spindleMotionUp));
                return new Gson().fromJson(
                        directionDefaultObject.getJSONArray(KEY_RAMP_UP_LEVELS).toString(), int[].class);
            } else {
                // Without a per-tool-type table, and after any lookup failure below, the levels
                // come from FavoriteModeLevelsProvider.
                return FavoriteModeLevelsProvider.getRampUpDefaultLevels(spindleMotionUp, deviceType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return FavoriteModeLevelsProvider.getRampUpDefaultLevels(spindleMotionUp, deviceType);
    }

    /**
     * Retrieves the default ramp-up time for a specific spindle motion from the tool parameters JSON file.
     * @param spindleMotionUp The spindle motion for which to retrieve the default ramp-up time.
     * @param deviceType The associated tool device type
     * @return The default ramp-up time as an Integer. If not found, returns -1.
     */
    public Integer getDefaultRampUpTimeForSpindleMotion(int spindleMotionUp, ToolType deviceType) {
        // Uses the same lookup path and -1 result as getDefaultPerformanceForSpindleMotion,
        // reading rampUpTime instead.
        Integer defaultRampUpTime = -1;
        try {
            JSONObject favoriteModeObject = toolParametersJson.getJSONObject(KEY_FAVORITE_MODE);
            if (favoriteModeObject.has(KEY_DEFAULTS_PER_TOOL_TYPE)) {
                JSONObject defaultsPerToolTypes =
                        favoriteModeObject.getJSONObject(KEY_DEFAULTS_PER_TOOL_TYPE);
                JSONObject lowerBaosCategoryObject = defaultsPerToolTypes.getJSONObject(deviceType.toString());
                JSONObject directionDefaultObject = lowerBaosCategoryObject.getJSONObject(String.valueOf(spindleMotionUp));
                defaultRampUpTime = directionDefaultObject.getInt(KEY_RAMP_UP_TIME);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultRampUpTime;
    }

    /**
     * Retrieves the default vacuum cleaner after-run time from the tool parameters JSON file.
     *
     * @return The default vacuum cleaner after-run time as an Integer. If an error occurs, returns 0.
     */
    public Integer getDefaultVacuumAfterRunTime() {
        try {
            JSONObject vacuumSettings = toolParametersJson.getJSONObject(KEY_VACUUM_SETTINGS);
            return vacuumSettings.getInt(KEY_AFTER_RUNTIME);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns 0 when vacuumSettings or afterRuntime is missing. Callers cannot tell this apart
        // from a configured 0.
        return 0;
    }

    /**
     * Retrieves the default vacuum cleaner pre-run time from the tool parameters JSON file.
     *
     * @return The default vacuum cleaner pre-run time as an Integer. If an error occurs, returns 0.
     */
    public Integer getDefaultVacuumPreRunTime() {
        try {
            JSONObject vacuumSettings = toolParametersJson.getJSONObject(KEY_VACUUM_SETTINGS);
            return vacuumSettings.getInt(KEY_PRE_RUNTIME);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns 0 when vacuumSettings or preRun is missing. Callers cannot tell this apart from
        // a configured 0.
        return 0;
    }

    /**
     * Retrieves the default value for a specific feature and setting from a JSON object.
     *
     * @param featureName The name of the feature.
     * @param settingName The name of the setting within the feature.
     * @return The default value as an Integer, or a default value (5) if not found or in case of an error.
     */
    public Integer getDefaultValueForFeatureSetting(String featureName, String settingName) {
        try {
            JSONObject featureObject = toolParametersJson.getJSONObject(featureName);
            JSONObject settingObject = featureObject.getJSONObject(settingName);
            return settingObject.getInt(KEY_DEFAULT);
        } catch (JSONException e) {
            e.printStackTrace();
            // Returns 5 when the feature, the setting or its default entry is missing, the same
            // fallback as the afterglow default.
            return 5;
        }
    }

    /**
     * Retrieves a map of default mode configurations for different positions from the tool parameters JSON file.
     * @return A map of default mode configurations for different positions. If an error occurs, an empty map is returned.
     */
    public Map<String, ModeConfiguration> getDefaultsForPositions() {
        try {
            // Only this getter and getDefaultPredefinedModes tolerate unloaded parameters. Here an
            // empty map is returned.
            if (toolParametersJson != null) {
                JSONObject defaultsForPositions = toolParametersJson.getJSONObject(KEY_DEFAULTS_FOR_POSITIONS);
                Type modeType = new TypeToken<Map<String, ModeConfiguration>>() {
                }.getType();
                return new Gson().fromJson(defaultsForPositions.toString(),
                        modeType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new HashMap<>();
    }

    /**
     * Retrieves a list of supported directions for a specific ID.
     *
     * @param id          The ID representing the mode.
     * @param reactionIdentity The identifier of the reaction for which the number of directions is determined.
     * @return A list of integers representing the supported directions. If the specified keys are not found, returns
     * an empty list.
     */
    public List<Integer> getDirectionsSupportedByReactionMode(int id, int reactionIdentity) {
        try {
            JSONObject reactions = toolParametersJson.getJSONObject(KEY_REACTIONS_SUPPORTED);
            // The path is reactionsSupported, then the mode id, then the reaction id, then
            // directions, with both ids written as decimal strings.
            JSONObject typeIdObject = reactions.getJSONObject(String.valueOf(id));
            JSONObject directionsObject = typeIdObject.getJSONObject(String.valueOf(reactionIdentity));
            Type listType = new TypeToken<List<Integer>>() {}.getType();
            return new Gson().fromJson(
                    directionsObject.getJSONArray(KEY_DIRECTIONS).toString(), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Retrieves a list of duration levels for a specific reaction ID.
     *
     * @param reactionStatusId The identifier of the reaction for which the duration levels are determined.
     * @return A list of integers representing the duration levels for the specified reaction ID.
     */
    public List<Integer> getDurationLevelsForReaction(int reactionStatusId) {
        // Reads duration, then the reaction id as a decimal string, then levels.
        return getLevelsForNode(KEY_DURATION, String.valueOf(reactionStatusId));
    }

    /**
     * Retrieves the levels array of the given setting below the given root node.
     *
     * @return An array of integers representing the levels, or an empty array if the specified keys are not found.
     */
    public int[] getLevelsForAscSetting(String rootNode, String key) {
        try {
            JSONObject ascSettings = toolParametersJson.getJSONObject(rootNode);
            JSONObject selectedSettingSet = ascSettings.getJSONObject(key);
            return new Gson().fromJson(selectedSettingSet.getJSONArray(KEY_LEVELS).toString(), int[].class);
        } catch (JSONException e) {
            // Returns an empty array, never null, so callers can read its length directly.
            return new int[]{};
        }
    }

    /**
     * Retrieves a list of levels from the underlying JSON object for a specified keys.
     *
     * @param rootNode The root node of the specified key.
     * @param key      The selected key.
     * @return A list of integers representing the levels obtained from the JSON object. Returns an empty list if there is an error or if the keys are not found.
     */
    public List<Integer> getLevelsForNode(String rootNode, String key) {
        List<Integer> selectedLevels = new ArrayList<>();
        try {
            JSONObject levelsObject = toolParametersJson.getJSONObject(rootNode);
            Type listType = new TypeToken<List<Integer>>() {}.getType();
            return new Gson().fromJson(
                    levelsObject.getJSONObject(key).getJSONArray(KEY_LEVELS).toString(), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Failure returns the empty list created above. A successful lookup returns the list Gson
        // built.
        return selectedLevels;
    }

    /**
     * Retrieves a list of reaction keys supported by a specific home position and optional spindle motion.
     *
     * @param id          The ID representing the home position.
     * @param direction The spindle motion for which reactions are supported. Use -1 to include all reactions regardless of spindle motion.
     * @return A list of reaction keys supported by the specified home position and spindle motion.
     */
    public List<Integer> getReactionsSupportedByModeForDirection(int id, int direction) {
        try {
            List<Integer> reactions = new ArrayList<>(3);
            JSONObject reactionsSupported = toolParametersJson.getJSONObject(KEY_REACTIONS_SUPPORTED);
            JSONObject positionIdObject = reactionsSupported.getJSONObject(String.valueOf(id));
            // The keys under the position object are reaction ids and must be numeric strings. A
            // non-numeric key throws NumberFormatException, which is not caught. Result order
            // follows the JSONObject key iteration.
            Iterator<String> reactionsSet = positionIdObject.keys();
            while (reactionsSet.hasNext()) {
                String key = reactionsSet.next();
                JSONObject reactionLevelsObject = positionIdObject.getJSONObject(key);
                // -1 means any direction: every reaction is returned without reading its
                // directions array.
                if (direction != -1) {
                    Type listType = new TypeToken<List<Integer>>() {}.getType();
                    List<Integer> supportedSpindleMotions = new Gson()
                            .fromJson(reactionLevelsObject.getJSONArray(KEY_DIRECTIONS).toString(), listType);
                    if (supportedSpindleMotions.contains(direction)) {
                        reactions.add(Integer.parseInt(key));
                    }
                } else {
                    reactions.add(Integer.parseInt(key));
                }
            }
            return reactions;
        } catch (JSONException e) {
            // A single reaction without a directions array aborts the whole scan, so the empty
            // list is returned even if other reactions already matched.
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Retrieves the default sensitivity levels from the underlying JSON object.
     *
     * @return A list of integers representing sensitivity levels obtained from the JSON object. Returns an empty list if there is an error or if the sensitivity key is not found.
     */
    public List<Integer> getSensitivityLevels() {
        // Reads sensitivity.default.levels.
        return getLevelsForNode(KEY_SENSITIVITY, KEY_DEFAULT);
    }

    /**
     * Retrieves the speed levels before reaction from the underlying JSON object.
     *
     * @return A list of integers representing speed levels before reaction obtained from the JSON object. Returns an empty list if there is an error or if the keys are not found.
     */
    public List<Integer> getSpeedBeforeReactionLevels() {
        return getLevelsForNode(KEY_SPEED_BEFORE_REACTION, KEY_DEFAULT);
    }

    /**
     * Retrieves the speed levels in reaction from the underlying JSON object.
     *
     * @return A list of integers representing speed levels in reaction obtained from the JSON object. Returns an empty list if there is an error or if the keys are not found.
     */
    public List<Integer> getSpeedInReactionLevels() {
        return getLevelsForNode(KEY_SPEED_IN_REACTION, KEY_DEFAULT);
    }

    /**
     * Retrieves a list of supported predefined modes from the tool parameters JSON file.
     * @return A list of integers representing supported predefined modes. If an error occurs, an empty list is returned.
     */
    public List<Integer> getSupportedPredefinedModes() {
        try {
            JSONArray supportedModes = toolParametersJson.getJSONArray(KEY_SUPPORTED_PREDEFINED_MODES);
            Type modeType = new TypeToken<List<Integer>>() {
            }.getType();
            return new Gson().fromJson(supportedModes.toString(),
                    modeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Retrieves an array of vacuum cleaner after-run levels from the tool parameters JSON file.
     *
     * @return An array of integers representing vacuum cleaner after-run levels. If an error occurs,
     * returns an array with default values [0, 1000, 2000, ..., 10000].
     */
    public int[] getVacuumAfterRuntimeLevels() {
        try {
            JSONObject vacuumSettings = toolParametersJson.getJSONObject(KEY_VACUUM_SETTINGS);
            return new Gson().fromJson(vacuumSettings.getJSONArray(KEY_AFTER_RUNTIME_LEVELS).toString(),
                    int[].class);
        } catch (JSONException e) {
            // The fallback has eleven entries, from 0 to 10000 in steps of 1000.
            return new int[]{0, 1000, 2000, 3000, 4000, 5000, 6000, 7000, 8000, 9000, 10000};
        }
    }

    /**
     * Retrieves a list of vacuum cleaner after-run time range in seconds from the tool parameters JSON file.
     *
     * @return A list of integers representing the vacuum cleaner after-run time range in seconds. If an error occurs,
     * an empty list is returned.
     */
    public List<Integer> getVacuumAfterRuntimeRangeInSeconds() {
        try {
            JSONObject vacuumSettings = toolParametersJson.getJSONObject(KEY_VACUUM_SETTINGS);
            // Both edges are divided by 1000 with integer division. low_edge 0 and high_edge 10000
            // give [0, 1, ..., 10], and an edge of 1500 becomes 1.
            int lowerValue = vacuumSettings.getInt(KEY_LOW_EDGE) / 1000;
            int upperValue = vacuumSettings.getInt(KEY_HIGH_EDGE) / 1000;
            // If high_edge / 1000 is more than one below low_edge / 1000, the capacity is negative
            // and ArrayList throws IllegalArgumentException, which is not caught. Exactly one
            // below gives an empty list.
            List<Integer> resultList = new ArrayList<>(upperValue - lowerValue + 1);
            for (int i = lowerValue; i <= upperValue; i++) {
                resultList.add(i);
            }
            return resultList;
        } catch (JSONException e) {
            return new ArrayList<>();
        }
    }

    /**
     * Retrieves an array of vacuum cleaner pre-run levels from the tool parameters JSON file.
     *
     * @return An array of integers representing vacuum cleaner pre-run levels. If an error occurs,
     * returns an array with default values [0, 300].
     */
    public int[] getVacuumPreRuntimeLevels() {
        try {
            JSONObject vacuumSettings = toolParametersJson.getJSONObject(KEY_VACUUM_SETTINGS);
            return new Gson().fromJson(vacuumSettings.getJSONArray(KEY_PRE_RUNTIME_LEVELS).toString(),
                    int[].class);
        } catch (JSONException e) {
            // The fallback has two entries, 0 and 300.
            return new int[]{0, 300};
        }
    }

    /**
     * Checks if the tool parameters are available.
     *
     * @return True if the tool parameters are available, false otherwise.
     */
    public boolean hasDefaultParameters() {
        // Returns false both before any load and after a failed load.
        return toolParametersJson != null;
    }

    /**
     * Loads tool parameters from a JSON file in the assets directory.
     *
     * @param assetManager The AssetManager to access assets.
     */
    public void loadToolParameters(AssetManager assetManager) {
        try {
            int size;
            byte[] buffer;
            int read;
            // The asset name is "parameters_" plus the lower-cased category, so a category "ABC"
            // reads parameters_abc.json. A null category throws NullPointerException here, and the
            // catch below does not handle it.
            try (InputStream is = assetManager.open("parameters_" + toolCategory.toLowerCase() + ".json")) {
                // The file is read with a single read call into a buffer sized by available(). The
                // parsed JSON holds only the bytes that call returned.
                size = is.available();
                buffer = new byte[size];
                read = is.read(buffer);
            }
            // When read reports end of stream, any parameters loaded earlier stay in place. Only
            // an I/O or parse failure clears them.
            if (read != -1) {
                String json = new String(buffer, StandardCharsets.UTF_8);
                this.toolParametersJson = new JSONObject(json);
            }
        } catch (IOException | JSONException e) {
            Timber.e("Error loading parameters for tool %s", toolCategory);
            // Clearing to null makes hasDefaultParameters return false. Most getters use this
            // field without a null check and then throw NullPointerException, so callers must load
            // first and check hasDefaultParameters.
            this.toolParametersJson = null;
        }
    }
}
