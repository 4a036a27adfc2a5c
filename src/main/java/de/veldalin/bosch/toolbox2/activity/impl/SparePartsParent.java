/*
 * Base for the spare-parts browser screens: it sets the title, clears session cookies on destroy
 * and finishes on back. Its default getUrl builds the localized link from the context last passed
 * to onCreateView, so the context field is null until a view has been created.
 */
package de.veldalin.bosch.toolbox2.activity.impl;

import app.util.AppUtils;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BrowserActivity;

public abstract class SparePartsParent extends BrowserActivity {
	public Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle(R.string.service_spare_parts);
	}

	@Override
	public final View onCreateView(String name, Context context, AttributeSet attrs) {
		this.context = context;
		return super.onCreateView(name, context, attrs);
	}

	@Override
	public final void onDestroy() {
		CookieManager.getInstance().removeSessionCookies(null);
		super.onDestroy();
	}

	@Override
	public String getUrl() {
		return AppUtils.buildLocalizedUrl(context, "spareparts");
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
