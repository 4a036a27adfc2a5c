package pridalor.list;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.veldalin.bosch.toolbox2.R;

/**
 * Holds the views of one app row. The row must come from the item_application_data layout, since
 * every field is looked up there by id.
 */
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
        ImageView imageView = (ImageView) view.findViewById(R.id.image_app_item);
        this.icon = imageView;
        TextView textView = (TextView) view.findViewById(R.id.text_app_title);
        this.title = textView;
        TextView textView2 = (TextView) view.findViewById(R.id.text_app_subtitle);
        this.subtitle = textView2;
        TextView textView3 = (TextView) view.findViewById(R.id.text_app_content);
        this.content = textView3;
        Button button = (Button) view.findViewById(R.id.button_more_less);
        this.moreLessButton = button;
        Button button2 = (Button) view.findViewById(R.id.button_playstore);
        this.playStoreButton = button2;
        Button button3 = (Button) view.findViewById(R.id.button_open);
        this.openButton = button3;
        this.divider = view.findViewById(R.id.divider_apps);
        // These codes must match the switch in AppItemClickListener: 0 for more/less, 1 for the
        // store, and 2 (or any other value) for open. Each listener keeps this holder and reads
        // its position at click time.
        button.setOnClickListener(new AppItemClickListener(this, 0));
        button2.setOnClickListener(new AppItemClickListener(this, 1));
        button3.setOnClickListener(new AppItemClickListener(this, 2));
    }
}
