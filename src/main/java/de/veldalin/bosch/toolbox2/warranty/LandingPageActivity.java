/*
 * Warranty landing screen with two layouts chosen in onCreate. On the standard path it shows the
 * register, login and info controls, and handleWarrantyCredentials can skip the screen by opening
 * WarrantyBrowser with delivered credentials; otherwise a banner section is shown whose taps go
 * through onClick to one of three launch methods. hasFactoryName, read once in onCreate from the
 * launching intent, decides both which extras are forwarded to the browser and what back does. The
 * PDF download starts only from onRequestPermissionsResult.
 */
package de.veldalin.bosch.toolbox2.warranty;

import de.veldalin.bosch.toolbox2.util.ProStartApplication;

import app.warrantyapi.Credentials;
import support.WarrantyClickListener;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BoschDefaultActivity;
import de.veldalin.bosch.toolbox2.activity.impl.GeneralUrlLauncher;

import java.io.File;
import java.util.Locale;

import locale.LocaleUtils;

public class LandingPageActivity extends BoschDefaultActivity implements View.OnClickListener {
    public static final int DEFAULT_INDEX;
    /**
     * True when the launching intent carries a "factory_name" extra; set in onCreate, so it is
     * only meaningful after that runs.
     */
    public boolean hasFactoryName;
    /**
     * Guards handleWarrantyCredentials so a second callback cannot start WarrantyBrowser again.
     */
    public boolean navigated = false;

    static {
        DEFAULT_INDEX = 0;
    }

    @Override
    public final int getSelfNavDrawerItem() {
        // Returns the same value as Warranty and WarrantyBrowser do.
        return 5;
    }

    @Override
    public final CharSequence getTitle(Resources resources) {
        return getString(R.string.title_activity_warranty);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.warranty_landingpage;
    }

    @Override
    public final String getScreenNameForTracking() {
        return "warranty_landingScreen";
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 100 with a first result of PERMISSION_GRANTED starts the PDF download. The
        // superclass still receives every result.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[DEFAULT_INDEX] == PackageManager.PERMISSION_GRANTED) {
            downloadWarrantyPdf();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void handleWarrantyCredentials(Credentials credentials) {
        // Applies only on the standard path: ProStartApplication.isProInstalled(this) false, or locale country "TR". With
        // credentials it jumps straight to WarrantyBrowser and closes this screen. With null
        // nothing opens, but later calls are still ignored.
        if (!ProStartApplication.isProInstalled(this) || "TR".equals(LocaleUtils.getLocale(this).getCountry())) {
            if (this.navigated) {
                return;
            }
            if (credentials != null) {
                Intent intent = new Intent(this, WarrantyBrowser.class);
                Bundle bundle = new Bundle();
                if (this.hasFactoryName) {
                    // With a factory name the launching intent's extras are reused, so
                    // "factory_name" and any other extras reach WarrantyBrowser together with
                    // login and password; getExtras is non-null here because hasExtra already
                    // found an extra.
                    bundle = getIntent().getExtras();
                }
                bundle.putString("login", credentials.login);
                bundle.putString("password", credentials.password);
                intent.putExtras(bundle);
                startActivity(intent);
                // finish closes this screen once the browser has been started.
                finish();
            }
            this.navigated = true;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Stays false when there is no intent or no "factory_name" extra.
        boolean hasFactoryName = false;
        if (getIntent() != null && getIntent().hasExtra("factory_name")) {
            hasFactoryName = true;
        }
        this.hasFactoryName = hasFactoryName;
        ((Button) findViewById(R.id.register)).setOnClickListener(new WarrantyClickListener(this, 0));
        Button loginButton = (Button) findViewById(R.id.login);
        loginButton.setOnClickListener(new WarrantyClickListener(this, 1));
        TextView infoLink = (TextView) findViewById(R.id.info_link);
        infoLink.setOnClickListener(new WarrantyClickListener(this, 2));
        // On the standard path, the login controls stay visible. Otherwise, when ProStartApplication.isProInstalled(this) is true
        // and the country is not "TR", the banner section is shown and the heading, texts, info
        // link and login button are hidden.
        if (!ProStartApplication.isProInstalled(this) || "TR".equals(LocaleUtils.getLocale(this).getCountry())) {
            // For country "TR" the info link and register text are hidden as well; both branches
            // return before any banner setup.
            if ("TR".equals(LocaleUtils.getLocale(this).getCountry())) {
                TextView registerText = (TextView) findViewById(R.id.text_warranty_register);
                infoLink.setVisibility(View.GONE);
                registerText.setVisibility(View.GONE);
                return;
            }
            return;
        }
        ((RelativeLayout) findViewById(R.id.banner_pro360)).setVisibility(View.VISIBLE);
        ImageView banner = (ImageView) findViewById(R.id.banner);
        LinearLayout bannerText = (LinearLayout) findViewById(R.id.banner_text);
        banner.setOnClickListener(this);
        bannerText.setOnClickListener(this);
        ((ImageView) findViewById(R.id.image_play_store_badge)).setOnClickListener(this);
        ((Button) findViewById(R.id.button_open_pro360)).setOnClickListener(this);
        ((Button) findViewById(R.id.button_login_old_platform)).setOnClickListener(this);
        ((TextView) findViewById(R.id.text_warranty_heading)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.text_warranty_landing)).setVisibility(View.GONE);
        infoLink.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.text_warranty_register)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.text_warranty_login)).setVisibility(View.GONE);
        loginButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Banner, banner text and open button share one action; ids not listed here do nothing.
        if (id == R.id.banner || id == R.id.banner_text || id == R.id.button_open_pro360) {
            launchPro360Url();
        } else if (id == R.id.image_play_store_badge) {
            launchPro360InStore();
        } else if (id == R.id.button_login_old_platform) {
            openWarrantyLogin();
        }
    }

    /**
     * For country "TR" the login opens through GeneralUrlLauncher with the TR warranty tile key;
     * elsewhere Warranty opens with "openWithLogin", which Warranty.onCreate reads to select its
     * first page.
     */
    public final void openWarrantyLogin() {
        Intent intent;
        if ("TR".equals(LocaleUtils.getLocale(this).getCountry())) {
            intent = new Intent(this, GeneralUrlLauncher.class);
            intent.putExtra("tile", getString(R.string.key_warranty_tr));
        } else {
            intent = new Intent(this, Warranty.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("openWithLogin", true);
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public final void onBackPressed() {
        // A screen launched with a factory name just closes; otherwise the base class handles
        // back.
        if (this.hasFactoryName) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Needs a document locale; with none nothing is downloaded. The underscore becomes a hyphen,
     * so a locale en_GB is formatted into the PDF URL template as en-GB.
     */
    public final void downloadWarrantyPdf() {
        Locale locale = LocaleUtils.getDocumentLocale(this);
        if (locale != null) {
            String url = getString(R.string.warranty_base_url) + getString(R.string.warranty_all_info_pdf_URL, new Object[]{locale.toString().replace("_", "-")});
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // allowScanningByMediaScanner is deprecated from Q on, so it is only called below that
            // level.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                request.allowScanningByMediaScanner();
            }
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Example: a last path segment "info" is saved as "info.pdf", and a URL with no path
            // segment as "download.pdf".
            String fileName = uri.getLastPathSegment();
            if (fileName == null || fileName.isEmpty()) {
                fileName = "download.pdf";
            } else if (!fileName.endsWith(".pdf")) {
                fileName = fileName + ".pdf";
            }
            // The file goes to the app-specific external Downloads directory.
            request.setDestinationUri(Uri.fromFile(new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/", fileName)));
            ((DownloadManager) getSystemService("download")).enqueue(request);
        }
    }
}
