/*
 * Shows the stored material presets in a list and routes user actions on them. When the view is
 * built, the presets are read once through DataManager into mPreSavedList, which backs the
 * adapter. A row tap passes the chosen preset's database id to requestAddMaterialFragment. A long
 * press asks for confirmation, deletes the record, then removes it from the list and rebuilds the
 * adapter. The floating button requests the same screen without an id. The static
 * BottomPanelActivity.tabletSize flag decides the title, whether the help menu is shown and how
 * the action bar looks.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.appcompat.app.ActionBar;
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
import de.veldalin.bosch.toolbox2.rapport.adapter.MaterialsPreSavedAdapter;
import de.veldalin.bosch.toolbox2.rapport.database.DataManager;
import de.veldalin.bosch.toolbox2.rapport.database.model.presaved.PreSavedMaterial;
import de.veldalin.bosch.toolbox2.rapport.fragment.dialog.NotificationDialogFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.SettingsBaseFragment;

import java.util.List;

public class MaterialPresetsFragment extends SettingsBaseFragment
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private ListView mListView;
    /**
     * The same list instance is handed to the adapter. Click handlers index into it with the
     * adapter row id, and deletions shrink it, so it must stay in the adapter's order.
     */
    private List<PreSavedMaterial> mPreSavedList;
    private MaterialsPreSavedAdapter mAdapter;

    @Override
    public int getTitleResId() {
        // On tablets the shared settings title replaces the list's own title. The static flag is
        // read again on every call.
        if (BottomPanelActivity.tabletSize) {
            return R.string.settings_title;
        }
        return R.string.material_and_equipment_presets_title;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The help menu is requested only on phones, so onCreateOptionsMenu is not reached on
        // tablets.
        if (!BottomPanelActivity.tabletSize) {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!BottomPanelActivity.tabletSize) {
            // This assumes the host is an AppCompatActivity with a support action bar. On phones
            // the up indicator becomes a back arrow.
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            actionBar.setHomeAsUpIndicator(R.drawable.vector_ic_back_white);
        }
        return inflater.inflate(R.layout.rapport_fragment_list_add_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (ListView) view.findViewById(R.id.list_details);
        // Presets are loaded only here. Nothing in this class reloads them later except the local
        // removal after a delete.
        DataManager dataManager = new DataManager(getActivity());
        mPreSavedList = dataManager.getPreSavedMaterials();
        mAdapter = new MaterialsPreSavedAdapter(getActivity(), mPreSavedList);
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
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        boolean handled = false;
        // A negative id returns false, so the long press is left unhandled for the list.
        if (id >= 0) {
            NotificationDialogFragment.createRemoveDialog(getActivity(), R.string.rapport_title_dlg_really_delete_entry,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The adapter row id doubles as the index into mPreSavedList, so id 2
                            // addresses the third preset. Its database id is read before any
                            // removal so the matching record is deleted.
                            int listIndex = (int) id;
                            long index = mPreSavedList.get(listIndex).getId();
                            DataManager dataManager = new DataManager(getActivity());
                            // The in-memory list changes only when the database delete reports
                            // success. A fresh adapter is then set so the list redraws from the
                            // shortened data.
                            if (dataManager.deletePreSavedMaterial(index)) {
                                mPreSavedList.remove(listIndex);
                                mAdapter = new MaterialsPreSavedAdapter(getActivity(), mPreSavedList);
                                mListView.setAdapter(mAdapter);
                            }
                        }
                    });
            handled = true;
        }
        return handled;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Taps at position 0 do nothing. For other rows the row id, not the position, picks the
        // preset.
        if (position != 0) {
            if (id >= 0) {
                int listIndex = (int) id;
                PreSavedMaterial material = mPreSavedList.get(listIndex);
                requestAddMaterialFragment(material.getId());
            }
        }
    }

    /**
     * The button uses the overload without an id, the counterpart of the row tap that passes one.
     */
    private void floatingActionButtonSetup(View view) {
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fabAddReportItems);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestAddMaterialFragment();
            }
        });
    }
}
