/*
 * Lists the current report's materials through a MaterialListAdapter, and each buildAdapter call
 * points the floating add button at requestAddMaterial. Row 0 requests a new material, and other
 * rows with a non-negative id open that material for editing. Long-pressing a data row removes the
 * material after confirmation and refreshes the adapter. The SHOW_FLOATING argument decides the
 * title and whether the floating button shows; when the report is only being edited, an apply
 * action closes the fragment.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.rapport.adapter.MaterialListAdapter;
import de.veldalin.bosch.toolbox2.rapport.database.model.Material;
import de.veldalin.bosch.toolbox2.rapport.fragment.dialog.NotificationDialogFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.AddReportDetailsBaseFragment;

/**
 * Mirrors DetailsApproachFragment, except that clicked rows are filtered by a non-negative id and
 * deletions refresh the existing adapter.
 */
public class DetailsMaterialsFragment extends AddReportDetailsBaseFragment {
    @Override
    protected ListAdapter buildAdapter() {

        mFloatingAddReportDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAddMaterial();

            }
        });
        return new MaterialListAdapter(getActivity(), getReport().getMaterials());
    }

    @Override
    public int getTitleResId() {

        boolean showFlotingButton = false;

        Bundle args = getArguments();

        if(args != null){
            showFlotingButton = args.getBoolean(SHOW_FLOATING,false);
        }


        // Without the floating button the title is create_report_title; with it, phones show
        // material_tab and tablets use the base class title.
        return !showFlotingButton?R.string.create_report_title:!ToolboxApplication.getInstance().isTablet()?R.string.material_tab:super.getTitleResId();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        if (i == 0) {
            requestAddMaterial();
        } else if (id >= 0) {
            requestAddMaterial((int) id);
        }
    }

    public static AddReportDetailsBaseFragment newInstance(boolean withFloatingButton) {
        DetailsMaterialsFragment fragment = new DetailsMaterialsFragment();
        Bundle args = new Bundle();
        args.putBoolean(SHOW_FLOATING,withFloatingButton);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long id) {
        // The adapter is captured here so the confirmation callback can refresh it after the
        // removal.
        final MaterialListAdapter adapter = (MaterialListAdapter) getListAdapter();
        if (adapter.isDataIndex(i)) {
            final Material material = (Material) adapter.getItem(i);

            NotificationDialogFragment.createRemoveDialog(getActivity(), R.string.rapport_title_dlg_really_delete_entry, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Removes the material from the report's list; the adapter is then refreshed
                    // in place rather than the whole list view being rebuilt.
                    getReport().getMaterials().remove(material);
                    adapter.notifyDataSetChanged();
                }
            });
        }

        // Always true, so a long press never also fires a normal click, even on a row that is not
        // data.
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (isOnlyEditReport()) {
            //show apply action only when the report is only being edited
            inflater.inflate(R.menu.rapport_apply, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.rapport_action_apply: {
                // Apply only closes the fragment, since removals were already applied to the
                // report's material list.
                closeFragment();
                break;
            }
            default: {
                result = super.onOptionsItemSelected(item);
            }
        }

        return result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        boolean showFlotingButton = false;
        // The button is hidden only when arguments exist and say false; with no arguments the
        // layout's visibility applies.
        if(args != null) {
            showFlotingButton = args.getBoolean(SHOW_FLOATING, false);
            if (!showFlotingButton){
                mFloatingAddReportDetails.setVisibility(View.GONE);
            }
        }

    }
}
