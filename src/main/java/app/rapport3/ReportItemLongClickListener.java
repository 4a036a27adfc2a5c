/*
 * Long-pressing any row of a ReportListFragment's list except the first opens a confirm dialog
 * about deleting reports. The row's DateEntry date is handed, with the fragment, to the
 * DialogClickListener that handles the answer.
 */
package app.rapport3;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.fragment.app.FragmentActivity;

import de.veldalin.bosch.toolbox2.R;

import app.rapport.DialogClickListener;
import app.report.DateEntry;
import dialogs.DialogUtils;

import java.util.Date;

public final class ReportItemLongClickListener implements AdapterView.OnItemLongClickListener {

    public final ReportListFragment fragment;
    public final BaseAdapter adapter;

    public ReportItemLongClickListener(ReportListFragment fragment, BaseAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        if (position != 0) {
            final Date dateSelected = ((DateEntry) adapter.getItem(position)).date;
            FragmentActivity activity = fragment.getActivity();
            DialogClickListener clickListener = new DialogClickListener(12, fragment, dateSelected);
            DialogUtils.showConfirmDialog(activity, R.string.delete_report_dialog_text, clickListener);
        }

        // Returns true even for the first row, so the long press is consumed and no normal click
        // follows.
        return true;
    }
}
