/*
 * Base list adapter over the posts of a feed. It holds the current list and answers BaseAdapter's
 * count, item and id queries, leaving getView to subclasses. ViewHolder groups the views of one
 * row.
 */
package de.veldalin.bosch.toolbox2.rss.adapter;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.rss.model.Post;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over the posts of one feed; the subclasses bind a post to an rss_post_item row.
 */
public abstract class RssAdapter<T extends Post> extends BaseAdapter {

    protected Context context;
    private List<T> items = new ArrayList<T>();

    public RssAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself, not a copy. It must not be null, because getCount calls size on
     * it. Nothing here notifies the list view of the change.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Swaps in a new empty list rather than clearing the old one, so a list earlier passed to
     * setItems is left intact.
     */
    public void clearItems() {
        items = new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    static class ViewHolder {
        TextView date;
        TextView title;
        TextView message;
        TextView showMore;
        ImageView playButton;
        ImageView thumbnail;
        TextView addit1;
        TextView addit2;
        TextView separator;
        TextView addit3;
        TextView addit4;
        Button shareButton;
    }
}
