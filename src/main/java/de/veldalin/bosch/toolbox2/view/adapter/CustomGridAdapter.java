/*
 * Supplies the cells of a grid of labelled icons, one per string resource id in the given array.
 * Each cell is inflated from grid_sheet_item. Its label is the text of that id, and its icon is
 * picked by matching the same id against a fixed table of string ids, so the array serves as both
 * label source and icon key. CustomBottomSheetDialog passes the ids it was given and picks one of
 * the two constructors according to its own line flag.
 */
package de.veldalin.bosch.toolbox2.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;

public class CustomGridAdapter extends BaseAdapter {
	Context context;
	/**
	 * String resource ids in display order: position n in the grid shows items[n], and the array
	 * length is the item count.
	 */
	int[] items;
	/**
	 * When true, getView gives each label two lines with wrap-content sizing; otherwise each label
	 * gets one line.
	 */
	boolean singleLineText = false;
	/**
	 * Static, so each constructor call replaces the inflater used by every instance of this
	 * adapter.
	 */
	private static LayoutInflater inflater = null;

	public CustomGridAdapter(Activity mainActivity, int[] items) {
		this.items = items;
		context = mainActivity;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public CustomGridAdapter(Activity mainActivity, int[] items,
			boolean singleLineText) {
		this.items = items;
		context = mainActivity;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.singleLineText = singleLineText;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on each call; convertView is not reused.
		View gridItem = inflater.inflate(R.layout.grid_sheet_item, null);
		TextView tvItemLabel = (TextView) gridItem
				.findViewById(R.id.grid_sheet_item_label);
		ImageView ivItemIcon = (ImageView) gridItem
				.findViewById(R.id.grid_sheet_item_icon);

		if (singleLineText == true) {
			tvItemLabel.setLines(2);
			tvItemLabel.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		} else {
			tvItemLabel.setLines(1);
		}
		
		tvItemLabel.setText(context.getString(items[position]));
		int resID = 0;

		// Maps the label id to its icon. For example, new_report, new_project and the other "new"
		// entries share one add icon, and any id not listed falls through to default.
		switch (items[position]) {

		case R.string.app_hub_download_app:
			resID = R.drawable.vector_ic_download_grey;
			break;

		case R.string.app_hub_share_on_Facebook:
			resID = R.drawable.vector_ic_share_facebook;
			break;

		case R.string.app_hub_share_on_Twitter:
			resID = R.drawable.vector_ic_share_twitter;
			break;

		case R.string.app_hub_share_on_Google_plus:
			resID = R.drawable.vector_ic_share_googleplus;
			break;
		case R.string.new_folder:
			resID = R.drawable.vector_ic_new_folder_grey;
			break;
		case R.string.new_category:
		case R.string.new_report:
		case R.string.new_project:
		case R.string.new_basic_information:
		case R.string.new_report_button_bar:
			resID = R.drawable.vector_ic_add_with_circle_grey;
			break;
			case R.string.coupon_btn_my_data:
				resID = R.drawable.vector_ic_user_data_grey_48px;
				break;
			case R.string.title_activity_encash_wizard:
				resID = R.drawable.vector_ic_encash_grey_48px;
				break;
		case R.string.edit:
			resID = R.drawable.vector_ic_edit_grey_bottomsheet;
			break;
			case R.string.export_button:
				resID = R.drawable.vector_ic_export_send_share_grey;
				break;
		case R.string.export_as_pdf:
			resID = R.drawable.vector_ic_export_send_share_grey;
			break;
			case R.string.reports_archive:
				resID = R.drawable.vector_ic_report_archive;
				break;
			case R.string.add_foto_btn:
				resID = R.drawable.vector_ic_new_photo_grey;
				break;
		default:
			// Passing zero to setImageResource leaves the icon without a drawable, so unlisted
			// items show text only.
			resID = 0;
			break;
		}
		ivItemIcon.setImageResource(resID);
		return gridItem;
	}

}
