/*
 * Lets the user enter or edit one operation of the current report: a title with suggestions from
 * pre-saved operation titles, a description, a time spent in hours and minutes, and a list of
 * involved workers. An index argument selects an existing entry of getReport().getOperations().
 * When it is present and in range, the fragment changes that Operation object directly; otherwise
 * it fills a fresh Operation that is appended to the report only on save. New workers and picked
 * times come back through onActivityResult. On phones the apply menu item saves and closes; on
 * tablets navigateFragmentTablet saves and opens the report details screen in the right container.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.database.DataManager;
import de.veldalin.bosch.toolbox2.rapport.database.model.Operation;
import de.veldalin.bosch.toolbox2.rapport.database.model.Worker;
import de.veldalin.bosch.toolbox2.rapport.database.model.presaved.PreSavedOperation;
import de.veldalin.bosch.toolbox2.rapport.database.model.support.TimeInterval;
import de.veldalin.bosch.toolbox2.rapport.fragment.dialog.NotificationDialogFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.dialog.TimePickerFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.ReportBaseFragment;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;
import de.veldalin.bosch.toolbox2.rapport.util.Fragments;
import de.veldalin.bosch.toolbox2.rapport.util.NumberFormatHelper;
import de.veldalin.bosch.toolbox2.rapport.util.NumberInputFilter;
import de.veldalin.bosch.toolbox2.rapport.util.ViewHintBackgroundHelper;

import java.util.ArrayList;
import java.util.List;

public class AddOperationFragment extends ReportBaseFragment {

	/**
	 * Request codes that tell onActivityResult whether a result came from the add-worker screen or
	 * from TimePickerFragment.
	 */
	private static final int REQUEST_CODE_CREATE_WORKER = 1;
	private static final int REQUEST_CODE_TIME_PICKER = 2;

	private AutoCompleteTextView mTitleEditText;
	private EditText mDescriptionEditText;
	private EditText mTimeHoursEditText;
	private EditText mTimeMinutesEditText;

	private int mExistingItemIndex = -1; // -1 means we are creating a new operation
	/**
	 * Fresh operation used when creating a new one; it is also kept when the given index is out of
	 * range.
	 */
	private Operation mOperation = new Operation();

	public static AddOperationFragment newInstance() {
		return new AddOperationFragment();
	}

	public static AddOperationFragment newInstance(int existingItemIndex) {
		AddOperationFragment addOperationFragment = new AddOperationFragment();
		Bundle bundle = new Bundle();
		// The same key is read back in onCreateView, with -1 as the default for creating mode.
		bundle.putInt("EXTRA_EXISTING_REPORT_INDEX", existingItemIndex);
		addOperationFragment.setArguments(bundle);
		return addOperationFragment;
	}

	@Override
	public int getTitleResId() {
		// On tablets the fragment shows the shared report sheet title instead of its own.
		if (BottomPanelActivity.tabletSize) {
			return R.string.report_sheet_tile_label;
		} else {
			return R.string.add_operation_title;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only phones get the apply menu; on tablets saving goes through navigateFragmentTablet.
		if (!BottomPanelActivity.tabletSize) {
			setHasOptionsMenu(true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View returnView = inflater.inflate(R.layout.rapport_fragment_add_operation, container, false);

		Bundle bundle = getArguments();
		// Missing arguments or a missing key both fall back to -1, so the fragment creates a new
		// operation.
		mExistingItemIndex = bundle == null ? -1 : bundle.getInt("EXTRA_EXISTING_REPORT_INDEX", -1);

		if (mExistingItemIndex != -1) {
			// The bounds check keeps get() from throwing if the report has fewer operations than
			// the index suggests.
			if (mExistingItemIndex < getReport().getOperations().size()) {
				mOperation = getReport().getOperations().get(mExistingItemIndex);
			}
		}

		final LinearLayout workerContainer = (LinearLayout) returnView.findViewById(R.id.layoutWorkers);

		// add existing workers
		if (mOperation != null) {
			// Each worker gets a divider plus a two-line row showing name and position. A long
			// press asks for confirmation and then removes the worker from the operation and both
			// of its views.
			for (final Worker worker : mOperation.getWorkers()) {
				final View dividerView = inflater.inflate(R.layout.rapport_v_divider, workerContainer, false);
				LinearLayout.LayoutParams dividerLayoutParams = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
				dividerLayoutParams.setMargins(0, 0, 0,0);
				workerContainer.addView(dividerView);

				final int paddingVertical = (int) TypedValue.applyDimension(1, 2.1314273E9F, getContext()
						.getResources().getDisplayMetrics());

				final TextView workerView = (TextView) inflater.inflate(R.layout.rapport_tv_default_item, workerContainer, false);
				workerView.setText(""+ worker.getName() +"\n"+ worker.getPosition());
				workerView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View view) {
						NotificationDialogFragment.createRemoveDialog(getActivity(),
								R.string.rapport_title_dlg_really_delete_entry,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The final locals captured here tie this listener to
										// exactly this worker, divider and row, so only that entry
										// disappears.
										mOperation.getWorkers().remove(worker);
										workerContainer.removeView(dividerView);
										workerContainer.removeView(workerView);
									}
								});

						return true;
					}
				});

				workerContainer.addView(workerView);
			}
		}

		return returnView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mTitleEditText = (AutoCompleteTextView) view.findViewById(R.id.editTextTitle);

		// get the pre-saved operation titles from the database
		DataManager dataManager = new DataManager(getActivity());
		// Titles of all pre-saved operations feed the autocomplete dropdown of the title field.
		List<PreSavedOperation> preSavedList = dataManager.getPreSavedOperations();
		List<String> preSavedListStr =
				new ArrayList<String>();
		for(PreSavedOperation operation : preSavedList){
			preSavedListStr.add(operation.getTitle());
		}

		ArrayAdapter<String> autoCompleteAdapter =
				new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, preSavedListStr);
		mTitleEditText.setAdapter(autoCompleteAdapter);
		mTitleEditText.setHint(getString(R.string.enter_operation_hint));
		// The watcher undoes the red error tint as soon as the title changes and toggles the
		// mandatory icon.
		mTitleEditText.addTextChangedListener(taskCheckField);

		mTimeHoursEditText = (EditText) view.findViewById(R.id.editTextHH);
		mTimeMinutesEditText = (EditText) view.findViewById(R.id.editTextMM);
		mDescriptionEditText = (EditText) view.findViewById(R.id.editTextDescription);
		View mTimeSpentLayout = view.findViewById(R.id.timeSpentLayout);

		// Minutes are limited to 0..59 by the input filter, while the hours field has no filter.
		mTimeMinutesEditText.setFilters(new InputFilter[] { new NumberInputFilter("0", "59") });

		// Fields are prefilled only in edit mode; in creating mode they stay empty so their hints
		// show.
		if (mExistingItemIndex != -1) {
			mTitleEditText.setText(mOperation.getOperationTitle());
			mDescriptionEditText.setText(mOperation.getDescription());
			TimeInterval timeInterval = mOperation.getTimeInterval();
			if (timeInterval != null) {
				mTimeHoursEditText.setText(timeInterval.getHoursString());
				mTimeMinutesEditText.setText(timeInterval.getMinutesString());
			}
		}

		mTitleEditText.setNextFocusDownId(mDescriptionEditText.getId());

		View.OnClickListener timePickerListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens at 0:00 when both fields are empty. An empty single field
				// counts as 0, so "3" hours and "" minutes open it at 3:00.
				int hour = 0, minute = 0;
				String hourStr = mTimeHoursEditText.getText().toString();
				String minuteStr = mTimeMinutesEditText.getText().toString();
				if (!TextUtils.isEmpty(hourStr) || !TextUtils.isEmpty(minuteStr)) {
					hour = TextUtils.isEmpty(hourStr) ? 0 : Integer.parseInt(hourStr);
					minute = TextUtils.isEmpty(minuteStr) ? 0 : Integer.parseInt(minuteStr);
				}
				// This fragment is passed as the target with REQUEST_CODE_TIME_PICKER, so the
				// chosen time arrives in onActivityResult.
				TimePickerFragment fragment = TimePickerFragment.newInstance(AddOperationFragment.this, REQUEST_CODE_TIME_PICKER, hour, minute, true);
				fragment.show(getFragmentManager(), "time_picker_dlg");
			}
		};
		// The whole time row and both fields open the same picker.
		mTimeSpentLayout.setOnClickListener(timePickerListener);
		mTimeHoursEditText.setOnClickListener(timePickerListener);
		mTimeMinutesEditText.setOnClickListener(timePickerListener);

		ViewHintBackgroundHelper.tintEditText(mTimeHoursEditText, ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
		ViewHintBackgroundHelper.tintEditText(mTimeMinutesEditText, ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
		ViewHintBackgroundHelper.tintEditText(mTitleEditText, ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
		ViewHintBackgroundHelper.tintEditText(mDescriptionEditText, ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));

		view.findViewById(R.id.textViewInvolvedWorkers).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The worker screen's answer comes back in onActivityResult under
				// REQUEST_CODE_CREATE_WORKER.
				requestAddWorker(REQUEST_CODE_CREATE_WORKER);
			}
		});
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.rapport_apply, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		if (item.getItemId() == R.id.rapport_action_apply) {
			String title = mTitleEditText.getText().toString();
			String hhStr = mTimeHoursEditText.getText().toString();
			String mmStr = mTimeMinutesEditText.getText().toString();
			String description = mDescriptionEditText.getText().toString();

			// With an empty title a notification is shown, and the hint and underline turn red.
			// Nothing is saved and the fragment stays open.
			if (TextUtils.isEmpty(title)) {
				String errorStr = getString(R.string.missing_info_dialog_create_at_leat_one_entry_text);
				showNotification(errorStr, "no_title");
				mTitleEditText.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
				ViewHintBackgroundHelper.tintEditText(mTitleEditText, ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
			} else {
				mOperation.setOperationTitle(title);
				// Both time fields go through NumberFormatHelper.tryParseInteger before building
				// the TimeInterval.
				mOperation.setTimeInterval(new TimeInterval(NumberFormatHelper.tryParseInteger(hhStr), NumberFormatHelper.tryParseInteger(mmStr)));
				mOperation.setDescription(description);

				// add the new operation to the report
				if (mExistingItemIndex == -1) {
					// Only new operations are appended; an edited one is already the object held
					// in the report list.
					getReport().getOperations().add(mOperation);
				}
				closeFragment();
			}
		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_CODE_CREATE_WORKER:
				// A worker is added only for a RESULT_OK answer that carries data.
				if (resultCode == Activity.RESULT_OK && data != null) {
					String workerName = data.getStringExtra("extra_worker_name");
					String workerPosition = data.getStringExtra("extra_worker_position");
					mOperation.addWorker(new Worker(workerName, workerPosition));
				}
				break;
			case REQUEST_CODE_TIME_PICKER:
				int hour = data.getIntExtra("extra_hour", 0);
				int minutes = data.getIntExtra("extra_minute", 0);
				// Values are written zero-padded to two digits, e.g. hour 7 and minute 5 become
				// "07" and "05".
				mTimeHoursEditText.setText(String.format("%02d", hour));
				mTimeMinutesEditText.setText(String.format("%02d", minutes));
				break;
			default:
				// Unknown request codes are passed on to the base class.
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	// Tablet: saves the operation and goes on to the create report screen
	public void navigateFragmentTablet() {
		String title = mTitleEditText.getText().toString();
		String hhStr = mTimeHoursEditText.getText().toString();
		String mmStr = mTimeMinutesEditText.getText().toString();
		String description = mDescriptionEditText.getText().toString();

		// check if title text is empty
		if (TextUtils.isEmpty(title)) {
			String errorStr = getString(R.string.missing_info_dialog_create_at_leat_one_entry_text);
			showNotification(errorStr, "no_title");
			// Same empty-title handling as the phone apply path, but colors are read through
			// getResources().
			mTitleEditText.setHintTextColor(getResources().getColor(R.color.colorPrimaryRed));
			ViewHintBackgroundHelper.tintEditText(mTitleEditText, getResources().getColor(R.color.colorPrimaryRed));
		} else {
			mOperation.setOperationTitle(title);
			mOperation.setTimeInterval(new TimeInterval(NumberFormatHelper.tryParseInteger(hhStr), NumberFormatHelper.tryParseInteger(mmStr)));
			mOperation.setDescription(description);

			// As on phones, only a newly created operation is appended to the report.
			if (mExistingItemIndex == -1) {
				getReport().getOperations().add(mOperation);
			}

			// Header views of the tablet activity are static fields, updated here to the create
			// report title and a forward icon.
			TabletRapportMainActivity.mContainerTwoTitle.setText(getResources().getString(R.string.create_report_title));
			TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_forth_blue_28);


			ReportBaseFragment fragment = CreateReportDetailsFragment.newInstance();
			// The static page marker is set before the details fragment is pushed onto the right
			// container.
			CreateReportDetailsFragment.pageNavigationTablet = 1;
			Fragments.addToStack(getActivity(), fragment, getString(fragment.getTitleResId()), R.id.rightContainerRapport);

		}
	}

	/**
	 * After any change, onTextChanged restores the blue hint and tint. afterTextChanged shows the
	 * mandatory icon at the end of an empty title and clears all compound drawables otherwise.
	 */
	private final TextWatcher taskCheckField = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			mTitleEditText.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
			ViewHintBackgroundHelper.tintEditText(mTitleEditText, ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
		}

		public void afterTextChanged(Editable s) {
			if (TextUtils.isEmpty(s)) {
				mTitleEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
			} else {
				mTitleEditText.setCompoundDrawables(null, null, null, null);
			}
		}
	};
}
