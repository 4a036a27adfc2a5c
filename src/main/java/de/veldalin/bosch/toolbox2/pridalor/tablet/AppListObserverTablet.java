/*
 * Follows the same steps as AppListObserver, but for PridaLorMainActivityTablet. On each result it
 * hides the loading layout. A fetched list is cached as JSON under "APP_HUB_CONTENT" plus the
 * locale tag and shown. On a null result the cached list for that locale is shown instead. When
 * nothing is cached it does nothing more, so the screen stays without a list or error view.
 */
package de.veldalin.bosch.toolbox2.pridalor.tablet;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.veldalin.bosch.toolbox2.pridalor.retrofit.AppItemData;
import de.veldalin.bosch.toolbox2.pridalor.retrofit.AppListResponse;

import java.lang.reflect.Type;
import java.util.List;

public final class AppListObserverTablet implements Observer {

    public final PridaLorMainActivityTablet activity;

    public AppListObserverTablet(PridaLorMainActivityTablet activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object it) {
        AppListResponse appListResponse = (AppListResponse) it;
        PridaLorMainActivityTablet activity = this.activity;
        activity.loadingLayout.setVisibility(View.GONE);
        if (appListResponse != null) {
            final List<AppItemData> applicationsList = appListResponse.getApplicationsList();
            // The JSON written here is what the null branch below parses back with a
            // List<AppItemData> type token.
            PreferenceConnector.writeString(activity,
                    "APP_HUB_CONTENT" + activity.localeTag,
                    new Gson() .toJson(applicationsList));

            activity.showApps(applicationsList);
        } else {
            // retrieving apps from API has failed, try using saved versions
            String appListPref = "APP_HUB_CONTENT" + activity.localeTag;
            String availableApps = activity.getSharedPreferences("TOOLBOX_PREFERENCES",
                    Context.MODE_PRIVATE).getString(appListPref, "");
            // There is no else branch: with no cache the loading layout is already hidden and
            // nothing else changes.
            if (!TextUtils.isEmpty(availableApps)) {
                // use the apps saved on the device
                Type pridaLorType = new TypeToken<List<AppItemData>>() {
                }.getType();
                List<AppItemData> pridaLorAppsList = new
                        Gson().fromJson(availableApps, pridaLorType);
                activity.showApps(pridaLorAppsList);
            }
        }
    }
}
