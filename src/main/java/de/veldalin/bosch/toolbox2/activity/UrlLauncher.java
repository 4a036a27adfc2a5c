package de.veldalin.bosch.toolbox2.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import timber.log.Timber;

/**
 * Opens a web address in the browser and closes itself. The address is getLinkUri(), unless a
 * subclass overrides getUrl(); getPage() only names the page.
 */
public abstract class UrlLauncher extends AppCompatActivity {

    protected String getLinkUri() {
        return "";
    }

    protected String getPage() {
        return "";
    }

    public String getUrl() {
        return getLinkUri();
    }

    @Override
    protected void onStart() {
        super.onStart();
        String url = getUrl();
        if (!TextUtils.isEmpty(url)) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                Timber.e(e, "No browser for %s", url);
            }
        }
        // Finishing right after the hand-off keeps this screen out of the back stack.
        finish();
    }
}
