package app.measure.camera;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Used for data handling in the UI view of one item in the list.
 * 
 */
public final class ItemViewHolder2
{

	/**
	 * The fields stay null until the row's views are assigned.
	 */
	public TextView	detailText;
	public CheckBox	checkBox;
	public TextView	titleText;
	public TextView	infoText;
	public TextView	nameView;
	public View	imageView;
	public View	clickZone;
	public View	dimmerLayout;
	public View	deleteButton;
	public View	renameButton;
}
