/*
 * Looks up the row's views once and wires its three buttons to AppItemClickListener, with code 0
 * for the description toggle, 1 for the store button and 2 for the open button. The listeners are
 * created only here. Each one keeps this holder and reads the bound item through its adapter
 * position when clicked, so rebinding needs no new listeners.
 */
package pridalor.list;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.veldalin.bosch.toolbox2.R;

public final class AppViewHolder extends RecyclerView.ViewHolder {
    public final AppListAdapter adapter;
    public final TextView content;
    public final View divider;
    public final ImageView icon;
    public final Button moreLessButton;
    public final Button openButton;
    public final Button playStoreButton;
    public final TextView subtitle;
    public final TextView title;

    public AppViewHolder(AppListAdapter appListAdapter, View view) {
        super(view);
        this.adapter = appListAdapter;
        this.icon = (ImageView) view.findViewById(R.id.image_app_item);
        this.title = (TextView) view.findViewById(R.id.text_app_title);
        this.subtitle = (TextView) view.findViewById(R.id.text_app_subtitle);
        this.content = (TextView) view.findViewById(R.id.text_app_content);
        this.moreLessButton = (Button) view.findViewById(R.id.button_more_less);
        this.playStoreButton = (Button) view.findViewById(R.id.button_playstore);
        this.openButton = (Button) view.findViewById(R.id.button_open);
        this.divider = view.findViewById(R.id.divider_apps);
        this.moreLessButton.setOnClickListener(new AppItemClickListener(this, 0));
        this.playStoreButton.setOnClickListener(new AppItemClickListener(this, 1));
        this.openButton.setOnClickListener(new AppItemClickListener(this, 2));
    }
}
