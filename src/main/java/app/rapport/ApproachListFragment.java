/*
 * Lists a report's samples as approach rows and lets the user add, open or delete them. The
 * adapter is built over the report's samples list, so edits made through AddApproachFragment and
 * removals confirmed in the delete dialog act on that same list. Row 0 starts a new approach;
 * other approach rows open the editor with the adapter's item id as the index, either in the
 * tablet right container or in a panel. The apply menu item, inflated only for an existing report,
 * pops the back stack.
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
import dialogs.DialogUtils;
import app.model2.MeasurementValue;
import app.rapport.detail.ListDetailFragment;
import app.rapport2.ApproachListAdapter;
import app.report.ReportUtils;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;

public class ApproachListFragment extends ListDetailFragment {

    /**
     * Static, so it is shared by every instance of this fragment; it is assigned on each click
     * below row 0 and stays null until the first such click.
     */
    public static ApproachListAdapter currentAdapter;

    @Override
    public ListAdapter createAdapter() {
        // The add button is wired while the adapter is created, so addButton must be non-null
        // whenever createAdapter runs.
        addButton.setOnClickListener(new ActionCallback(2, this));

        return new ApproachListAdapter(getActivity(), reportProvider.getReport().samples);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // A missing flag reads as false, so with any arguments bundle the button is hidden
            // unless show_floating is true; with no bundle at all its visibility is left
            // unchanged.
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
        // Row 0 acts as the add entry and is never opened as an existing approach.
        if (position == 0) {
            showAddApproach();
        } else {
            currentAdapter = (ApproachListAdapter) adapter;

            if (currentAdapter.isApproachRow(position)) {
                // The item id is narrowed to int and passed as the index of the existing entry
                // under EXTRA_EXISTING_REPORT_INDEX.
                int idx = (int) currentAdapter.getItemId(position);

                AddApproachFragment frag = new AddApproachFragment();
                Bundle args = new Bundle();
                args.putInt("EXTRA_EXISTING_REPORT_INDEX", idx);
                frag.setArguments(args);

                if (BottomPanelActivity.tabletSize) {
                    // On tablets the editor goes into the right container and the static header
                    // views of TabletRapportMainActivity are updated, so those views must already
                    // exist when this runs.
                    ReportUtils.showFragment((FragmentActivity) context, frag, getString(frag.getTitleResId()), R.id.rightContainerRapport);

                    TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
                    TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.add_approach_title);
                    TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_forth);
                } else {
                    showPanel(frag, frag.getTitleResId());
                }
            }
        }
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ApproachListAdapter adapter = (ApproachListAdapter) this.adapter;

        // Only approach rows offer deletion, yet the long press is consumed for every row by
        // returning true.
        if (adapter.isApproachRow(position)) {
            MeasurementValue value = (MeasurementValue) adapter.getItem(position);
            DialogUtils.showConfirmDialog(getActivity(), R.string.rapport_title_dlg_really_delete_entry, new ReportDialogClickListener(this, value, 0));
        }

        return true;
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
