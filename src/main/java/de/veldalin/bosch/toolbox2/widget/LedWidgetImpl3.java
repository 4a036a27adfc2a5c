/*
 * Flashlight widget variant using flashlight_widget_3; after the superclass callback it saves true
 * under key_widget_3 when the first instance is added and false when the last one is removed.
 */
package de.veldalin.bosch.toolbox2.widget;

import android.content.Context;

import de.veldalin.bosch.toolbox2.R;

public class LedWidgetImpl3 extends LedWidgetAbs {

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);

		saveBooleanPreference(context, false, "key_widget_3");
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);

		saveBooleanPreference(context, true, "key_widget_3");
	}

    @Override
    public int getLayoutId() {
        return R.layout.flashlight_widget_3;
    }
}
