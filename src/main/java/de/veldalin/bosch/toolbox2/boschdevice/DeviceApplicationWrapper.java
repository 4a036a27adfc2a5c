/*
 * Holds one process-wide instance that keeps the Application and a private SharedPreferences
 * store, and starts the floodlight and tools device APIs from them. initFloodlightAPI and
 * initMyToolAPI each record the application and preferences only if they are still unset, then run
 * their own setup, so they can be called in either order and share one store. Floodlight setup
 * first restores a JSON configuration from the store with Gson and falls back to built-in
 * defaults. Both setups copy cached files once, guarded by a boolean flag in the store.
 * startDemonstration and getFloodlightConfiguration depend on an earlier init call, since only the
 * init methods set the fields they read.
 */
package de.veldalin.bosch.toolbox2.boschdevice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.gson.Gson;

import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.DeviceProfile;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.floodlight.FloodlightDeviceProfile;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools.ToolsComo11Profile;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools.ToolsComo2Profile;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools.ToolsDeviceProfile;
import de.veldalin.bosch.toolbox2.boschdevice.configuration.FloodlightConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.configuration.ToolsConfiguration;
import timber.log.Timber;

public final class DeviceApplicationWrapper {

    private static final boolean DEBUG = false;
    public static final boolean DEBUGGING_FOTA = false;
    /**
     * Built eagerly in the static block, after the AppCompat vector setting, so getInstance never
     * returns null.
     */
    private static final DeviceApplicationWrapper INSTANCE;
    /**
     * Preference key whose value is the Gson JSON of the floodlight configuration, stored in the
     * file named by PREFERENCES_NAME.
     */
    private static final String KEY_CONFIGURATION_PREFERENCES_NAME = "FloodlightConfiguration";
    /**
     * Flags that record whether cached files were already copied, so each copy runs only once for
     * a given preferences store.
     */
    private static final String KEY_FLOODLIGHT_FILES = "key_floodlight_files";
    private static final String KEY_TOOLS_FILES = "key_tools_files";
    private static final String PREFERENCES_NAME = "FloodlightPreferences";
    private Application mApplication;
    private FloodlightConfiguration mFloodlightConfiguration;
    private SharedPreferences mSharedPreferences;

    static {
        // Process-wide AppCompat switch that allows vector drawables to be loaded from resources;
        // it runs once, when the class is loaded.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        INSTANCE = new DeviceApplicationWrapper();
    }

    private DeviceApplicationWrapper() {
        initLog();
    }

    private SharedPreferences createSharedPreferences(Application application) {
        return application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key is absent, holds an empty string, or Gson throws while parsing,
     * and the caller then builds defaults; mSharedPreferences must already be set.
     */
    private FloodlightConfiguration deserializeConfiguration() {
        FloodlightConfiguration floodlightConfiguration = null;
        String configurationFromJson = mSharedPreferences.getString(KEY_CONFIGURATION_PREFERENCES_NAME, null);

        if (!TextUtils.isEmpty(configurationFromJson)) {
            try {
                floodlightConfiguration = new Gson().fromJson(configurationFromJson, FloodlightConfiguration.class);
            } catch (Exception e) {
                Timber.e("Error deserialize configuration", e.getCause());
            }
        }
        return floodlightConfiguration;
    }

    public static DeviceApplicationWrapper getInstance() {
        return INSTANCE;
    }

    private void initLog() {

    }

    /**
     * Only place that assigns mFloodlightConfiguration, so getFloodlightConfiguration works only
     * after this has run once.
     */
    private void initializeFloodlightAPI() {
        mFloodlightConfiguration = deserializeConfiguration();

        if (mFloodlightConfiguration == null) {
            // Defaults: one floodlight profile, a scan period of 10_000, mock devices off because
            // DEBUG is false, and offline devices shown.
            mFloodlightConfiguration = new FloodlightConfiguration.Builder()
                    .setDeviceProfile(new FloodlightDeviceProfile())
                    .setScanPeriod(10_000)
                    .setUseMockDevices(DEBUG)
                    .setShowOfflineDevices(true)
                    .build();
        }
        FloodlightAPI.initialize(mApplication, mFloodlightConfiguration);

        // The flag is written only after copyFilesFromCache returns, so a copy that throws is
        // retried on the next start; apply writes the flag asynchronously.
        if (!mSharedPreferences.getBoolean(KEY_FLOODLIGHT_FILES, false)) {
            FloodlightAPI.copyFilesFromCache();
            mSharedPreferences.edit().putBoolean(KEY_FLOODLIGHT_FILES, true).apply();
        }
    }

    private void initializeMyToolAPI() {
        // Tools scanning uses three device profiles at once, with the same scan period as the
        // floodlight defaults and mock devices off.
        ToolsConfiguration toolsConfig = new ToolsConfiguration.Builder()
                .setDeviceProfiles(new DeviceProfile[]{new ToolsDeviceProfile(), new ToolsComo11Profile(),
                        new ToolsComo2Profile()})
                .setScanPeriod(10000)
                .setUseMockDevices(DEBUG)
                .build();
        ToolsAPI.initialize(mApplication, toolsConfig);

        if (!mSharedPreferences.getBoolean(KEY_TOOLS_FILES, false)) {
            ToolsAPI.copyFilesFromCache();
            mSharedPreferences.edit().putBoolean(KEY_TOOLS_FILES, true).apply();
        }
    }

    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
    private void serializeConfiguration(FloodlightConfiguration configuration) {
        String configurationJson = new Gson().toJson(configuration);
        mSharedPreferences.edit().putString(KEY_CONFIGURATION_PREFERENCES_NAME, configurationJson).commit();
    }

    /**
     * The Application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to start an
     * activity from it; mApplication must already be set by an init call.
     */
    public static void startDemonstration(Class<? extends Activity> clientActivityClass, Parcelable tutorial) {
        DeviceApplicationWrapper instance = INSTANCE;

        Intent clientAppActivity = new Intent(instance.mApplication, clientActivityClass);
        clientAppActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The "tutorial" extra is added only for a non-null tutorial, so the target activity must
        // cope with it being absent.
        if (tutorial != null) {
            clientAppActivity.putExtra("tutorial", tutorial);
        }

        instance.mApplication.startActivity(clientAppActivity);
    }

    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
    public void cleanStoredConfiguration() {
        mSharedPreferences.edit().remove(KEY_CONFIGURATION_PREFERENCES_NAME).commit();
    }

    public Application getApplication() {
        return mApplication;
    }

    public FloodlightConfiguration getFloodlightConfiguration() {
        if (mFloodlightConfiguration == null) {
            throw new IllegalStateException("You need initialize wrapper first");
        }
        return mFloodlightConfiguration;
    }

    /**
     * The first application passed in wins, and a later different one is ignored for both APIs.
     */
    public void initFloodlightAPI(Application application) {
        if (mApplication == null) {
            mApplication = application;
        }
        if (mSharedPreferences == null) {
            mSharedPreferences = createSharedPreferences(application);
        }
        initializeFloodlightAPI();
    }

    public void initMyToolAPI(Application application) {
        if (mApplication == null) {
            mApplication = application;
        }
        if (mSharedPreferences == null) {
            mSharedPreferences = createSharedPreferences(application);
        }
        initializeMyToolAPI();
    }
}
