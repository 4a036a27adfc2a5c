/*
 * Picks the page to open from the "tile" intent extra, which the home menu sets when it starts
 * this module. The key is compared with localized string resources one at a time, and any
 * unmatched key yields an empty string.
 */
package de.veldalin.bosch.toolbox2.activity.impl;

import android.text.TextUtils;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.UrlLauncher;

/**
 * Class to route to any url
 */
public class GeneralUrlLauncher extends UrlLauncher {

    /**
     * get URL to launch
     *
     * @return empty string or URL string
     */
    @Override
    public final String getUrl() {
            // Stays empty when there is no intent or no "tile" extra, which leads to the empty
            // result at the end.
            String key = "";
            if (getIntent() != null && getIntent().hasExtra("tile")) {
                key = getIntent().getStringExtra("tile");
            }

            if (!TextUtils.isEmpty(key)) {
                // Keys are compared with string resources through equals, so the extra must match
                // a resource text exactly as it resolves in the current configuration.
                if (key.equals(getString(R.string.key_ecenter)))
                    return "http://www.user-center.example";
                else if (key.equals(getString(R.string.key_membership)))
                    return "http://www.event-site.example/product/";
                else if (key.equals(getString(R.string.key_community)))
                    return "http://cafe.naver.com/toolcommunity";
                else if (key.equals(getString(R.string.key_ectool)))
                    return "http://www.event-site.example/hvac";
                else if (key.equals(getString(R.string.key_warranty))) {
                    return "https://www.toolvendor.example/erepair/login";
                }
                else if (key.equals(getString(R.string.key_warranty_tr)))
                    return "https://short-link.example/pro360";
            }

        return "";
    }
}
