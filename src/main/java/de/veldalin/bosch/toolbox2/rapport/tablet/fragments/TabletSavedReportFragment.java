/*
 * Shows the tablet screen that follows saving a report. Its one button opens the export activity
 * for the saved report, then resets the main tablet activity's panes for a fresh report. The
 * report id does not come from arguments but from the static field
 * ReportOverviewAndSaveFragment.extraReportIdTablet, so that field must be set before this view is
 * created. On the first display a help dialog may appear, guarded by a stored preference flag.
 */
package de.veldalin.bosch.toolbox2.rapport.tablet.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.SettingsActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.database.model.Report;
import de.veldalin.bosch.toolbox2.rapport.fragment.dialog.NotificationDialogFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.report.ReportOverviewAndSaveFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.ReportBaseFragment;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletExportDataActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletSettingsActivity;
import de.veldalin.bosch.toolbox2.rapport.util.Fragments;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

public class TabletSavedReportFragment extends ReportBaseFragment {

	/** EXTRA in case saved report needs to be handled */
	public static final String EXTRA_REPORT_ID = "extra_report_id";

	/**
	 * Copied in onViewCreated from the static id of the overview fragment. Zero means no id was
	 * set; that case is only logged.
	 */
	private long mReportId;

	private Context context;


	public static TabletSavedReportFragment newInstance() {
		return new TabletSavedReportFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getContext();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.rapport_fragment_tablet_report_saved, container, false);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The flag is written to true before the company name is checked, so the tutorial gets at
		// most one chance. It shows only if the stored company name is empty or missing at that
		// moment, and stays skipped even if the name is cleared later.
		if (!PreferenceConnector.readBoolean(context, "KEY_SHOW_HELP_REPORT_SAVED", false)) {
			PreferenceConnector.writeBoolean(context, "KEY_SHOW_HELP_REPORT_SAVED", true);
			String companyName = PreferenceConnector.readString(context, "KEY_COMPANY_NAME", "");
			if (TextUtils.isEmpty(companyName))
				showTutorial();
		}

		this.context = getContext();

		// extract extras
		long extrasId = ReportOverviewAndSaveFragment.extraReportIdTablet;
		// A zero id is only logged at verbose level; it is still stored and passed to the export
		// activity.
		if (extrasId == 0) {
			Log.v("ReportSavedActivity", "Extras should contain EXTRA_REPORT_ID long value");
		}
		mReportId = extrasId;

		view.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TabletExportDataActivity.class);
				// The id is passed as a long under the "forceStart" key, not under
				// EXTRA_REPORT_ID.
				intent.putExtra("forceStart", mReportId);
				startActivity(intent);

				// The stack is cleared only after the export activity has been started. The static
				// views of the main activity are then put back to the overview state: left layout
				// re-enabled, adapters refreshed, title reset, container-two side views hidden.
				Fragments.clearAllFragmentsFromStack(getActivity());
				TabletRapportMainActivity.enableDisableView(TabletRapportMainActivity.mInitialLeftLayout, true);
				((TabletRapportMainActivity)getActivity()).notifyLeftAdapters();
				TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.overview_title);
				TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.INVISIBLE);
				TabletRapportMainActivity.mContainerTwoRight.setVisibility(View.INVISIBLE);
				//new report
				TabletRapportMainActivity.mReport = new Report();


			}
		});


	}

	@Override
	public int getTitleResId() {
		return R.string.report_sheet_title;
	}


	private void showTutorial() {
		// Tapping OK opens settings with "extra_first_fragment" set to 1; the cancel listener does
		// nothing. The "tutorial" tag is passed with the dialog.
		NotificationDialogFragment.showOne(getActivity(),
				0,
				R.string.export,
				R.string.export_format_recommended_description,
				"tutorial",
				R.string.button_ok, R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// BottomPanelActivity.tabletSize picks the phone or tablet settings
						// activity. Both get the same extra.
						if (!BottomPanelActivity.tabletSize)
							startActivity(new Intent(context, SettingsActivity.class).putExtra("extra_first_fragment", 1));
						else
							startActivity(new Intent(getActivity(), TabletSettingsActivity.class).putExtra("extra_first_fragment", 1));

					}
				},
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
	}

}
