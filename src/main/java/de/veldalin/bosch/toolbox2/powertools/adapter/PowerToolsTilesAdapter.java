package de.veldalin.bosch.toolbox2.powertools.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import de.veldalin.bosch.toolbox2.powertools.data.PowerToolsField;
import de.veldalin.bosch.toolbox2.powertools.fragment.PowerToolsTileFragment;

import java.util.ArrayList;
import java.util.List;

public class PowerToolsTilesAdapter extends FragmentPagerAdapter{
	/** columns in the fragment containing the power tools fields*/
	public static final int COLUMNS_PER_SCREEN = 2;  
	/** rows in the fragment containing the power tools fields*/
	public static final int ROWS_PER_SCREEN = 1;
	/** number of fields in the fragment containing the power tools fields*/
	public static final int POSITIONS_PER_SCREEN = COLUMNS_PER_SCREEN * ROWS_PER_SCREEN;
	/** fields of every fragment*/
	public static List<List<PowerToolsField>> pages;
	
	/**
	 * Creates a new Pager Adapter.
	 * @param fm
	 * @param fields
	 */
	public PowerToolsTilesAdapter(FragmentManager fm, List<PowerToolsField> fields) {
		super(fm);
		// pages is static, so this replaces the pages of every instance.
		pages = calculateFieldCounts(fields);
	}

	@Override
	public Fragment getItem(int position) {	
		return PowerToolsTileFragment.getInstance(pages.get(position));
	}

	@Override
	public int getCount() {
		return pages.size();
	}
	
	/**
	 * Calculates how much fields going into each fragment depending on the
	 * size (positions occupied) of each field.
	 * 
	 * The size of each field is not known at compilation time
	 * so a linear scan is needed.
	 * 
	 * @param fields
	 */
	private List<List<PowerToolsField>> calculateFieldCounts(List<PowerToolsField> fields){ 
		// Splits fields into pages of two positions in list order. Sizes 1,1,2 give pages [1,1]
		// and [2]. A field larger than two still gets a page of its own.
		List<List<PowerToolsField>> res = new ArrayList<List<PowerToolsField>>();
		int counter = 0;
		int space = POSITIONS_PER_SCREEN;
		int lastEndingIndex = 0;
		for(PowerToolsField field: fields){
			if(field.getPositionsOccupied() > space && lastEndingIndex != counter){
				res.add(fields.subList(lastEndingIndex, counter));
				space = POSITIONS_PER_SCREEN;
				lastEndingIndex = counter;
			}
			space -= field.getPositionsOccupied();
			counter++;
			if(space <= 0){
				// subList is a view backed by the given list, not a copy.
				res.add(fields.subList(lastEndingIndex, counter));
				// Overrun is dropped; each page starts with both positions free.
				space = POSITIONS_PER_SCREEN;
				lastEndingIndex = counter;
			}
		}
		// Keeps a last, partly filled page. An empty list gives zero pages.
		if(lastEndingIndex != counter){
			res.add(fields.subList(lastEndingIndex, counter));
		}
	
		return res;
	}

}
