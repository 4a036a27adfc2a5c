/*
 * Implements the app's navigation hooks by building Intents for the repair, legal, home and
 * warranty screens and starting them. Along the way it picks tablet or phone activity classes,
 * reading either the R.bool.isTablet resource or ToolboxApplication.instance.isTablet() depending
 * on the method. Besides the stored application, several methods read the static
 * ToolboxApplication.instance. The availability checks decide from the configured locale's country
 * together with an asset file or the home tile arrangement.
 */
package navigation;

import app.adapters.FragmentTransactions;

import app.util.AppUtils;

import app.common.LegalPages;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.activity.impl.GeneralUrlLauncher;
import de.veldalin.bosch.toolbox2.activity.impl.RepairService;
import de.veldalin.bosch.toolbox2.boschdevice.core.ToolboxNavigator;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.LegalViewUtils;
import de.veldalin.bosch.toolbox2.general.privacy.WebviewActivity;
import de.veldalin.bosch.toolbox2.general.privacy.WebviewTabletActivity;
import de.veldalin.bosch.toolbox2.general.settings.ImprintActivity;
import de.veldalin.bosch.toolbox2.helper.HomeTileManager;
import de.veldalin.bosch.toolbox2.home.Home;
import de.veldalin.bosch.toolbox2.home.tablet.HomeTablet;
import de.veldalin.bosch.toolbox2.service.tablet.ServiceTablet;
import de.veldalin.bosch.toolbox2.warranty.LandingPageActivity;
import de.veldalin.bosch.toolbox2.warranty.tablet.LandingPageActivityTablet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

import locale.LocaleUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link ToolboxNavigator} implementation that starts the app's activities.
 */
public final class ToolboxNavigatorImpl implements ToolboxNavigator {

    /**
     * Context used to start activities in the repair and warranty launchers; the other methods use
     * a caller-provided context or the static instance.
     */
    public final ToolboxApplication application;

    public ToolboxNavigatorImpl(ToolboxApplication application) {
        this.application = application;
    }

    /**
     * The application is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed for startActivity to
     * accept the Intent. The caller's data travels in the 'prefill' extra.
     */
    @Override
    public void launchNewRepairCollection(String data) {
        final Context context = this.application;
        final Class<?> repairActivity = context.getResources().getBoolean(R.bool.isTablet) ? ServiceTablet.class : RepairService.class;
        Intent intent = new Intent(context, repairActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("prefill", data);
        context.startActivity(intent);
    }

    /**
     * ToolboxApplication.startActivityWithExtras applies the parameters as extras and starts the
     * activity.
     */
    @Override
    public void launchRepairCollection(Object... parameters) {
        final Class<?> repairActivity = application.getResources()
                .getBoolean(R.bool.isTablet) ? ServiceTablet.class : RepairService.class;
        Intent intent = new Intent(application, repairActivity);
        ToolboxApplication.startActivityWithExtras(application, intent, parameters);
    }

    @Override
    public String getApiKeyForRepairPrefilling() {
        return "YOUR_REPAIR_PREFILL_API_KEY";
    }

    /**
     * An IOException from the page lookups is caught at the bottom and logged with its cause, and
     * no screen is started after it.
     */
    @Override
    public void launchLegalSite(Context context, LegalViewUtils.LegalOption option) {
        try {
            switch (option) {
                // On tablets a web view always opens; when LegalPages gives no URL, one is built
                // from the selected locale, or from the default locale resolved for the app. On
                // phones an empty URL opens ImprintActivity instead.
                case IMPRINT:
                    String url = LegalPages.getImpressumUrl(context);
                    if (ToolboxApplication.instance.isTablet()) {
                        if (TextUtils.isEmpty(url)) {
                            Locale locale = LocaleUtils.getSelectedLocale(context);
                            if (locale == null) {
                                locale = LocaleUtils.resolveLocale(context, Locale.getDefault());
                            }
                            url = AppUtils.buildUrlForLocale(context, locale, "imprint");
                        }
                        Intent webviewIntent = new Intent(context, WebviewTabletActivity.class);
                        webviewIntent.putExtra("EXTRA_SHOW_LEGAL_OPTION", false);
                        webviewIntent.putExtra("webview_link", url);
                        webviewIntent.putExtra("webview_title", context.getString(R.string.settings_imprint));
                        context.startActivity(webviewIntent);
                    } else {
                        if (TextUtils.isEmpty(url)) {
                            Intent webviewIntent = new Intent(context, ImprintActivity.class);
                            context.startActivity(webviewIntent);
                        } else {
                            Intent webviewIntent = new Intent(context, WebviewActivity.class);
                            webviewIntent.putExtra("EXTRA_SHOW_LEGAL_OPTION", false);
                            webviewIntent.putExtra("webview_link", url);
                            webviewIntent.putExtra("webview_title", context.getString(R.string.settings_imprint));
                            context.startActivity(webviewIntent);
                        }
                    }
                    break;
                // Korean locales skip the file lookup and defer to LegalPages.openLegalPage. Other
                // locales look for a per-language file, so language 'de' gives
                // 'PrivacyStatement_eShop_de.html'.
                case DATA_PROTECTION:
                    boolean isKorea = LocaleUtils.getCurrentLocale(context).getCountry().equals("KR");
                    if (isKorea) {
                        LegalPages.openLegalPage(context, option);
                        return;
                    }
                    Locale locale = LocaleUtils.getSelectedLocale(context);
                    if (locale == null) {
                        locale = LocaleUtils.resolveLocale(context, Locale.getDefault());
                    }

                    String dataPrivacyFileName = FragmentTransactions.concat(
                            "PrivacyStatement_eShop_", locale.getLanguage(), ".html");
                    String privacyUrl = "";
                    try {
                        privacyUrl = LegalPages.getPrivacyStatementUrl(context, dataPrivacyFileName);
                        // An empty result retries the English file. If the first lookup throws,
                        // the retry is skipped and privacyUrl stays empty.
                        if (TextUtils.isEmpty(privacyUrl)) {
                            dataPrivacyFileName = "PrivacyStatement_eShop_en.html";
                            privacyUrl = LegalPages.getPrivacyStatementUrl(context, dataPrivacyFileName);
                        }
                    } catch (IOException ioe) {
                        Timber.e("Error: cannot find data protection file %s", dataPrivacyFileName);
                    }
                    // If neither lookup produced a URL, no screen opens; the tablet choice here
                    // reads R.bool.isTablet.
                    if (!TextUtils.isEmpty(privacyUrl)) {
                        Intent webviewIntent = new Intent(context, context.getResources().getBoolean(R.bool.isTablet) ?
                                WebviewTabletActivity.class : WebviewActivity.class);
                        webviewIntent.putExtra("EXTRA_SHOW_LEGAL_OPTION", false);
                        webviewIntent.putExtra("webview_link", privacyUrl);
                        webviewIntent.putExtra("webview_title", context.getString(R.string.warranty_privacyprotection));
                        context.startActivity(webviewIntent);
                    }
                    break;
                // LegalPages handles both of these options entirely.
                case LEGAL_NOTICE:
                case PRIVACY_GUIDELINE:
                    LegalPages.openLegalPage(context, option);
                    break;
            }
        } catch (IOException e) {
            Timber.e("Error loading Imprint %s", e.getCause());
        }
    }

    @Override
    public boolean isPreviewBuiltVariant() {
        return false;
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing home instance in the task
     * instead of stacking another home screen on top.
     */
    @Override
    public void closeMyTools(Context context) {
        final Intent intent = new Intent(context, ToolboxApplication.instance.isTablet() ? HomeTablet.class : Home.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * True only while a tile keyed 'warranty' is in the home screen arrangement.
     */
    @Override
    public boolean is3YearWarrantySupported()
    {
        return HomeTileManager.isTileInArrangement("warranty");
    }

    /**
     * Only six countries, taken from the resource configuration locale, can qualify. For those,
     * the asset country_resources.json must hold an entry under the upper-cased country code whose
     * 'country_services' array lists 'repair_service'. For example,
     * {"FR":{"country_services":["repair_service"]}} makes a French locale return true.
     */
    @Override
    public boolean isRepairCollectionSupported() {
        Context context = ToolboxApplication.instance;
        Locale locale = context.getResources().getConfiguration().locale;
        if ("DE".equals(locale.getCountry()) ||
                "GB".equals(locale.getCountry()) ||
                "DK".equals(locale.getCountry()) ||
                "SE".equals(locale.getCountry()) ||
                "FI".equals(locale.getCountry()) ||
                "FR".equals(locale.getCountry())) {
            String text = null;
            // The asset is read in one call into a buffer sized by available(); on an IOException
            // text stays null and the method returns false.
            try {
                final InputStream input = context.getAssets().open("country_resources.json");
                int size = input.available();
                final byte[] buffer = new byte[size];
                input.read(buffer);
                input.close();
                text = new String(buffer, StandardCharsets.UTF_8);
            } catch (IOException e) {
                e.getMessage();
            }
            // A missing country entry or 'country_services' key throws a JSONException, which is
            // caught, and the method returns false.
            try {
                if (text != null && !text.isEmpty()) {
                    final JSONObject jsonObject = new JSONObject(text);
                    final JSONArray countryServices = jsonObject.getJSONObject(locale.getCountry().toUpperCase()).getJSONArray("country_services");
                    final int length = countryServices.length();
                    ArrayList<String> serviceList = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        serviceList.add(countryServices.getString(i));
                    }
                    return serviceList.contains("repair_service");
                }
            } catch (JSONException e) {
                e.getMessage();
            }
        }
        return false;
    }

    /**
     * The US and Canada get the generic URL launcher, told which tile to open through the 'tile'
     * extra. All other countries get the tablet or phone landing page, and either Intent then
     * receives the parameters as extras.
     */
    @Override
    public void launch3YearWarranty(Object... parameters) {

        final ToolboxApplication context = this.application;
        final Locale locale = AndroidUtils.getLocale(context.getResources());
        Intent intent;
        if ("US".equals(locale.getCountry()) || "CA".equals(locale.getCountry())) {
            intent = new Intent(context, GeneralUrlLauncher.class);
            intent.putExtra("tile", context.getString(R.string.key_warranty));
        } else {
            final boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
            final Class landingPage = isTablet ? LandingPageActivityTablet.class : LandingPageActivity.class;
            intent = new Intent(context, landingPage);
        }
        ToolboxApplication.startActivityWithExtras(context, intent, parameters);
    }
}
