/*
 * Shows the stored operation presets as a list, loading them once from DataManager when the view
 * is created and keeping that same list in mOperationsList for the click handlers. A tap on a row
 * opens the add-operation screen with that preset's id, and the floating button opens it with no
 * id. A long press asks for confirmation before deleting; after a successful delete the row is
 * removed from the in-memory list by its index and a fresh adapter is attached. On phones the
 * fragment also adds the help menu and a back arrow.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.adapter.OperationsPreSavedAdapter;
import de.veldalin.bosch.toolbox2.rapport.database.DataManager;
import de.veldalin.bosch.toolbox2.rapport.database.model.presaved.PreSavedOperation;
import de.veldalin.bosch.toolbox2.rapport.fragment.dialog.NotificationDialogFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.SettingsBaseFragment;

import java.util.List;

public class OperationsPresetsFragment extends SettingsBaseFragment
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

    private ListView mListView;
    private OperationsPreSavedAdapter mAdapter;
    private List<PreSavedOperation> mOperationsList;

    @Override
    public int getTitleResId() {
        // On tablets the general settings title is returned instead of this list's own title.
        return BottomPanelActivity.tabletSize ? R.string.settings_title : R.string.operations_presets_title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The help menu is contributed only on phones; without this call onCreateOptionsMenu below
        // is never invoked.
        if (!BottomPanelActivity.tabletSize){
            setHasOptionsMenu(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!BottomPanelActivity.tabletSize) {
            // The cast assumes the host is an AppCompatActivity with a support action bar; it runs
            // only on phones, where the back arrow icon replaces the default up indicator.
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.vector_ic_back_white);
        }
        return inflater.inflate(R.layout.rapport_fragment_list_add_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        mListView = (ListView) view.findViewById(R.id.list_details);

        DataManager dataManager = new DataManager(getActivity());
        // The presets are read only here; later changes reach the screen only through the delete
        // handler below, which edits this same list object.
        mOperationsList = dataManager.getPreSavedOperations();
        mAdapter = new OperationsPreSavedAdapter(getActivity(), mOperationsList);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setFooterDividersEnabled(false);

        floatingActionButtonSetup(view);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.rapport_help, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 is ignored, so the first row of the list never opens a preset.
        if (position == 0) {
            return;
        }
        // The row id, not the position, is used as the index into mOperationsList, so this relies
        // on the adapter reporting each preset's list index as its id; negative ids are skipped.
        // Example: id 2 opens mOperationsList.get(2) and passes that preset's stored id on.
        if (id >= 0) {
            PreSavedOperation operation = mOperationsList.get((int) id);
            requestAddOperationFragment(operation.getId());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (id >= 0) {
            // The index and the database id are captured now, so the confirm handler acts on the
            // row that was pressed even though it runs later.
            final int listIndex = (int) id;
            final long operationId = mOperationsList.get(listIndex).getId();

            NotificationDialogFragment.createRemoveDialog(getActivity(),
                    R.string.rapport_title_dlg_really_delete_entry,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DataManager dataManager = new DataManager(getActivity());
                            // The list and the view change only when the database delete reports
                            // success; a new adapter over the shortened list then redraws the
                            // rows.
                            if (dataManager.deletePreSavedOperation(operationId)) {
                                mOperationsList.remove(listIndex);
                                mAdapter = new OperationsPreSavedAdapter(getActivity(), mOperationsList);
                                mListView.setAdapter(mAdapter);
                            }
                        }
                    });
            // Returning true consumes the long press, so onItemClick does not also fire for it.
            return true;
        }
        return false;
    }

    private void floatingActionButtonSetup(View view) {
        FloatingActionButton fabAddDetails = (FloatingActionButton) view.findViewById(R.id.fabAddReportItems);
        fabAddDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No id is passed, unlike a row tap, so the screen opens without an existing
                // preset.
                requestAddOperationFragment();
            }
        });
    }
}
