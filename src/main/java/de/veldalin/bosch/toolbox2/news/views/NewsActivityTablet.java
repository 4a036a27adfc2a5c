/*
 * Tablet variant of the news browser screen with the same title, tracking name and tile-extra URL,
 * which also reports itself as a tablet through isTablet.
 */
package de.veldalin.bosch.toolbox2.news.views;

import android.content.res.Resources;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BrowserActivity;

public class NewsActivityTablet extends BrowserActivity {
    @Override
    public final CharSequence getTitle(Resources resources) {
        return getString(R.string.title_news);
    }

    @Override
    public final String getScreenNameForTracking() {
        return "news_webview";
    }

    @Override
    public final int getSelfNavDrawerItem() {
        return 40;
    }

    @Override
    public final String getUrl() {
        if (getIntent().hasExtra("tile")) {
            return getIntent().getStringExtra("tile");
        }
        // An empty string is returned when the intent carries no tile extra.
        return "";
    }

    public final boolean isTablet() {
        return true;
    }
}
