/*
 * Lists the current report's samples through an ApproachListAdapter and lets the user add, open or
 * delete approaches. Row 0 starts the add-approach flow. An approach row opens an
 * AddApproachFragment for that row's index, in the right-hand container on tablets or as a panel
 * on phones. A long press on an approach row asks for confirmation before deleting it. The
 * "show_floating" argument decides the add button's visibility, the apply menu and the title.
 * showFloating is set only in getTitleResId, so onCreateOptionsMenu sees its value only after the
 * title has been requested.
 */
package app.rapport3;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.fragment.app.FragmentActivity;

import dialogs.DialogUtils;
import app.rapport.ReportDialogClickListener;
import app.rapport.detail.ListDetailFragment;
import app.rapport2.ApproachListAdapter;
import app.report.ReportUtils;
import app.model2.MeasurementValue;
import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.rapport.activity.support.ActionClickListener;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;

public class ApproachListFragment
        extends ListDetailFragment
{
    /**
     * Static, so it is shared by every instance; it holds the adapter from the most recent item
     * click and is set before the editor opens.
     */
    public static ApproachListAdapter lastClickedAdapter;
    public boolean                    showFloating;

    @Override
    public final ListAdapter createAdapter()
    {
        // The add button's click handler is attached each time the adapter is created, with 21 and
        // this fragment.
        addButton.setOnClickListener(new ActionClickListener(21,this));
        return new ApproachListAdapter(getActivity(), reportProvider.getReport().samples);
    }

    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater)
    {
        // The apply action appears when editing an existing report or when show_floating was read
        // as true.
        if (this.hasExistingReport || this.showFloating) {
            menuInflater.inflate(R.menu.rapport_apply, menu);
        }
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        ApproachListAdapter approachListAdapter = (ApproachListAdapter)adapter;
        // Only approach rows can be deleted. Returning true consumes every long press, so no click
        // follows even on other rows.
        if (approachListAdapter.isApproachRow(position))
        {
            MeasurementValue approach = (MeasurementValue) approachListAdapter.getItem(position);
            DialogUtils.showConfirmDialog(getActivity(), R.string.rapport_title_dlg_really_delete_entry, new ReportDialogClickListener(this, approach, 2));
        }
        return true;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int pos, long id)
    {
        // Position 0 is the add row, not an entry.
        if ( pos == 0 ) {
            showAddApproachAlt();
            return;
        }

        ApproachListAdapter adapter = (ApproachListAdapter) this.adapter;
        lastClickedAdapter = adapter;
        if ( adapter.isApproachRow(pos) ) {
            // The row's adapter id becomes the entry index handed to the editor, so the adapter's
            // ids must match positions in the report's approaches.
            int approachIndex = (int) lastClickedAdapter.getItemId(pos);
            AddApproachFragment fragment = new AddApproachFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_EXISTING_REPORT_INDEX", approachIndex);
            fragment.setArguments(bundle);

            // On tablets the editor goes into the right container, and the header views of
            // TabletRapportMainActivity are updated through static fields that the activity must
            // already have set.
            if (BottomPanelActivity.tabletSize) {

                ReportUtils.showFragment((FragmentActivity) ApproachListFragment.this.context, fragment, ApproachListFragment.this.getString(fragment.getTitleResId()), R.id.rightContainerRapport);

                TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
                TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.add_approach_title);
                TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_forth);

            } else {
                showPanel(fragment, fragment.getTitleResId());
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem)
    {
        if (menuItem.getItemId() == R.id.rapport_action_apply)
        {
            this.popBackStack();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        final Bundle arguments = getArguments();
        // The add button is hidden only when arguments exist without show_floating true; with no
        // arguments it stays visible.
        if (arguments != null && !arguments.getBoolean("show_floating", false)) {
            addButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final int getTitleResId()
    {
        Bundle bundle = this.getArguments();
        this.showFloating = false;
        if (bundle != null) {
            this.showFloating = bundle.getBoolean("show_floating", false);
        }
        // For example, a missing or false flag gives the create-report title; true gives the
        // parent's title on tablets and the approach tab title on phones.
        if (!this.showFloating) {
            return R.string.create_report_title;
        }
        if (ToolboxApplication.instance.isTablet()) {
            return super.getTitleResId();
        }
        return R.string.approach_tab;
    }
}
