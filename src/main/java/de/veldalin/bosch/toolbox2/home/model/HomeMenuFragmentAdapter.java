package de.veldalin.bosch.toolbox2.home.model;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import de.veldalin.bosch.toolbox2.helper.Country;
import de.veldalin.bosch.toolbox2.home.view.HomeMenuFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuFragmentAdapter extends FragmentPagerAdapter{
	/** columns in the fragment containing the home menu fields*/
	public static final int COLUMNS_PER_SCREEN = 2;  
	/** rows in the fragment containing the home menu fields*/
	public static final int ROWS_PER_SCREEN = 3;
	/** number of fields in the fragment containing the home menu fields*/
	public static final int POSITIONS_PER_SCREEN = COLUMNS_PER_SCREEN * ROWS_PER_SCREEN;
	/** fields of every fragment*/
	public static List<List<HomeField>> pages;
	
	/**
	 * Creates a new Pager Adapter.
	 * @param fm
	 * @param country
	 */
	public HomeMenuFragmentAdapter(FragmentManager fm, Country country) {
		super(fm);
		// pages is static, so building a new adapter replaces the pages seen by every instance of
		// this class.
		pages = calculateFieldCounts(country.getFields());
	}

	@Override
	public Fragment getItem(int position) {	
		return HomeMenuFragment.getInstance(pages.get(position));
	}

	@Override
	public int getCount() {
		return pages.size();
	}
	
	/**
	 * Calculates how much fields going into each fragment depending on the
	 * size (positions occupied) of each HomeField.
	 * 
	 * The size of each field is not known at compilation time
	 * so a linear scan is needed.
	 * 
	 * Look at the fields attribute of each {@link Country}-implementation
	 * to see the possible fields.
	 * 
	 * @param fields
	 */
	private List<List<HomeField>> calculateFieldCounts(
			List<HomeField> fields){ 
		// Splits fields into pages of six positions in list order. A page closes once its fields
		// fill it; a field that would overrun it opens the next page. Sizes 2,2,3 give space
		// 6, 4, 2, so the third field starts a new page.
		List<List<HomeField>> res = new ArrayList<List<HomeField>>();
		int counter = 0;
		int space = POSITIONS_PER_SCREEN;
		int lastEndingIndex = 0;
		for(HomeField field: fields){
			counter++;
			space -= field.getPositionsOccupied();
			if(space < 0 && lastEndingIndex < counter - 1){
				res.add(fields.subList(lastEndingIndex, counter - 1));
				space = POSITIONS_PER_SCREEN - field.getPositionsOccupied();
				lastEndingIndex = counter - 1;
			}
			if(space <= 0){
				// subList is a view backed by the country's list, not a copy.
				res.add(fields.subList(lastEndingIndex, counter));
				// Overrun is not carried over; the next page starts with all six positions free.
				space = POSITIONS_PER_SCREEN;
				lastEndingIndex = counter;
			}
		}
		// Keeps a last, partly filled page. An empty list yields no pages, so getCount is 0.
		if(lastEndingIndex != counter){
			res.add(fields.subList(lastEndingIndex, counter));
		}
	
		return res;
	}

}
