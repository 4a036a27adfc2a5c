/*
 * Base fragment for the report screens. On resume it sets the host activity's title from
 * getTitleResId, and on pause it hides the soft keyboard. When detached it notifies the host
 * activity, but only if the host implements OnCloseFragmentListener. It also wraps
 * NotificationDialogFragment for showing messages.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment.support;

import android.app.Activity;
import android.content.Context;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.DefaultToolbarActivity;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ConstructionDocumentsHelpActivityTablet;
import de.veldalin.bosch.toolbox2.measuringcamera.TabletCameraHelpActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.fragment.dialog.NotificationDialogFragment;

public abstract class TitleFragment extends Fragment {

	private OnCloseFragmentListener mOnCloseFragmentListener;

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// The listener is kept only when the host implements the interface. Otherwise onDetach
		// sends no callback.
		if (activity instanceof OnCloseFragmentListener) {
			mOnCloseFragmentListener = (OnCloseFragmentListener) activity;
		}
	}

	/**
	 * Sets title on resume
	 */
	@Override
	public void onResume() {
		super.onResume();
		final int titleStringResId = getTitleResId();
		final Activity activity = getActivity();

		// Order matters. A toolbar activity with a non-zero id takes the fragment's own title,
		// while a zero id falls through to the help-activity checks. In other activities a zero id
		// leaves the title unchanged. On tablets those other activities always get the report
		// sheet title rather than the fragment's.
		if (activity instanceof DefaultToolbarActivity && titleStringResId != 0) {
			activity.setTitle(getString(titleStringResId));
		} else if (activity instanceof ConstructionDocumentsHelpActivityTablet){
			activity.setTitle(getString(R.string.title_construction_documents));
		} else if (activity instanceof TabletCameraHelpActivity){
						activity.setTitle(getString(R.string.title_measuring_camera));
		} else if (titleStringResId != 0) {
			if (BottomPanelActivity.tabletSize) {
				getActivity().setTitle(getString(R.string.report_sheet_title));
			} else {
				getActivity().setTitle(getString(titleStringResId));
			}
		}
	}

	/**
	 * Hides soft keyboard on fragment paused
	 */
	@Override
	public void onPause() {
		super.onPause();
		final View view = getView();
		// getView is null when the fragment never created a view, in which case there is no window
		// token to use.
		if (view != null) {
			final InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Closes current fragment, goes back to previous fragment
	 */
	public void closeFragment() {
		// Pops the top entry of the fragment manager's back stack. This runs asynchronously, so
		// the fragment may still be attached when this returns.
		getFragmentManager().popBackStack();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The callback fires on every detach, not only after closeFragment. Back navigation or
		// activity teardown also triggers it.
		if (mOnCloseFragmentListener != null) {
			mOnCloseFragmentListener.onFragmentClosed();
		}
	}

	/**
	 * Fragment title, which is set on this fragment resume
	 * 
	 * @return fragment title string resource id
	 */
	public abstract int getTitleResId();

	public interface OnCloseFragmentListener {
		public void onFragmentClosed();
	}

	/**
	 * Resolves the message resource to text, then shows it like the String overload under the same
	 * tag.
	 */
	protected void showNotification(int messageId, final String tag) {
		NotificationDialogFragment.showOne(getActivity(),
				getString(messageId), tag);
	}

	public void showNotification(String message, final String tag) {
		NotificationDialogFragment.showOne(getActivity(), message, tag);
	}
}
