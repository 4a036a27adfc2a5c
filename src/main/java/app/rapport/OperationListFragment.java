/*
 * Lists a report's operations and working time, letting the user add, open or delete entries and
 * change the time. The adapter receives the whole report plus a MultiCallback over this fragment,
 * and time changes arrive in onValuesChanged, which replaces the report's unit and refreshes the
 * list. Row 0 starts a new operation; rows with a non-negative id open OperationFragment for that
 * index. A long press past the first three rows confirms deletion through DeleteEntryClickListener
 * variant 1, which removes the record from the report's attachments.
 */
package app.rapport;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.actions.ActionCallback;
import app.common.OnValuesChangedListener;
import dialogs.DialogUtils;
import app.model2.Record;
import app.rapport.detail.ListDetailFragment;
import app.rapport2.RapportOperationAdapter;
import app.report.ReportUtils;
import time.TimeSpan;
import ui.callbacks.MultiCallback;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;

public class OperationListFragment extends ListDetailFragment implements OnValuesChangedListener {

    @Override
    public ListAdapter createAdapter() {
        // The add button runs ActionCallback variant 3 with this fragment, unlike row 0, which
        // calls showAddOperationAlt directly.
        addButton.setOnClickListener(new ActionCallback(3, this));

        return new RapportOperationAdapter(getActivity(), reportProvider.getReport(), new MultiCallback(1, this));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // A missing flag reads as false, so the button hides unless show_floating is true;
            // with no arguments it keeps its visibility.
            if (!args.getBoolean("show_floating", false)) {
                addButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (hasExistingReport) {
            inflater.inflate(R.menu.rapport_apply, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            showAddOperationAlt();
        } else {
            // Rows whose adapter id is negative open nothing; other ids are narrowed to int and
            // passed as the operation's index.
            if (id >= 0) {
                OperationFragment frag = new OperationFragment();
                Bundle args = new Bundle();
                args.putInt("EXTRA_EXISTING_REPORT_INDEX", (int) id);
                frag.setArguments(args);

                if (BottomPanelActivity.tabletSize) {
                    // On tablets the editor fills the right container and the header of
                    // TabletRapportMainActivity gets the operation title and forward icon.
                    ReportUtils.showFragment((FragmentActivity) context, frag, getString(frag.getTitleResId()), R.id.rightContainerRapport);

                    TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
                    TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.add_operation_title);
                    TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_forth);
                } else {
                    showPanel(frag, frag.getTitleResId());
                }
            }
        }
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        RapportOperationAdapter adapter = (RapportOperationAdapter) this.adapter;

        // the first three rows are not operation entries
        if (position > 2) {
            Record record = (Record) adapter.getItem(position);
            // Variant 1 makes the listener remove the record from the report's operations.
            DialogUtils.showConfirmDialog(getActivity(), R.string.rapport_title_dlg_really_delete_entry, new DeleteEntryClickListener(this, record, adapter, 1));
        }

        // The long press is consumed for every row, including the first three that offer no
        // deletion.
        return true;
    }

    @Override
    public void onValuesChanged(int hours, int minutes) {
        // A new TimeSpan replaces the previous unit, e.g. hours 2 and minutes 15 store TimeSpan(2,
        // 15); the adapter refresh that follows is what makes the list show it.
        this.reportProvider.getReport().unit = new TimeSpan(hours, minutes);

        ((RapportOperationAdapter) adapter).notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.rapport_action_apply) {
            popBackStack();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
