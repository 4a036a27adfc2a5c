/*
 * Shows a list of string resource ids as a grid of icon cells in a dialog anchored to the bottom
 * of the window, and reports the tapped position. The static factories store the title id and item
 * ids in the arguments Bundle, while the callback and the line flag go only into instance fields.
 * onCreateDialog reads the arguments, inflates grid_sheet_view, fills its grid through
 * CustomGridAdapter and wires clicks to the callback. onDestroy then tells the same callback that
 * the sheet has closed.
 */
package de.veldalin.bosch.toolbox2.view.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.measuringcamera.view.CustomGridView;
import de.veldalin.bosch.toolbox2.view.adapter.CustomGridAdapter;

public class CustomBottomSheetDialog extends AppCompatDialogFragment {

	/**
	 * Receives click and close events; it is set only by the static factories.
	 */
	private ClickCallback mItemCallback;
	private boolean singleLineText = false;

	private final static String EXTRA_TITLE_RES_ID = "EXTRA_TITLE_RES_ID";

	private final static String EXTRA_ITEMS_RES_IDS = "EXTRA_ITEMS_RES_IDS";

	public static CustomBottomSheetDialog newInstance(FragmentActivity activity,
			int titleResId, int[] stringsResIds, ClickCallback callback) {
		CustomBottomSheetDialog itemsDialog = new CustomBottomSheetDialog();
		Bundle args = new Bundle();
		args.putIntArray(EXTRA_ITEMS_RES_IDS, stringsResIds);
		args.putInt(EXTRA_TITLE_RES_ID, titleResId);
		itemsDialog.setArguments(args);
		itemsDialog.mItemCallback = callback;
		return itemsDialog;
	}

	/**
	 * Called on an existing instance, it builds and returns a new dialog tied to a target fragment
	 * and request code, leaving the callback unset.
	 */
	public CustomBottomSheetDialog newInstance(Fragment targetFragment,
			int requestCode, int titleResId, int[] stringsResIds) {
		CustomBottomSheetDialog itemsDialog = new CustomBottomSheetDialog();
		Bundle args = new Bundle();
		args.putIntArray(EXTRA_ITEMS_RES_IDS, stringsResIds);
		args.putInt(EXTRA_TITLE_RES_ID, titleResId);
		itemsDialog.setArguments(args);
		itemsDialog.setTargetFragment(targetFragment, requestCode);
		return itemsDialog;
	}

	public static CustomBottomSheetDialog newInstance(FragmentActivity activity,
			int titleResId, int[] stringsResIds, ClickCallback callback,
			boolean singleLineText) {
		CustomBottomSheetDialog itemsDialog = new CustomBottomSheetDialog();
		Bundle args = new Bundle();
		args.putIntArray(EXTRA_ITEMS_RES_IDS, stringsResIds);
		args.putInt(EXTRA_TITLE_RES_ID, titleResId);
		itemsDialog.setArguments(args);
		itemsDialog.mItemCallback = callback;
		itemsDialog.singleLineText = singleLineText;
		return itemsDialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		int titleResId = getArguments().getInt(EXTRA_TITLE_RES_ID);
		int[] array = getArguments().getIntArray(EXTRA_ITEMS_RES_IDS);

		View bottomSheet = getActivity().getLayoutInflater().inflate(
				R.layout.grid_sheet_view, null);

		CustomGridView gridSheet = (CustomGridView) bottomSheet
				.findViewById(R.id.grid_bottom_sheet);

		// Only a positive id replaces the title text; 0, which is also what a missing argument
		// reads as, keeps whatever the layout holds.
		if (titleResId > 0) {
			TextView textViewTitle = (TextView) bottomSheet
					.findViewById(R.id.title);
			textViewTitle.setText(getString(titleResId));
		}
		AppCompatDialog mBottomSheetDialog;
		mBottomSheetDialog = new AppCompatDialog(getContext(),
				R.style.MaterialDialogSheet);
		mBottomSheetDialog.setContentView(bottomSheet);
		mBottomSheetDialog.setCancelable(true);
		// On tablets the sheet is only as wide as its content, and on phones it spans the full
		// window width; in both cases it is only as tall as its content.
		mBottomSheetDialog.getWindow().setLayout(
				(ToolboxApplication.getInstance().isTablet()) ? LayoutParams.WRAP_CONTENT
						: LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);

		if (singleLineText == true) {
			gridSheet.setAdapter(new CustomGridAdapter(getActivity(), array,
					true));
		} else {
			gridSheet.setAdapter(new CustomGridAdapter(getActivity(), array));
		}

		gridSheet
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The position is the index into the item id array, so tapping the third
						// cell reports 2. The dialog closes after any tap, whether or not a
						// callback is set.
						if (mItemCallback != null)
							mItemCallback.onClick(position);
						CustomBottomSheetDialog.this.dismiss();
					}
				});
		return mBottomSheetDialog;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Runs once the fragment is destroyed, whether by a tap, a cancel or the activity
			// going away. Exceptions thrown from onClose are printed and not rethrown.
			if (mItemCallback != null)
				mItemCallback.onClose();
		} catch (Exception exc) {
			exc.printStackTrace();
		}

	}

	/**
	 * onClick receives the tapped position, and onClose follows when the fragment is destroyed,
	 * after any onClick.
	 */
	public interface ClickCallback {
		public void onClick(int position);

		public void onClose();
	}	 
}
