package de.veldalin.bosch.toolbox2.warranty;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;

import java.util.Locale;

public class WarrantyAPI {

    static final String HTTP_AUTH_USER = "warranty-user";
    static final String HTTP_AUTH_PASSWORD = "YOUR_HTTP_AUTH_PASSWORD";
    private static final String authorizationString = "Basic " + Base64.encodeToString((HTTP_AUTH_USER + ":" + HTTP_AUTH_PASSWORD).getBytes(), Base64.NO_WRAP);

    /**
     * <p>Sends a login request to the warranty web API.</p>
     *
     * @param context The {@link android.content.Context} needed to call the IO calls
     * @param email The warranty email credential
     * @param password The warranty password credential
     * @param futureCallback The {@code https://github.com/koush/async} ({@link com.koushikdutta.async.future.FutureCallback}) instance
     *                       to pass back to the context as a response to the query.
     */
    public static void testLogin(final Context context, final String email, final String password, final FutureCallback<Response<String>> futureCallback) {
        String apiCallUrl = context.getString(R.string.warranty_base_url) + context.getString(R.string.warranty_login_URL);
        if ("live".equals("preview")) {
            Ion.with(context)
                .load(apiCallUrl)
                .setLogging("Warranty", Log.VERBOSE)
                .setTimeout(65000)
                .setHeader("CV-Mobile-Agent", "true")
                .setHeader("Authorization", authorizationString)
                .setBodyParameter("login", email)
                .setBodyParameter("password", password)
                .asString()
                .withResponse()
                .setCallback(futureCallback);
        } else {
            Ion.with(context)
                    .load(context.getString(R.string.warranty_base_url) + context.getString(R.string.warranty_login_URL))
                    .setTimeout(65000)
                    .setHeader("CV-Mobile-Agent", "true")
                    .setBodyParameter("login", email)
                    .setBodyParameter("password", password)
                    .asString()
                    .withResponse()
                    .setCallback(futureCallback);
        }
    }

    /**
     * <p>Registers a new user account with the Bosch Warranty Site</p>
     *
     * @param futureCallback The {@code https://github.com/koush/async} ({@link com.koushikdutta.async.future.FutureCallback}) instance
     *                       to pass back to the context as a response to the query.
     * @param email The email to register
     * @param password The password to register
     * @param context The android context
     */
    public static void registerAccount(final Context context, final String email, final String password, final FutureCallback<Response<JsonObject>> futureCallback) {
        Locale locale;
        if(LocaleDelegate.getPreferenceLocale(context) != null) {
            locale = LocaleDelegate.getPreferenceLocale(context);
        }
        else {
            locale = Locale.getDefault();
        }

        if ("live".equals("preview")) {
            Ion.with(context)
                    .load(context.getString(R.string.warranty_base_url) + context.getString(R.string.warranty_register_URL))
                    .setHeader("CV-Mobile-Agent", "true")
                    .setHeader("Authorization", authorizationString)
                    .setBodyParameter("username", email)
                    .setBodyParameter("password", password)
                    .setBodyParameter("localeCode", locale.toString())
                    .asJsonObject()
                    .withResponse()
                    .setCallback(futureCallback);
        } else {
            Ion.with(context)
                    .load(context.getString(R.string.warranty_base_url) + context.getString(R.string.warranty_register_URL))
                    .setHeader("CV-Mobile-Agent", "true")
                    .setBodyParameter("username", email)
                    .setBodyParameter("password", password)
                    .setBodyParameter("localeCode", locale.toString())
                    .asJsonObject()
                    .withResponse()
                    .setCallback(futureCallback);
        }
    }

    /**
     * <p>Performs a password reset for an account with the Bosch Warranty Site using an email address.</p>
     *
     * @param context The android context
     * @param email The email address of the account to search for
     * @param futureCallback The {@code https://github.com/koush/async} ({@link com.koushikdutta.async.future.FutureCallback}) instance
     *                       to pass back to the context as a response to the query.
     */
    public static void resetPassword(final Context context, final String email, final FutureCallback<Response<JsonObject>> futureCallback) {
        if ("live".equals("preview")) {
            Ion.with(context)
                    .load(context.getString(R.string.warranty_base_url) + context.getString(R.string.warranty_reset_password_URL))
                    .setHeader("CV-Mobile-Agent", "true")
                    .setHeader("Authorization", authorizationString)
                    .setBodyParameter("email", email)
                    .asJsonObject()
                    .withResponse()
                    .setCallback(futureCallback);
        } else {
            Ion.with(context)
                    .load(context.getString(R.string.warranty_base_url) + context.getString(R.string.warranty_reset_password_URL))
                    .setHeader("CV-Mobile-Agent", "true")
                    .setBodyParameter("email", email)
                    .asJsonObject()
                    .withResponse()
                    .setCallback(futureCallback);
        }
    }

    public static String getAuthorizationString() {
        return authorizationString;
    }
}
