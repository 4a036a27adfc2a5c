/*
 * Spinner adapter over raw unit keys that shows a localized name per key when a matching string
 * resource exists. It falls back to the key itself when none does. Dropdown rows can instead show
 * a longer description looked up the same way. getItemKey hands back the untranslated key so
 * selections can be mapped back to conversion data.
 */
package de.veldalin.bosch.toolbox2.converter.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class UnitSpinnerAdapter extends ArrayAdapter<String> {

	private String[] objects;

	public UnitSpinnerAdapter(Context context, int textViewResourceId, String[] objects) {
		super(context, textViewResourceId, objects);

		this.objects = objects;
	}

	@Override
	public String getItem(int position) {
		// The resource name is built from the lowercased key, e.g. key "KG" looks up
		// "converter_unit_kg"; getIdentifier yields 0 when no such string exists, so the raw key
		// is shown.
		int string_id = getContext().getResources().getIdentifier("converter_unit_" + objects[position].toLowerCase(), "string", getContext().getPackageName());
		if (string_id == 0) {
			return objects[position];
		}
		return getContext().getString(string_id);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		return super.getView(position, convertView, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		// Super fills the row through getItem, so the row already holds the localized name before
		// the description may replace it.
		View rvalue = super.getDropDownView(position, convertView, parent);

		// Same lookup pattern with a "converter_unit_description_" prefix; without a match the row
		// keeps the name set by super.
		int string_id = getContext().getResources().getIdentifier("converter_unit_description_" + objects[position].toLowerCase(), "string", getContext().getPackageName());
		if (string_id != 0) {
			((TextView) rvalue.findViewById(android.R.id.text1)).setText(getContext().getString(string_id));
		}
		return rvalue;
	}

	/**
	 * Returns the stored key rather than the translated text, so it stays stable across locales.
	 */
	public String getItemKey(int position) {
		return objects[position];
	}
}
