/*
 * Wraps a client or report adapter and puts single-letter header rows between its rows. A flat
 * list, entries, maps each position either to a header letter or to a row index of the wrapped
 * adapter. The list is rebuilt whenever the wrapped adapter reports a change or this adapter is
 * notified. Every other method reads only that list and hands items, ids and views of rows back to
 * the wrapped adapter.
 */
package app.rapport2;

import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.model2.DeviceEntry;
import app.report.ReportEntry;
import de.veldalin.bosch.toolbox2.R;

/**
 * Shows the rows of a client adapter with a letter header before each new first letter of the
 * client names. Headers are not clickable; a row keeps the id its own adapter gives it.
 */
public final class ListRowAdapter extends BaseAdapter {
  private static final int TYPE_HEADER = 0;
  private static final int TYPE_ROW = 1;

  private final LayoutInflater inflater;
  private final BaseAdapter rows;
  // Header letters as Character, rows as the Integer index into rows.
  private final ArrayList<Object> entries = new ArrayList<>();

  public ListRowAdapter(LayoutInflater inflater, BaseAdapter rows) {
    this.inflater = inflater;
    this.rows = rows;
    // Routes the wrapped adapter's changes through notifyDataSetChanged, so entries is rebuilt
    // before the list asks for rows again.
    rows.registerDataSetObserver(new DataSetObserver() {
      @Override
      public void onChanged() {
        notifyDataSetChanged();
      }
    });
    buildEntries();
  }

  private void buildEntries() {
    entries.clear();
    // The NUL start value differs from the first letter of ordinary names, so the first named row
    // gets a header.
    char lastLetter = '\0';
    for (int i = 0; i < rows.getCount(); i++) {
      Object item = rows.getItem(i);
      // Report items are shown by their contact, and any other item must be a DeviceEntry or the
      // cast fails. A null contact or an empty name adds the row without a header and leaves
      // lastLetter unchanged. Example: Anna, Bert, bob gives 'A', 0, 'B', 1, 2, because letters
      // are compared after toUpperCase.
      DeviceEntry contact = item instanceof ReportEntry ? ((ReportEntry) item).contact : (DeviceEntry) item;
      String name = contact == null ? null : contact.displayName();
      if (!TextUtils.isEmpty(name) && Character.toUpperCase(name.charAt(0)) != lastLetter) {
        lastLetter = Character.toUpperCase(name.charAt(0));
        entries.add(lastLetter);
      }
      entries.add(i);
    }
  }

  @Override
  public void notifyDataSetChanged() {
    buildEntries();
    super.notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return entries.size();
  }

  @Override
  public Object getItem(int position) {
    Object entry = entries.get(position);
    return entry instanceof Integer ? rows.getItem((Integer) entry) : entry;
  }

  @Override
  public long getItemId(int position) {
    Object entry = entries.get(position);
    // Header rows have the id -1.
    return entry instanceof Integer ? rows.getItemId((Integer) entry) : -1;
  }

  @Override
  public int getViewTypeCount() {
    // With two view types, the ListView hands a recycled header view back only to headers and a
    // row view only to rows.
    return 2;
  }

  @Override
  public int getItemViewType(int position) {
    return entries.get(position) instanceof Integer ? TYPE_ROW : TYPE_HEADER;
  }

  @Override
  public boolean isEnabled(int position) {
    return getItemViewType(position) == TYPE_ROW;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Object entry = entries.get(position);
    if (entry instanceof Integer) {
      return rows.getView((Integer) entry, convertView, parent);
    }
    // Because of the view types, a non-null convertView here is a header view.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.rapport_list_item_subtitle, parent, false);
    }
    ((TextView) convertView.findViewById(R.id.textView)).setText(String.valueOf(entry));
    return convertView;
  }
}
