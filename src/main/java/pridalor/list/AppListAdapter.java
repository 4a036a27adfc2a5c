/*
 * Binds a list of AppItemData to rows inflated from item_application_data, with one AppViewHolder
 * per row. Each bind fills the icon, texts and divider. It then asks the package manager whether
 * the item's package is installed to choose between the open button and the store button. The
 * holder's click listeners read this adapter's context and items list directly.
 */
package pridalor.list;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.pridalor.retrofit.AppItemData;

import java.util.ArrayList;
import java.util.List;

public final class AppListAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List items;

    public AppListAdapter(Context context, ArrayList arrayList) {
        this.items = arrayList;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        List list = this.items;
        // A null list shows as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AppViewHolder appViewHolder = (AppViewHolder) viewHolder;
        List list = this.items;
        AppItemData appItemData = (AppItemData) list.get(i);
        if (appItemData.isCustom()) {
            // Custom items load a bundled resource, while other items load an icon whose path is
            // appended to a fixed base URL.
            Glide.with(appViewHolder.icon.getContext()).load(appItemData.getCustomItemRes()).into(appViewHolder.icon);
        } else {
            Glide.with(appViewHolder.icon.getContext()).load("https://assets.example/" + appItemData.getIconurl()).into(appViewHolder.icon);
        }
        TextView textView = appViewHolder.title;
        textView.setText(appItemData.getAppname());
        appViewHolder.subtitle.setText(appItemData.getSubinfo());
        appViewHolder.content.setText(appItemData.getDescription());
        // The last row hides its divider. Both states are set because holders are recycled.
        if (i == list.size() - 1) {
            appViewHolder.divider.setVisibility(View.GONE);
        } else {
            appViewHolder.divider.setVisibility(View.VISIBLE);
        }
        // Offer the store button only for apps that are not installed
        PackageManager packageManager = this.context.getPackageManager();
        String androiddownload = appItemData.getAndroiddownload();
        // getPackageInfo throws NameNotFoundException for a package that is not installed, and
        // only non-custom items then get the store button. Installed apps and all custom items
        // fall through to the open button.
        try {
            packageManager.getPackageInfo(androiddownload, 0);
        } catch (PackageManager.NameNotFoundException unused) {
            if (!appItemData.isCustom()) {
                appViewHolder.playStoreButton.setVisibility(View.VISIBLE);
                appViewHolder.openButton.setVisibility(View.GONE);
                return;
            }
        }
        appViewHolder.openButton.setVisibility(View.VISIBLE);
        appViewHolder.playStoreButton.setVisibility(View.GONE);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AppViewHolder(this,
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_application_data,
                        viewGroup, false));
    }
}
