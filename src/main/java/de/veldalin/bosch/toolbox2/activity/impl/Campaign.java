/*
 * Screen that sends the user to a country-specific web page in an external viewer. onCreate fills
 * a table from country code to address. onStart opens the page for the configuration locale's
 * country right away and closes the screen. If that country has no entry, the layout stays shown
 * until onClick tries again with the LocaleUtils locale. Because onStart reads the table, onCreate
 * must have filled it first, and the activity lifecycle gives that order.
 */
package de.veldalin.bosch.toolbox2.activity.impl;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BoschDefaultActivity;
import locale.LocaleUtils;

import java.util.HashMap;
import java.util.Locale;

public class Campaign extends BoschDefaultActivity {

    /**
     * Keys are upper-case two-letter country codes as Locale.getCountry returns them. Lookups are
     * exact, so a lower-case or empty code finds nothing.
     */
    public HashMap<String, String> urls;

    @Override
    public CharSequence getTitle(Resources resources) {
        // The resources argument is not used; the title comes from the activity's own resources.
        return getResources().getString(R.string.activity_campaign_title);
    }

    public void onClick(View v) {
        // Prefers the country of the LocaleUtils locale and uses the system default locale only
        // when that country is null.
        Locale locale = LocaleUtils.getLocale(getApplicationContext()).getCountry() != null ? LocaleUtils.getLocale(getApplicationContext()) : Locale.getDefault();

        String url = urls.get(locale.getCountry());
        // A country missing from the table yields no URI, and then no viewer is started.
        Uri uri = url == null ? null : Uri.parse(url);
        if (uri != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }

        // Runs whether or not a page was opened, so the click always closes the screen.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Rebuilt on every onCreate, so a recreated activity starts with the same fixed table.
        urls = new HashMap<>();
        urls.put("IN", "http://m.vendor-in.example/in/en/professional/heavy-duty/index.html");
        urls.put("MY", "http://m.vendor-my.example/my/en/professional/heavy-duty/index.html");
        urls.put("SG", "http://m.vendor-sg.example/sg/en/professional/heavy-duty/index.html");
        urls.put("ID", "http://m.vendor-id.example/id/id/professional/heavy-duty/index.html");
        urls.put("VN", "http://m.vn.vendor.example/vn/vi/professional/heavy-duty/index.html");
        urls.put("TH", "http://m.th.vendor.example/th/th/professional/heavy-duty/index.html");
        urls.put("PH", "http://m.heavyduty-ph.example");
        urls.put("CN", "http://m.vendor-cn.example/cn/zh/professional/heavy-duty/index.html");
        urls.put("HK", "http://m.heavyduty-hk.example");
        urls.put("TW", "http://www.vendor-tw.example/tw/zh/professional/news/heavy-duty/index.html");

        urls.put("BY", "http://toolboxapp.m.vendor.example/by/ru/professional/heavy-duty/index.html");
        urls.put("BG", "http://toolboxapp.m.vendor.example/bg/bg/professional/heavy-duty/index.html");
        urls.put("HR", "http://toolboxapp.m.vendor.example/hr/hr/professional/heavy-duty/index.html");
        urls.put("CZ", "http://toolboxapp.m.vendor.example/cz/cs/professional/heavy-duty/index.html");
        urls.put("HU", "http://toolboxapp.m.vendor.example/hu/hu/professional/heavy-duty/index.html");
        urls.put("KZ", "http://toolboxapp.m.vendor.example/kz/ru/professional/heavy-duty/index.html");
        urls.put("PL", "http://toolboxapp.m.vendor.example/pl/pl/professional/heavy-duty/index.html");
        urls.put("RO", "http://toolboxapp.m.vendor.example/ro/ro/professional/heavy-duty/index.html");
        urls.put("RU", "http://toolboxapp.m.vendor.example/ru/ru/professional/heavy-duty/index.html");
        urls.put("RS", "http://toolboxapp.m.vendor.example/rs/sr/professional/heavy-duty/index.html");
        urls.put("SK", "http://toolboxapp.m.vendor.example/sk/sk/professional/heavy-duty/index.html");
        urls.put("SI", "http://toolboxapp.m.vendor.example/si/sl/professional/heavy-duty/index.html");
        urls.put("TR", "http://toolboxapp.m.vendor.example/tr/tr/professional/heavy-duty/index.html");
        urls.put("UA", "http://toolboxapp.m.vendor.example/ua/uk/professional/heavy-duty/index.html");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The country here comes from the resource configuration, while onClick goes through
        // LocaleUtils. The two lookups can therefore disagree.
        String country = getResources().getConfiguration().locale.getCountry();
        if (urls.containsKey(country)) {
            Uri uri = Uri.parse(urls.get(country));
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
            // Finishing after the launch removes this screen from the back stack, so leaving the
            // page does not return here.
            finish();
        }
    }

    @Override
    public int getSelfNavDrawerItem() {
        return 20;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_campaign;
    }
}
