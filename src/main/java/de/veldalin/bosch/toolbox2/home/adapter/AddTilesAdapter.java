/*
 * Lists HomeField tiles for the add-tile screen, binding each row's name, icon and check mark
 * through a cached view holder. getCount and getItem read the adapter's own reference to the list
 * handed to the constructor. getItems returns that same list, so callers see each tile's current
 * state.
 */
package de.veldalin.bosch.toolbox2.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;
import de.veldalin.bosch.toolbox2.home.model.HomeField;
import de.veldalin.bosch.toolbox2.util.TypeFaces;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Adapter for the add tiles view 
 * 
 * 
 */
public class AddTilesAdapter extends ArrayAdapter<HomeField> {

    private Context context;
    ArrayList<HomeField> items;

    /**
     * The same list goes to the superclass and into the items field; the overridden getCount and
     * getItem read the field.
     */
    public AddTilesAdapter(Context context, int textViewResourceId, ArrayList<HomeField> items) {
        super(context, textViewResourceId, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public HomeField getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ViewHolder holder;

        // This is an example of the view holder pattern
        // which minimizes the need for findViewById() calls
        if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            // New rows are inflated without a parent; recycled rows reuse the holder stored in the
            // view tag.
            v = vi.inflate(R.layout.layout_add_tile_item, null);
            holder = new ViewHolder();
            holder.textViewTileName = (TextView) v.findViewById(R.id.textview_tile_name);
            holder.imageViewTileIcon = (ImageView) v.findViewById(R.id.imageview_tile_icon);
            holder.imageViewTileCheck = (ImageView) v.findViewById(R.id.imageview_tile_check);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        // The typeface is applied on every bind, so new and recycled rows look the same.
        holder.textViewTileName.setTypeface(TypeFaces.getTypeFace(context,"fonts/boschsans_regular.otf"));

        HomeField tile = getItem(position);

        if (tile != null) {
        	// The preferred locale wins; if none is stored, the system default is used.
        	Locale curLocale = LocaleDelegate.getPreferenceLocale(context);
        	curLocale = curLocale != null?curLocale:Locale.getDefault();
        	int titleRes;
        	// For country KR the title comes from getMenuTitle; every other country uses
        	// getTextId.
        	if(curLocale.getCountry().equalsIgnoreCase("KR")){
        		titleRes = tile.getMenuTitle();
        	}else{
        		titleRes = tile.getTextId();
        	}
            holder.textViewTileName.setText(context.getText(titleRes));
            holder.imageViewTileIcon.setImageResource(tile.getMenuImage());
            // The check mark shows only when the tile is neither selected nor hidden: a selected
            // tile gets resource 0, which clears the image.
            holder.imageViewTileCheck.setImageResource(tile.isTileSelected()||tile.isHidden()?0:R.drawable.vector_ic_done_24px);
        }
        return v;
    }


    public ArrayList<HomeField> getItems(){
        return items;
    }
    
    /**
     * Caches the three row views so binding skips findViewById.
     */
    static class ViewHolder {
    	TextView textViewTileName;
    	ImageView imageViewTileIcon;
    	ImageView imageViewTileCheck;
    }
}
