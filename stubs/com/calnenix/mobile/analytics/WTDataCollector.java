package com.calnenix.mobile.analytics;

import java.util.Map;

import timber.log.Timber;

/**
 * Stand-in for the WT-style analytics SDK's event collector (the SDK is not served by any
 * registry): it writes the events the app reports to the log instead of sending them.
 */
public final class WTDataCollector {

    private static final WTDataCollector INSTANCE = new WTDataCollector();

    public static WTDataCollector getInstance() {
        return INSTANCE;
    }

    public void onButtonClick(String path, String description, String type, Map<String, String> customData) {
        Timber.i("WT event %s: %s (%s) %s", path, description, type, customData);
    }
}
