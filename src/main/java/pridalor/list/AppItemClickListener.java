package pridalor.list;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.pridalor.retrofit.AppItemData;
import timber.log.Timber;

/**
 * Click handler shared by the three buttons of an AppViewHolder. The action code fixed at
 * construction decides what every click does.
 */
public final class AppItemClickListener implements View.OnClickListener {

    /** 0 toggles the description, 1 opens the Play Store page, any other value opens the app or link. */
    public final int action;
    public final AppViewHolder holder;

    public AppItemClickListener(AppViewHolder appViewHolder, int i) {
        this.action = i;
        this.holder = appViewHolder;
    }

    @Override
    public final void onClick(View view) {
        // Each branch reads the item at the holder's adapter position when the click happens, not
        // when the row was bound, so a recycled holder acts on the item it now shows.
        switch (this.action) {
            case 0:
                AppViewHolder appViewHolder = this.holder;
                TextView textView = appViewHolder.moreLessButton;
                View view2 = appViewHolder.content;
                // The button's own label holds the state. If it reads the "more" string, the
                // description is currently hidden. Both labels come from the same two resources,
                // so they stay in step.
                boolean equals = textView.getText().toString().equals(appViewHolder.adapter.context.getString(R.string.app_hub_more_descr));
                AppListAdapter appListAdapter = appViewHolder.adapter;
                if (equals) {
                    textView.setText(appListAdapter.context.getString(R.string.app_hub_less_descr));
                    // 0 is View.VISIBLE and 8 below is View.GONE, so the collapsed description
                    // takes no space in the row.
                    view2.setVisibility(View.VISIBLE);
                    return;
                } else {
                    textView.setText(appListAdapter.context.getString(R.string.app_hub_more_descr));
                    view2.setVisibility(View.GONE);
                    return;
                }
            case 1:
                AppViewHolder appViewHolder2 = this.holder;
                AppListAdapter appListAdapter2 = appViewHolder2.adapter;
                AppItemData appItemData = (AppItemData) appListAdapter2.items.get(appViewHolder2.getAdapterPosition());
                if (appItemData != null) {
                    String androiddownload = appItemData.getAndroiddownload();
                    Context context = appListAdapter2.context;
                    try {
                        // The market: scheme is tried first. ActivityNotFoundException means no
                        // app handles it.
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + androiddownload)));
                        return;
                    } catch (ActivityNotFoundException unused) {
                        // No store app installed, fall back to the web page
                        try {
                            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + androiddownload)));
                            return;
                        } catch (Exception e) {
                            // If the https page fails too, the error is only logged and the click
                            // has no visible effect.
                            Timber.e(e, "Error while attempting to open PlayStore link: ", new Object[0]);
                            return;
                        }
                    }
                }
                return;
            default:
                AppViewHolder appViewHolder3 = this.holder;
                AppListAdapter appListAdapter3 = appViewHolder3.adapter;
                AppItemData appItemData2 = (AppItemData) appListAdapter3.items.get(appViewHolder3.getAdapterPosition());
                if (appItemData2 != null) {
                    // For non-custom items androiddownload is treated as a package name, and that
                    // installed app is launched directly.
                    if (!appItemData2.isCustom()) {
                        String androiddownload2 = appItemData2.getAndroiddownload();
                        Context context2 = appListAdapter3.context;
                        Intent launchIntent = context2.getPackageManager().getLaunchIntentForPackage(androiddownload2);
                        if (launchIntent != null) {
                            context2.startActivity(launchIntent);
                        } else {
                            Timber.e("No launch intent for package: %s", androiddownload2);
                        }
                        return;
                    }
                    // Custom items carry a link instead of a package name
                    String link = appItemData2.getAndroiddownload();
                    // Any failure to open the link is logged and otherwise ignored.
                    try {
                        appListAdapter3.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
                        return;
                    } catch (Exception e2) {
                        Timber.e(e2, "Error while attempting to open link in browser: ", new Object[0]);
                        return;
                    }
                }
                return;
        }
    }
}
