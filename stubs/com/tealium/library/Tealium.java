// Stand-in for the Tealium analytics SDK (not served by Maven Central): keeps the consent status per
// instance in the app's preferences and logs the tracked events and views instead of sending them.
package com.tealium.library;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public final class Tealium {

    private static final Map<String, Tealium> INSTANCES = new HashMap<>();

    private final String name;
    private final ConsentManager consentManager;

    private Tealium(String name, Config config) {
        this.name = name;
        this.consentManager = config.consentManagerEnabled ? new ConsentManager(config.application, name) : null;
    }

    public static synchronized Tealium createInstance(String name, Config config) {
        Tealium instance = new Tealium(name, config);
        INSTANCES.put(name, instance);
        return instance;
    }

    public static synchronized Tealium getInstance(String name) {
        return INSTANCES.get(name);
    }

    public ConsentManager getConsentManager() {
        return consentManager;
    }

    public void trackEvent(String title, Map<String, ?> data) {
        Timber.d("Tealium %s event %s %s", name, title, data);
    }

    public void trackView(String title, Map<String, ?> data) {
        Timber.d("Tealium %s view %s %s", name, title, data);
    }

    public static final class Config {

        final Application application;
        boolean consentManagerEnabled;

        private Config(Application application) {
            this.application = application;
        }

        /**
         * account, profile and environment are ignored here; Tealium uses them to choose where the
         * data goes.
         */
        public static Config create(Application application, String account, String profile, String environment) {
            return new Config(application);
        }

        /**
         * The log level is ignored; Tealium applies it to its logging.
         */
        public Config setForceOverrideLogLevel(String logLevel) {
            return this;
        }

        /**
         * instanceName is ignored; consent is kept under the name given to createInstance.
         */
        public Config enableConsentManager(String instanceName) {
            this.consentManagerEnabled = true;
            return this;
        }
    }

    /**
     * Status "unknown" until set; then the value last set, kept across starts.
     */
    public static final class ConsentManager {

        private final SharedPreferences preferences;
        private final String key;

        ConsentManager(Context context, String instanceName) {
            this.preferences = context.getSharedPreferences("tealium_consent", Context.MODE_PRIVATE);
            this.key = instanceName;
        }

        public String getUserConsentStatus() {
            return preferences.getString(key, "unknown");
        }

        public void setUserConsentStatus(String status) {
            preferences.edit().putString(key, status).apply();
        }
    }
}
