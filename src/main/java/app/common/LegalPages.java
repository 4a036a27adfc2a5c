/*
 * Builds local asset URLs for the privacy statement and the impressum, and opens legal pages in a
 * webview activity. Each URL builder returns an empty string when the matching file is not listed
 * in its asset folder. The impressum file name comes from the stored locale, or the resolved
 * default one. openLegalPage picks a title and link for each option, then starts the tablet or
 * phone webview depending on the device type.
 */
package app.common;

import app.adapters.FragmentTransactions;
import locale.LocaleUtils;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import de.veldalin.bosch.toolbox2.boschdevice.utils.LegalViewUtils;
import de.veldalin.bosch.toolbox2.general.privacy.WebviewActivity;
import de.veldalin.bosch.toolbox2.general.privacy.WebviewTabletActivity;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public abstract class LegalPages
{
    public static String getPrivacyStatementUrl(Context context, String privacyLanguageFileName) throws IOException
    {
        AssetManager assets = context.getResources().getAssets();
        List files = Arrays.asList(assets.list("eshop_privacy_statement"));
        if (files.contains(privacyLanguageFileName))
        {
            return FloodlightUtils.appendString("file:///android_asset/eshop_privacy_statement/", privacyLanguageFileName);
        }

        return "";
    }

    public static String getImpressumUrl(Context context) throws IOException
    {
        String impressumFileName = null;

        // A stored locale takes precedence; only when none is stored is the locale resolved from
        // the system default.
        Locale storedLocale = LocaleUtils.getStoredLocale(context);
        Locale resolved;
        if (storedLocale != null)
        {
            resolved = storedLocale;
        }
        else
        {
            resolved = LocaleUtils.getLocaleOrDefault(context, Locale.getDefault());
        }

        String country = resolved.getCountry();
        String language = resolved.getLanguage();

        // Belgium and Switzerland get language-specific files, so a Swiss French locale (CH, fr)
        // gives ImpressumCHfr.html; every other country is passed to joinParts with the country
        // only and no language.
        if (!country.equals("BE") && !country.equals("CH"))
        {
            String suffix = ".html";
            impressumFileName = FragmentTransactions.joinParts("Impressum", country, suffix);
        }
        else
        {
            impressumFileName = "Impressum" + country + language + ".html";
        }

        // The URL is built before the existence check, but it is returned only if the file name is
        // listed in the impressum asset folder.
        String url = FloodlightUtils.appendString("file:///android_asset/impressum/", impressumFileName);
        AssetManager assets = context.getResources().getAssets();
        List files = Arrays.asList(assets.list("impressum"));
        if (files.contains(impressumFileName))
        {
            return url;
        }
        return "";
    }

    /**
     * Opens the chosen legal page in a webview, passing its title and link, with
     * EXTRA_SHOW_LEGAL_OPTION set to false.
     */
    public static void openLegalPage(Context context, LegalViewUtils.LegalOption legalOption)
    {
        String webviewTitle = "";
        String webviewLink = "";
        switch (legalOption)
        {
            case LEGAL_NOTICE:
                webviewTitle = context.getString(R.string.legal_notice);
                webviewLink = "imprint";
                break;
            case PRIVACY_GUIDELINE:
                webviewTitle = context.getString(R.string.local_privacy);
                webviewLink = "act";
                break;
            case DATA_PROTECTION:
                webviewTitle = context.getString(R.string.data_protection_policy);
                webviewLink = "file:///android_asset/eshop_privacy_statement/PrivacyStatement_eShop_ko.html";
                break;
        }

        // Tablet devices use the tablet webview activity and all other devices use the phone one.
        Intent webviewIntent = new Intent(context, (ToolboxApplication.instance.isTablet()) ? WebviewTabletActivity.class : WebviewActivity.class);
        // The imprint and privacy guideline links are only path segments at this point and get
        // joined into the remote legal pages base URL; the data protection link is already a full
        // local asset URL.
        if (legalOption != LegalViewUtils.LegalOption.DATA_PROTECTION)
        {
            webviewLink = FragmentTransactions.joinParts("http://legalpages.example/ptlegalpages/de/ptde/ko/", webviewLink, "/");
        }

        webviewIntent.putExtra("EXTRA_SHOW_LEGAL_OPTION", false);
        webviewIntent.putExtra("webview_link", webviewLink);
        webviewIntent.putExtra("webview_title", webviewTitle);
        context.startActivity(webviewIntent);
    }
}
