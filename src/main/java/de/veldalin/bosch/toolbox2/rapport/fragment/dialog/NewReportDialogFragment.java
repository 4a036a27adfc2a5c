/*
 * Shows a dialog with two buttons that ask the hosting activity to create a report for an existing
 * or a new client, then closes.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment.dialog;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.veldalin.bosch.toolbox2.R;

@Deprecated
public class NewReportDialogFragment extends DialogFragment {

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Checks the host interface only when assertions are enabled; onClick casts without any
		// check.
		assert (activity instanceof CreateNewReportCallback);
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().setTitle(getString(R.string.report_sheet_title));
		return inflater.inflate(R.layout.rapport_dlg_new_report, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		int[] itemsResIds = new int[]{R.id.rapport_btn_existing_client, R.id.rapport_btn_new_client};
		for (int id : itemsResIds) {
			view.findViewById(id).setOnClickListener(mOnClickListener);
		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Fetched on each click, so it is the current host after recreation.
			CreateNewReportCallback activity = (CreateNewReportCallback) getActivity();
			switch (view.getId()) {
				case R.id.rapport_btn_new_client:
					// The new-client button passes false and the existing-client button passes
					// true.
					activity.createNewReport(false);
					break;
				case R.id.rapport_btn_existing_client:
					activity.createNewReport(true);
					break;
				default:
					break;
			}
			dismiss();
		}
	};

	public interface CreateNewReportCallback {
		void createNewReport(boolean existingClient);
	}

}
