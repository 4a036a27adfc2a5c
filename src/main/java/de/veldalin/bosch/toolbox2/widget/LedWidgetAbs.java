package de.veldalin.bosch.toolbox2.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import androidx.preference.PreferenceManager;

/**
 * A flashlight widget variant with its own layout. Its enabled flag goes to the default
 * preferences, where TransparentActivity looks for created widgets.
 */
public abstract class LedWidgetAbs extends LedWidget {

    public abstract int getLayoutId();

    public void saveBooleanPreference(Context context, boolean value, String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int widgetId : appWidgetIds) {
            widgetLayouts.put(widgetId, getLayoutId());
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
