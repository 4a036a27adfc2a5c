/*
 * Feeds a ListView with either material entries (viewType 0) or operation presets (any other
 * viewType). Two fixed rows come first: a new-entry button and a section header. Item positions
 * are offset by two throughout, and entry rows reuse their views through a holder stored in the
 * view tag.
 */
package app.rapport2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import de.veldalin.bosch.toolbox2.R;

import java.util.ArrayList;
import java.util.List;

import model.MaterialEntry;
import model.OperationEntry;

public final class RapportListAdapter extends BaseAdapter {
  public final List items;
  public final LayoutInflater inflater;
  public final int viewType;
  public final View emptyView;

  /**
   * Both view types set up the same fields; the type only matters in getView.
   */
  public RapportListAdapter(FragmentActivity activity, ArrayList items, int viewType) {
    this.viewType = viewType;
    switch (viewType) {
      case 0:
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
        this.emptyView = new View(activity);
        break;
      case 1:
      default:
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
        this.emptyView = new View(activity);
        break;
    }
  }

  @Override
  public int getCount() {
    // Two fixed rows plus one per entry; a null list gives zero rows. Case 0 falls through to the
    // same result.
    switch (viewType) {
      case 0:
        if (items != null) return items.size() + 2;
      default:
        if (items != null) return items.size() + 2;
    }
    return 0;
  }

  @Override
  public Object getItem(int position) {
    // Rows are never exposed as items; every position yields null.
    switch (viewType) {
      case 0:
        return null;
      default:
        return null;
    }
  }

  @Override
  public long getItemId(int position) {
    switch (viewType) {
      default:
        // Ids follow the entry index, so the two fixed rows get -2 and -1.
        return position - 2L;
    }
  }

  // Row 0 is the new entry button, row 1 the section header, the entries follow.
  @Override
  public View getView(int position, View view, ViewGroup parent) {
    switch (viewType) {
      case 0:
        LayoutInflater inflater = this.inflater;
        // The fixed rows are inflated anew on every call and are never recycled.
        if (position == 0) {
          view = inflater.inflate(R.layout.rapport_list_item_hide, parent, false);
          ((TextView) view.findViewById(R.id.textView)).setText(R.string.new_entry_button);
        } else if (position == 1) {
          // With no entries, the header becomes a bare View, so no title shows.
          if (items.isEmpty()) {
            view = emptyView;
          } else {
            view = inflater.inflate(R.layout.rapport_list_item_subtitle, parent, false);
            ((TextView) view.findViewById(R.id.textView)).setText(R.string.rapport_tv_saved_presets);
          }
        } else {
          // A recycled view without a holder tag, such as the bare header view, is replaced by a
          // fresh inflate.
          MaterialViewHolder holder =
              view == null ? null : (MaterialViewHolder) view.getTag();
          if (holder == null) {
            view = inflater.inflate(R.layout.rapport_list_item_material, parent, false);
            holder = new MaterialViewHolder();
            holder.materialText = (TextView) view.findViewById(R.id.textViewMaterial);
            holder.amountText   = (TextView) view.findViewById(R.id.textViewAmount);
            holder.divider      = view.findViewById(R.id.vDividerItem);
            view.setTag(holder);
          }
          MaterialEntry entry = (MaterialEntry) items.get(position - 2);
          holder.materialText.setText(entry.title);
          holder.amountText.setText(entry.unit);
          // The last entry hides its divider. With 3 entries at positions 2 to 4, position 4 gives
          // 4 - 1 = 3, which equals the size.
          if ((position - 1) == items.size()) {
            holder.divider.setVisibility(View.INVISIBLE);
          } else {
            holder.divider.setVisibility(View.VISIBLE);
          }
        }
        return view;
      case 1:
      default:
        inflater = this.inflater;
        if (position == 0) {
          view = inflater.inflate(R.layout.rapport_list_item_hide, parent, false);
          ((TextView) view.findViewById(R.id.textView)).setText(R.string.new_entry_button);
        } else if (position == 1) {
          if (items.isEmpty()) {
            view = emptyView;
          } else {
            view = inflater.inflate(R.layout.rapport_list_item_subtitle, parent, false);
            ((TextView) view.findViewById(R.id.textView)).setText(R.string.rapport_tv_saved_presets);
          }
        } else {
          // Preset rows follow the same scheme, using a lighter layout and showing only a title.
          PresetViewHolder holder =
              view == null ? null : (PresetViewHolder) view.getTag();
          if (holder == null) {
            view = inflater.inflate(R.layout.rapport_list_item_operation_light, parent, false);
            holder = new PresetViewHolder();
            holder.title   = (TextView) view.findViewById(android.R.id.text1);
            holder.divider = view.findViewById(R.id.vDividerItem);
            view.setTag(holder);
          }
          OperationEntry operationEntry = (OperationEntry) items.get(position - 2);
          holder.title.setText(operationEntry.title);
          if ((position - 1) == items.size()) {
            holder.divider.setVisibility(View.INVISIBLE);
          } else {
            holder.divider.setVisibility(View.VISIBLE);
          }
        }
        return view;
    }
  }
}
