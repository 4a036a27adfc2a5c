/*
 * Lists saved operation presets below two fixed rows: a "new entry" button and a subtitle that is
 * replaced by a bare placeholder view when there are no presets. Each later position shows one
 * preset's title in a recycled row, and the divider is hidden under the last preset. getItem
 * returns null for every position, so callers work with positions or ids, where id = position - 2.
 */
package de.veldalin.bosch.toolbox2.rapport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.database.model.presaved.PreSavedOperation;

import java.util.List;

public class OperationsPreSavedAdapter extends BaseAdapter {

	private final LayoutInflater mLayoutInflater;

	private final View mEmptyView;
	private final List<PreSavedOperation> mOperationsList;

	public OperationsPreSavedAdapter(Context context, List<PreSavedOperation> operationsList) {

		assert context != null;
		assert operationsList != null;

		mLayoutInflater = LayoutInflater.from(context);
		mOperationsList = operationsList;
		mEmptyView = new View(context);
	}

	@Override
	public int getCount() {
		return mOperationsList.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Subtracts the two fixed rows, so the first preset has id 0 and the header rows get -2
		// and -1.
		return position - 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		switch (position) {

			case 0:
				v = mLayoutInflater.inflate(R.layout.rapport_list_item_hide, parent, false);
				TextView newEntryButton = (TextView) v.findViewById(R.id.textView);
				newEntryButton.setText(R.string.new_entry_button);
				break;
			case 1:
				if (mOperationsList.isEmpty()) {
					v = mEmptyView;
				} else {
					v = mLayoutInflater.inflate(R.layout.rapport_list_item_subtitle, parent, false);
					TextView measurementsSubtitle = (TextView) v.findViewById(R.id.textView);
					measurementsSubtitle.setText(R.string.rapport_tv_saved_presets);
				}

			break;
			default:

				// Header views carry no tag, so a recycled header yields a null holder and a new
				// preset row is inflated; otherwise convertView is reused as is.
				ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();

				if (holder == null) {
					v = mLayoutInflater.inflate(R.layout.rapport_list_item_operation_light, parent, false);
					holder = new ViewHolder();
					holder.title = (TextView) v.findViewById(android.R.id.text1);
					holder.didider = v.findViewById(R.id.vDividerItem);
					v.setTag(holder);
				}

				PreSavedOperation operations = mOperationsList.get(position - 2);
				holder.title.setText(operations.getTitle());

				// Presets occupy positions 2 to size+1, so position-1 equals size only on the last
				// row, whose divider is hidden.
				if (position - 1 == mOperationsList.size()) {
					holder.didider.setVisibility(View.INVISIBLE);
				} else {
					holder.didider.setVisibility(View.VISIBLE);
				}

			break;
		}

		return v;
	}

	class ViewHolder {
		TextView title;
		View didider;
	}
}
