/*
 * Looks up the service entry for one country in a JSON asset that is keyed by country code.
 * Instances load the device country's entry lazily, on the first call to isFeatureEnabled or
 * getValue. loadConfig can swap in another country at any time. readCountry re-reads the whole
 * asset on every call and never throws: a missing file, bad JSON or an unknown country all give an
 * empty object, so lookups return false or null.
 */
package config;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import locale.LocaleUtils;
import timber.log.Timber;

/**
 * The service configuration of the app's country, read from the asset country_resources.json:
 * the services offered ("country_services"), phone numbers, e-mail addresses and locations.
 */
public class LocaleChecks {
    public final Context context;
    public final String countryCode;
    // The country's entry; an empty object when the country has none.
    public JSONObject config;

    public LocaleChecks(Context context) {
        this.context = context;
        // Locale.ROOT keeps the case mapping independent of the device language. A locale without
        // a country gives "".
        this.countryCode = LocaleUtils.getLocale(context).getCountry().toUpperCase(Locale.ROOT);
    }

    public void loadConfig(String countryCode) {
        this.config = readCountry(this.context, countryCode);
    }

    /**
     * Needs an exact match with an entry: with ["repair","warranty"], "warranty" is true and
     * "Warranty" is false.
     */
    public boolean isFeatureEnabled(String feature) {
        if (this.config == null) {
            loadConfig(this.countryCode);
        }
        JSONArray services = this.config.optJSONArray("country_services");
        if (services == null) {
            return false;
        }
        for (int i = 0; i < services.length(); i++) {
            if (feature.equals(services.optString(i))) {
                return true;
            }
        }
        return false;
    }

    public String getValue(String key) {
        if (this.config == null) {
            loadConfig(this.countryCode);
        }
        // Returns null when the key is absent; values that are not strings come back as their
        // string form.
        return this.config.optString(key, null);
    }

    /**
     * Whether the country's repair page takes no product parameters ("repair_without_product_parameters").
     */
    public static boolean isWithoutProductParameters(Context context, Locale locale) {
        return readCountry(context, locale.getCountry().toUpperCase(Locale.ROOT))
                .optBoolean("repair_without_product_parameters", false);
    }

    public static JSONObject readCountry(Context context, String countryCode) {
        try (InputStream in = context.getAssets().open("country_resources.json")) {
            // available() sets the buffer size. The loop is needed because read may return fewer
            // bytes than asked, and it stops early at end of stream.
            byte[] buffer = new byte[in.available()];
            int read = 0;
            while (read < buffer.length) {
                int n = in.read(buffer, read, buffer.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // Only the bytes actually read are decoded.
            JSONObject countries = new JSONObject(new String(buffer, 0, read, StandardCharsets.UTF_8));
            JSONObject country = countries.optJSONObject(countryCode);
            return country != null ? country : new JSONObject();
        } catch (IOException | JSONException e) {
            // Logs the failure and falls back to an empty entry, so callers see "no services"
            // rather than an exception.
            Timber.e(e, "country_resources.json");
            return new JSONObject();
        }
    }
}
