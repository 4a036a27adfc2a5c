/*
 * Sets up the process-wide application object and also serves as the navigator provider for the
 * app. onCreate stores the static instance first, because the static helpers getLocale and
 * DeviceInfo.isTablet read that field. It then sets tracking consent, forces light mode and may
 * reset the saved locale. It also records the app start and sets up the device APIs when the
 * hardware supports Bluetooth LE. startActivityWithExtras copies up to three string extras onto an
 * intent before starting it.
 */
package de.veldalin.bosch.toolbox2;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import navigation.ToolboxNavigatorImpl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;


import de.veldalin.bosch.toolbox2.boschdevice.DeviceApplicationWrapper;
import de.veldalin.bosch.toolbox2.boschdevice.core.NavigatorProvider;
import de.veldalin.bosch.toolbox2.boschdevice.core.ToolboxNavigator;
import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumHelper;
import de.veldalin.bosch.toolbox2.boschdevice.utils.LocaleHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import locale.LocaleUtils;

public class ToolboxApplication extends MultiDexApplication implements NavigatorProvider {

    /**
     * Null until onCreate runs, so any static helper called before that throws a
     * NullPointerException.
     */
    public static ToolboxApplication instance;

    public static ToolboxApplication getInstance() {
        return instance;
    }

    /**
     * The locale the application's resources use, which attachBaseContext set from the saved one.
     */
    public static Locale getLocale() {
        // Returns the first entry of the configuration's locale list, read through the static
        // instance.
        return instance.getResources().getConfiguration().getLocales().get(0);
    }

    public static final class DeviceInfo {

        /**
         * Delegates to the instance, so it has the same before-onCreate restriction as the other
         * static helpers.
         */
        public static boolean isTablet() {
            return instance.isTablet();
        }
    }

    /**
     * extras[0] is required and always written; an empty array throws
     * ArrayIndexOutOfBoundsException. Indexes 1 and 2 are optional and are skipped when absent or
     * empty. For example, {"A", "", "7"} gives factory_name=A and serial_number=7, with no
     * baretool_number. NEW_TASK is needed because an Application context is not an activity.
     */
    public static void startActivityWithExtras(ToolboxApplication application, Intent intent, Object[] extras) {
        int extrasSize = extras.length;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("factory_name", (String) extras[0]);
        if (extrasSize > 1 && !TextUtils.isEmpty((String) extras[1])) {
            intent.putExtra("baretool_number", (String) extras[1]);
        }
        if (extrasSize > 2 && !TextUtils.isEmpty((String) extras[2])) {
            intent.putExtra("serial_number", (String) extras[2]);
        }

        application.startActivity(intent);
    }

    @Override
    public final void attachBaseContext(Context base) {
        // The context that LocaleHelper.onAttach returns is the one passed to the framework, so
        // the application's resources are built from it.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    public final boolean isTablet() {
        return getResources().getBoolean(R.bool.isTablet);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Assigned before anything else so that code run later in this method can use the static
        // helpers.
        ToolboxApplication.instance = this;

        TealiumHelper.initialize(this, "live");
        // Consent is only filled in when the tracker has none. It comes from the stored
        // preference, which defaults to true if it was never written.
        if (TealiumHelper.isUserConsentUnknown()) {
            TealiumHelper.setUserConsent(PreferenceConnector.readBoolean(this, "TEALIUM_TRACKING_CONSENT_STATUS", true));
        }

        // The app always runs in light mode, whatever the system setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // A null result means no locale was saved, and the country check is skipped.
        Locale locale = LocaleUtils.getSavedLocale(this);
        if (locale != null) {
            String locCC = locale.getCountry();
            ArrayList<String> listArray = new ArrayList<>(Arrays.asList(
                    "BZ",   // Belize
                    "BJ",   // Benin
                    "BF",   // Burkina Faso
                    "CF",   // Central African Republic
                    "TD",   // Chad
                    "GA",   // Gabon
                    "GM",   // Gambia
                    "GP",   // Guadeloupe
                    "GN",   // Guinea
                    "GW",   // Guinea-Bissau
                    "GY",   // Guyana
                    "LR",   // Liberia
                    "MQ",   // Martinique
                    "NE",   // Niger
                    "SC",   // Seychelles
                    "SL",   // Sierra Leone
                    "SO",   // Somalia
                    "SD",   // Sudan
                    "SR",   // Suriname
                    "TG",   // Togo
                    "EH"   // Western Sahara
            ));
            // If the saved locale's country is in the list, it is replaced by the normalized
            // system locale. For example, a saved locale with country "GY" switches to the device
            // locale. A country not in the list, or an empty one, is kept.
            if (listArray.contains(locCC)) {
                LocaleUtils.setLocale(this, LocaleUtils.normalizeLocale(this, Resources.getSystem().getConfiguration().getLocales().get(0)));
            }
        }

        // Written on every process start.
        PreferenceConnector.writeBoolean(this, "APP_START", true);

        boolean hasFloodlight = this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        // Only devices that report Bluetooth LE support set up the two device APIs; on other
        // devices neither is set up.
        if (hasFloodlight) {
            DeviceApplicationWrapper.getInstance().initFloodlightAPI(this);
            DeviceApplicationWrapper.getInstance().initMyToolAPI(this);
        }
    }

    @Override
    public final ToolboxNavigator provideNavigator() {
        // Each call builds a new navigator bound to this application.
        return new ToolboxNavigatorImpl(this);
    }
}
