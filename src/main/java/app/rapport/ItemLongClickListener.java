/*
 * Handles long presses on report lists. Most kinds show a delete confirmation whose click handler
 * is built for the same owner: DeleteConfirmListener for date-based lists, DialogClickListener for
 * session and client lists. Kind 4 instead switches a ReportListAdapter into selection mode. The
 * press is consumed in every case except a non-ReportEntry row in kind 5.
 */
package app.rapport;

import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.CalendarActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.ClientReportActivity;

import app.listener.ReportListAdapter;
import app.report.ReportEntry;
import app.rapport3.RapportDateFragment;
import layout.LayoutHeightListener;
import app.model2.Session;
import dialogs.DialogUtils;

public final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final int kind;
    public final Object owner;

    public ItemLongClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // android.widget.AdapterView.OnItemLongClickListener
    public final boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        switch (kind) {
            case 0:
                CalendarFragment calendarFragment = (CalendarFragment) owner;
                // Long-press kinds 0, 2 and default map to DeleteConfirmListener kinds 0, 3 and 4;
                // only the row position is kept, and the id is read when the dialog is confirmed.
                DeleteConfirmListener deleteConfirmListener = new DeleteConfirmListener(position, 0, calendarFragment);
                DialogUtils.showConfirmDialog((FragmentActivity) calendarFragment.context, R.string.delete_report_dialog_text, deleteConfirmListener);
                return true;
            case 1:
                ClientReportsFragment clientReportsFragment = (ClientReportsFragment) owner;
                // The Session is taken now, so the dialog deletes this item and not whatever sits
                // at the position later.
                Session session = (Session) clientReportsFragment.reportAdapter.getItem(position);
                DialogUtils.showConfirmDialog(clientReportsFragment.getActivity(), R.string.delete_report_dialog_text, new DialogClickListener(0, clientReportsFragment, session));
                return true;
            case 2:
                CalendarActivity calendarActivity = (CalendarActivity) owner;
                DeleteConfirmListener activityListener = new DeleteConfirmListener(position, 3, calendarActivity);
                DialogUtils.showConfirmDialog(calendarActivity.activity, R.string.delete_report_dialog_text, activityListener);
                return true;
            case 3:
                ClientReportActivity clientReportActivity = (ClientReportActivity) owner;
                Session clientSession = (Session) clientReportActivity.reportsAdapter.getItem(position);
                DialogUtils.showConfirmDialog(clientReportActivity, R.string.delete_report_dialog_text, new DialogClickListener(7, clientReportActivity, clientSession));
                return true;
            case 4:
                ReportListAdapter reportListAdapter = (ReportListAdapter) owner;
                // No dialog here: delete controls are made visible, and the adapter's source must
                // implement LayoutHeightListener to enter selection mode.
                reportListAdapter.deleteVisible = true;
                reportListAdapter.notifyDataSetChanged();
                ((LayoutHeightListener) reportListAdapter.source).enterSelectionMode();
                return true;
            case 5:
                app.rapport3.ClientReportsFragment reportsFragment = (app.rapport3.ClientReportsFragment) owner;
                if (reportsFragment.listAdapter.getItem(position) instanceof ReportEntry) {
                    // The dialog receives the row's contact rather than a report.
                    DialogUtils.showConfirmDialog(reportsFragment.getActivity(), R.string.delete_report_dialog_text, new DialogClickListener(11, reportsFragment, ((ReportEntry) reportsFragment.listAdapter.getItem(position)).contact));
                    return true;
                }
                // Returning false leaves the long press unconsumed for other rows.
                return false;
            default:
                RapportDateFragment rapportDateFragment = (RapportDateFragment) owner;
                DeleteConfirmListener dateFragmentListener = new DeleteConfirmListener(position, 4, rapportDateFragment);
                DialogUtils.showConfirmDialog((FragmentActivity) rapportDateFragment.context, R.string.delete_report_dialog_text, dateFragmentListener);
                return true;
        }
    }
}
