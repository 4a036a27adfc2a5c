/*
 * Shows news in the browser screen, titled with the news string and tracked as news_webview; the
 * page address comes from the intent's tile extra.
 */
package de.veldalin.bosch.toolbox2.news.views;

import android.content.res.Resources;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BrowserActivity;

public class NewsActivity extends BrowserActivity {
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
        // Without a tile extra, the URL is empty.
        return "";
    }
}
