/*
 * Home-screen widget provider for a flashlight button. It remembers each widget's layout in a
 * static map filled from option-change broadcasts. On updates it rebuilds that layout with a click
 * intent that opens TransparentActivity. On a custom UI broadcast it swaps the button icon between
 * on and off for each widget of this provider whose layout is known. Widgets with no stored layout
 * are skipped on every path.
 */
package de.veldalin.bosch.toolbox2.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.widget.helper.TransparentActivity;

import java.util.HashMap;
import java.util.Map;

public class LedWidget extends AppWidgetProvider {



    /**
     * Maps an app widget id to a layout resource id; being static, it is shared by all provider
     * instances and lives only in process memory, so after a restart widgets stay unknown until
     * their options arrive again.
     */
    public static Map<Integer,Integer> widgetLayouts =  new HashMap<Integer,Integer>();

    /**
     * All widgets get an equal intent with request code 0, so every button shares one
     * PendingIntent. FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
     * non-activity context.
     */
    public final void bindFlashlightIntent(Context context, RemoteViews views) {
        Intent intent = new Intent(context, TransparentActivity.class);
        intent.setAction("BOSCH_FLASHLIGHT_WIDGET");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0x8000000 | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.widgetBtnFlashlight, pIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass dispatches the standard widget actions to onUpdate and the other
        // callbacks before the custom checks below run.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (action.equals("de.veldalin.bosch.toolbox2.widget.UPDATE_UI")) {
            // "active" defaults to false, so a broadcast without it shows the off icon.
            boolean state = intent.getBooleanExtra("active", false);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // getClass() makes each provider subclass look up only its own widget ids.
            ComponentName thisWidget = new ComponentName(context.getPackageName(), getClass().getName());
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
            for (int widgetId : appWidgetIds) {
                if (widgetLayouts.containsKey(widgetId)) {
                    int layout = widgetLayouts.get(widgetId);

                    RemoteViews views = new RemoteViews(context.getPackageName(), layout);
                    if (state) {
                        views.setImageViewResource(R.id.widgetBtnFlashlight,R.drawable.action_flashlight_on_2);
                    } else {
                        views.setImageViewResource(R.id.widgetBtnFlashlight,R.drawable.action_flashlight_off);
                    }

                    appWidgetManager.updateAppWidget(widgetId, views);
                }
            }
        } else if (action.equals("android.appwidget.action.APPWIDGET_UPDATE_OPTIONS")) {
            Bundle extras = intent.getExtras();
            Bundle options = (Bundle) extras.get(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS);
            // Options without "layout" read as 0 and take the else branch, which only redraws a
            // layout already stored.
            int layoutId = options.getInt("layout");
            if (layoutId > 0) {
                int widgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
                widgetLayouts.put(widgetId, layoutId);
                RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);
                bindFlashlightIntent(context, views);
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                appWidgetManager.updateAppWidget(widgetId, views);
            } else {
                int widgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
                if (widgetLayouts.containsKey(widgetId)) {
                    int layout = widgetLayouts.get(widgetId);

                    RemoteViews views = new RemoteViews(context.getPackageName(), layout);
                    bindFlashlightIntent(context, views);
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    appWidgetManager.updateAppWidget(widgetId, views);
                }
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Widgets whose layout has not been reported yet are left as the host currently shows
        // them.
        for (int widgetId : appWidgetIds) {
            if (widgetLayouts.containsKey(widgetId)) {
                int layout = widgetLayouts.get(widgetId);

                RemoteViews views = new RemoteViews(context.getPackageName(), layout);
                bindFlashlightIntent(context, views);
                appWidgetManager.updateAppWidget(widgetId, views);
            }
        }
    }
}
