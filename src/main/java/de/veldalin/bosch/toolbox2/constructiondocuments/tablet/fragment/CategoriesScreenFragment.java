/*
 * Shows the enabled categories of one database table as a checkable list, lets the user add a new
 * category through an input dialog, and hands the checked category ids back to a caller fragment.
 * The "table" and "categories" arguments are read when the view is created. The same checked-id
 * list is given to the CategoryAdapter and later put into the result, so changes made through the
 * adapter reach the caller. Confirm saves and closes the screen; back only closes it.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.tablet.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.SettingsSherlockFragmentActivity;
import de.veldalin.bosch.toolbox2.constructiondocuments.model.adapter.CategoryAdapter;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.DbHelper;

import java.util.ArrayList;

public class CategoriesScreenFragment extends CDDefaultTabletFragment {
	private FloatingActionButton floatingActionButton;
	private String table;
	private ArrayList<Integer> checkedCategories;
	private ListView categoryList;
	private CDDefaultTabletFragment callerFragment;
	/**
	 * Runs after the input dialog returns a name: inserts it as a category of the given table,
	 * then swaps a freshly queried cursor into the existing adapter so the new entry appears
	 * without rebuilding the list.
	 */
	private SettingsSherlockFragmentActivity.NewFieldInterface callback = new SettingsSherlockFragmentActivity.NewFieldInterface() {
		@Override
		public void onDone(String _table, String newFieldName) {
			DbHelper helper = new DbHelper(getOwner());
			final SQLiteDatabase db = helper.getWritableDatabase();
			DbHelper.addCategory(db,_table, newFieldName);
			CategoryAdapter adapter = (CategoryAdapter) categoryList.getAdapter();
			adapter.changeCursor(DbHelper.getEnabledCategories(getOwner(),db,_table));
			db.close();
		}
	};
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.construction_documents_categories_screen_tablet, container, false);
		
		return view;
	}
	
	public void setCallerFragment(CDDefaultTabletFragment frg) {
		callerFragment = frg;
	}

	
	void setupMenuButtons() {
		enableRightMenuItem(R.drawable.vector_ic_confirm_white, new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				saveCategories();
				removeFragment();
			}
		});
		enableLeftMenuItem(R.drawable.vector_ic_back_blue, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeFragment();
			}
		});
	}	

	@Override
	public void onFragmentVisible() {
		setupMenuButtons();
		setupWindowName(getString(R.string.category));
	}	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Also called from onFragmentVisible, so the buttons and title are set on first creation
		// and again each time the fragment becomes visible.
		setupMenuButtons();
		setupWindowName(getString(R.string.category));
		Bundle args = getArguments();
		if (args != null){
			table = args.getString("table");
			checkedCategories = args.getIntegerArrayList("categories");
		}
		// Guarantees a non-null list for the adapter and for saveCategories, even when no
		// arguments or no "categories" entry were passed.
		if(checkedCategories == null) {
			checkedCategories = new ArrayList<Integer>();
		}
		
		floatingActionButtonSetup(view);
		categoryList = (ListView) view.findViewById(R.id.category_list);
		DbHelper helper = new DbHelper(getOwner());
		SQLiteDatabase db = helper.getReadableDatabase();
		// With a null or empty table no adapter is set, and the list stays empty.
		if (!TextUtils.isEmpty(table)) {
			CategoryAdapter adapter = new CategoryAdapter(getOwner(), DbHelper.getEnabledCategories(getOwner(), db, table), checkedCategories);
			categoryList.setAdapter(adapter);
		}
		db.close();
	}

	@Override
	public void onDestroyView() {
		// Detaches the cursor from the adapter when the view goes away.
		if (categoryList != null && categoryList.getAdapter() instanceof CategoryAdapter) {
			((CategoryAdapter) categoryList.getAdapter()).changeCursor(null);
		}
		super.onDestroyView();
	}
	
	/**
	 * Request code 103 tells the caller which request this result answers. If no caller was set,
	 * nothing is delivered, but the confirm button still closes the screen.
	 */
	private void saveCategories() {
		Intent result = new Intent();
		result.putIntegerArrayListExtra("categories", checkedCategories);
		if (callerFragment != null) {
			callerFragment.onActivityResultFragment(103, Activity.RESULT_OK, result);
		}
	}

	@Override
	public void onNewFieldClicked(View view){
		SettingsSherlockFragmentActivity.getInputDialog(getOwner(), table, callback).show();
	}
	
	/**
	 * The floating button and onNewFieldClicked open the same dialog with the same callback.
	 */
	private void floatingActionButtonSetup(View view){
		floatingActionButton = (FloatingActionButton) view.findViewById(R.id.fabCDNewCategory);
		floatingActionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SettingsSherlockFragmentActivity.getInputDialog(getOwner(), table, callback).show();
			}
		});
	}
}
