/*
 * Supplies the three tabs of the tablet report list: all sheets, by client and by date. Each
 * getItem call builds a new fragment and stores it on the activity through its static setters, so
 * the activity refers to the latest instance. Returning POSITION_NONE from getItemPosition makes
 * the pager rebuild its pages on every notifyDataSetChanged.
 */
package de.veldalin.bosch.toolbox2.rapport.tablet;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import de.veldalin.bosch.toolbox2.R;

import app.rapport3.ClientReportsFragment;
import app.rapport3.RapportDateFragment;
import app.rapport3.ReportListFragment;

public final class TabletRapportPagerAdapter extends FragmentStatePagerAdapter {
	public final TabletRapportMainActivity activity;

	public TabletRapportPagerAdapter(TabletRapportMainActivity activity, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.activity = activity;
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		Context context = this.activity;
		if (position == 0) {
			return context.getString(R.string.all_sheets_tab);
		}
		if (position != 1) {
			if (position != 2) {
				return null;
			}
			return context.getString(R.string.view_by_dates_tab);
		}
		return context.getString(R.string.view_by_clients_tab);
	}

	public final int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	/**
	 * The FAB is shown for the all-sheets and clients tabs; the dates tab leaves it unchanged. The
	 * all-sheets list gets section_number 0 and the activity as its selection listener.
	 */
	public final Fragment getItem(int i) {
		TabletRapportMainActivity mainActivity = this.activity;
		if (i != 0) {
			if (i == 1) {
				mainActivity.showFAB(true);
				TabletRapportMainActivity.setClientsFragment(mainActivity, new ClientReportsFragment());
				return TabletRapportMainActivity.getClientsFragment(mainActivity);
			}
			if (i != 2) {
				return null;
			}
			TabletRapportMainActivity.setDatesFragment(mainActivity, new RapportDateFragment());
			return TabletRapportMainActivity.getDatesFragment(mainActivity);
		}
		mainActivity.showFAB(true);
		ReportListFragment allSheetsFragment = new ReportListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("section_number", 0);
		allSheetsFragment.setArguments(bundle);
		TabletRapportMainActivity.setAllSheetsFragment(mainActivity, allSheetsFragment);
		TabletRapportMainActivity.getAllSheetsFragment(mainActivity).selectionListener = mainActivity;
		return TabletRapportMainActivity.getAllSheetsFragment(mainActivity);
	}

	public final int getCount() {
		return 3;
	}
}
