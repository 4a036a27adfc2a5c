/*
 * Shows a report's operations as a list that begins with three fixed rows: an "add operation"
 * button, a total-time row with an expandable break-time editor, and a section subtitle. Every
 * later position maps to one Operation of the report. The total is the sum of all operation times
 * plus the report's break time, and it is cached in mTotalTimeString. notifyDataSetChanged
 * recomputes that cache. Operation rows reuse a ViewHolder and attach an expand/collapse listener
 * that shows or hides the description and worker details.
 */
package de.veldalin.bosch.toolbox2.rapport.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.rapport.adapter.support.DetailsListAdapter;
import de.veldalin.bosch.toolbox2.rapport.animator.AnimationHelper;
import de.veldalin.bosch.toolbox2.rapport.animator.expand.CustomExpand;
import de.veldalin.bosch.toolbox2.rapport.animator.expand.ExpandAnimator;
import de.veldalin.bosch.toolbox2.rapport.database.model.Operation;
import de.veldalin.bosch.toolbox2.rapport.database.model.Report;
import de.veldalin.bosch.toolbox2.rapport.database.model.Worker;
import de.veldalin.bosch.toolbox2.rapport.util.NumberInputFilter;
import de.veldalin.bosch.toolbox2.rapport.util.ViewHintBackgroundHelper;

import java.util.List;

public class OperationsListAdapter extends DetailsListAdapter {

	private final LayoutInflater mLayoutInflater;
	private final OnBreakTimeSelectListener mOnBreakTimeSelectListener;
	private final View mEmptyView;
	private final Report mReport;
	private final List<Operation> mOperationList;
	private final Activity mActivity;

	/**
	 * Cached "HH:MM" total shown in the total-time row; it is set in the constructor and refreshed
	 * on every notifyDataSetChanged call.
	 */
	private String mTotalTimeString;

	public OperationsListAdapter(Activity activity, Report report, OnBreakTimeSelectListener onBreakTimeSelectListener) {
		super(activity);

		assert null != report && null != onBreakTimeSelectListener;

		mOnBreakTimeSelectListener = onBreakTimeSelectListener;
		mActivity = activity;
		mReport = report;
		mOperationList = report.getOperations();
		assert mOperationList != null;
		mLayoutInflater = LayoutInflater.from(mActivity);

		mTotalTimeString = getTotalTimeString();

		mEmptyView = new View(mActivity);
	}

	/**
	 * Sums hours and minutes separately over all operations plus the report's break time, then
	 * carries whole hours out of the minute sum.
	 */
	private String getTotalTimeString() {

		int hours = 0, minutes = 0;

		for (Operation operation : mOperationList) {
			hours += operation.getTimeInterval().getHours();
			minutes += operation.getTimeInterval().getMinutes();
		}

		hours += mReport.getBreakTimeInterval().getHours();
		minutes += mReport.getBreakTimeInterval().getMinutes();

		// Example: operations of 1:40 and 2:35 with a 0:30 break give 3 hours and 105 minutes,
		// which becomes 4 hours and 45 minutes, formatted as "04:45".
		hours += minutes / 60;
		minutes %= 60;

		return String.format("%02d:%02d", hours, minutes);
	}

	@Override
	public int getCount() {
		// The three extra positions are the add button, the total-time row and the subtitle, so an
		// empty report still has three rows.
		return mOperationList.size() + 3;
	}

	@Override
	public Object getItem(int position) {
		// Subtracts the three fixed rows, so position 3 is the first operation; positions 0 to 2
		// would give a negative index and must not be passed here.
		return mOperationList.get(position - 3);
	}

	@Override
	public long getItemId(int position) {
		return position - 3;
	}

	@Override
	public boolean isDataIndex(int index) {
		// Only positions 3 and above hold operations, matching the offset used in getItem and
		// getItemId.
		return index > 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view;
		switch (position) {

		case 0:
			view = mLayoutInflater.inflate(R.layout.rapport_list_item_hide, parent, false);
			TextView addOperationButton = (TextView) view.findViewById(R.id.textView);
			addOperationButton.setText(R.string.add_operation_button);
			break;
		case 1:
			view = getTotalTimeView(parent);
			break;
		case 2:
			// With no operations the subtitle is replaced by a bare placeholder view, so the
			// section header is hidden without changing the row count.
			if (mOperationList.isEmpty()) {
				view = mEmptyView;
			} else {
				view = mLayoutInflater.inflate(R.layout.rapport_list_item_subtitle, parent, false);
				TextView listSubtitle = (TextView) view.findViewById(R.id.textView);
				listSubtitle.setText(R.string.recorded_operations_section_header);
			}
			break;
		default:
			view = getItemView(position, convertView, parent);
		}

		return view;

	}

	private View getItemView(int position, View convertView, ViewGroup parent) {

		// Header rows never get a tag, so a recycled header or placeholder view yields a null
		// holder and a fresh operation row is inflated instead of reusing it.
		ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();

		if (holder == null) {

			convertView = mLayoutInflater.inflate(R.layout.rapport_list_item_operation, parent, false);
			assert null != convertView;

			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.textViewOperationTitle);
			holder.time = (TextView) convertView.findViewById(R.id.textViewOperationTime);
			holder.description = (TextView) convertView.findViewById(R.id.textViewDescription);
			holder.expandTextView = (TextView) convertView.findViewById(R.id.textViewExpand);
			holder.divider = convertView.findViewById(R.id.vDividerItem);

			convertView.setTag(holder);
		}

		final Operation operation = (Operation) getItem(position);

		holder.title.setText(operation.getOperationTitle());

		// Builds the detail text as the description, a blank line, then one bullet per worker with
		// the position indented on the next line, e.g. "text\n\n· <name>\n  <position>".
		StringBuilder description = new StringBuilder();
		description.append(operation.getDescription());

		if (!operation.getWorkers().isEmpty()) {
			description.append("\n");
		}

		for (Worker worker : operation.getWorkers()) {
			description.append("\n· ").append(worker.getName()).append("\n  ").append(worker.getPosition());
		}

		holder.description.setText(description);

		String timeString = String.format("%02d:%02d", operation.getTimeInterval().getHours(), operation
				.getTimeInterval().getMinutes());

		holder.time.setText(timeString);

		// A new listener is attached on every bind, so expand state and its animator belong to the
		// current binding and are not carried over from a recycled row.
		holder.expandTextView.setOnClickListener(new ExpandClickListener(holder.description, holder.expandTextView));

		// Operations occupy positions 3 to size+2, so position-2 equals size only for the last
		// operation, whose divider is hidden.
		if (position - 2 == mOperationList.size()) {
			holder.divider.setVisibility(View.INVISIBLE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		return convertView;

	}

	private View getTotalTimeView(ViewGroup parent) {

		// The total row is inflated fresh on every call and ignores convertView, so its listeners
		// and animator always act on the views created here.
		View v = mLayoutInflater.inflate(R.layout.rapport_list_item_total_operations, parent, false);

		assert v != null;

		((TextView) v.findViewById(R.id.textViewTotalTime)).setText(mTotalTimeString);

		final EditText breakTimeH = (EditText) v.findViewById(R.id.editTextBreakTimeHours);
		final EditText breakTimeM = (EditText) v.findViewById(R.id.editTextBreakTimeMinutes);

		if( mReport.getBreakTimeInterval().getHours() != 0 && mReport.getBreakTimeInterval().getMinutes() != 0 ) {
			breakTimeH.setText(String.valueOf( mReport.getBreakTimeInterval().getHours() ));
			breakTimeM.setText(String.valueOf( mReport.getBreakTimeInterval().getMinutes() ));
		}

		ViewHintBackgroundHelper.tintEditText(breakTimeH, ContextCompat.getColor(mActivity, R.color.rapport_tv_blue));
		ViewHintBackgroundHelper.tintEditText(breakTimeM, ContextCompat.getColor(mActivity, R.color.rapport_tv_blue));

		// Minute input is filtered with the bounds 0 and 59; the hour field gets no filter.
		breakTimeM.setFilters(new InputFilter[] { new NumberInputFilter("0", "59") });

		final TextView expandTextView = (TextView) v.findViewById(R.id.textViewExpand);

		final View breakTimeView = v.findViewById(R.id.layoutBreakTime);

		AnimationHelper.setHeightForWrapContent(mActivity, breakTimeView);
		// The animator is created after the wrap-content height has been set on the break-time
		// panel, and it uses the short duration.
		final ExpandAnimator animator = new CustomExpand(breakTimeView, AnimationHelper.DURATION_SHORT);

		final Drawable expandDrawable;

		if (ToolboxApplication.getInstance().isTablet()) {
			expandDrawable = ContextCompat.getDrawable(mActivity, R.drawable.selector_vector_arrow_down_blue_28);
		} else {
			expandDrawable = ContextCompat.getDrawable(mActivity, R.drawable.selector_vector_arrow_down_blue);
		}

		// Tapping either break-time field reports to the host through the listener instead of
		// editing the field in place.
		View.OnClickListener editTextListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnBreakTimeSelectListener.onBreakTimeSelected();
			}
		};

		breakTimeH.setOnClickListener(editTextListener);
		breakTimeM.setOnClickListener(editTextListener);

		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Tapping the row only opens the panel; while it is visible, further taps on the
				// row do nothing, and only the apply button closes it.
				if (breakTimeView.getVisibility() == View.GONE) {

					int hours = mReport.getBreakTimeInterval().getHours();
					int min = mReport.getBreakTimeInterval().getMinutes();
					// A zero break time leaves both fields blank; otherwise each value is
					// zero-padded, e.g. 5 minutes shows as "05".
					if (hours == 0 && min == 0) {
						breakTimeH.setText("");
						breakTimeM.setText("");
					} else {
						breakTimeH.setText(String.format("%02d", hours));
						breakTimeM.setText(String.format("%02d", min));
					}

					animator.expand();
					// The arrow drawable is removed while the panel is open and put back by the
					// apply button.
					expandTextView.setCompoundDrawables(null, null, null, null);
					breakTimeView.setVisibility(View.VISIBLE);
				}
			}

		});

		v.findViewById(R.id.imageButtonApplyBreakTime).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				breakTimeView.setVisibility(View.GONE);
				expandTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, expandDrawable, null);

				// Triggers the overridden notifyDataSetChanged, so the total is recomputed with
				// the current break time.
				notifyDataSetChanged();
			}
		});

		return v;
	}

	private class ViewHolder {
		TextView title;
		TextView time;
		TextView description;
		TextView expandTextView;
		View divider;
	}

	/**
	 * Toggles one operation's description view open or closed and swaps the hint text and arrow
	 * icon to match; the drawables are chosen once per listener, with larger variants on tablets.
	 */
	private class ExpandClickListener implements View.OnClickListener{

		private final View mExpandView;
		private final TextView mExpandTextView;
		private final Drawable expandDrawable;
		private final Drawable collapseDrawable;

		private ExpandAnimator mExpandAnimator;

		private ExpandClickListener(View expandView, TextView expandTextView) {
			assert expandView != null;
			assert expandTextView != null;

            mExpandView = expandView;
            mExpandTextView = expandTextView;

			if (ToolboxApplication.getInstance().isTablet()) {
				expandDrawable = ContextCompat.getDrawable(mActivity, R.drawable.selector_vector_arrow_down_blue_28);
				collapseDrawable = ContextCompat.getDrawable(mActivity, R.drawable.selector_vector_arrow_up_blue_28);
			} else {
				expandDrawable = ContextCompat.getDrawable(mActivity, R.drawable.selector_vector_arrow_down_blue);
				collapseDrawable = ContextCompat.getDrawable(mActivity, R.drawable.selector_vector_arrow_up_blue);
			}
        }

		@Override
		public void onClick(View v) {

			// The animator is created lazily on the first tap and then reused for later taps on
			// the same binding.
			if( mExpandAnimator == null ) {
				mExpandAnimator = new CustomExpand(mExpandView,AnimationHelper.DURATION_MEDIUM);
			}

			// A height of zero or a negative layout constant such as WRAP_CONTENT is replaced with
			// a measured wrap-content height before the animator runs.
			if( mExpandView.getLayoutParams().height <= 0 ) {
				AnimationHelper.setHeightForWrapContent(mActivity,mExpandView);
			}

			// The current visibility decides the direction: a GONE view is expanded and shows the
			// collapse arrow, and any other state is collapsed.
			if(mExpandView.getVisibility() == View.GONE) {
				mExpandTextView.setText(R.string.hide_information_hint);
				mExpandTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, collapseDrawable, null);
				mExpandAnimator.expand();
			} else {
				mExpandTextView.setText(R.string.show_more_information_hint);
				mExpandTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, expandDrawable, null);
				mExpandAnimator.collapse();
			}
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// The base notification runs first, then the cached total is recomputed, so the total row
		// picks up the new value the next time it is built.
		super.notifyDataSetChanged();

		mTotalTimeString = getTotalTimeString();
	}

	public interface OnBreakTimeSelectListener{
		void onBreakTimeSelected();
	}
}
