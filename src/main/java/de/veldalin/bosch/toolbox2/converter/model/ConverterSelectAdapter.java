/*
 * Supplies the list rows for choosing a converter. Each position maps to a converter key from the
 * array given at construction, and getView turns that key into a row showing its menu icon from
 * ConverterIconsMap and a localized title. One key is held as the selected entry. setItemSelected
 * changes it and makes the list redraw, so only the matching row gets the selected background.
 */
package de.veldalin.bosch.toolbox2.converter.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.converter.util.ConverterIconsMap;

public class ConverterSelectAdapter extends BaseAdapter {

	private final Context context;
	private final LayoutInflater inflater;

	private final String[] converters;
	/**
	 * Key of the highlighted row, compared with equals against each converter key. It starts as
	 * "Distance", so that row is highlighted until setItemSelected is called.
	 */
	private String mItemSelected;

	public ConverterSelectAdapter(final Context aContext, final String[] aConverters) {
		context = aContext;
		inflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		converters = aConverters;
		mItemSelected = "Distance";
	}

	@Override
	public int getCount() {
		return converters.length;
	}

	@Override
	public Object getItem(int position) {
		return converters[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewGroup entryGroup;
		// Reuses a recycled row when the list passes one and inflates a new one only otherwise.
		// The row is inflated without attaching it to parent, because the list adds it itself.
		if (convertView == null) {
			entryGroup = (ViewGroup) inflater.inflate(R.layout.converter_select_entry, parent, false);
			assert (entryGroup != null);
		} else {
			entryGroup = (ViewGroup) convertView;
		}

		String pageKey = converters[position];
		
		// Both branches set a background, so a recycled row that was highlighted before loses its
		// highlight.
		if (pageKey.equals(mItemSelected)) {
			entryGroup.setBackgroundResource(R.drawable.selector_converter_select_entry_selected);
		} else {
			entryGroup.setBackgroundResource(R.drawable.selector_converter_select_entry);
		}

		((ImageView) entryGroup.findViewById(android.R.id.icon))
			.setImageResource(ConverterIconsMap.instance().get(pageKey).mMenuIconResId);
		((TextView) entryGroup.findViewById(R.id.converter_select_entry_text))
			.setText(getTranslatedItemAtPosition(position));

		return entryGroup;
	}

	/**
	 * Looks up a string resource named after the key in lower case, so "Distance" becomes
	 * "distance". getIdentifier returns 0 when no such resource exists, and the raw key is then
	 * shown instead.
	 */
	public String getTranslatedItemAtPosition(final int position) {
		int resourceIdTranslatedTitle = context.getResources().
			getIdentifier(converters[position].toLowerCase(), "string", context.getPackageName());
		if (resourceIdTranslatedTitle == 0) return converters[position];
		else return context.getString(resourceIdTranslatedTitle);
	}

	public void setItemSelected(String aItemSelected) {
		mItemSelected = aItemSelected;
		notifyDataSetChanged();
	}

}
