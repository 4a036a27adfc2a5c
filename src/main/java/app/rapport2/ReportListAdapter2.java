/*
 * Lists sessions from filteredItems. That list starts as the very same list as sourceItems and can
 * be swapped for another one. selectedItems keeps the checked sessions in the order they were
 * checked, whatever the current filter. Each row binds title, times and device name through a
 * ReportViewHolder kept in the row's tag, and each bind attaches a new ReportCheckListener for
 * that row's session.
 */
package app.rapport2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatCheckBox;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import app.model2.Session;
import app.selection.ReportSelectionListener;
import de.veldalin.bosch.toolbox2.R;

/**
 * All reports, one row each (task, date, client); in selection mode every row has a checkbox.
 * The search field narrows the rows (filteredItems) through ReportFilter.
 */
public final class ReportListAdapter2 extends BaseAdapter {
  public final ArrayList<Session> sourceItems;
  public ArrayList<Session> filteredItems;
  public final Set<Session> selectedItems = new LinkedHashSet<>();
  public boolean selectionMode;
  public final ReportSelectionListener selectionListener;
  private final LayoutInflater inflater;

  public ReportListAdapter2(ArrayList<Session> reports, Context context, ReportSelectionListener selectionListener) {
    this.sourceItems = reports;
    this.filteredItems = reports;
    this.selectionListener = selectionListener;
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return filteredItems.size();
  }

  @Override
  public Session getItem(int position) {
    return filteredItems.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are the session ids, not positions, so an id stays with its session when filtering moves
    // it.
    return filteredItems.get(position).id;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ReportViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.rapport_list_item_report, parent, false);
      holder = new ReportViewHolder();
      holder.title = convertView.findViewById(R.id.rapport_tv_report_title);
      holder.time = convertView.findViewById(R.id.rapport_tv_report_date);
      holder.amount = convertView.findViewById(R.id.rapport_tv_report_client);
      holder.checkBox = convertView.findViewById(R.id.rapport_cb_report_selected);
      convertView.setTag(holder);
    } else {
      holder = (ReportViewHolder) convertView.getTag();
    }
    Session report = getItem(position);
    holder.title.setText(report.summary);
    holder.time.setText(report.describeTimes());
    holder.amount.setText(report.device == null ? "" : report.device.displayName());
    // The old listener is removed before setChecked; otherwise restoring the state on a recycled
    // row would fire the previous row's listener with that row's session.
    holder.checkBox.setOnCheckedChangeListener(null);
    holder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
    // The checked state comes from selectedItems and not from the view, because a recycled view
    // still carries the state of the row that used it last.
    holder.checkBox.setChecked(selectedItems.contains(report));
    holder.checkBox.setOnCheckedChangeListener(new ReportCheckListener(this, report));
    return convertView;
  }
}
