/*
 * Builds the rows of the home menu list from a list of home fields. Login fields inflate their own
 * view. Every other field gets a standard row with its title, an optional image and a background
 * that shows whether it is the selected row. The selected position is kept in a static field, so
 * it is shared by every adapter instance.
 */
package de.veldalin.bosch.toolbox2.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.home.model.HomeField;
import de.veldalin.bosch.toolbox2.home.model.LoginHomeField;

import java.util.ArrayList;
import java.util.List;

public class MainMenuAdapter extends BaseAdapter {

  private LayoutInflater inflater;
  private List<HomeField> data;
  private Context context;

  /**
   * A value of -1 matches no position, so no row is highlighted until a selection is set; a value
   * set through one adapter changes the highlight for all of them.
   */
  private static int selectedViewIndex = -1;

  public MainMenuAdapter(Context context,
      List<HomeField> data) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    this.data = data;
  }

  @Override
  public int getCount() {
    return data != null ? data.size() : 0;
  }

  @Override
  public HomeField getItem(int position) {
    // Returns null when no list is set; a position outside the list still throws from the list
    // itself.
    return data != null && data.get(position) != null ? data.get(position) : null;
  }

  public List<HomeField> getItems() {
    // With no list set, the empty list returned is not stored, so adding to it does not change the
    // adapter.
    return data != null ? data : new ArrayList<HomeField>();
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  public void setItems(List<HomeField> data) {
    // The new ArrayList copies the references, so later changes to the caller's list are not seen
    // until setItems is called again.
    this.data = new ArrayList<>(data);
  }

  public void setSelectedViewIndex(int selectedViewIndex) {
    MainMenuAdapter.selectedViewIndex = selectedViewIndex;
  }

  public int getSelectedViewIndex() {
    return selectedViewIndex;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    HomeField homeField = data.get(position);
    View menuItem;

    // Login fields build their own view, so the selection highlight and the standard row layout
    // are not applied to them.
    if (homeField instanceof LoginHomeField) {
      menuItem = ((LoginHomeField) homeField).getView(inflater, parent);
    } else {
      menuItem = inflater.inflate(R.layout.home_menu_list_item, parent, false);

      if (position == selectedViewIndex) {
        menuItem.setBackgroundColor(ContextCompat.getColor(context, R.color.selected_home_menu_item));
      } else {
        menuItem.setBackgroundResource(R.drawable.home_menu_bkg);
      }

      ImageView itemImage = (ImageView) menuItem.findViewById(R.id.menu_item_image);
      TextView itemTitle = (TextView) menuItem.findViewById(R.id.menu_item_title);

      // A menu image of -1 means no image, and the image view keeps whatever the layout defines.
      if (homeField.getMenuImage() != -1) {
        itemImage.setImageResource(homeField.getMenuImage());
      }

      itemTitle.setText(context.getString(homeField.getMenuTitle()));
    }

    return menuItem;
  }
}
