/*
 * Builds locale-dependent request pieces for two feeds: a YouTube channel identifier and a
 * Facebook feed URL. A RequestBuilder is bound to one Locale at construction. For Facebook, the
 * locale's country code picks an entry from a fixed country-to-feed map; for YouTube, the country
 * is matched against fixed country lists. getYoutubeChannelIdentification also records in
 * useChannelID whether the value it returned is a channel id or a user name, so useChannelID()
 * reflects only the most recent such call and reports false before any call. The public constants
 * name YouTube Data API resources, parameters and part values.
 */
package de.veldalin.bosch.toolbox2.rss.util;

import android.content.Context;

import de.veldalin.bosch.toolbox2.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RequestBuilder {

    /**
     * Placeholder in Y_BOSCH_USERNAME that is replaced by the locale's country code to build the
     * default user name.
     */
    private static final String SIGN = "#";
    public static final String API_URL = "https://www.googleapis.com/youtube/v3/";
    /**
     * User names returned for the Latin American list: USERNAME_PT for BR and USERNAME_ES for
     * every other country in that list.
     */
    private static final String USERNAME_ES = "Boschherramientas";
    private static final String USERNAME_PT = "BoschFerramentas";
    public static final String PARAM_PLAYLIST_ID = "playlistId";
    public static final String PARAM_MAX_RESULTS = "maxResults";
    public static final String PARAM_PAGE_TOKEN = "pageToken";

    public static final String PARAM_PART = "part";
    public static final String PARAM_ID = "id";
    public static final String PARAM_KEY = "key";
    public static final String PARAM_USERNAME = "forUsername";

    /**
     * Resource names of the API and values for the part parameter.
     */
    public static final String METHOD_GET_PLAYLIST_ID = "channels";
    public static final String METHOD_GET_PLAYLIST_ITEMS = "playlistItems";
    public static final String METHOD_GET_VIDEOS = "videos";

    public static final String VALUE_SNIPPET = "snippet";
    public static final String VALUE_CONTENT_DETAILS = "contentDetails";
    public static final String VALUE_STATISTICS = "statistics";

    private static String YOUTUBE_BASE_URL = "http://gdata.youtube.com/feeds/api/users/" + SIGN + "/uploads?alt=json&orderby=updated&v=2";
    private static String Y_BOSCH_USERNAME = "BoschProfessional" + SIGN;

    /**
     * Channel id for middle east countries
     */
    private static final String CHANNEL_ID_MID_EN = "UCRkTR3DLckeK2ejVTmoIPsA";
    private static final String CHANNEL_ID_MID_AR = "UCvv2ID2AAkRUu2B_v2CXXbw";
    /**
     * South africa
     */
    private static final String CHANNEL_ID_ZA = "BoschProfessionalZA";

    /**
     * Channel id for Rest of Africa
     */
    private static final String CHANNEL_ID_RAF_EN = "UC18Cpwh9v2NPvFxj9DaglLA";
    private static final String CHANNEL_ID_RAF_PT = "UCNhF5pDEswDHc5TIWheWqig";
    private static final String CHANNEL_ID_RAF_AR = "UCtScSGDfnxOJEoc_bldoksg";
    private static final String CHANNEL_ID_RAF_FR = "UCwGSZ6gVi-lsueXUsmdGShA";


    /**
     * Path and query of each country's Facebook feed, appended after the base_url string resource;
     * each fixes the locale and the requested fields, and the last four also fix a limit of 21.
     */
    private static final String AR_F = "boschFeed.html?locale=es_AR&fields=type,link,object_id,source,picture,message,comments.limit(1).summary(true),likes.limit(500).summary(true)";
    private static final String BR_F = "boschFeed.html?locale=pt_BR&fields=type,link,object_id,source,picture,message,comments.limit(1).summary(true),likes.limit(500).summary(true)";
    private static final String MX_F = "boschFeed.html?locale=es_MX&fields=type,link,object_id,source,picture,message,comments.limit(1).summary(true),likes.limit(500).summary(true)";
    private static final String ZA_F = "boschFeed.html?locale=en_ZA&limit=21&fields=type,link,object_id,source,picture,message,comments.limit(1).summary(true),likes.limit(500).summary(true)";
    private static final String VN_F = "boschFeed.html?locale=vi_VN&limit=21&fields=type,link,object_id,source,picture,message,comments.limit(1).summary(true),likes.limit(500).summary(true)";
    private static final String TW_F = "boschFeed.html?locale=zh_TW&limit=21&fields=type,link,object_id,source,picture,message,comments.limit(1).summary(true),likes.limit(500).summary(true)";
    private static final String TR_F = "boschFeed.html?locale=tr_TR&limit=21&fields=type,link,object_id,source,picture,message,comments.limit(1).summary(true),likes.limit(500).summary(true)";

    /**
     * Written by every getYoutubeChannelIdentification call and false until the first one.
     */
    private boolean useChannelID = false;

    public enum FeedType {
        YOUTUBE, FACEBOOK
    }

    private Locale locale;
    /**
     * Maps a country code, as returned by Locale.getCountry, to its feed path; it is filled once
     * in the private constructor and not changed afterwards.
     */
    private Map<String, String> fMap;

    /**
     * Only reached through the public constructor's this() call, so the map is complete before the
     * locale is assigned.
     */
    private RequestBuilder() {
        fMap = new HashMap<String, String>();

        fMap.put("AR", AR_F);
        fMap.put("BR", BR_F);
        fMap.put("MX", MX_F);
        fMap.put("ZA", ZA_F);
        fMap.put("VN", VN_F);
        fMap.put("TW", TW_F);
        fMap.put("TR", TR_F);
    }

    /**
     * The locale must not be null, because every lookup reads its country, and the rest-of-Africa
     * lookup also reads its language.
     */
    public RequestBuilder(Locale locale) {
        this();

        this.locale = locale;
    }

    /**
     * Returns the mapped path for the locale's country, or null when the country has no entry, for
     * example DE.
     */
    private String getBaseFacebookUrl() {
        return fMap.containsKey(locale.getCountry())?fMap.get(locale.getCountry()):null;
    }

    /**
     * Tests the country against the lists in a fixed order (Latin America, Middle East, rest of
     * Africa, then ZA), and the first hit wins; any other country gets Y_BOSCH_USERNAME with SIGN
     * replaced by the country code. Example: pt_BR gives USERNAME_PT with useChannelID false,
     * fr_CM gives CHANNEL_ID_RAF_FR with useChannelID true, and de_DE gives the user name ending
     * in DE with useChannelID false.
     */
    public String getYoutubeChannelIdentification() {
        //some countries have their own Y channel id or user name
        String[] latinCountries = {"CR", "SV", "GT", "HN", "NI", "PA", "DO", "AR", "BO", "BR", "CL", "EC", "CO", "PY", "PE", "UY", "VE", "MX"},
                middlEastCountries = {"AF", "IR", "IQ", "PK", "SY", "YE", "OM", "QA", "SA", "AE", "BH", "JO", "KW", "LB"},
                rafCountries = {"DZ", "AO", "BJ", "BW", "BF", "CM", "CF", "TD", "CG", "CD", "CI", "EG", "ER", "ET",
                        "GA", "GM", "GH", "GW", "GN", "LR", "LY", "KE", "MG", "MW", "ML", "MR", "MA", "MZ", "NA",
                        "NE", "NG", "SN", "SC", "SL", "SO", "SD", "TZ", "TG", "TN", "UG", "EH", "ZM", "ZW"};

        for (String country : latinCountries) {
            if (country.equals(locale.getCountry())) {
                useChannelID = false;
                return (locale.getCountry().equals("BR")) ? USERNAME_PT : USERNAME_ES;
            }
        }
        for (String country : middlEastCountries) {
            if (country.equals(locale.getCountry())) {
                // Every Middle East country gets CHANNEL_ID_MID_EN, whatever the locale's
                // language.
                useChannelID = true;
                return CHANNEL_ID_MID_EN;
            }
        }
        for (String country : rafCountries) {
            if (country.equals(locale.getCountry())) {
                useChannelID = true;
                // Picks the channel by language; any language other than en, ar or fr, for example
                // pt or de, falls through to CHANNEL_ID_RAF_PT.
                if (locale.getLanguage().equals("en")) {
                    return CHANNEL_ID_RAF_EN;
                } else if (locale.getLanguage().equals("ar")) {
                    return CHANNEL_ID_RAF_AR;
                } else if (locale.getLanguage().equals("fr")) {
                    return CHANNEL_ID_RAF_FR;
                } else {
                    return CHANNEL_ID_RAF_PT;
                }
            }
        }
        if (locale.getCountry().equals("ZA")) {
            useChannelID = false;
            return CHANNEL_ID_ZA;
        } else {
            useChannelID = false;
            return Y_BOSCH_USERNAME.replace(SIGN, locale.getCountry());
        }
    }

    /**
     * Reports the kind of the last value returned by getYoutubeChannelIdentification: true for a
     * channel id, false for a user name.
     */
    public boolean useChannelID() {
        return useChannelID;
    }

    /**
     * Concatenates the base_url string resource, the country's feed path, an optional until
     * parameter and the limit. Example: country AR, last 1400000000 and pageSize 20 give the base
     * followed by AR_F and "&until=1400000000&limit=20".
     */
    public String getFacebookUrl(Context context, long last, int pageSize) {
        StringBuilder uriBuilder = new StringBuilder();

        //base uri

        uriBuilder.append(context.getString(R.string.base_url));
        uriBuilder.append(getBaseFacebookUrl());
        //last param
        if (last != 0) {
            uriBuilder.append("&until=")
                    .append(last);

        }

        //pagesize
        uriBuilder.
                append("&limit=")
                .append(pageSize);

        return uriBuilder.toString();
    }
}
