/*
 * Handles the three buttons of an app row, with the action code given at construction choosing the
 * behaviour. One code toggles the row's description, one opens the app's store page, and any other
 * code opens an installed app or, for custom items, its link. The row's item is looked up through
 * the holder's current adapter position at click time, so the listener follows the row as the
 * holder is reused. Store and link failures are logged with Timber instead of being thrown.
 */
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

public final class AppItemClickListener implements View.OnClickListener {

    /** 0 toggles the description, 1 opens the Play Store page, any other value opens the app or link. */
    public final int action;
    public final AppViewHolder holder;

    public AppItemClickListener(AppViewHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                TextView moreLessButton = this.holder.moreLessButton;
                View content = this.holder.content;
                // The expand state lives in the button text: if the button shows the "more"
                // string, the description is collapsed. Any other text is treated as expanded, so
                // this toggle collapses it.
                boolean collapsed = moreLessButton.getText().toString().equals(this.holder.adapter.context.getString(R.string.app_hub_more_descr));
                if (collapsed) {
                    moreLessButton.setText(this.holder.adapter.context.getString(R.string.app_hub_less_descr));
                    // The collapsed description below is GONE, so it takes no space in the row.
                    content.setVisibility(View.VISIBLE);
                    return;
                } else {
                    moreLessButton.setText(this.holder.adapter.context.getString(R.string.app_hub_more_descr));
                    content.setVisibility(View.GONE);
                    return;
                }
            case 1:
                AppItemData storeItem = (AppItemData) this.holder.adapter.items.get(this.holder.getAdapterPosition());
                // A null item leaves the click without effect.
                if (storeItem != null) {
                    String packageName = storeItem.getAndroiddownload();
                    Context context = this.holder.adapter.context;
                    try {
                        // The market scheme opens the store app, using the value from
                        // getAndroiddownload as the package id.
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
                        return;
                    } catch (ActivityNotFoundException unused) {
                        // No store app installed, fall back to the web page
                        try {
                            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                            return;
                        } catch (Exception e) {
                            // If the web fallback also fails, the error is logged and the click
                            // ends without further action.
                            Timber.e(e, "Error while attempting to open PlayStore link: ", new Object[0]);
                            return;
                        }
                    }
                }
                return;
            default:
                AppItemData openItem = (AppItemData) this.holder.adapter.items.get(this.holder.getAdapterPosition());
                if (openItem != null) {
                    if (!openItem.isCustom()) {
                        String packageName = openItem.getAndroiddownload();
                        Context context = this.holder.adapter.context;
                        // The launch intent is null when the package is not installed or has no
                        // launcher activity, and that case is only logged.
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                        if (launchIntent != null) {
                            context.startActivity(launchIntent);
                        } else {
                            Timber.e("No launch intent for package: %s", packageName);
                        }
                        return;
                    }
                    // Custom items carry a link instead of a package name
                    String link = openItem.getAndroiddownload();
                    try {
                        // If no activity handles the parsed link, the exception is logged.
                        this.holder.adapter.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
                        return;
                    } catch (Exception e) {
                        Timber.e(e, "Errorwhile attempting to open link in browser: ", new Object[0]);
                        return;
                    }
                }
                return;
        }
    }
}
