/*
 * Shows a report's approaches as one list that mixes fixed rows with data rows. The constructor
 * splits the approaches into time-based ones (no flat charge) and flat-charge ones, and sums
 * distance and time over the time-based ones only. The fixed row indexes are set once at
 * construction and are shared by getItem, getItemId, isDataIndex and getView, so all four agree on
 * the layout. Row order is add button, total row, distance title, time items, flat-charge title,
 * then flat-charge items.
 */
package de.veldalin.bosch.toolbox2.rapport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.adapter.support.DetailsListAdapter;
import de.veldalin.bosch.toolbox2.rapport.database.model.Approach;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ApproachListAdapter extends DetailsListAdapter {

    /**
     * Zero-pads hours and minutes to two digits, so 3 h 5 min renders as "03:05".
     */
    private final static String TIME_FORMAT = "%02d:%02d";
    private final static String FLOAT_FORMAT = "%.2f";
    private final Context mContext;
    private final List<Approach> mTotalList;
    private final List<Approach> mTimeList;
    private final List<Approach> mFlatChargeList;
    private final LayoutInflater mLayoutInflater;
    /**
     * Fixed row positions. Only the flat-charge title moves, because it sits right after the last
     * time item.
     */
    private final int mAddApproachIndex;
    private final int mTotalTimeIndex;
    private final int mDistanceTitleIndex;
    private final int mFlatChargeTitleIndex;
    private final View mEmptyView;
    private double mTotalDistance;
    private long mTotalHours;
    private long mTotalMinutes;

    public ApproachListAdapter(Context context, List<Approach> approaches) {
        super(context);
        assert approaches != null;

        mContext = context;
        // Kept so getItemId can map a row back to the approach's position in the caller's list.
        mTotalList = approaches;
        mTimeList = new ArrayList<>();
        mFlatChargeList = new ArrayList<>();
        // An approach with a null flat charge counts as time-based. Any non-null flat charge, even
        // an empty one, puts it in the flat-charge section.
        for (final Approach approach : approaches) if ((approach.getFlatCharge() == null))
            mTimeList.add(approach); else mFlatChargeList.add(approach);
        mLayoutInflater = LayoutInflater.from(context);
        mTotalDistance = 0.;
        mTotalHours = 0L;
        mTotalMinutes = 0L;
        mAddApproachIndex = 0;
        mTotalTimeIndex = 1;
        mDistanceTitleIndex = 2;
        // With 2 time approaches the time rows are 3 and 4, so the flat-charge title lands on row
        // 5.
        mFlatChargeTitleIndex = mTimeList.size() + 3;
        mEmptyView = new View(context);
        // Flat-charge approaches add nothing to these totals. The totals are computed once, so
        // later changes to the list are not reflected.
        for (final Approach approach : mTimeList) {
            mTotalDistance += approach.getDistance();
            final int hours = approach.getTimeInterval().getHours();
            final int minutes = approach.getTimeInterval().getMinutes();
            mTotalHours += hours;
            mTotalMinutes += minutes;
            // Carries whole hours out of the minutes after each step. For example, 1:50 plus 0:25
            // gives 75 minutes, which becomes 2:15.
            if (mTotalMinutes > 59) {
                long hourOverflow = mTotalMinutes / 60;
                mTotalHours += hourOverflow;
                mTotalMinutes -= hourOverflow * 60;
            }
        }
    }

    @Override
    public int getCount() {
        // With 2 time approaches and 1 flat charge there are 7 rows, and the last one is row 6.
        return mTimeList.size() + 4 + mFlatChargeList.size(); // 4 is for add button, total time and both section titles
    }

    @Override
    public Object getItem(int index) {
        // Fixed rows have no backing approach and return null.
        if ((index == mAddApproachIndex) || (index == mDistanceTitleIndex) ||
                (index == mFlatChargeTitleIndex) || (index == mTotalTimeIndex))
            return null;

        // Time items start at row 3. Flat-charge items start one row after their title, at
        // timeList.size() + 4.
        if (index < mFlatChargeTitleIndex)
            return mTimeList.get(index - 3);
        else
            return mFlatChargeList.get(index - 4 - mTimeList.size());
    }

    @Override
    public long getItemId(int index) {
        if ((index == mAddApproachIndex) || (index == mDistanceTitleIndex) ||
                (index == mFlatChargeTitleIndex) || (index == mTotalTimeIndex))
            return -1L;

        // The id is the approach's index in the full list found by indexOf. If two entries are
        // equal it returns the first match. Fixed rows return -1.
        Approach approach;
        if (index < mFlatChargeTitleIndex) {
            approach = mTimeList.get(index - 3);
            return mTotalList.indexOf(approach);
        } else {
            approach = mFlatChargeList.get(index - 4 - mTimeList.size());
            return mTotalList.indexOf(approach);
        }
    }

    @Override
    public boolean isDataIndex(int i) {
        return (i != mAddApproachIndex) && (i != mTotalTimeIndex) && (i != mDistanceTitleIndex) &&
                (i != mFlatChargeTitleIndex);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every row is freshly inflated or created on each call.
        View view;
        if (position == mAddApproachIndex) {
            view = createAddApproachView(parent);
        } else if (position == mTotalTimeIndex) {
            view = createTotalTimeView(parent);
        } else if (position == mDistanceTitleIndex) {
            view = createDistanceTitleView(parent);
        } else if (position == mFlatChargeTitleIndex) {
            view = createFlatChargeTitleView(parent);
        } else {
            if (position < mFlatChargeTitleIndex)
                view = createDefaultItemView(position, parent);
            else
                view = createFlatChargeItemView(position, parent);
        }
        return view;
    }

    private View createFlatChargeItemView(int i, ViewGroup parent) {
        View view = mLayoutInflater.inflate(
                R.layout.rapport_list_item_approach_flat_charge, parent, false);
        // For example, with 2 time approaches, row 6 maps to flat-charge index 0.
        Approach approach = mFlatChargeList.get(i - 4 - mTimeList.size());
        ((TextView) view.findViewById(R.id.textViewFlatCharge)).setText(approach.getFlatCharge());
        return view;
    }

    private View createDefaultItemView(final int position, ViewGroup parent) {
        View view = mLayoutInflater.inflate(R.layout.rapport_list_item_approach, parent, false);
        final Approach approach = mTimeList.get(position - 3);
        ((TextView) view.findViewById(R.id.rapport_tv_approach_title)).setText(
                approach.getDescription() + " (" + mContext.getString(R.string.kilometer_unit) +
                        ")");
        ((TextView) view.findViewById(R.id.rapport_tv_approach_distance)).setText(
                String.format(Locale.ENGLISH, FLOAT_FORMAT, approach.getDistance()));
        ((TextView) view.findViewById(R.id.rapport_tv_approach_time)).setText(
                String.format(Locale.ENGLISH, TIME_FORMAT,
                        approach.getTimeInterval().getHours(),
                        approach.getTimeInterval().getMinutes()));
        View divider = view.findViewById(R.id.vDividerItem);
        // Hides the divider under the last time row only. With 2 time approaches that is row 4,
        // because 4 - 2 == 2.
        if (position - 2 == mTimeList.size()) {
            divider.setVisibility(View.INVISIBLE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * An empty section still takes up its row index. It returns a blank view of its own so nothing
     * shows.
     */
    private View createFlatChargeTitleView(ViewGroup parent) {
        View view;
        if (mFlatChargeList.isEmpty()) {
            view = new View(parent.getContext());
        } else {
            view = mLayoutInflater.inflate(R.layout.rapport_list_item_subtitle, parent, false);
            ((TextView) view.findViewById(R.id.textView)).setText(R.string.flat_charges);
        }
        return view;
    }

    private View createDistanceTitleView(ViewGroup parent) {
        View view;
        // With no time approaches the title collapses to the same blank view instance on every
        // call.
        if (mTimeList.isEmpty()) {
            view = mEmptyView;
        } else {
            view = mLayoutInflater.inflate(R.layout.rapport_list_item_subtitle, parent, false);
            ((TextView) view.findViewById(R.id.textView)).setText(
                    R.string.recorded_distances_section_header);
        }
        return view;
    }

    private View createTotalTimeView(ViewGroup parent) {
        View view = mLayoutInflater.inflate(R.layout.rapport_list_item_total_approach, parent,
                false);

        // The total row pairs the summed distance with the summed time, and uses the distance
        // label.
        String totalInfo = mContext.getString(R.string.total_recorded_distance_label) + " (" +
                mContext.getString(R.string.kilometer_unit) + ")";
        ((TextView) view.findViewById(R.id.textView)).setText(totalInfo);
        ((TextView) view.findViewById(R.id.rapport_tv_total_distance)).setText(
                String.format(Locale.ENGLISH, FLOAT_FORMAT, mTotalDistance));
        ((TextView) view.findViewById(R.id.rapport_tv_total_time)).setText(
                String.format(Locale.ENGLISH, TIME_FORMAT, mTotalHours, mTotalMinutes));
        return view;
    }

    private View createAddApproachView(ViewGroup parent) {
        View view = mLayoutInflater.inflate(R.layout.rapport_list_item_hide, parent, false);
        ((TextView) view.findViewById(R.id.textView)).setText(R.string.add_approach_button);
        return view;
    }

}
