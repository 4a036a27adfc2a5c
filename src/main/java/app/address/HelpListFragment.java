/*
 * Shows the list of help sections and routes taps on it to a click listener. The static
 * selectedIndex is shared with HelpDescriptionFragment, which reads it to choose which section
 * page to build. The list order here and that fragment's case numbers must therefore stay aligned.
 */
package app.address;

import app.rapport.HelpItemClickListener;
import app.rapport.OptionListAdapter;
import app.rapport.detail.SettingsPanelFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.veldalin.bosch.toolbox2.R;

public class HelpListFragment extends SettingsPanelFragment {
	/**
	 * Static, so the value outlives any one fragment instance and is visible to
	 * HelpDescriptionFragment; 0 is the first section.
	 */
	public static int selectedIndex = 0;
	public static int pendingIndex = 0;
	public Context context10;
	/**
	 * Captured once when the instance is created, from whatever selectedIndex holds at that
	 * moment.
	 */
	public int lastClicked = selectedIndex;

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.rapport_help, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.construction_documents_tablet_layout_help, container, false);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		context10 = getContext();

		ListView helpListView = (ListView) view.findViewById(R.id.helpListView);

		// The display texts and their resource ids are parallel arrays: position i in both refers
		// to the same section and to case i in HelpDescriptionFragment.
		String[] helpText = { getString(R.string.getting_started),
				getString(R.string.creating_new_projects_and_reports),
				getString(R.string.editing_reports),
				getString(R.string.exporting_projects_and_reports),
				getString(R.string.menu_settings) };

		Integer[] titles = { R.string.getting_started,
				R.string.creating_new_projects_and_reports,
				R.string.editing_reports,
				R.string.exporting_projects_and_reports,
				R.string.menu_settings };

		final OptionListAdapter optionListAdapter = new OptionListAdapter(this,
				context10, R.layout.rapport_list_item_help, R.id.help_item,
				helpText, titles, 3);

		helpListView.setAdapter(optionListAdapter);
		helpListView.setOnItemClickListener(new HelpItemClickListener(this, titles,
				optionListAdapter, 2));
	}

	@Override
	public final int getTitleResId() {
		return R.string.help_section;
	}
}
