/*
 * Builds the repair-service URL for a browser activity from intent extras and the device locale,
 * and clears session cookies when the activity is destroyed. getUrl returns one of three shapes: a
 * prefilled repair form, the plain locale link, or that link plus product parameters whose names
 * depend on whether the country is GB. Back presses close the activity.
 */
package de.veldalin.bosch.toolbox2.activity.impl;

import app.util.AppUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

import config.LocaleChecks;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BrowserActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public abstract class RepairServiceParent extends BrowserActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setTitle(R.string.service_repair);
	}

	@Override
	public final void onDestroy() {
		// Session cookies are removed before the base teardown runs; the null callback means the
		// result is not observed.
		CookieManager.getInstance().removeSessionCookies(null);
		super.onDestroy();
	}

	@Override
	public final void onBackPressed() {
		finish();
	}

	@Override
	public String getUrl() {
		String factoryName = "";
		String modelNumber = "";

		// Takes the first configured locale and falls back to the JVM default if that is null.
		Locale loc = getResources().getConfiguration().getLocales().get(0);
		if (loc == null) {
			loc = Locale.getDefault();
		}
		loc.getCountry();
		String refillParts = "";
		if (getIntent().hasExtra("prefill")) {
			refillParts = getIntent().getStringExtra("prefill");
		}
		if (getIntent().hasExtra("factory_name")) {
			factoryName = getIntent().getStringExtra("factory_name");
		}
		if (getIntent().hasExtra("baretool_number")) {
			modelNumber = getIntent().getStringExtra("baretool_number");
		}
		String serialNumber = "";
		if (getIntent().hasExtra("serial_number")) {
			serialNumber = getIntent().getStringExtra("serial_number");
		}

		// A non-empty prefill extra takes precedence over every other extra and uses the inherited
		// locale field. For example, language "de" and country "DE" give repair_form_url +
		// "de-DE&prefill=" + the prefill value as passed.
		if (!TextUtils.isEmpty(refillParts)) {
			return getString(R.string.repair_form_url) + this.locale.getLanguage().toLowerCase(this.locale) + "-" + this.locale.getCountry().toUpperCase(this.locale) + "&prefill=" + refillParts;
		}

		String link = "";
		link = AppUtils.buildUrl(loc, "repairservice");
		// Locales flagged by LocaleChecks get the bare link with no product parameters.
		if (LocaleChecks.isWithoutProductParameters(this, loc)) {
			return link;
		}
		StringBuilder urlWithParametrs = new StringBuilder();
		urlWithParametrs.append(link);

		if (loc.getCountry().equals("GB")) {
			try {
				// For GB, both parameters are appended once either value is non-empty, and the
				// missing one goes in as an empty value. For example, baretool_number "GSR 18"
				// with no serial number appends "&modelNumber=GSR+18&productCode=".
				if (!TextUtils.isEmpty(modelNumber) || !TextUtils.isEmpty(serialNumber)) {
					urlWithParametrs.append("&").append("modelNumber").append("=").append(URLEncoder.encode(modelNumber, StandardCharsets.UTF_8.name())).append("&").append("productCode").append("=").append(URLEncoder.encode(serialNumber, StandardCharsets.UTF_8.name()));
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			try {
				// Other countries send factory_name as productDescription and baretool_number as
				// productTypeNumber, under the same rule that either value being non-empty adds
				// both.
				if (!TextUtils.isEmpty(factoryName) || !TextUtils.isEmpty(modelNumber)) {
					urlWithParametrs.append("&").append("productDescription").append("=").append(URLEncoder.encode(factoryName, StandardCharsets.UTF_8.name())).append("&").append("productTypeNumber").append("=").append(URLEncoder.encode(modelNumber, StandardCharsets.UTF_8.name()));
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return urlWithParametrs.toString();
	}

	public final boolean isRepairService() {
		return true;
	}
}
