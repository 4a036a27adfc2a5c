package app.rapport2;

import android.view.View;
import android.view.ViewGroup;

import de.veldalin.bosch.toolbox2.R;

/**
 * The date section of the report list: row 0 is the add row, which opens the calendar; the rows
 * after it are the week headers and days of DateReportsAdapter.
 */
public final class ReportSectionAdapter extends DateReportsAdapter {

  public int getCount() {
    return super.getCount() + 1;
  }

  public Object getItem(int position) {
    return position == 0 ? null : super.getItem(position - 1);
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    if (position == 0) {
      return inflater.inflate(R.layout.rapport_report_list_by_date_calendar_item, parent, false);
    }
    return super.getView(position - 1, null, parent);
  }
}
