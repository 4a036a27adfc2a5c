/*
 * Builds a vertical list of buttons from string resource ids, tagging each with its index in the
 * array. A click reports that index either to a ClickCallback or to the target fragment's
 * onActivityResult under EXTRA_SELECTED_ITEM, then dismisses. The listener lives only in a field,
 * so after recreation onCreateView builds one that reports to the target fragment, if one is set.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import de.veldalin.bosch.toolbox2.R;

public class ItemsDialogFragment extends DialogFragment {

	public static final String EXTRA_SELECTED_ITEM = "EXTRA_SELECTED_ITEM";

	private static final String EXTRA_ITEMS_RES_IDS = "EXTRA_ITEMS_RES_IDS";
	private static final String EXTRA_TITLE_RES_ID = "EXTRA_TITLE_RES_ID";

	/**
	 * Set by the factories, or rebuilt for the target fragment after recreation; not stored in the arguments.
	 */
	private View.OnClickListener mClickListener;

	/**
	 * The callback may be null; the dialog then only dismisses. The callback is held only by this
	 * listener, so it is not restored after recreation.
	 */
	public static ItemsDialogFragment newInstance(final FragmentActivity activity, int titleResId, int[] stringsResIds, final ClickCallback callback) {
		final ItemsDialogFragment fragment = new ItemsDialogFragment();
		Bundle args = new Bundle();
		args.putIntArray(EXTRA_ITEMS_RES_IDS, stringsResIds);
		args.putInt(EXTRA_TITLE_RES_ID, titleResId);
		fragment.setArguments(args);
		fragment.mClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The tag is the button's position in the resource id array, set in onCreateView.
				int index = (int) view.getTag();
				if (callback != null) {
					callback.onClick(index);
				}
				fragment.dismiss();
			}
		};
		return fragment;
	}

	/**
	 * Results arrive in the target's onActivityResult with RESULT_OK and the chosen index.
	 */
	public static ItemsDialogFragment newInstance(Fragment targetFragment, final int requestCode,
	                                              int titleResId, int[] stringsResIds) {
		final ItemsDialogFragment fragment = new ItemsDialogFragment();
		Bundle args = new Bundle();
		args.putIntArray(EXTRA_ITEMS_RES_IDS, stringsResIds);
		args.putInt(EXTRA_TITLE_RES_ID, titleResId);
		fragment.setArguments(args);
		fragment.setTargetFragment(targetFragment, requestCode);
		fragment.mClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int index = (int) view.getTag();
				fragment.getTargetFragment().onActivityResult(fragment.getTargetRequestCode(),
						Activity.RESULT_OK, new Intent().putExtra(EXTRA_SELECTED_ITEM, index));
				fragment.dismiss();
			}
		};
		return fragment;
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout res = new LinearLayout(getActivity());
		res.setOrientation(LinearLayout.VERTICAL);
		int[] itemsResIds = getArguments().getIntArray(EXTRA_ITEMS_RES_IDS);
		// Null after the framework recreates the fragment, because the factories' listeners are
		// not part of the arguments.
		if (mClickListener == null) {
			mClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int index = (int) view.getTag();
					if (getTargetFragment() != null) {
						getTargetFragment().onActivityResult(getTargetRequestCode(),
								Activity.RESULT_OK, new Intent().putExtra(EXTRA_SELECTED_ITEM, index));
					}
					dismiss();
				}
			};
		}
		for (int i = 0; i < itemsResIds.length; i++) {
			int id = itemsResIds[i];
			@SuppressLint("InflateParams") View itemView = getLayoutInflater(null)
					.inflate(R.layout.rapport_v_dlg_button, null, false);
			assert itemView != null;
			Button btn = (Button) itemView.findViewById(android.R.id.button1);
			// The array holds string resource ids, so each becomes the label of one button.
			btn.setText(id);
			btn.setTag(i);
			btn.setOnClickListener(mClickListener);
			res.addView(itemView);
		}
		return res;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A title id of 0, the default when missing, removes the title bar instead.
		int titleResId = getArguments().getInt(EXTRA_TITLE_RES_ID, 0);
		if (titleResId != 0) {
			getDialog().setTitle(titleResId);
		} else {
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}
	}

	public interface ClickCallback {
		void onClick(int index);
	}

}
