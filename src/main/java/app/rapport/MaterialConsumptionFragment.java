/*
 * Lists a report's records as material consumption entries and lets the user add, open or delete
 * them. The adapter wraps the report's records list, which DeleteEntryClickListener variant 0
 * edits after a confirmed long press. Row 0 and the add button open an add screen; other rows with
 * a non-negative id open MaterialConsumptionFragment2 for that entry, in the tablet right
 * container or in a panel. The apply menu item, inflated only for an existing report, pops the
 * back stack.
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

import dialogs.DialogUtils;
import app.model2.Sample;
import app.rapport.detail.ListDetailFragment;
import app.rapport2.MaterialListAdapter;
import app.report.ReportUtils;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;

public class MaterialConsumptionFragment extends ListDetailFragment {

    @Override
    public ListAdapter createAdapter() {
        // AddButtonClickListener calls showAddMaterialConsumption on tablets and showAddMaterial
        // otherwise, while a click on row 0 always calls showAddMaterialConsumption.
        addButton.setOnClickListener(new AddButtonClickListener(this));

        return new MaterialListAdapter(getActivity(), reportProvider.getReport().records);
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
            showAddMaterialConsumption();
        } else {
            // Rows whose adapter id is negative open nothing.
            if (id >= 0) {
                MaterialConsumptionFragment2 frag = new MaterialConsumptionFragment2();
                Bundle args = new Bundle();
                // The long id is narrowed to int and used as the index of the entry to edit.
                args.putInt("EXTRA_EXISTING_REPORT_INDEX", (int) id);
                frag.setArguments(args);

                if (BottomPanelActivity.tabletSize) {
                    // On tablets the editor fills the right container and the header of
                    // TabletRapportMainActivity gets the material consumption title and forward
                    // icon.
                    ReportUtils.showFragment((FragmentActivity) context, frag, getString(frag.getTitleResId()), R.id.rightContainerRapport);

                    TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
                    TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.add_material_consumption_title);
                    TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_forth);
                } else {
                    showPanel(frag, frag.getTitleResId());
                }
            }
        }
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        MaterialListAdapter adapter = (MaterialListAdapter) this.adapter;

        // the first two rows are not material entries
        if (position > 1) {
            Sample sample = (Sample) adapter.getItem(position);
            // Variant 0 makes the listener cast back to this fragment type and remove the sample
            // from the report's records.
            DialogUtils.showConfirmDialog(getActivity(), R.string.rapport_title_dlg_really_delete_entry, new DeleteEntryClickListener(this, sample, adapter, 0));
        }

        // The long press is consumed for every row, including the two that offer no deletion.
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
