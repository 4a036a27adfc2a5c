/*
 * Reads a per-tool-category JSON asset of impact-control parameters and answers queries about
 * modes, reactions, directions and slider levels from it. loadToolParameters fills the shared
 * toolParametersJson field and has to run first. Each getter reads that field and re-parses the
 * node it needs with Gson on every call. Missing or malformed nodes are logged with
 * printStackTrace and turned into null or an empty collection, so absent keys give callers
 * defaults instead of exceptions.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.utils;

import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;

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

public class ImpactControlParametersProvider {

    /**
     * JSON key names; the getters below chain them into paths through the parameters file.
     */
    private static final String KEY_REACTIONS_SUPPORTED = "reactionsSupported";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_DEFAULT = "default";
    private static final String KEY_SENSITIVITY = "sensitivity";
    private static final String KEY_SPEED_IN_REACTION = "speedInReaction";
    private static final String KEY_SUPPORTED_PREDEFINED_MODES = "supportedPredefinedModes";
    /**
     * Null until loadToolParameters succeeds, and reset to null when loading fails; the getters
     * other than getDefaultPredefinedModes then throw NullPointerException.
     */
    private JSONObject toolParametersJson;
    private final String toolCategory;
    private static final String KEY_DEFAULT_MODES = "defaultsForModes";
    private static final String KEY_DEFAULTS_FOR_POSITIONS = "defaultsForPositions";
    private static final String KEY_DIRECTIONS = "directions";
    private static final String KEY_LEVELS = "levels";

    public ImpactControlParametersProvider(String toolCategory) {
        this.toolCategory = toolCategory;
    }

    /**
     * Returns the first entry of defaultsForModes whose first current setting has the given
     * modeId. Entries with null current settings are skipped, and null is returned when nothing
     * matches or the array is missing.
     */
    public ModeConfiguration getDefaultMode(int modeId) {
        try {
            JSONArray defaultsPerMode = toolParametersJson.getJSONArray(KEY_DEFAULT_MODES);
            Type listType = new TypeToken<List<ModeConfiguration>>() {
            }.getType();
            List<ModeConfiguration> modes = new Gson().fromJson(defaultsPerMode.toString(), listType);
            for (ModeConfiguration mode : modes) {
                if (mode.getCurrentSettings() != null && mode.getCurrentSettings().get(0).getModeId() == modeId) {
                    return mode;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<ModeConfiguration> getDefaultPredefinedModes() {
        List<ModeConfiguration> modes;
        List<ModeConfiguration> customModes = new LinkedList<>();
        try {
            JSONArray defaultsPerMode = toolParametersJson.getJSONArray(KEY_DEFAULT_MODES);
            Type listType = new TypeToken<List<ModeConfiguration>>() {
            }.getType();
            modes = new Gson().fromJson(defaultsPerMode.toString(), listType);
            for (ModeConfiguration modeConfig : modes) {
                // Keeps only entries whose first setting has a modeId below 4; for example 1, 2
                // and 3 pass while 4 does not.
                if (modeConfig.getCurrentSettings() != null && modeConfig.getCurrentSettings().get(0).getModeId() < 4) {
                    // Each kept entry is copied with a new random UUID, the current time as its
                    // date, and its current settings also stored as default settings, so repeated
                    // calls give distinct instances.
                    ModeConfiguration.Builder builder = ModeConfiguration.builder();
                    builder.setFrom(modeConfig)
                            .setUuid(UUID.randomUUID().toString())
                            .setDate(System.currentTimeMillis())
                            .setDefaultSettings(modeConfig.getCurrentSettings());
                    customModes.add(builder.build());
                }
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return customModes;
    }

    public Map<Integer, ModeConfiguration> getDefaultsForPositions() {
        try {
            JSONObject defaultModesPerPosition = toolParametersJson.getJSONObject(KEY_DEFAULTS_FOR_POSITIONS);
            Type type = new TypeToken<Map<Integer, ModeConfiguration>>() {
            }.getType();
            // JSON object keys are strings; the Map<Integer, ModeConfiguration> type token makes
            // Gson parse them as integers, so "1" becomes 1.
            return new Gson().fromJson(defaultModesPerPosition.toString(), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new HashMap<>();
    }

    public List<Integer> getDirectionsSupportedByReactionMode(int modeId, int reactionType) {
        try {
            // Walks reactionsSupported, then the mode id, then the reaction type as string keys;
            // for example, mode 3 with reaction 2 reads
            // reactionsSupported["3"]["2"]["directions"].
            JSONObject directionsJson = toolParametersJson.getJSONObject(KEY_REACTIONS_SUPPORTED)
                    .getJSONObject(String.valueOf(modeId))
                    .getJSONObject(String.valueOf(reactionType));
            Type type = new TypeToken<List<Integer>>() {
            }.getType();
            return new Gson().fromJson(directionsJson.getJSONArray(KEY_DIRECTIONS).toString(), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public List<Integer> getDurationLevelsForReaction(int reactionType) {
        return getLevelsForNode(KEY_DURATION, String.valueOf(reactionType));
    }

    /**
     * Reads parentNodeName, then levelsNode, then its levels array. getDurationLevelsForReaction
     * passes a reaction type as levelsNode, while the sensitivity and speed getters pass default.
     */
    public List<Integer> getLevelsForNode(String parentNodeName, String levelsNode) {
        try {
            JSONObject durationLevels = toolParametersJson.getJSONObject(parentNodeName);
            Type type = new TypeToken<List<Integer>>() {
            }.getType();
            return new Gson().fromJson(durationLevels.getJSONObject(levelsNode).getJSONArray(KEY_LEVELS).toString(), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public List<Integer> getReactionsSupportedByMode(int modeId) {
        try {
            List<Integer> supportedReactions = new ArrayList<>(3);
            JSONObject reactionsSupportedByMode = toolParametersJson.getJSONObject(KEY_REACTIONS_SUPPORTED)
                    .getJSONObject(String.valueOf(modeId));
            Iterator<String> keysIterator = reactionsSupportedByMode.keys();
            while (keysIterator.hasNext()) {
                String key = keysIterator.next();
                // Only keys whose values are JSON objects count as supported reactions. Each such
                // key is parsed as the reaction number, in the order keys() yields them.
                if (reactionsSupportedByMode.get(key) instanceof JSONObject) {
                    supportedReactions.add(Integer.parseInt(key));
                }
            }
            return supportedReactions;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public List<Integer> getSensitivityLevels() {
        return getLevelsForNode(KEY_SENSITIVITY, KEY_DEFAULT);
    }

    public List<Integer> getSpeedInReactionLevels() {
        return getLevelsForNode(KEY_SPEED_IN_REACTION, KEY_DEFAULT);
    }

    public List<Integer> getSupportedPredefinedModes() {
        try {
            JSONArray predefinedModeIdsArray = toolParametersJson.getJSONArray(KEY_SUPPORTED_PREDEFINED_MODES);
            Type listType = new TypeToken<List<Integer>>() {
            }.getType();
            return new Gson().fromJson(predefinedModeIdsArray.toString(), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public void loadToolParameters(AssetManager assets) {
        // The asset name is built from the lower-cased category; for example, category Drill loads
        // parameters_drill.json.
        try (InputStream stream = assets.open("parameters_" + toolCategory.toLowerCase() + ".json")) {
            // The file is read into a buffer sized by available(), repeating reads until it is full.
            // A first result of -1 leaves the previously loaded JSON untouched.
            byte[] buffer = new byte[stream.available()];
            int r = stream.read(buffer);
            int n = r;
            // Reading stops once the buffer is full or a read returns 0 or -1. For example, with
            // 100 bytes available, reads of 60 and then 40 leave r at 100.
            while (n > 0 && r < buffer.length) {
                n = stream.read(buffer, r, buffer.length - r);
                if (n > 0) {
                    r += n;
                }
            }
            if (r != -1) {
                String buffer2String = new String(buffer, 0, r, StandardCharsets.UTF_8);
                toolParametersJson = new JSONObject(buffer2String);
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            Timber.e("Error loading parameters for tool %s", toolCategory);
            // Clearing the field on failure means later getters see no parameters rather than the
            // data from an earlier load.
            toolParametersJson = null;
        }
    }
}
