/*
 * Runs the tablet warranty screen. It shows a scrolling landing layout and a frame that holds a
 * login or registration fragment, or a browser fragment built from stored credentials. onCreate
 * wires the buttons and adjusts the landing content based on whether the Pro app is installed and
 * whether the locale's country is TR. onCreate also looks up the views that the show methods
 * toggle, so those methods depend on it having run. The show methods swap visibility between the
 * landing layout and the frame and set the toolbar title by resource name. Session cookies are
 * cleared when the activity is destroyed.
 */
package de.veldalin.bosch.toolbox2.warranty.tablet;

import androidx.fragment.app.FragmentTransaction;

import de.veldalin.bosch.toolbox2.util.ProStartApplication;

import app.adapters.FragmentTransactions;

import app.warranty.WarrantyFragment;

import app.warranty2.LandingPageClickListener;

import app.warranty2.WarrantyBrowserFragment;

import app.warrantyapi.Credentials;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;


import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BoschDefaultActivity;
import de.veldalin.bosch.toolbox2.activity.impl.GeneralUrlLauncher;

import java.io.File;
import java.util.Locale;

import locale.LocaleUtils;

public class LandingPageActivityTablet extends BoschDefaultActivity implements View.OnClickListener {
   public static final int DEFAULT_INDEX = 0;

   /**
    * Holds the fragment most recently placed in the frame by showLoginForm or
    * showRegistrationForm; each call replaces it with a new instance instead of reusing it.
    */
   public WarrantyFragment loginFragment;
   public ScrollView landingLayout;
   public FrameLayout loginContainer;
   public ImageView backButton;
   /**
    * Set by the first handleWarrantyCredentials call that passes the Pro check, so every later
    * call returns early, even with different credentials.
    */
   public boolean credentialsHandled = false;
   /**
    * True when the launching intent carries a factory_name extra; back then finishes the activity
    * directly.
    */
   public boolean openedFromFactory = false;


    public final void showLoginForm() {
        Locale currentLocale = LocaleUtils.getLocale(this);
        // For country TR the in-app form is not used: the URL launcher opens with the TR warranty
        // tile key, and the landing layout stays visible.
        if("TR".equals(currentLocale.getCountry())){
            // Launch the TR warranty URL
            Intent i = new Intent(this, GeneralUrlLauncher.class);
            i.putExtra("tile", getString(R.string.key_warranty_tr));
            startActivity(i);
        } else {

            ImageView warranty_close = findViewById(R.id.btn_warranty_close);
            warranty_close.setVisibility(View.INVISIBLE);

            landingLayout.setVisibility(View.GONE);
            loginContainer.setVisibility(View.VISIBLE);
            // The previous fragment is removed in its own transaction before the new one is put in
            // the frame with replace under the same tag.
            if (loginFragment != null) {
                FragmentTransaction removeTransaction = getSupportFragmentManager().beginTransaction();
                removeTransaction.remove(loginFragment);
                removeTransaction.commit();
            }
            loginFragment = new WarrantyFragment();
            Bundle bundle = new Bundle();
            // The openWithLogin argument is the only difference from showRegistrationForm, which
            // sets openWithRegister instead.
            bundle.putBoolean("openWithLogin", true);
            loginFragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.loginFragment, loginFragment, "LOGIN_FRAGMENT");
            fragmentTransaction.commit();
            // Update toolbar title
            setToolbarTitle(getResources().getIdentifier("warranty_login", "string", getPackageName()));
            backButton.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Reverses the show methods by hiding the frame and back button and restoring the landing
     * layout and title; the fragment in the frame is not removed.
     */
    public final void showLanding() {
        loginContainer.setVisibility(View.GONE);
        backButton.setVisibility(View.INVISIBLE);
        landingLayout.setVisibility(View.VISIBLE);
        setToolbarTitle(getResources().getIdentifier("title_warranty", "string", getPackageName()));
    }

    /**
     * Follows the same steps as the non-TR branch of showLoginForm, but uses openWithRegister and
     * the registration title, and has no TR check.
     */
    public final void showRegistrationForm() {

        ImageView warranty_close = findViewById(R.id.btn_warranty_close);
        warranty_close.setVisibility(View.INVISIBLE);

        landingLayout.setVisibility(View.GONE);
        loginContainer.setVisibility(View.VISIBLE);
        if (loginFragment != null) {
            FragmentTransaction removeTransaction = getSupportFragmentManager().beginTransaction();
            removeTransaction.remove(loginFragment);
            removeTransaction.commit();
        }
        loginFragment = new WarrantyFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("openWithRegister", true);
        loginFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.loginFragment, loginFragment, "LOGIN_FRAGMENT");
        fragmentTransaction.commit();
        // Update toolbar title
        setToolbarTitle(getResources().getIdentifier("warranty_registration", "string", getPackageName()));
        backButton.setVisibility(View.VISIBLE);

    }

	/**
	 * Queues the all-info PDF with the system DownloadManager; does nothing when no locale has
	 * been selected.
	 */
	public final void downloadWarrantyPdf() {
		Locale locale = LocaleUtils.getSelectedLocale(this);
		if (locale != null) {
			// The locale's string form with hyphens is formatted into the PDF path resource, so
			// de_DE becomes de-DE.
			String countryCode = locale.toString().replace("_", "-");
			Uri uri = Uri.parse(getString(R.string.warranty_base_url) + getString(R.string.warranty_all_info_pdf_URL, countryCode));

			DownloadManager.Request request = new DownloadManager.Request(uri);

			// allowScanningByMediaScanner is called only below Android Q, where it is deprecated.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
				request.allowScanningByMediaScanner();
			}
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

			// The file name comes from the URL's last path segment: a segment "info" becomes
			// "info.pdf", and a missing or empty segment becomes "download.pdf".
			String fileName = uri.getLastPathSegment();

			if (fileName == null || fileName.isEmpty()) {
				fileName = "download.pdf"; // Default fallback
			} else if (!fileName.endsWith(".pdf")) {
				fileName += ".pdf"; // Ensure valid extension
			}

			// The destination is the app-specific external Downloads directory, with the file name
			// appended.
			String directory = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/";
			File destinationFile = new File(directory, fileName);
			request.setDestinationUri(Uri.fromFile(destinationFile));

			DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
			dm.enqueue(request);
		}
	}

   /**
    * Does nothing when the current layout has no toolBarTitle view.
    */
   public final void setToolbarTitle(int textResource) {
      TextView mTitleTv = findViewById(R.id.toolBarTitle);
      if (mTitleTv != null) {
         mTitleTv.setText(textResource);
      }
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
   public final int getSelfNavDrawerItem() {
      return 5;
   }

   @Override
   public final CharSequence getTitle(Resources resources) {
      return getString(R.string.title_activity_warranty);
   }

   @Override
   public final void handleWarrantyCredentials(Credentials creds) {
      // With the Pro app installed and a country other than TR, the credentials are ignored and
      // the method returns before credentialsHandled is set.
      if (ProStartApplication.isProInstalled(this) && !"TR".equals(LocaleUtils.getLocale(this).getCountry())) {
         return;
      }
      if (credentialsHandled) {
         return;
      }
      // Non-null credentials show the frame and add a WarrantyBrowserFragment with login and
      // password as arguments; add, unlike replace, leaves any fragment already in the frame in
      // place.
      if (creds != null) {
         landingLayout.setVisibility(View.GONE);
         loginContainer.setVisibility(View.VISIBLE);
         Fragment fragment = new WarrantyBrowserFragment();
         Bundle bundle = new Bundle();
         bundle.putString("login", creds.login);
         bundle.putString("password", creds.password);
         fragment.setArguments(bundle);

         FragmentManager fragmentManager = getSupportFragmentManager();
         FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
         fragmentTransaction.add(R.id.loginFragment, fragment, null);
         fragmentTransaction.commit();
      }
      // Also set when creds is null, so a first call with null blocks all later calls.
      credentialsHandled = true;
   }

   @Override
   public final void onBackPressed() {
      // When the activity was started with a factory_name extra, back closes it instead of running
      // the default back handling.
      if (openedFromFactory)
         finish();
      else
         super.onBackPressed();

   }

   @Override
   public void onClick(View v) {
      // The Pro360 button or banner opens the Pro360 URL, the store badge opens the store listing,
      // the old-platform and login buttons show the login form, and any other view does nothing.
      int id = v.getId();
      if (id == R.id.button_open_pro360 || id == R.id.banner_pro360) {
         launchPro360Url();
      } if (id == R.id.image_play_store_badge) {
         launchPro360InStore();
         return;
      }
      if (id != R.id.button_login_old_platform && id != R.id.login) {
         return;
      }
      showLoginForm();
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setToolbarTitle(getResources().getIdentifier("title_warranty", "string", getPackageName()));
      ((Button) findViewById(R.id.register)).setOnClickListener(new LandingPageClickListener(this, 0));
        Button loginButton = findViewById(R.id.login);
        loginButton.setOnClickListener(this);
      TextView allInfoPdf = ((TextView) findViewById(R.id.info_link));
      allInfoPdf.setOnClickListener(new LandingPageClickListener(this, 1));
      // Uses the same condition as handleWarrantyCredentials: the Pro360 banner, buttons and store
      // badge are shown and wired to onClick, while the landing heading, texts, PDF link and login
      // button are hidden.
      if (ProStartApplication.isProInstalled(this) && !"TR".equals(LocaleUtils.getLocale(this).getCountry())) {
         RelativeLayout mBannerRlayout = findViewById(R.id.banner_pro360);
         mBannerRlayout.setVisibility(View.VISIBLE);
         mBannerRlayout.setOnClickListener(this);
         Button btnLoginOldPlatform = findViewById(R.id.button_login_old_platform);
         btnLoginOldPlatform.setVisibility(View.VISIBLE);
         btnLoginOldPlatform.setOnClickListener(this);
         Button btnOpenPro360 = (Button) findViewById(R.id.button_open_pro360);
         btnOpenPro360.setVisibility(View.VISIBLE);
         btnOpenPro360.setOnClickListener(this);
         ImageView imagePlastStoreBadge = (ImageView) findViewById(R.id.image_play_store_badge);
         imagePlastStoreBadge.setVisibility(View.VISIBLE);
         imagePlastStoreBadge.setOnClickListener(this);
         ((TextView) findViewById(R.id.text_store_badge_legal)).setVisibility(View.VISIBLE);
         ((TextView) findViewById(R.id.text_register_old_platform)).setVisibility(View.VISIBLE);
         ((TextView) findViewById(R.id.text_warranty_heading)).setVisibility(View.GONE);
         ((TextView) findViewById(R.id.text_warranty_landing)).setVisibility(View.GONE);
         allInfoPdf.setVisibility(View.GONE);
         ((TextView) findViewById(R.id.text_warranty_register)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.text_warranty_login)).setVisibility(View.GONE);

            loginButton.setVisibility(View.GONE);
        } else if("TR".equals(LocaleUtils.getLocale(this).getCountry())){

           // For TR outside the Pro case, only the PDF link and the registration text are hidden.
           TextView text_warranty_register = (TextView)findViewById(R.id.text_warranty_register);
           allInfoPdf.setVisibility(View.GONE);
           text_warranty_register.setVisibility(View.GONE);
        }

      // These fields are assigned only here, after the branches above, and the show and credential
      // methods depend on them.
      loginContainer = (FrameLayout) findViewById(R.id.loginFragment);
      landingLayout = (ScrollView) findViewById(R.id.landingLayout);
      backButton = (ImageView)findViewById(R.id.btn_warranty_back);
      backButton.setOnClickListener(new LandingPageClickListener(this, 2));
      // Reads the factory_name extra once, for use by onBackPressed.
      this.openedFromFactory = getIntent() != null && getIntent().hasExtra("factory_name");
   }

   @Override
   public final void onDestroy() {
      // Clears session cookies from the shared WebView cookie store, so a web login does not
      // outlast this screen; null means no completion callback.
      CookieManager.getInstance().removeSessionCookies(null);
      super.onDestroy();
   }

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Request code 100 with a first result of granted retries the PDF download; any other
		// result, including a denial, goes to the superclass.
		if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			downloadWarrantyPdf();
			return;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
