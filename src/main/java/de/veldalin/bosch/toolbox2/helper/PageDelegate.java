/*
 * Resolves the web address a screen should load for a page key and a locale. For the repair page,
 * getUrl picks a fixed repair-form address by country and appends any form data saved as JSON in
 * the FORM_DATA_PREF preferences, then clears that data. For other pages it tries the regional
 * country tables first, then the North America table. When both return an empty string, it builds
 * an address from the base_url string resource. Templates mark the lowercased country with "@" and
 * the language with "#".
 */
package de.veldalin.bosch.toolbox2.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import de.veldalin.bosch.toolbox2.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PageDelegate {

    /**
     * Page keys, each matched with equals against the page argument of getUrl, so callers must
     * pass these exact strings.
     */
    public static String TOOLS = "tools";
    public static String DUSTGUARD = "dustguard";
    public static String ACCESSORIES = "accessories";
    public static String DEALERS = "dealers";
    public static String CONTACT = "contact";
    public static String REPAIR = "repair";
    public static String SERVICE = "service";
    public static String SERVICE_CENTER = "servicecenter";
    public static String IMPRINT = "imprint";

    /**
     * Repair-form targets whose query strings are already started, which is why saved form data is
     * joined on with "&" rather than "?".
     */
    public static String URL_REPAIR_DE_LIVE = "https://www.bosch-professional.com/de/de/repair-form/professional/mobile/post/repairFormPrefill.htm?d=android&useExtCss=true";
    public static String URL_REPAIR_DE_PREVIEW = "https://preview-site.example/de/de/repair-form/professional/mobile/post/submit/repairFormPrefill.htm?d=android&useExtCss=true";

    public static String URL_REPAIR_GB_LIVE = "https://www.bosch-professional.com/collectionform/professional/mobile/collectionForm.htm?d=android&l=en_GB&customerType=0";
    public static String URL_REPAIR_GB_PREVIEW = "https://preview-site.example/collectionform/professional/mobile/collectionForm.htm?d=android&l=gb_EN";

    /**
     * Value sent as the d= query parameter in addresses built from base_url.
     */
    public static String URL_DEVICE = "android";
    
    /**
     * Replacement country segments for countries served by a shared regional site; they go through
     * the same lowercase replace step as real country codes.
     */
    private static final String MIDDLE_EAST_CODE = "middle-east";
    private static final String AFRICA_CODE = "africa";
    private static final String CENTRAL_AMERICA_CODE = "central-america";

    /**
     * Uses the locale currently set in the resource configuration, which
     * LocaleDelegate.updateConfiguration changes. The address therefore follows the applied
     * language, not the saved preference.
     */
    public static String getUrl(Context context, String page) {
        final Resources resources = context.getResources();
        final Configuration configuration = resources.getConfiguration();

        String url = getUrl(context, configuration.locale, page);

        return url;
    }

    /**
     * Handles only US and CA. Every other country, and any unhandled page or language, returns an
     * empty string so the caller moves on to its fallback.
     */
    private static String getToolboxNAUrls(Locale locale, String page) {
        String countryCode = locale.getCountry();
        String languageCode = locale.getLanguage();

        // We already have some URLs localized for the North America region
        if (countryCode.equals("US") || countryCode.equals("CA")) {
            if (page.equals(PageDelegate.TOOLS)) {
                if (languageCode.equals(Locale.ENGLISH.getLanguage())) {
                    // String.replace swaps every "@" and "#", so for en_US the tools template gets
                    // the segments us and en.
                    return "https://www.boschtools.com/@/#/boschtools-ocs/power-tools-22064-c/".replace("@", countryCode.toLowerCase()).replace("#", languageCode);
                } else if (languageCode.equals("es")) {
                    return "https://www.boschtools.com/@/#/boschtools-ocs/herramientas-electricas-22064-c/".replace("@", countryCode.toLowerCase()).replace("#", languageCode);
                } else if (languageCode.equals("fr")) {
                    return "https://www.boschtools.com/@/#/produits/".replace("@", countryCode.toLowerCase()).replace("#", languageCode);
                }
            } else if (page.equals(PageDelegate.SERVICE_CENTER) || page.equals(PageDelegate.DEALERS)) {
                // Spanish or French dealer and service-centre requests go to the US English
                // locator, so es_CA becomes country us with language en.
                if (languageCode.equals("es") || languageCode.equals("fr")) {
                    languageCode = "en"; countryCode = "us";
                }
                return "https://www.boschtools.com/@/#/dl/dealerlocator/dealersearch/".replace("@", countryCode.toLowerCase()).replace("#", languageCode);
            } else if (page.equals(PageDelegate.CONTACT)) {
                // The Canadian contact form is always requested in English, so fr_CA gives ca with
                // en; US keeps the locale's language.
                if(countryCode.equals("CA")) {
                    languageCode = "en";
                }
                return "https://www.boschtools.com/webform/@/#/contact.htm".replace("@", countryCode.toLowerCase()).replace("#", languageCode);
            } 
        }

        // Reached for US or CA tools requests in a language other than en, es or fr, and for any
        // page these branches do not handle.
        return "";
    }

    /**
     * Checks five disjoint country tables in turn, and the table that contains the country picks
     * the template. Each branch answers all four pages getUrl sends here (tools, service, dealers
     * and contact), so for those pages a listed country always returns from its own table.
     */
    private static String getRmiRafRapReeUrlNEW(Locale locale, String page) {
        String countryCode = locale.getCountry();
        String languageCode = locale.getLanguage();

        // Region-wise country codes 
        String[] rapCountries = {"AU", "CN", "HK", "IN", "ID", "MY", "NZ", "PH", "SG", "KR", "TW", "TH", "VN"};
        String[] rmiCountries = {"AF", "IR", "IQ", "PK", "SY", "YE", "KW", "LB", "JO", "OM", "QA", "SA", "BH", "AE"};
        String[] rafCountries = {"GH", "KE", "NG", "TZ", "DZ", "EG", "MA", "TN", "AO", "MZ", "ZA", "BJ", "BW", "BF", "CM", "CF", "TD", "CG", "CD",
                "CI", "ER", "ET", "GA", "GM", "GN", "GW", "LR", "LY", "MG", "MW", "ML", "MR", "NA", "NE", "SN", "SC", "SL", "SO", "SD", "TG", "UG", "EH", "ZM", "ZW"};
        String[] rlaCountries = {"AR", "BO", "BR", "CL", "CO", "EC", "MX", "PY", "PE", "UY", "VE", "PA", "CR", "DO", "SV", "GT", "HN", "NI"};
        String[] reeCountries = {"BY", "BG", "HR", "CZ", "HU", "KZ", "PL", "RO", "RU", "RS", "SK", "SI", "TR", "UA"};


        // RAP (Rest of Asia Pacific)
        for (String code : rapCountries) {
            if (code.equals(countryCode)) {
                // Vietnam & Thailand

                if (countryCode.equals("VN") || countryCode.equals("TH")) {
                    if (page.equals(PageDelegate.SERVICE) || page.equals(PageDelegate.CONTACT)) {
                        return "http://toolboxapp.m.@.bosch-pt.com/@/#/professional/service/contact.html".replace("@", countryCode.toLowerCase()).replace("#", languageCode);
                    } else if (page.equals(PageDelegate.DEALERS)) {
                        return "http://toolboxapp.m.@.bosch-pt.com/dealermap/@/#/mobile/professional/search/".replace("@", countryCode.toLowerCase()).replace("#", languageCode);
                    } else if (page.equals(PageDelegate.TOOLS)) {
                        return "http://toolboxapp.m.@.bosch-pt.com/@/#/professional-power-tools-131398.html".replace("@", countryCode.toLowerCase()).replace("#", languageCode);
                    }
                    // Indonesia, India, Korea, Newzealand
                } else if (countryCode.equals("ID") || countryCode.equals("IN") || countryCode.equals("KR") || countryCode.equals("NZ")) {
                    // Indonesia uses its country code as the language, so id_ID and en_ID both
                    // give the language segment id.
                    if (countryCode.equals("ID"))
                        languageCode = countryCode.toLowerCase();

                    if (page.equals(PageDelegate.SERVICE) || page.equals(PageDelegate.CONTACT)) {
                        return "http://toolboxapp.m.bosch-pt.co.@/@/#/professional/service/contact.html".replace("@", countryCode.toLowerCase()).replace("#", languageCode);
                    } else if (page.equals(PageDelegate.DEALERS)) {
                        // New Zealand dealers use a dealers path; India, Indonesia and Korea use a
                        // dealermap path.
                        return countryCode.equals("NZ") ? "http://toolboxapp.m.bosch-pt.co.@/dealers/@/#/mobile/professional/search/".replace("@", countryCode.toLowerCase()).replace("#", languageCode) :
                                "http://toolboxapp.m.bosch-pt.co.@/dealermap/@/#/mobile/professional/search/".replace("@", countryCode.toLowerCase()).replace("#", languageCode);
                    } else if (page.equals(PageDelegate.TOOLS)) {
                        return "http://toolboxapp.m.bosch-pt.co.@/@/#/professional-power-tools-131398.html".replace("@", countryCode.toLowerCase()).replace("#", languageCode);
                    }
                } else if (page.equals(PageDelegate.SERVICE) || page.equals(PageDelegate.CONTACT)) {
                    // The remaining listed countries (AU, CN, HK, MY, PH, SG, TW) use a host that
                    // ends in their country code.
                    return "http://toolboxapp.m.bosch-pt.com.@/@/#/professional/service/contact.html".replace("@", countryCode.toLowerCase()).replace("#", languageCode);
                } else if (page.equals(PageDelegate.DEALERS)) {
                    // Australia alone uses the dealers path here.
                    return countryCode.equals("AU") ? "http://toolboxapp.m.bosch-pt.com.@/dealers/@/#/mobile/professional/search/".replace("@", countryCode.toLowerCase()).replace("#", languageCode) :
                            "http://toolboxapp.m.bosch-pt.com.@/dealermap/@/#/mobile/professional/search/".replace("@", countryCode.toLowerCase()).replace("#", languageCode);
                } else if (page.equals(PageDelegate.TOOLS)) {
                    return "http://toolboxapp.m.bosch-pt.com.@/@/#/professional-power-tools-131398.html".replace("@", countryCode.toLowerCase()).replace("#", languageCode);
                }
            }
        }

        // RMI (Rest of Middle East) 
        for (String code : rmiCountries) {
            if (code.equals(countryCode)) {
                // These six countries share the middle-east site; the other Middle East countries
                // keep their own code.
                if (countryCode.equals("AF") || countryCode.equals("IR") || countryCode.equals("IQ") || countryCode.equals("PK") ||
                        countryCode.equals("SY") || countryCode.equals("YE")) {
                    countryCode = MIDDLE_EAST_CODE;
                }

                // Bahrain is served under the Saudi Arabia segment, so BH ends up as sa in the
                // address.
                if (countryCode.equals("BH"))
                    countryCode = "SA";

                if (page.equals(PageDelegate.SERVICE) || page.equals(PageDelegate.CONTACT))
                    return "http://toolboxapp.m.bosch-professional.com/@/#/professional/service/contact.html".replace("@", countryCode.toLowerCase()).replace("#", languageCode);
                else if (page.equals(PageDelegate.DEALERS))
                    return "http://toolboxapp.m.bosch-professional.com/@/#/professional/dealers/dealers.html".replace("@", countryCode.toLowerCase()).replace("#", languageCode);
                else if (page.equals(PageDelegate.TOOLS))
                    return "http://toolboxapp.m.bosch-professional.com/@/#/professional-power-tools-131398.html".replace("@", countryCode.toLowerCase()).replace("#", languageCode);
            }
        }

        // RAF ( Rest of Africa )
        for (String code : rafCountries) {
            if (code.equals(countryCode)) {
                // Only the eleven countries named here keep their own code. Every other listed
                // African country, such as SN, goes to the shared africa site.
                if (!(countryCode.equals("GH") || countryCode.equals("KE") || countryCode.equals("NG") || countryCode.equals("TZ") ||
                        countryCode.equals("DZ") || countryCode.equals("EG") || countryCode.equals("MA") || countryCode.equals("TN") ||
                        countryCode.equals("AO") || countryCode.equals("MZ") || countryCode.equals("ZA")))
                    countryCode = AFRICA_CODE;


                if (page.equals(PageDelegate.SERVICE) || page.equals(PageDelegate.CONTACT))
                    return "http://toolboxapp.m.bosch-professional.com/@/#/professional/service/contact.html".replace("@", countryCode.toLowerCase()).replace("#", languageCode);
                else if (page.equals(PageDelegate.DEALERS)) {
                    // South African dealers use the dealer-locator path; the rest use the dealers
                    // page.
                    return countryCode.equals("ZA") ? "http://toolboxapp.m.bosch-professional.com/@/#/dl/dealerlocator/".replace("@", countryCode.toLowerCase()).replace("#", languageCode) :
                            "http://toolboxapp.m.bosch-professional.com/@/#/professional/dealers/dealers.html".replace("@", countryCode.toLowerCase()).replace("#", languageCode);
                } else if (page.equals(PageDelegate.TOOLS))
                    return "http://toolboxapp.m.bosch-professional.com/@/#/professional-power-tools-131398.html".replace("@", countryCode.toLowerCase()).replace("#", languageCode);
            }
        }

        // RLA (Rest of Latin America)
        for (String code : rlaCountries) {
            if (code.equals(countryCode)) {
                // These six countries share the central-america site, and the literal compared
                // below equals CENTRAL_AMERICA_CODE.
                if (countryCode.equals("CR") || countryCode.equals("DO") || countryCode.equals("SV") || countryCode.equals("GT") ||
                        countryCode.equals("HN") || countryCode.equals("NI")) {
                    countryCode = CENTRAL_AMERICA_CODE;
                }

                if (page.equals(PageDelegate.CONTACT))
                    return "http://toolboxapp.m.bosch-professional.com/@/#/professional/service/contact.html".replace("@", countryCode.toLowerCase()).replace("#", languageCode);
                else if (page.equals(PageDelegate.SERVICE)) {
                    // For service, the shared Central American site shows its contact page, while
                    // the other countries open a dealer search under technical services; es_MX
                    // gives mx with es.
                    return countryCode.equals("central-america") ? "http://toolboxapp.m.bosch-professional.com/@/#/professional/service/contact.html".replace("@", countryCode.toLowerCase()).replace("#", languageCode) : "http://toolboxapp.m.bosch-professional.com/@/#/technical-services/dealerlocator/dealersearch/".replace("@", countryCode.toLowerCase()).replace("#", languageCode);
                } else if (page.equals(PageDelegate.DEALERS)) {
                    // Dealers split the same way: the shared site's dealers page, or a
                    // dealer-locator search for the other countries.
                    return countryCode.equals("central-america") ? "http://toolboxapp.m.bosch-professional.com/@/#/professional/dealers/dealers.html".replace("@", countryCode.toLowerCase()).replace("#", languageCode) : "http://toolboxapp.m.bosch-professional.com/@/#/dealers/dealerlocator/dealersearch/".replace("@", countryCode.toLowerCase()).replace("#", languageCode);
                } else if (page.equals(PageDelegate.TOOLS))
                    return "http://toolboxapp.m.bosch-professional.com/@/#/professional-power-tools-131398.html".replace("@", countryCode.toLowerCase()).replace("#", languageCode);

            }
        }

        // REE (Territory - Europe East) 
        for (String code : reeCountries) {
            if (code.equals(countryCode)) {
                // Eastern European countries keep their own code and use the dealer-locator path
                // for dealers.
                if (page.equals(PageDelegate.SERVICE) || page.equals(PageDelegate.CONTACT))
                    return "http://toolboxapp.m.bosch-professional.com/@/#/professional/service/contact.html".replace("@", countryCode.toLowerCase()).replace("#", languageCode);
                else if (page.equals(PageDelegate.DEALERS))
                    return "http://toolboxapp.m.bosch-professional.com/@/#/dl/dealerlocator/".replace("@", countryCode.toLowerCase()).replace("#", languageCode);
                else if (page.equals(PageDelegate.TOOLS))
                    return "http://toolboxapp.m.bosch-professional.com/@/#/professional-power-tools-131398.html".replace("@", countryCode.toLowerCase()).replace("#", languageCode);
            }
        }

        // Empty when the country is in none of the tables, which tells getUrl to try the North
        // America table next.
        return "";
    }

    /**
     * Turns a flat JSON object into a query string. Keys are used as they are; each value goes
     * through String.valueOf and is URL-encoded as UTF-8. For example, {"name":"A B","n":2} gives
     * name=A+B&n=2, in the order the keys iterate.
     */
    private static String jsonToUrlParams(String jsonString) {
        String urlParams = "";

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> keys = jsonObject.keys();

            while (keys.hasNext()) {
                String key =  keys.next();

                urlParams += (key+ "=" + URLEncoder.encode( String.valueOf(jsonObject.get(key)), "UTF-8")) + "&";
            }

            // Drops the "&" left after the last pair; an empty object yields "".
            if (urlParams.length() > 0)
                urlParams = urlParams.substring(0, urlParams.length()-1);

        } catch (JSONException e) {
            // Malformed JSON or an encoding failure gives an empty string instead of a partial
            // result.
            e.printStackTrace();
            urlParams = "";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            urlParams = "";
        }

        return urlParams;
    }

    /**
     * Every path returns a non-empty address: repair uses a fixed constant, and the last fallback
     * always builds one from base_url.
     */
    public static String getUrl(Context context, Locale locale, String page) {
        String url = "";
        final StringBuffer resultBuffer = new StringBuffer();
        // Used only as the l= parameter of the embedded.html fallback, for example de_DE.
        String localeId = LocaleDelegate.createIdFromLocale(locale);

        if (page.equals(REPAIR)) {
            // Great Britain gets the collection-form address; every other country gets the German
            // repair form.
            if (locale.getCountry().equals("GB")) {
                if ("live".equals("preview")) {
                    url = URL_REPAIR_GB_PREVIEW;
                } else {
                    url = URL_REPAIR_GB_LIVE;
                }
            } else {
                if ("live".equals("preview")) {
                    url = URL_REPAIR_DE_PREVIEW;
                } else {
                    url = URL_REPAIR_DE_LIVE;
                }
            }

            // Form data is kept as a JSON string under FormDataString in the private
            // FORM_DATA_PREF file, and an empty value means there is nothing to add.
            SharedPreferences sharedPreference = context.getSharedPreferences("FORM_DATA_PREF", Context.MODE_PRIVATE);
            String savedFormData = sharedPreference.getString("FormDataString", "");

            if (!TextUtils.isEmpty(savedFormData)) {
                // The leading "&" joins onto the query already in the repair address, so
                // customerType=0 is followed by &name=A+B.
                String urlParams = "&" + jsonToUrlParams(savedFormData);

                url = url + urlParams;

                // Clear the form data
                SharedPreferences.Editor editor = sharedPreference.edit();
                // Clearing the data after use means it prefills only the next repair request.
                // apply writes asynchronously, so the caller is not blocked.
                editor.putString("FormDataString", "");
                editor.apply();
            }
        } else {

            // Only these four pages have regional templates; other pages go straight to the North
            // America lookup.
            if (page.equals(TOOLS) || page.equals(SERVICE) || page.equals(DEALERS) || page.equals(CONTACT))
                url = getRmiRafRapReeUrlNEW(locale, page);

            // Runs for every page, because getToolboxNAUrls checks the page itself and returns ""
            // for pages it lacks, such as imprint.
            if (TextUtils.isEmpty(url))
                url = getToolboxNAUrls(locale, page);

            if (!TextUtils.isEmpty(url)) {
                Log.d("PageDelegate", "going to url: " + url);
            } else {

                // Fallback for addresses no table covers. For de_DE, accessories becomes base_url
                // followed by accessories/de/DE/catalogue.html?embedded=true&d=android.
                if (page.equals(ACCESSORIES)) {
                    resultBuffer.append(context.getString(R.string.base_url))
                            .append(page).append("/").append(locale.getLanguage())
                            .append("/").append(locale.getCountry()).append("/")
                            .append("catalogue.html?")
                            .append("embedded=")
                            .append(true)
                            .append('&')
                            .append("d=")
                            .append(URL_DEVICE);
                } else {
                    if ("live".equals("preview") && locale.getCountry().equals("GB") && page.equals(TOOLS)) {
                        return "https://www.bosch-professional.com/gb/en/";
                    }

                    // Other pages share the embedded.html entry point and pass device, page and
                    // locale id as parameters, for example d=android&p=imprint&l=de_DE.
                    resultBuffer.append(context.getString(R.string.base_url))
                            .append("embedded.html")
                            .append('?');

                    resultBuffer.append("d=").append(URL_DEVICE).append('&');
                    if (!(locale.getCountry().equals("DE") && page.equals(REPAIR))) {
                        resultBuffer.append("p=").append(page).append('&');
                    }

                    resultBuffer.append("l=").append(localeId);
                }
                url = resultBuffer.toString();
                Log.d("PageDelegate", "going to url: " + url);
            }

        }

        return url;
    }
}
