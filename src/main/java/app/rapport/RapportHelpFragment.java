package app.rapport;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.rapport.detail.SettingsPanelFragment;

import de.veldalin.bosch.toolbox2.R;

/**
 * This Fragment shows a list with several helpful information.
 */
public class RapportHelpFragment extends SettingsPanelFragment {
	/**
	 * Static, so the value is shared by every instance of this fragment.
	 */
	public static int lastSelection;
	public static int initialSelection = 0;
	public int helpIndex = 0;
	public Context context;

	/** Return the title ID */
	@Override
	public int getTitleResId() {
		return R.string.help_section;
	}

	/** Setup the action bar */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.rapport_help, menu);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// build the view that holds the list
		final View settingsLayout = inflater.inflate(R.layout.rapport_tablet_layout_help,
				container, false);

		return settingsLayout;
	}

	/** Setup the list view with the items to list */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Stored in a field on every view creation and handed to the adapter below.
		context = getContext();

		final ListView helplistview = view.findViewById(R.id.helpListView);

		// create each of the list elements
		final String[] listText = {getString(R.string.rapport_help_item1),
		                           getString(R.string.rapport_help_item2),
		                           getString(R.string.rapport_help_item3),
		                           getString(R.string.rapport_help_item4),
		                           getString(R.string.rapport_help_item5),
		                           getString(R.string.rapport_help_item6)};
		// Holds the same string resource IDs as listText, in the same order, so list position i
		// matches imgIDs[i]. The adapter and the click listener both receive this array, so adding
		// or reordering an item means changing both arrays together.
		Integer[] imgIDs = {R.string.rapport_help_item1, R.string.rapport_help_item2,
		                    R.string.rapport_help_item3, R.string.rapport_help_item4,
		                    R.string.rapport_help_item5, R.string.rapport_help_item6};
		// define an adapter for the list so it can be built
		final OptionListAdapter helpListAdapter = new OptionListAdapter(this, context,
				R.layout.rapport_list_item_help, R.id.help_item, listText, imgIDs,
				0);
		helplistview.setAdapter(helpListAdapter);

		// open the help item shown when the user clicks on a list element
		helplistview.setOnItemClickListener(new HelpItemClickListener(this,
				imgIDs, helpListAdapter, 0));
	}
}
