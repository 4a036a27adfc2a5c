/*
 * Lists the operations of the current report through RapportOperationAdapter and opens
 * AddOperationFragment to add or edit one. The show_floating argument decides the title, whether
 * the add button is visible and whether the apply menu appears. Long-pressing a row past the first
 * three asks before deleting it, and onValuesChanged stores a new time unit on the report and
 * refreshes the list.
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

import app.common.OnValuesChangedListener;
import app.model2.Record;
import app.rapport.detail.ListDetailFragment;
import app.rapport2.RapportOperationAdapter;
import app.report.ReportUtils;
import time.TimeSpan;
import dialogs.DialogUtils;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.DialogActionListener;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.wizard.WizardCallbacks;
import de.veldalin.bosch.toolbox2.rapport.activity.support.ActionClickListener;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;

public class RapportReportListFragment extends ListDetailFragment implements OnValuesChangedListener {

    /**
     * Set only inside getTitleResId. onCreateOptionsMenu reads it, so it is false until a title
     * has been requested.
     */
    public boolean showFloating;

    @Override
    public final ListAdapter createAdapter() {
        addButton.setOnClickListener(new ActionClickListener(23, this));
        return new RapportOperationAdapter(getActivity(), reportProvider.getReport(), new WizardCallbacks(18, this));
    }

    @Override
    public final int getTitleResId() {
        Bundle arguments = getArguments();
        showFloating = false;
        if (arguments != null) {
            showFloating = arguments.getBoolean("show_floating", false);
        }
        // Example: show_floating false gives create_report_title; true on a phone gives
        // opeartions_tab; true on a tablet falls back to the parent's title.
        return !showFloating ? R.string.create_report_title : !ToolboxApplication.instance.isTablet() ? R.string.opeartions_tab : super.getTitleResId();
    }



    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The apply item is offered for an existing report or in floating mode.
        if (hasExistingReport || showFloating) {
            menuInflater.inflate(R.menu.rapport_apply, menu);
        }
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.rapport_action_apply) {
            popBackStack();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Bundle arguments = getArguments();
        // Only an explicit false hides the add button; with no arguments at all it stays visible.
        if (arguments != null && !arguments.getBoolean("show_floating", false)) {
            addButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onValuesChanged(int hour, int minute) {
        // Replaces the unit with a new TimeSpan, so 1 and 30 become TimeSpan(1, 30), then redraws
        // the adapter so the rows show it.
        reportProvider.getReport().unit = new TimeSpan(hour, minute);
        ((RapportOperationAdapter) adapter).notifyDataSetChanged();
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int index, long value) {
        // Row 0 opens a new operation. For other rows the item id is passed as the existing report
        // index: id 3 puts 3 under EXTRA_EXISTING_REPORT_INDEX. A negative id does nothing.
        if (index == 0) {
            showAddOperation();
        } else if (value >= 0L) {
            AddOperationFragment addOperationFragment = new AddOperationFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_EXISTING_REPORT_INDEX", (int) value);
            addOperationFragment.setArguments(bundle);
            // Tablet: the editor goes into the right container, the left header button is shown,
            // the title is set and the right button gets the forward icon.
            if (BottomPanelActivity.tabletSize) {
                ReportUtils.showFragment((FragmentActivity) context, addOperationFragment,
                        getString(addOperationFragment.getTitleResId()), R.id.rightContainerRapport);
                TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
                TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.add_operation_title);
                TabletRapportMainActivity.mContainerTwoRight.setImageResource(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_forth);
                return;
            }
            showPanel(addOperationFragment, addOperationFragment.getTitleResId());
        }
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int index, long value) {
        RapportOperationAdapter adapter = (RapportOperationAdapter) this.adapter;
        // Rows 0 to 2 cannot be deleted. Returning true for every row consumes the long press so
        // no click follows it.
        if (index > 2) {
            Record operationItem = (Record) adapter.getItem(index);
            DialogUtils.showConfirmDialog(getActivity(), R.string.rapport_title_dlg_really_delete_entry,
                    new DialogActionListener(this, operationItem, adapter, 6));
        }
        return true;
    }
}
