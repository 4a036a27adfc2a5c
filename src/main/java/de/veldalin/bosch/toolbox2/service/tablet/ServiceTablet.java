/*
 * Tablet variant of the service screen that shows each service page in an embedded web view
 * instead of opening new activities. Each redirect handler loads a localized URL, sets the heading
 * text, records a page view and moves accessibility focus to the heading. onCreate enables
 * JavaScript and DOM storage and opens the repair form right away when the launching intent
 * carries a factory name or prefill value. loadRepairForm sets hasPrefillData from the intent
 * extras, and onBackPressed reads it to decide how back behaves.
 */
package de.veldalin.bosch.toolbox2.service.tablet;

import de.veldalin.bosch.toolbox2.util.ViewHelper;

import app.util.AppUtils;

import tracking.PageViewTracker;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import config.LocaleChecks;

import app.web.UrlOverrideWebViewClient;


import de.veldalin.bosch.toolbox2.R;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.browser.BrowserView;
import de.veldalin.bosch.toolbox2.service.ServiceMain;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ServiceTablet extends ServiceMain {

	/**
	 * Assigned in onCreate; every handler loads pages into its web view, so the handlers rely on
	 * onCreate having run.
	 */
	public BrowserView browserView;
	public TextView detailsText;

	/**
	 * True when the launching intent carried any of the four repair extras. It is recomputed on
	 * each loadRepairForm call.
	 */
	public boolean hasPrefillData;

	@Override
	public final int getSelfNavDrawerItem() {
		return 10;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.fragment_service_tablet;
	}

	@Override
	public final String getScreenNameForTracking() {
		return "service_landingScreen";
	}

	@Override
	public void onSparePartsClicked(final View v) {
		browserView.getWebView().loadUrl(AppUtils.buildLocalizedUrl(this, "spareparts"));
		detailsText.setText(R.string.service_spare_parts);
		PageViewTracker.trackPage("spareParts_webview", "web view");
		ViewHelper.focusForAccessibility(detailsText);
	}

	@Override
	public void onDealerLocationClicked(final View v) {
		browserView.getWebView().loadUrl(AppUtils.buildLocalizedUrl(this, "dealersearch"));
		detailsText.setText(R.string.title_dealer);
		PageViewTracker.trackPage("dealerLocator_webview", "web view");
		ViewHelper.focusForAccessibility(detailsText);
	}

	@Override
	public void onRepairServiceClicked(final View v) {
		loadRepairForm();
		ViewHelper.focusForAccessibility(detailsText);
	}

	/**
	 * Builds the repair URL from the intent extras in one of three ways. A non-empty prefill
	 * string uses the repair form resource URL with a language-COUNTRY code. Locales flagged as
	 * without product parameters use the plain repair service URL. All other locales append
	 * product parameters to that URL.
	 */
	public final void loadRepairForm() {
		hasPrefillData = false;
		String prefill = "";
		if (getIntent().hasExtra("prefill")) {
			hasPrefillData = true;
			prefill = getIntent().getStringExtra("prefill");
		}

		String factoryName = "";
		if (getIntent().hasExtra("factory_name")) {
			hasPrefillData = true;
			factoryName = getIntent().getStringExtra("factory_name");
		}

		String baretoolNumber = "";
		if (getIntent().hasExtra("baretool_number")) {
			hasPrefillData = true;
			baretoolNumber = getIntent().getStringExtra("baretool_number");
		}

		String serialNumber = "";
		if (getIntent().hasExtra("serial_number")) {
			hasPrefillData = true;
			serialNumber = getIntent().getStringExtra("serial_number");
		}

		String url = "";
		if (!TextUtils.isEmpty(prefill)) {
			// Example: for locale de_AT this appends "de-AT&prefill=" followed by the prefill
			// value exactly as received, without URL encoding.
			url = getString(R.string.repair_form_url) + locale.getLanguage().toLowerCase(locale) + "-" + locale.getCountry().toUpperCase(locale) + "&prefill=" + prefill;
		} else if (LocaleChecks.isWithoutProductParameters(this, locale)) {
			url = AppUtils.buildUrl(locale, "repairservice");
		} else {
			final StringBuilder sb = new StringBuilder();
			sb.append(AppUtils.buildUrl(locale, "repairservice"));

			// GB forms take modelNumber and productCode, while all other countries take
			// productDescription and productTypeNumber. Both pairs are appended when either value
			// is non-empty, and the missing one is encoded as empty: with only baretool number X
			// in GB the URL ends in "modelNumber=X&productCode=".
			if (locale.getCountry().equals("GB")) {
				try {
					if (!TextUtils.isEmpty(baretoolNumber) || !TextUtils.isEmpty(serialNumber)) {
						// Values are URL-encoded as UTF-8, which every Java platform must support,
						// so the catch is not reached in practice.
						sb.append("&")
						  .append("modelNumber")
						  .append("=")
						  .append(URLEncoder.encode(baretoolNumber, "UTF-8"))
						  .append("&")
						  .append("productCode")
						  .append("=")
						  .append(URLEncoder.encode(serialNumber, "UTF-8"));
					}
				} catch (UnsupportedEncodingException e) {
					Timber.e("EncodingError %s", e.getMessage());
				}
			} else {
				try {
					if (!TextUtils.isEmpty(factoryName) || !TextUtils.isEmpty(baretoolNumber)) {
						sb.append("&")
						  .append("productDescription")
						  .append("=")
						  .append(URLEncoder.encode(factoryName, "UTF-8"))
						  .append("&")
						  .append("productTypeNumber")
						  .append("=")
						  .append(URLEncoder.encode(baretoolNumber, "UTF-8"));
					}
				} catch (UnsupportedEncodingException e) {
					Timber.e("EncodingError %s", e.getMessage());
				}
			}
			url = sb.toString();
		}
		Timber.d("***PageDelegate load url %s", url);
		// The heading and page-view tracking follow the load. onRepairServiceClicked also moves
		// accessibility focus afterwards; the call from onCreate does not.
		browserView.getWebView().loadUrl(url);

		detailsText.setText(R.string.service_repair);
		PageViewTracker.trackPage("repairCollection_webview", "web view");
	}

	@Override
	public void onServiceCenterRedirect(final View v) {
		browserView.getWebView().loadUrl(AppUtils.buildLocalizedUrl(this, "servicecenter"));
		detailsText.setText(R.string.service_center_locator);
		PageViewTracker.trackPage("serviceCenter_webview", "web view");
		ViewHelper.focusForAccessibility(detailsText);
	}

	@Override
	public void onSendEmailClicked(final View v) {
		// The US branch loads the configured e-mail value into the web view instead of opening a
		// mail app.
		if (!"US".equalsIgnoreCase(settings.countryCode)) {
			super.onSendEmailClicked(v);
		} else {
			browserView.getWebView().loadUrl(settings.getValue("e_mail"));
			detailsText.setText(R.string.service_email);
			ServiceMain.trackServiceEvent("Email");
		}
	}

	@Override
	public final CharSequence getTitle(Resources resources) {
		return resources.getText(R.string.title_service);
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		browserView = findViewById(R.id.fragmentContainer);
		detailsText = findViewById(R.id.txtFragmentDetails);

		// The client is installed before any page loads, so it applies to every URL the handlers
		// open.
		browserView.getWebView().setWebViewClient(new UrlOverrideWebViewClient(0));
		browserView.getWebView().getSettings().setJavaScriptEnabled(true);
		browserView.getWebView().getSettings().setDomStorageEnabled(true);

		// An intent with a factory name or prefill value opens the repair form at once; baretool
		// or serial number extras alone do not trigger it.
		if (getIntent().hasExtra("factory_name") || getIntent().hasExtra("prefill")) {
			loadRepairForm();
		}
	}

	@Override
	public final void onBackPressed() {
		// After a launch with repair extras, back finishes this screen directly instead of going
		// through the default back handling.
		if (hasPrefillData) {
			finish();
		} else {
			super.onBackPressed();
		}
		return;
	}
}
