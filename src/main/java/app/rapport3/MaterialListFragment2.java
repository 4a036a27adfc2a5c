/*
 * Lists the current report's records through a MaterialListAdapter. Row 0 starts adding a material
 * consumption. Any row with a non-negative id opens an ApproachSummaryFragment for that id, in the
 * right container on tablets or as a panel on phones. A long press on a row from position 2 on
 * asks for confirmation before deleting it. As in the approach list, the "show_floating" argument
 * drives the add button, the apply menu and the title. showFloating is assigned only in
 * getTitleResId.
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
import app.rapport.DeleteEntryClickListener;
import app.rapport.detail.ListDetailFragment;
import app.rapport2.MaterialListAdapter;
import app.report.ReportUtils;
import app.model2.Sample;
import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.rapport.activity.support.ActionClickListener;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;

public class MaterialListFragment2
        extends ListDetailFragment
{
    public boolean showFloating;

    @Override
    public final ListAdapter createAdapter() {
        // The add button's click handler is attached when the adapter is built, with 22 and this
        // fragment.
        addButton.setOnClickListener(new ActionClickListener(22,this));
        return new MaterialListAdapter(getActivity(), reportProvider.getReport().records);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The apply action appears for an existing report or when show_floating was read as true;
        // before getTitleResId runs, showFloating is false.
        if (hasExistingReport || showFloating) {
            inflater.inflate(R.menu.rapport_apply, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
        MaterialListAdapter adapter = (MaterialListAdapter)this.adapter;
        // the first two rows are not material entries
        if ( pos > 1) {
            Sample item = (Sample)adapter.getItem(pos);
            // The adapter is passed along with the record so the listener can act on both; 2 is
            // passed as-is.
            DialogUtils.showConfirmDialog(getActivity(), R.string.rapport_title_dlg_really_delete_entry, new DeleteEntryClickListener(this, item, adapter, 2));
        }
        // Every long press is consumed, including those on the first two rows, so a click does not
        // follow.
        return true;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int pos, long id) {
        if ( pos == 0 ) {
            showAddMaterialConsumption();
            return;
        }

        // A negative id means the row does not open a summary; otherwise the id becomes the index,
        // for example id 3 opens entry 3.
        if ( id >= 0L ) {
            ApproachSummaryFragment fragment = new ApproachSummaryFragment();
            Bundle args = new Bundle();
            args.putInt("EXTRA_EXISTING_REPORT_INDEX", (int) id);
            fragment.setArguments(args);

            if (BottomPanelActivity.tabletSize) {

                ReportUtils.showFragment((FragmentActivity) MaterialListFragment2.this.context, fragment, MaterialListFragment2.this.getString(fragment.getTitleResId()), R.id.rightContainerRapport);

                TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
                TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.add_material_consumption_title);
                TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_forth);

            } else {
                showPanel(fragment, fragment.getTitleResId());
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.rapport_action_apply)
        {
            popBackStack();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // The button is hidden only when arguments are present and show_floating is not true.
        if ( bundle != null && !bundle.getBoolean("show_floating", false) ) {
            addButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final int getTitleResId() {
        Bundle bundle = getArguments();
        showFloating = false;
        if (bundle != null) {
            showFloating = bundle.getBoolean("show_floating", false);
        }
        // For example, a missing or false flag gives the create-report title; true gives the
        // parent's title on tablets and the material tab title on phones.
        if (!showFloating) {
            return R.string.create_report_title;
        }
        if (ToolboxApplication.instance.isTablet()) {
            return super.getTitleResId();
        }
        return R.string.material_tab;
    }
}
