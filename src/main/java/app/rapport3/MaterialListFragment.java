/*
 * Shows the preset materials loaded through ReportStore in a list and routes user actions on them.
 * A tap opens MaterialEditFragment with the tapped entry's database id. A long press asks for
 * confirmation and hands the deletion to DeleteMaterialClickListener. The floating button starts a
 * new entry through NewEntryClickListener. The materials list is filled in onViewCreated and read
 * by these handlers, so it has to be loaded before any click arrives.
 */
package app.rapport3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletSettingsActivity;

import app.rapport.detail.SettingsPanelFragment;
import app.rapport2.RapportListAdapter;
import database.ReportStore;
import model.MaterialEntry;
import dialogs.DialogUtils;

import java.util.ArrayList;

public class MaterialListFragment extends SettingsPanelFragment
	implements
		AdapterView.OnItemLongClickListener,
		AdapterView.OnItemClickListener
{
	/**
	 * Filled in onViewCreated; the adapter row id is used as an index into it.
	 */
	public ArrayList<MaterialEntry> materials;

	public ListView listView;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Only phones request the options menu, which inflates the help menu.
		if(!BottomPanelActivity.tabletSize)
		{
			setHasOptionsMenu(true);
		}
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.rapport_help, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public final View onCreateView(
		LayoutInflater inflater,
		ViewGroup container,
		Bundle savedInstanceState)
	{
		// On phones the up indicator shows a back icon while the list is visible; the edit
		// fragment swaps it for the abort icon.
		if(!BottomPanelActivity.tabletSize)
		{
			((AppCompatActivity)getActivity()).getSupportActionBar()
				.setHomeAsUpIndicator(R.drawable.vector_new_back);
		}

		View ret = inflater.inflate(R.layout.rapport_fragment_list_add_detail, container, false);

		return ret;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Position 0 and negative ids are ignored. Otherwise the row id is taken as the list
		// index, so id 2 opens the entry stored at materials.get(2).
		if(position == 0 || id < 0)
		{
			return;
		}

		long existingId = materials.get((int)id).id;

		// On tablets the static toolbar buttons and title of TabletSettingsActivity are switched
		// on before the edit panel is shown through showSettingsPanel. On phones the edit fragment
		// is opened through showPanel.
		if(BottomPanelActivity.tabletSize)
		{
			TabletSettingsActivity.twoLeftButton.setVisibility(View.VISIBLE);
			TabletSettingsActivity.twoRightButton.setVisibility(View.VISIBLE);

			TabletSettingsActivity.twoTitle.setText(getResources().getString(R.string.new_entry_title));
			MaterialEditFragment editFragment = new MaterialEditFragment();

			Bundle args = new Bundle();
			args.putLong("existing_item_id", existingId);
			editFragment.setArguments(args);

			showSettingsPanel(editFragment, editFragment.getTitleResId());
		}
		else
		{
			MaterialEditFragment editFragment = new MaterialEditFragment();

			Bundle args = new Bundle();
			args.putLong("existing_item_id", existingId);
			editFragment.setArguments(args);

			showPanel(editFragment);
		}
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		// A negative id is reported as not handled.
		if(id < 0)
			return false;

		// The raw adapter row id is handed to DeleteMaterialClickListener here, not the entry's a
		// field.
		DialogUtils.showConfirmDialog(getActivity(), R.string.rapport_title_dlg_really_delete_entry,
			new DeleteMaterialClickListener(this, id));

		return true;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		listView = (ListView)view.findViewById(R.id.list_details);

		// The list is read again from the store each time the view is created.
		ReportStore reportStore = new ReportStore(getActivity());
		materials = reportStore.getPresetMaterials();

		RapportListAdapter adapter = new RapportListAdapter(getActivity(),
			materials, 0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setFooterDividersEnabled(false);

		FloatingActionButton fab = (FloatingActionButton)view.findViewById(R.id.fabAddReportItems);
		fab.setOnClickListener(new NewEntryClickListener(this));
	}

	@Override
	public final int getTitleResId()
	{
		return BottomPanelActivity.tabletSize
			? R.string.settings_title
			: R.string.material_and_equipment_presets_title;
	}
}
