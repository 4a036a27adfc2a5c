/*
 * Builds the custom parameters for analytics events and sends button-click events through the
 * WTDataCollector singleton. Both track methods take their map from prepareCustomDataForScreen,
 * add "WT.sys" = "button", and pass it to onButtonClick with a path, a label and the type "setting
 * changed". Each map carries the screen name, the app locale's country and language, the stored
 * start-screen layout and the stored profession.
 */
package de.veldalin.bosch.toolbox2.util.tracking;

import android.content.Context;

import com.calnenix.mobile.analytics.WTDataCollector;

import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends CalneNix button-click events. Every event carries the screen name, the app locale and the
 * user's current start-screen layout and profession settings.
 */
public class CalneNixTracking {

    public final static String HOME_EDIT_PATH = "/BoschToolbox/HomeScreen/EditTiles";
    public final static String PROFILE_PATH = "/BoschToolbox/Settings/Profile";

    /**
     * The caller supplies the path, for example HOME_EDIT_PATH, while the screen name is always
     * "Start screen".
     */
    public static void trackHomeTilesLayoutChangedWithPath(String path, Context cxt) {

        Map<String, String> wtCustomData = prepareCustomDataForScreen("Start screen", cxt);
        wtCustomData.put("WT.sys", "button");

        WTDataCollector wtEvent = WTDataCollector.getInstance();

        wtEvent.onButtonClick(path, "Start screen layout setting changed", "setting changed", wtCustomData);
    }

    public static void trackProfessionChanged(Context cxt) {

        Map<String, String> wtCustomData = prepareCustomDataForScreen("Profession", cxt);
        wtCustomData.put("WT.sys", "button");
        WTDataCollector wtEvent = WTDataCollector.getInstance();

        wtEvent.onButtonClick(PROFILE_PATH, "Profession setting changed", "setting changed", wtCustomData);
    }

    public static Map<String, String> prepareCustomDataForScreen(String screen, Context cxt) {
        String startScreen;
        // When the profession preference has never been written, the event reports
        // "profession_all".
        String profession = PreferenceConnector.readString(cxt, "SETTINGS_PROFESSION", "profession_all");

        // An unset option reads as 1, which maps to the default layout below.
        int startSiteType = PreferenceConnector.readInteger(cxt, "SETTINGS_STARTSITE_OPTION", 1);

        // home_tiles_layout	App layout setting (String): home_tiles_layout_default, home_tiles_layout_profession, home_tiles_layout_custom

        switch (startSiteType) {
            // Stored option 0 maps to custom, 1 to default and 2 to profession; any other value,
            // such as 5, also reports the default layout.
            case 0:
                startScreen = "home_tiles_layout_custom";
                break;
            case 1:
                startScreen = "home_tiles_layout_default";
                break;
            case 2:
                startScreen = "home_tiles_layout_profession";
                break;
            default:
                startScreen = "home_tiles_layout_default";
        }

        // A new map is built on every call, so the extra entries callers add affect only their own
        // event.
        Map<String, String> wtCustomData = new HashMap<String, String>();

        // The same screen name fills the title, page id and content group parameters.
        wtCustomData.put("WT.ti", screen);
        wtCustomData.put("WT.pi", screen);
        wtCustomData.put("WT.cg_n", screen);
        wtCustomData.put("WT.g_co", ToolboxApplication.getLocale().getCountry());
        wtCustomData.put("WT.ul", ToolboxApplication.getLocale().getLanguage());

        wtCustomData.put("home_tiles_layout", startScreen);
        wtCustomData.put("profession", profession);

        return wtCustomData;
    }
}
