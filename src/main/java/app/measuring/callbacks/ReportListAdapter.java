/*
 * Supplies list rows in one of two styles, chosen by kind. For PROJECT_SELECT, FOLDER_BROWSER,
 * TABLET_MC and any unknown kind, the framework's default row is used with enlarged text.
 * REPORT_LIST inflates a report row and fills it from a Session item.
 */
package app.measuring.callbacks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.model2.Session;

import de.veldalin.bosch.toolbox2.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Array adapter that enlarges the item text, or shows report rows for {@link #REPORT_LIST}.
 */
public final class ReportListAdapter extends ArrayAdapter {

    static final int PROJECT_SELECT = 0;
    static final int FOLDER_BROWSER = 1;
    static final int TABLET_MC      = 2;
    static final int REPORT_LIST    = 3;

    public final int kind;

    public ReportListAdapter(Context context, int textViewResourceId, Object[] objects, int kind) {
        super(context, textViewResourceId, objects);
        this.kind = kind;
    }

    /**
     * The items are copied into an ArrayList because a list from Arrays.asList has a fixed size,
     * and add or remove on the adapter would then throw. getView for this kind never uses the
     * resource passed to super.
     */
    @SuppressWarnings("unchecked")
    public ReportListAdapter(Context context, Object[] objects) {
        super(context, R.layout.layout_report_item, new ArrayList(Arrays.asList(objects)));
        this.kind = REPORT_LIST;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (kind) {
            case PROJECT_SELECT:
            case FOLDER_BROWSER:
            case TABLET_MC:
            default: {
                // The cast assumes the row built from the given resource is itself a TextView.
                // setTextSize with a bare float uses scaled pixels, so the 25 follows the user's
                // font scale.
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTextSize(25.0f);
                return v;
            }
            case REPORT_LIST: {
                // A recycled row is reused when one is given. Items must be Session objects, or
                // the cast below fails.
                View view = convertView;
                if (view == null) {
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    view = inflater.inflate(R.layout.rapport_list_item, parent, false);
                }
                Session report = (Session) getItem(position);
                TextView dateTv   = (TextView) view.findViewById(R.id.rapport_tv_report_date);
                TextView titleTv  = (TextView) view.findViewById(R.id.rapport_tv_report_title);
                TextView clientTv = (TextView) view.findViewById(R.id.rapport_tv_report_client);

                dateTv.setText(report.describeTimes());
                titleTv.setText(report.summary);
                // The client field is hidden on every row, so only the date and title appear.
                clientTv.setVisibility(View.GONE);
                return view;
            }
        }
    }
}
