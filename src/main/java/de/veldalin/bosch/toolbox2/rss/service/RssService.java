/*
 * Runs one feed download per intent on the IntentService worker thread. It opens the URL from the
 * "urlpath" extra, reads the body as UTF-8 line by line, stores it under "json" in the default
 * preferences and then broadcasts the outcome to its own package. A non-200 status or an exception
 * leaves the code at RESULT_ERROR and the earlier stored text in place.
 */
package de.veldalin.bosch.toolbox2.rss.service;

import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads the feed at the "urlpath" extra, keeps its text in the default preferences under "json"
 * and broadcasts NOTIFICATION with the RezultCode under "code".
 */
public class RssService extends IntentService {

    private static final String LOG_TAG = RssService.class.getSimpleName();

    public static final String NOTIFICATION = "de.veldalin.bosch.toolbox2.rss.service.receiver";

    public enum RezultCode {
        RESULT_OK, RESULT_ERROR
    }

    public RssService() {
        super("RssService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Starts as an error, so any path that does not finish a successful read reports failure.
        RezultCode code = RezultCode.RESULT_ERROR;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(intent.getStringExtra("urlpath")).openConnection();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                StringBuilder json = new StringBuilder();
                for (String line; (line = reader.readLine()) != null; ) {
                    // readLine drops line ends, so a newline is added back after each line and the
                    // stored text ends with one.
                    json.append(line).append('\n');
                }
                reader.close();
                // commit writes before returning, so a receiver that reads "json" when the
                // broadcast arrives sees the new text.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString("json", json.toString()).commit();
                code = RezultCode.RESULT_OK;
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "feed not loaded", e);
        } finally {
            if (connection != null) connection.disconnect();
        }
        Intent result = new Intent(NOTIFICATION);
        // Limits delivery to receivers in this app.
        result.setPackage(getPackageName());
        // The enum goes in as a Serializable, so receivers read it back with getSerializableExtra.
        result.putExtra("code", code);
        sendBroadcast(result);
    }
}
