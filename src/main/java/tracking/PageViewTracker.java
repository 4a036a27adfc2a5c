/*
 * Reports a page view with its genre through TealiumHelper. Nothing is sent for an empty or null
 * page name, or when the helper reports that the user has not consented.
 */
package tracking;

import android.text.TextUtils;

import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumHelper;

import java.util.HashMap;

public abstract class PageViewTracker {
    public static void trackPage(String pageName, String pageGenre) {
        if (!TextUtils.isEmpty(pageName) && !TealiumHelper.isUserConsentStatusNotConsented()) {
            // The genre is passed as given, even when it is null.
            HashMap pageInformation = new HashMap<>();
            pageInformation.put("page_genre", pageGenre);
            TealiumHelper.trackView(pageName,pageInformation);
        }
    }
}
