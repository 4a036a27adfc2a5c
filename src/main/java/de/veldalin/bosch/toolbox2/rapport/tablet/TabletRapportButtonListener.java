/*
 * Handles the two header buttons of the tablet report screen. The left button goes back. The right
 * button acts on whichever fragment currently sits in the right-hand container. For the right
 * button, onClick looks up that fragment once and runs it through a series of separate instanceof
 * checks. Several of these checks validate form fields, write them into the report held by the
 * fragment's provider, and then show the next screen or pop the back stack. Along the way they
 * update the static header views of TabletRapportMainActivity (title and left and right icons), so
 * the header matches the screen that follows. The checks are not chained with else, and the
 * reportSubmitted flag keeps a CreateReportFragment from being submitted twice in one click.
 */
package de.veldalin.bosch.toolbox2.rapport.tablet;

import androidx.fragment.app.FragmentTransaction;

import app.adapters.FragmentTransactions;

import app.report.ReportUtils;

import app.report2.RapportMainFragment;
import app.report2.ReportOverviewFragment;

import app.model2.DeviceEntry;
import app.model2.MeasurementValue;
import app.model2.Session;

import app.rapport.CreateReportFragment;
import app.rapport.EditClientFragment;
import app.rapport.MaterialConsumptionFragment;
import app.rapport.MaterialConsumptionFragment2;
import app.rapport.OperationFragment;
import app.rapport.OperationListFragment;
import app.rapport.ReportSavedFragment;
import app.rapport.SignatureFragment;

import app.rapport3.AddApproachFragment;
import app.rapport3.AddNotesFragment;
import app.rapport3.AddOperationFragment;
import app.rapport3.AddWorkerFragment;
import app.rapport3.ApproachListFragment;
import app.rapport3.ApproachSummaryFragment;
import app.rapport3.MaterialListFragment2;
import app.rapport3.RapportReportListFragment;
import app.rapport3.ReportDetailsFragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import de.veldalin.bosch.toolbox2.R;

import java.util.ArrayList;

import time.TimeSpan;

/**
 * Holds the activity to reach its fragment manager, resources and report methods. The header views
 * are static fields of TabletRapportMainActivity, so this listener and the activity share that
 * state directly.
 */
public final class TabletRapportButtonListener implements View.OnClickListener {
	public final TabletRapportMainActivity activity;

	public TabletRapportButtonListener(TabletRapportMainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Dispatches on the clicked view's id; clicks on any view other than the two header buttons do
	 * nothing.
	 */
	public void onClick(View v) {
		TabletRapportMainActivity mainActivity = activity;
		if (v.getId() == R.id.containerTwoLeftButton) {
			// Delegates to the activity's back handling, so the left header button behaves like
			// the system back key.
			activity.onBackPressed();
		} else if (v.getId() == R.id.containerTwoRightButton) {
			// Only the fragment in the right container decides what the forward button does; the
			// left container is consulted just once, in the check below.
			Fragment currentFragment = activity.getSupportFragmentManager().findFragmentById(R.id.rightContainerRapport);
			// Set when the first CreateReportFragment check has already submitted, so the later
			// CreateReportFragment check skips a second submitReport call.
			boolean reportSubmitted = false;
			// Early submission happens only when the left container is not showing
			// ReportDetailsFragment and the header title still reads, as localized text, as the
			// new-report screen.
			if ((currentFragment instanceof CreateReportFragment) &&
				!(activity.getSupportFragmentManager().findFragmentById(R.id.leftContainerRapport)
					instanceof ReportDetailsFragment)) {
				if (TabletRapportMainActivity.mContainerTwoTitle.getText().toString().equals(
					mainActivity.getString(R.string.rapport_title_screen_new_report))) {
					// Before submitting, the initial left layout is made visible but disabled, so
					// it shows without accepting input; the ReportSavedFragment branch enables it
					// again.
					TabletRapportMainActivity.mInitialLeftLayout.setVisibility(View.VISIBLE);
					TabletRapportMainActivity.enableDisableView(TabletRapportMainActivity.mInitialLeftLayout, false);
					((CreateReportFragment) currentFragment).submitReport();
					reportSubmitted = true;
				}
			}
			// Client form: fields[0] is the required client name. Fields 1 to 8 map in order to
			// room, serial, version, host name, MAC address, notes, vendor and type of the
			// report's device entry.
			if (currentFragment instanceof EditClientFragment) {
				EditClientFragment clientFragment = (EditClientFragment) currentFragment;
				String clientName = clientFragment.fields[0].getText().toString();
				String room = clientFragment.fields[1].getText().toString();
				// Removes any error icon left on the name field once it has text.
				if (!TextUtils.isEmpty(clientFragment.fields[0].getText().toString())) {
					clientFragment.fields[0].setCompoundDrawables(null, null, null, null);
				}
				// Empty name: shows the missing-name message under the tag no_name and paints the
				// hint and background red. The report is not touched and no navigation happens.
				if (TextUtils.isEmpty(clientName)) {
					clientFragment.showMessage(clientFragment.getString(R.string.alert_client_name_is_missed), "no_name");
					clientFragment.fields[0].setHintTextColor(clientFragment.context.getColor(R.color.colorPrimaryRed));
					ReportUtils.tintBackground(
						clientFragment.context.getColor(R.color.colorPrimaryRed),
						clientFragment.fields[0]);
				} else {
					// Creates the device entry lazily, so a report without one can still receive
					// client data; an existing entry is overwritten field by field.
					if (clientFragment.reportProvider.getReport().device == null) {
						clientFragment.reportProvider.getReport().device = new DeviceEntry();
					}
					clientFragment.reportProvider.getReport().device.name = clientName;
					clientFragment.reportProvider.getReport().device.room = room;
					clientFragment.reportProvider.getReport().device.serial = clientFragment.fields[2].getText().toString();
					clientFragment.reportProvider.getReport().device.version = clientFragment.fields[3].getText().toString();
					clientFragment.reportProvider.getReport().device.hostName = clientFragment.fields[4].getText().toString();
					clientFragment.reportProvider.getReport().device.macAddress = clientFragment.fields[5].getText().toString();
					clientFragment.reportProvider.getReport().device.notes = clientFragment.fields[6].getText().toString();
					clientFragment.reportProvider.getReport().device.vendor = clientFragment.fields[7].getText().toString();
					clientFragment.reportProvider.getReport().device.type = clientFragment.fields[8].getText().toString();
					// The cast requires the fragment's context to be a FragmentActivity; any other
					// context throws ClassCastException here.
					FragmentActivity context = (FragmentActivity) clientFragment.context;
					FragmentManager fragmentManager = context.getSupportFragmentManager();
					FragmentTransaction transaction = fragmentManager.beginTransaction();
					Fragment createFragment = new CreateReportFragment();
					// Replaces the client form with a fresh CreateReportFragment and records the
					// transaction on the back stack, so back returns to the client form.
					transaction.replace(R.id.rightContainerRapport, createFragment, null);
					transaction.show(createFragment);
					transaction.addToBackStack(null);
					transaction.commit();
					TabletRapportMainActivity.mContainerTwoRight.setVisibility(View.VISIBLE);
					// When the left split-screen layout is gone (single pane), the right button
					// shows the export icon, otherwise the forward icon; the same rule recurs in
					// several branches below.
					if (TabletRapportMainActivity.mLeftSplitScreenRapportLayout.getVisibility() == View.GONE) {
						TabletRapportMainActivity.mContainerTwoRight
							.setImageResource(R.drawable.vector_new_export);
					} else {
						TabletRapportMainActivity.mContainerTwoRight
							.setImageResource(R.drawable.vector_new_forth);
					}
					TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
					TabletRapportMainActivity.mContainerTwoLeft
						.setImageResource(R.drawable.vector_new_abort);
				}
				// Sits outside the else, so the title changes whether or not the name was valid.
				TabletRapportMainActivity.mContainerTwoTitle.setText(
					mainActivity.getResources().getString(R.string.new_report_sheet_title));
			}
			// Approach form from rapport3: an existingIndex of -1 means a new MeasurementValue.
			// Any other value edits the sample at that index in place, so it is not added again
			// below.
			if (currentFragment instanceof AddApproachFragment) {
				AddApproachFragment approachFragment = (AddApproachFragment) currentFragment;
				// Approach Info
				MeasurementValue measurement = approachFragment.existingIndex == -1
					? new MeasurementValue()
					: approachFragment.reportProvider.getReport().samples.get(approachFragment.existingIndex);
				// Flat-charge mode zeroes value and time, clears the name and stores the note.
				// With an empty note nothing is assigned, but a new measurement is still appended
				// below.
				if (approachFragment.switchFlatCharge.isChecked()) {
					String flatChargeNote = approachFragment.flatChargeInput.getText().toString();
					if (!TextUtils.isEmpty(flatChargeNote)) {
						measurement.value = 0;
						measurement.name = null;
						measurement.unit = new TimeSpan(0, 0);
						measurement.note = flatChargeNote;
					}
				} else {
					// Distance mode: an empty distance becomes "0" before parseFloatSafe, a
					// missing selected time becomes a zero TimeSpan, and the note is cleared.
					String distance = approachFragment.distanceInput.getText().toString();
					if (TextUtils.isEmpty(distance))
						distance = "0";
					String description = approachFragment.descriptionInput.getText().toString();
					measurement.value = ReportUtils.parseFloatSafe(distance);
					measurement.name = description;
					measurement.unit = approachFragment.selectedTime == null ? new TimeSpan(0, 0) : approachFragment.selectedTime;
					measurement.note = null;
				}
				if (approachFragment.existingIndex == -1) {
					approachFragment.reportProvider.getReport().samples.add(measurement);
				}
				TabletRapportMainActivity.mContainerTwoTitle.setText(approachFragment.getResources().getString(R.string.create_report_title));
				TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_forth);
				// Returns to a new ReportDetailsFragment in the right container. The static
				// savedPageIndex is set before showFragment (0 here, 1 after an operation) and
				// chooses which details page appears.
				ReportDetailsFragment reportDetails = new ReportDetailsFragment();
				// Page of the details to show
				ReportDetailsFragment.savedPageIndex = 0;
				ReportUtils.showFragment(approachFragment.getActivity(), reportDetails, approachFragment.getString(reportDetails.getTitleResId()), R.id.rightContainerRapport);
			}
			// The summary screen saves through its own saveEntry; this listener changes no header
			// state for it.
			if ((currentFragment instanceof ApproachSummaryFragment)) {
				((ApproachSummaryFragment) currentFragment).saveEntry();
			}
			// Operation form from rapport3: the title is required. Hours and minutes go through
			// parseIntSafe into a TimeSpan, so hours "2" and minutes "30" give new TimeSpan(2,
			// 30).
			if (currentFragment instanceof AddOperationFragment) {
				AddOperationFragment operationFragment = (AddOperationFragment) currentFragment;
				String operation = operationFragment.titleInput.getText().toString();
				String hourStr = operationFragment.hoursInput.getText().toString();
				String minuteStr = operationFragment.minutesInput.getText().toString();
				String extraDesc = operationFragment.descriptionInput.getText().toString();
				if (TextUtils.isEmpty(operation)) {
					operationFragment.showMessage(operationFragment.getString(R.string.missing_info_dialog_create_at_leat_one_entry_text), "no_title");
					operationFragment.titleInput.setHintTextColor(operationFragment.getResources().getColor(R.color.colorPrimaryRed));
					ReportUtils.tintBackground(operationFragment.getResources().getColor(R.color.colorPrimaryRed), operationFragment.titleInput);
				} else {
					operationFragment.operation.title = operation;
					operationFragment.operation.unit = new TimeSpan(ReportUtils.parseIntSafe(hourStr), ReportUtils.parseIntSafe(minuteStr));
					operationFragment.operation.note = extraDesc;
					// An editingIndex of -1 marks a new operation, which is appended to the
					// report's attachments; otherwise nothing is appended and only the fragment's
					// operation object is updated.
					if (operationFragment.editingIndex == -1) {
						operationFragment.reportProvider.getReport().attachments.add(operationFragment.operation);
					}
					TabletRapportMainActivity.mContainerTwoTitle.setText(operationFragment.getResources().getString(R.string.create_report_title));
					TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_forth);
					ReportDetailsFragment reportDetails = new ReportDetailsFragment();
					ReportDetailsFragment.savedPageIndex = 1;
					ReportUtils.showFragment(operationFragment.getActivity(), reportDetails, operationFragment.getString(reportDetails.getTitleResId()), R.id.rightContainerRapport);
				}
			}
			// Runs before validation, so the title switches even when the name turns out empty and
			// the form stays open.
			if (currentFragment instanceof AddWorkerFragment) {
				// Add worker and return the result to the target fragment
				TabletRapportMainActivity.mContainerTwoTitle.setText(mainActivity.getString(R.string.add_operation_title));
				AddWorkerFragment workerFragment = (AddWorkerFragment) currentFragment;
				String worker = workerFragment.nameField.getText().toString();
				String empty = workerFragment.positionField.getText().toString();
				// Position is optional and is passed on as an empty string when blank.
				if (TextUtils.isEmpty(empty)) {
					empty = "";
				}
				if (TextUtils.isEmpty(worker)) {
					workerFragment.showMessage(workerFragment.getString(R.string.missing_info_dialog_create_at_leat_one_entry_text), "no_name");
					workerFragment.nameField.setHintTextColor(workerFragment.getResources().getColor(R.color.colorPrimaryRed));
					ReportUtils.tintBackground(workerFragment.getResources().getColor(R.color.colorPrimaryRed), workerFragment.nameField);
				} else {
					// Sends the result directly to the target fragment's onActivityResult with
					// result code -1 (Activity.RESULT_OK), carrying name and position as extras,
					// then this form pops itself off the back stack.
					Intent cockpitFrag = new Intent();
					cockpitFrag.putExtra("extra_worker_name", worker);
					cockpitFrag.putExtra("extra_worker_position", empty);
					workerFragment.getTargetFragment().onActivityResult(workerFragment.getTargetRequestCode(), -1, cockpitFrag);
					TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
					workerFragment.popBackStack();
				}
			}
			// Details screen: the forward button advances to notes and files.
			if (currentFragment instanceof ReportDetailsFragment) {
				// Go next in ReportDetailsFragment
				((ReportDetailsFragment) currentFragment).showAddNotesAndFiles();
			}
			// Notes form: for a new report it saves and moves to the overview. For an existing
			// report it saves, asks the activity to refresh its report data, and pops back.
			if (currentFragment instanceof AddNotesFragment) {
				// Save notes
				AddNotesFragment addNotesFragment = (AddNotesFragment) currentFragment;
				if (!addNotesFragment.hasExistingReport) {
					addNotesFragment.saveNotes();
					addNotesFragment.showOverview();
				} else {
					addNotesFragment.saveNotes();
					// Skips the refresh when the fragment is no longer attached to an activity.
					if (addNotesFragment.getActivity() != null) {
						((TabletRapportMainActivity) addNotesFragment.getActivity()).updateReportData();
					}
					addNotesFragment.popBackStack();
				}
				if (TabletRapportMainActivity.mLeftSplitScreenRapportLayout.getVisibility() == View.GONE) {
					TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_export);
				} else {
					TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_forth);
				}
				TabletRapportMainActivity.mContainerTwoTitle.setText(mainActivity.getString(R.string.overview_title));
			}
			// Fully qualified because the imported EditClientFragment is the app.rapport class;
			// this is the rapport3 editor, which saves through its own method.
			if (currentFragment instanceof app.rapport3.EditClientFragment) {
				TabletRapportMainActivity.mContainerTwoTitle.setText(mainActivity.getString(R.string.overview_title));
				((app.rapport3.EditClientFragment) currentFragment).saveClientData();
			}
			// Submits unless the first check already did. A CreateReportFragment just shown by the
			// client branch is not matched here, because currentFragment was looked up before that
			// replace.
			if ((currentFragment instanceof CreateReportFragment)) {
				if (!reportSubmitted) {
					((CreateReportFragment) currentFragment).submitReport();
				}
				if (TabletRapportMainActivity.mLeftSplitScreenRapportLayout.getVisibility() == View.GONE) {
					TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_export);
				} else {
					TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_forth);
				}
			}
			// These list screens only pop back to the screen below them.
			if (currentFragment instanceof ApproachListFragment) {
				((ApproachListFragment) currentFragment).popBackStack();
			}
			if (currentFragment instanceof RapportReportListFragment) {
				((RapportReportListFragment) currentFragment).popBackStack();
			}
			if (currentFragment instanceof MaterialListFragment2) {
				((MaterialListFragment2) currentFragment).popBackStack();
			}
			// Approach form from app.rapport: unlike the rapport3 version, it validates
			// flat-charge mode. validationCounter counts errors, and any error blocks saving and
			// navigation, although the measurement fields are still assigned.
			if (currentFragment instanceof app.rapport.AddApproachFragment) {
				// Approach Info
				app.rapport.AddApproachFragment approachFragment = (app.rapport.AddApproachFragment) currentFragment;
				MeasurementValue measurement = approachFragment.existingReportIndex == -1
					? new MeasurementValue()
					: approachFragment.reportProvider.getReport().samples.get(approachFragment.existingReportIndex);
				int validationCounter = 0;
				if (approachFragment.flatChargeSwitch.isChecked()) {
					String flatChargeNote = approachFragment.flatChargeField.getText().toString();
					if (TextUtils.isEmpty(flatChargeNote)) {
						String invalidFlatCharge = approachFragment.getString(R.string.missing_info_dialog_create_at_leat_one_entry_text);
						approachFragment.flatChargeField.setHintTextColor(approachFragment.getActivity().getColor(R.color.colorPrimaryRed));
						ReportUtils.tintBackground(approachFragment.getActivity().getColor(R.color.colorPrimaryRed), approachFragment.flatChargeField);
						approachFragment.showMessage(invalidFlatCharge, "no_flat_charge");
						validationCounter++;
					}
					measurement.value = 0;
					measurement.name = null;
					measurement.unit = new TimeSpan(0, 0);
					measurement.note = flatChargeNote;
				} else {
					String distance = approachFragment.distanceField.getText().toString();
					// Distance defaults to "0" only when no time was chosen either; with a time
					// selected, an empty distance goes to parseFloatSafe as it is.
					if (TextUtils.isEmpty(distance) && approachFragment.selectedTime == null) {
						distance = "0";
					}
					String description = approachFragment.descriptionField.getText().toString();
					measurement.value = ReportUtils.parseFloatSafe(distance);
					measurement.name = description;
					measurement.unit = approachFragment.selectedTime == null ? new TimeSpan(0, 0) : approachFragment.selectedTime;
					measurement.note = null;
				}
				if (validationCounter == 0) {
					if (approachFragment.existingReportIndex == -1) {
						approachFragment.reportProvider.getReport().samples.add(measurement);
					}
					// After saving, pops this form and shows a new ApproachListFragment with
					// show_floating true and extra_existing_report_id set to whether the static
					// mReport exists with an id above 0.
					approachFragment.popBackStack();
					TabletRapportMainActivity.mContainerTwoTitle.setText(approachFragment.getResources().getString(R.string.approach_tab));
					TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_forth);
					Fragment reportDetails = new app.rapport.ApproachListFragment();
					Bundle arguments = new Bundle();
					arguments.putBoolean("show_floating", true);
					reportDetails.setArguments(arguments);
					boolean hasExistingReport = TabletRapportMainActivity.mReport != null && TabletRapportMainActivity.mReport.id > 0;
					// getArguments returns the bundle set just above, so both flags end up in one
					// bundle and the null fallback does not trigger here.
					Bundle extras = reportDetails.getArguments();
					if (extras == null) {
						extras = new Bundle();
					}
					extras.putBoolean("extra_existing_report_id", hasExistingReport);
					reportDetails.setArguments(extras);
					ReportUtils.showFragment(approachFragment.getActivity(), reportDetails, approachFragment.getString(R.string.approach_tab), R.id.rightContainerRapport);
				}
			}
			// From the approach list, the forward button moves to the overview and sets the export
			// or forward icon by pane mode.
			if (currentFragment instanceof app.rapport.ApproachListFragment) {
				((app.rapport.ApproachListFragment) currentFragment).showOverview();
				TabletRapportMainActivity.mContainerTwoTitle.setText(mainActivity.getString(R.string.overview_title));
				if (TabletRapportMainActivity.mLeftSplitScreenRapportLayout.getVisibility() == View.GONE) {
					TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_export);
				} else {
					TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_forth);
				}
			}
			// Operation form from app.rapport: it uses the same validation and parsing as the
			// rapport3 branch. It tests reportIndex for new versus edit and returns to an
			// OperationListFragment instead of the details screen.
			if (currentFragment instanceof OperationFragment) {
				// Add operation
				OperationFragment operationFragment = (OperationFragment) currentFragment;
				String operation = operationFragment.titleField.getText().toString();
				String hourStr = operationFragment.hoursField.getText().toString();
				String minuteStr = operationFragment.minutesField.getText().toString();
				String extraDesc = operationFragment.descriptionField.getText().toString();
				if (TextUtils.isEmpty(operation)) {
					operationFragment.showMessage(operationFragment.getString(R.string.missing_info_dialog_create_at_leat_one_entry_text), "no_title");
					operationFragment.titleField.setHintTextColor(operationFragment.getResources().getColor(R.color.colorPrimaryRed));
					ReportUtils.tintBackground(operationFragment.getResources().getColor(R.color.colorPrimaryRed), operationFragment.titleField);
				} else {
					operationFragment.operation.title = operation;
					operationFragment.operation.unit = new TimeSpan(ReportUtils.parseIntSafe(hourStr), ReportUtils.parseIntSafe(minuteStr));
					operationFragment.operation.note = extraDesc;
					if (operationFragment.reportIndex == -1) {
						operationFragment.reportProvider.getReport().attachments.add(operationFragment.operation);
					}
					TabletRapportMainActivity.mContainerTwoTitle.setText(operationFragment.getResources().getString(R.string.opeartions_tab));
					TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_forth);
					operationFragment.popBackStack();
					Fragment reportDetails = new OperationListFragment();
					Bundle arguments = new Bundle();
					arguments.putBoolean("show_floating", true);
					reportDetails.setArguments(arguments);
					boolean hasExistingReport = TabletRapportMainActivity.mReport != null && TabletRapportMainActivity.mReport.id > 0;
					Bundle extras = reportDetails.getArguments();
					if (extras == null) {
						extras = new Bundle();
					}
					extras.putBoolean("extra_existing_report_id", hasExistingReport);
					reportDetails.setArguments(extras);
					ReportUtils.showFragment(operationFragment.getActivity(), reportDetails, operationFragment.getString(R.string.opeartions_tab), R.id.rightContainerRapport);
				}
			}
			if (currentFragment instanceof OperationListFragment) {
				((OperationListFragment) currentFragment).showOverview();
				TabletRapportMainActivity.mContainerTwoTitle.setText(mainActivity.getString(R.string.overview_title));
				if (TabletRapportMainActivity.mLeftSplitScreenRapportLayout.getVisibility() == View.GONE) {
					TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_export);
				} else {
					TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_forth);
				}
			}
			// The second material screen submits its entry itself.
			if (currentFragment instanceof MaterialConsumptionFragment2) {
				((MaterialConsumptionFragment2) currentFragment).submitEntry();
			}
			// The first material screen moves to the overview and updates the header like the list
			// screens above.
			if (currentFragment instanceof MaterialConsumptionFragment) {
				((MaterialConsumptionFragment) currentFragment).showOverview();
				TabletRapportMainActivity.mContainerTwoTitle.setText(mainActivity.getString(R.string.overview_title));
				if (TabletRapportMainActivity.mLeftSplitScreenRapportLayout.getVisibility() == View.GONE) {
					TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_export);
				} else {
					TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_forth);
				}
			}
			// The main report fragment saves with true passed to saveReport; the header is left
			// unchanged.
			if (currentFragment instanceof RapportMainFragment) {
				((RapportMainFragment) currentFragment).saveReport(true);
			}
			// Saved-report confirmation: clears the whole back stack, re-enables the left layout
			// disabled at submission, and refreshes the left lists. It then hides both header
			// buttons and starts a blank Session as the shared current report.
			if (currentFragment instanceof ReportSavedFragment) {
				ReportUtils.popAllBackStack(mainActivity);
				TabletRapportMainActivity.enableDisableView(TabletRapportMainActivity.mInitialLeftLayout, true);
				mainActivity.notifyLeftAdapters();
				TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.overview_title);
				TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.INVISIBLE);
				TabletRapportMainActivity.mContainerTwoRight.setVisibility(View.INVISIBLE);
				TabletRapportMainActivity.mReport = new Session();
			}
			// Signature: in single-pane mode, saving is followed by a refresh of the activity's
			// report data; in split mode, only the signature is saved and the forward icon set.
			if (currentFragment instanceof SignatureFragment) {
				TabletRapportMainActivity.mContainerTwoTitle.setText(mainActivity.getString(R.string.overview_title));
				if (TabletRapportMainActivity.mLeftSplitScreenRapportLayout.getVisibility() == View.GONE) {
					((SignatureFragment) currentFragment).saveSignature(true);
					TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_export);
					mainActivity.updateReportData();
				} else {
					TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_new_forth);
					((SignatureFragment) currentFragment).saveSignature(true);
				}
			}
			// Overview: export is offered only in single-pane mode and does nothing otherwise. It
			// starts TabletExportDataActivity with a one-element reports_list holding the current
			// id as text, so id 42 becomes ["42"].
			if (currentFragment instanceof ReportOverviewFragment) {
				if (TabletRapportMainActivity.mLeftSplitScreenRapportLayout.getVisibility() == View.GONE) {
					Intent intent = new Intent(mainActivity, TabletExportDataActivity.class);
					ArrayList<String> repIds = new ArrayList<>();
					repIds.add(TabletRapportMainActivity.mReport.id + "");
					intent.putStringArrayListExtra("reports_list", repIds);
					mainActivity.startActivity(intent);
				}
			}
		}
	}
}
