/*
 * Lists the operations recorded in a Session below three fixed rows: an add button, a totals row
 * with an editable break time, and a section header. The totals row shows totalTime, which is
 * cached from computeTotalTime and refreshed in notifyDataSetChanged. BreakTimeToggleListener
 * opens the break editor and ToggleClickListener closes it; the close path calls
 * notifyDataSetChanged so the total is recomputed. Operation rows reuse views through
 * OperationViewHolder2, and each row gets an InfoToggleListener to expand its description.
 */
package app.rapport2;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.rapport.activity.support.ActionClickListener;

import app.model2.LabelPair;
import app.model2.Record;
import app.model2.Session;
import app.report.MinuteInputFilter;
import app.report.ReportUtils;

import app.section.BaseSectionAdapter;
import animations.ThemeColors;
import collapsible.InfoSection;
import time.TimeSpan;

import java.util.ArrayList;
import java.util.Iterator;

public final class RapportOperationAdapter extends BaseSectionAdapter {
  /**
   * The session's attachments list itself is held here, so changes to that list show up in this
   * adapter.
   */
  public final ArrayList operations;
  public final Session reportModel;
  public final Activity activity;
  public final RapportChangeListener changeListener;
  /**
   * Formatted total for the totals row; only the constructor and notifyDataSetChanged update it.
   */
  public String totalTime;
  public final LayoutInflater inflater;
  public final View emptyView;

  public RapportOperationAdapter(FragmentActivity activity, Session session, RapportChangeListener onChangeListener) {
    super(activity);
    this.changeListener = onChangeListener;
    this.activity = activity;
    this.reportModel = session;
    this.operations = session.attachments;
    this.inflater = LayoutInflater.from(activity);
    this.totalTime = computeTotalTime();
    this.emptyView = new View(activity);
  }

  // Sum of all operation times minus the break time, formatted as hh:mm.
  public String computeTotalTime() {
    int totalMinutes = 0;
    // With no operations the result is 00:00 and the break is not subtracted.
    if (!this.operations.isEmpty()) {
      int operationMinutes = 0;
      Iterator<Record> it = this.operations.iterator();
      while (it.hasNext()) {
        Record operationData = it.next();
        operationMinutes += (operationData.unit.hours * 60) + operationData.unit.minutes;
      }
      TimeSpan breakTime = this.reportModel.unit;
      // Example: operations of 1:30 and 0:45 give 135 minutes, and a 0:30 break leaves 105,
      // formatted as 01:45. A break longer than the work clamps the total to 00:00.
      totalMinutes = operationMinutes - (breakTime.hours * 60) - breakTime.minutes;
      if (totalMinutes < 0) {
        totalMinutes = 0;
      }
    }
    int hours = totalMinutes / 60;
    int minutes = totalMinutes % 60;
    Object[] args = {hours, minutes};
    return String.format("%02d:%02d", args);
  }

  public int getCount() {
    ArrayList arrayList = this.operations;
    // Three fixed rows plus one per operation; a null list gives zero rows.
    return arrayList != null ? arrayList.size() + 3 : 0;
  }

  public Object getItem(int i) {
    // Only positions from 3 upward map to operations; the fixed rows below that would give a
    // negative index.
    return this.operations.get(i - 3);
  }

  public long getItemId(int i) {
    return (long) (i - 3);
  }

  public View getView(int i, View view, ViewGroup viewGroup) {
    View rowView;
    LayoutInflater layoutInflater = this.inflater;
    if (i == 0) {
      rowView = layoutInflater.inflate(R.layout.rapport_list_item_hide, viewGroup, false);
      ((TextView) rowView.findViewById(R.id.textView)).setText(R.string.add_operation_button);
    } else if (i == 1) {
      // The totals row is inflated fresh on every bind, with new listeners and a new InfoSection
      // each time.
      rowView = layoutInflater.inflate(R.layout.rapport_list_item_total_operations, viewGroup, false);
      ((TextView) rowView.findViewById(R.id.textViewTotalTime)).setText(this.totalTime);
      EditText hoursInput = (EditText) rowView.findViewById(R.id.editTextBreakTimeHours);
      EditText minutesInput = (EditText) rowView.findViewById(R.id.editTextBreakTimeMinutes);
      int breakHours = this.reportModel.unit.hours;
      int breakMinutes = this.reportModel.unit.minutes;
      // The break fields stay empty for 0:00; otherwise they show unpadded numbers, e.g. 1 and 5.
      if (!(breakHours == 0 && breakMinutes == 0)) {
        hoursInput.setText(String.valueOf(breakHours));
        minutesInput.setText(String.valueOf(this.reportModel.unit.minutes));
      }
      ReportUtils.tintBackground(this.activity.getColor(R.color.rapport_tv_blue), hoursInput);
      ReportUtils.tintBackground(this.activity.getColor(R.color.rapport_tv_blue), minutesInput);
      minutesInput.setFilters(new InputFilter[]{new MinuteInputFilter()});
      TextView expandView = (TextView) rowView.findViewById(R.id.textViewExpand);
      View breakTimeLayout = rowView.findViewById(R.id.layoutBreakTime);
      ThemeColors.prepare(this.activity, breakTimeLayout);
      InfoSection expander = new InfoSection(ThemeColors.animationDuration, breakTimeLayout);
      Drawable arrowDownIcon = this.activity.getDrawable(ToolboxApplication.instance.isTablet() ? R.drawable.selector_vector_arrow_down_blue_28 : R.drawable.selector_vector_arrow_down_blue);
      ActionClickListener breakTimeInputListener = new ActionClickListener(14, this);
      hoursInput.setOnClickListener(breakTimeInputListener);
      minutesInput.setOnClickListener(breakTimeInputListener);
      // Clicking the row opens the break editor. The apply button hides the editor again and
      // restores the down arrow through ToggleClickListener mode 0.
      rowView.setOnClickListener(new BreakTimeToggleListener(this, breakTimeLayout, hoursInput, minutesInput, expander, expandView));
      rowView.findViewById(R.id.imageButtonApplyBreakTime).setOnClickListener(new ToggleClickListener(this, breakTimeLayout, expandView, arrowDownIcon, 0));
    } else if (i == 2) {
      // With no operations there is no section header, and a bare View is returned.
      if (this.operations.isEmpty()) {
        return this.emptyView;
      }
      rowView = layoutInflater.inflate(R.layout.rapport_list_item_subtitle, viewGroup, false);
      ((TextView) rowView.findViewById(R.id.textView)).setText(R.string.recorded_operations_section_header);
    } else {
      OperationViewHolder2 holder = view == null ? null : (OperationViewHolder2) view.getTag();
      if (holder == null) {
        view = layoutInflater.inflate(R.layout.rapport_list_item_operation, viewGroup, false);
        holder = new OperationViewHolder2();
        holder.title = (TextView) view.findViewById(R.id.textViewOperationTitle);
        holder.time = (TextView) view.findViewById(R.id.textViewOperationTime);
        holder.description = (TextView) view.findViewById(R.id.textViewDescription);
        holder.expandButton = (TextView) view.findViewById(R.id.textViewExpand);
        holder.divider = view.findViewById(R.id.vDividerItem);
        view.setTag(holder);
      }
      Record record = (Record) getItem(i);
      holder.title.setText(record.title);
      // The description is the note, followed only when items exist by a blank line. Each item
      // then appears as a dotted label line with its value on the next line, indented by two
      // spaces.
      StringBuilder sb = new StringBuilder();
      sb.append(record.note);
      if (!record.items.isEmpty()) {
        sb.append("\n");
      }
      Iterator<LabelPair> it = record.items.iterator();
      while (it.hasNext()) {
        LabelPair itemDataString = it.next();
        sb.append("\n");
        sb.append("\u00b7 ");
        sb.append(itemDataString.label);
        sb.append("\n");
        sb.append("  ");
        sb.append(itemDataString.value);
      }
      holder.description.setText(sb);
      holder.time.setText(String.format("%02d:%02d", record.unit.hours, record.unit.minutes));
      TextView expandButton = holder.expandButton;
      // A new InfoToggleListener is attached on every bind, so a recycled row starts with no
      // InfoSection of its own.
      expandButton.setOnClickListener(new InfoToggleListener(this, holder.description, expandButton));
      // The last row hides its divider. With 2 operations at rows 3 and 4, row 4 gives 4 - 2 = 2,
      // which equals the size.
      if ((i - 2) == this.operations.size()) {
        holder.divider.setVisibility(View.INVISIBLE);
        rowView = view;
      } else {
        rowView = view;
        holder.divider.setVisibility(View.VISIBLE);
      }
    }
    return rowView;
  }

  public void notifyDataSetChanged() {
    super.notifyDataSetChanged();
    // Keeps totalTime in step with the operations and the break time whenever the data is reported
    // as changed.
    this.totalTime = computeTotalTime();
  }
}
