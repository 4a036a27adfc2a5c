/*
 * Reacts to each app-list result from the view model by hiding the loading layout. A non-null
 * result is cached as JSON under a per-locale key and shown. A null result makes it read the last
 * cached list for that locale and show that. If nothing is cached, the activity's error view is
 * shown instead. It reads the activity's localeTag, so that field must be set before any result
 * arrives.
 */
package de.veldalin.bosch.toolbox2.pridalor;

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

public final class AppListObserver implements Observer {

    public final PridaLorMainActivity activity;

    public AppListObserver(PridaLorMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object it) {
        AppListResponse appListResponse = (AppListResponse) it;
        PridaLorMainActivity activity = this.activity;
        // Hidden on every path, including the error path, so the loading layout never stays over
        // the error view.
        activity.loadingLayout.setVisibility(View.GONE);
        if (appListResponse != null) {
            final List<AppItemData> applicationsList = appListResponse.getApplicationsList();
            // The key is the prefix plus the locale tag, e.g. "APP_HUB_CONTENTde_DE" for "de_DE";
            // the null branch below reads back this same key.
            PreferenceConnector.writeString(activity,
                    "APP_HUB_CONTENT" + activity.localeTag,
                    new Gson() .toJson(applicationsList));

            activity.showApps(applicationsList);
        } else {
            // retrieving apps from API has failed, try using saved versions
            String appListPref = "APP_HUB_CONTENT" + activity.localeTag;
            String availableApps = activity.getSharedPreferences("TOOLBOX_PREFERENCES",
                    Context.MODE_PRIVATE).getString(appListPref, "");
            // An absent entry falls back to "" and counts as empty, meaning nothing was cached for
            // this locale.
            if (!TextUtils.isEmpty(availableApps)) {
                // use the apps saved on the device
                Type pridaLorType = new TypeToken<List<AppItemData>>() {
                }.getType();
                List<AppItemData> pridaLorAppsList = new
                        Gson().fromJson(availableApps, pridaLorType);
                activity.showApps(pridaLorAppsList);
            } else {
                // no saved apps either: show the error view
                if (activity.browserErrorView != null) {
                    activity.browserErrorView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
