/*
 * Lets the user create a new operation for the current report or edit an existing one picked by
 * its index in the report's operation list. The index arrives through the fragment arguments;
 * onCreateView resolves it to mOperation and builds a row for each of its workers, and
 * onViewCreated wires title autocomplete, the time picker and the add-worker link. Results from
 * the worker screen and the time picker return through onActivityResult and update mOperation or
 * the time fields. Saving runs through the apply menu item on phones or navigateFragmentTablet on
 * tablets; both need a non-empty title, copy the fields into mOperation and append it to the
 * report only when it is new.
 */
package de.veldalin.bosch.toolbox2.rapport.tablet.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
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

public class TabletAddOperationFragment extends ReportBaseFragment {

    /**
     * Request codes that onActivityResult uses to tell the worker result from the time picker
     * result.
     */
    private static final int REQUEST_CODE_CREATE_WORKER = 1;
    private static final int REQUEST_CODE_TIME_PICKER = 2;

    /**
     * -1 means a new operation; any other value is an index into the report's operations, read
     * from the arguments in onCreateView.
     */
    private int mExistingItemIndex = -1;

    /**
     * Starts as a fresh operation and is replaced by the report's own entry when editing, so edits
     * made on it, including worker removal, change that entry directly.
     */
    private Operation mOperation = new Operation();


    private EditText mTimeHoursEditText;
    private EditText mTimeMinutesEditText;
    private EditText mDescriptionEditText;
    private AutoCompleteTextView mTitleEditText;




    public static TabletAddOperationFragment newInstance() {
        return new TabletAddOperationFragment();
    }

    /**
     * The index is stored under the key that onCreateView reads back, with -1 as the default when
     * it is absent.
     */
    public static TabletAddOperationFragment newInstance(int existingItemIndex) {

        TabletAddOperationFragment addOperationFragment = new TabletAddOperationFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_EXISTING_REPORT_INDEX", existingItemIndex);
        addOperationFragment.setArguments(bundle);

        return addOperationFragment;
    }

    @Override
    public int getTitleResId() {
        // Tablets show the report sheet label as the title; phones show the add-operation title.
        return BottomPanelActivity.tabletSize ? R.string.report_sheet_tile_label : R.string.add_operation_title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only phones get the apply menu; on tablets saving goes through navigateFragmentTablet.
        if (!BottomPanelActivity.tabletSize){
            setHasOptionsMenu(true);}

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View returnView = inflater.inflate(R.layout.rapport_fragment_add_operation, container, false);

        Bundle bundle = getArguments();
        // Missing arguments or a missing key both fall back to -1, meaning a new operation.
        mExistingItemIndex = (bundle == null) ? -1 : bundle.getInt("EXTRA_EXISTING_REPORT_INDEX", -1);

        // The bounds check keeps the list lookup from throwing; an out-of-range index leaves the
        // fresh operation in place.
        if (mExistingItemIndex != -1 && mExistingItemIndex < getReport().getOperations().size()) {
            mOperation = (Operation) getReport().getOperations().get(mExistingItemIndex);
        }

        final LinearLayout workerContainer = (LinearLayout) returnView.findViewById(R.id.layoutWorkers);


        if (mOperation != null) {

            // Each worker gets a divider followed by a text row; both views are captured so a long
            // press can remove the pair together.
            for (final Worker worker : mOperation.getWorkers()) {

                final View dividerView = inflater.inflate(R.layout.rapport_v_divider, workerContainer, false);

                int paddingHorizontal = (int) getResources().getDimension(R.dimen.rapport_help_panel_padding);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
                // Clears the divider's margins so the dividers sit flush between rows.
                params.setMargins(0, 0, 0, 0);

                workerContainer.addView(dividerView);

                final TextView workerView = (TextView) inflater.inflate(R.layout.rapport_tv_default_item,
                        workerContainer, false);
                // Name and position are shown on two lines of one text view.
                workerView.setText(new StringBuilder()
                        .append(worker.getName()).append("\n")
                        .append(worker.getPosition()));
                workerView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        NotificationDialogFragment.createRemoveDialog(getActivity(),
                                R.string.rapport_title_dlg_really_delete_entry,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // The worker is removed from the operation at once, not
                                        // when the user applies.
                                        mOperation.getWorkers().remove(worker);

                                        workerContainer.removeView(dividerView);
                                        workerContainer.removeView(workerView);
                                    }
                                });
                        // Returning true consumes the long press so no normal click follows.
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

        DataManager dataManager = new DataManager(getActivity());
        // Titles of the pre-saved operations feed the title field's autocomplete suggestions.
        List<PreSavedOperation> preSavedList = dataManager.getPreSavedOperations();

        List<String> preSavedListStr = new ArrayList<String>();
        for (PreSavedOperation operation : preSavedList) {
            preSavedListStr.add(operation.getTitle());
        }

        ArrayAdapter<String> autoCompleteAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1,
                preSavedListStr);
        mTitleEditText.setAdapter(autoCompleteAdapter);


        mTitleEditText.setHint("" + getString(R.string.enter_operation_hint));


        // Typing restores the blue styling after a failed save marked the title red.
        mTitleEditText.addTextChangedListener(taskCheckField);


        mTimeHoursEditText = (EditText) view.findViewById(R.id.editTextHH);
        mTimeMinutesEditText = (EditText) view.findViewById(R.id.editTextMM);
        mDescriptionEditText = (EditText) view.findViewById(R.id.editTextDescription);

        final View mTimeSpentLayout = view.findViewById(R.id.timeSpentLayout);

        // Minutes are limited to 0 through 59 by the filter; the hours field has no such limit.
        mTimeMinutesEditText.setFilters(new InputFilter[]{new NumberInputFilter("0", "59")});

        // When editing, the fields are filled from the existing operation; a null time interval
        // leaves both time fields empty.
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



        // Seeds the picker from the current fields, with an empty field counting as 0; for example
        // an empty hours field and "30" in minutes open the picker at 0:30.
        View.OnClickListener timePickerListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String hourStr = mTimeHoursEditText.getText().toString();
                String minuteStr = mTimeMinutesEditText.getText().toString();

                int hour;
                int minute;

                if (TextUtils.isEmpty(hourStr) && TextUtils.isEmpty(minuteStr)) {

                    hour = minute = 0;

                } else {

                    hour = TextUtils.isEmpty(hourStr) ? 0 : Integer.parseInt(hourStr);
                    minute = TextUtils.isEmpty(minuteStr) ? 0 : Integer.parseInt(minuteStr);

                }


                // This fragment is passed as the target together with REQUEST_CODE_TIME_PICKER, so
                // the chosen time returns through onActivityResult.
                TimePickerFragment fragment = TimePickerFragment.newInstance(TabletAddOperationFragment.this, REQUEST_CODE_TIME_PICKER, hour, minute, true);
                fragment.show(getFragmentManager(), "time_picker_dlg");
            }
        };

        // Tapping the whole time area or either time field opens the same picker.
        mTimeSpentLayout.setOnClickListener(timePickerListener);
        mTimeHoursEditText.setOnClickListener(timePickerListener);
        mTimeMinutesEditText.setOnClickListener(timePickerListener);


        ViewHintBackgroundHelper.tintEditText(mTimeHoursEditText,
                ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
        ViewHintBackgroundHelper.tintEditText(mTimeMinutesEditText,
                ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
        ViewHintBackgroundHelper.tintEditText(mTitleEditText,
                ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
        ViewHintBackgroundHelper.tintEditText(mDescriptionEditText,
                ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));

        // Opens the add-worker flow; its result comes back under REQUEST_CODE_CREATE_WORKER.
        view.findViewById(R.id.textViewInvolvedWorkers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                requestAddWorker(REQUEST_CODE_CREATE_WORKER);

            }
        });

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Adds the apply action that onOptionsItemSelected handles.
        inflater.inflate(R.menu.rapport_apply, menu);

        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled;

        if (item.getItemId() == R.id.rapport_action_apply) {

            String title = mTitleEditText.getText().toString();
            String hhStr = mTimeHoursEditText.getText().toString();
            String mmStr = mTimeMinutesEditText.getText().toString();
            String description = mDescriptionEditText.getText().toString();

            // An empty title shows a notification and turns the title hint and tint red, and the
            // fragment stays open.
            if (TextUtils.isEmpty(title)) {

                String errorStr = getString(R.string.missing_info_dialog_create_at_leat_one_entry_text);
                showNotification(errorStr, "no_title");

                mTitleEditText.setHintTextColor(getResources().getColor(R.color.colorPrimaryRed));
                ViewHintBackgroundHelper.tintEditText(mTitleEditText, getResources().getColor(R.color.colorPrimaryRed));

            } else {

                mOperation.setOperationTitle(title);

                // Hours and minutes are parsed from the raw text of the two time fields into a new
                // interval.
                mOperation.setTimeInterval(new TimeInterval(NumberFormatHelper.tryParseInteger(hhStr),
                        NumberFormatHelper.tryParseInteger(mmStr)));
                mOperation.setDescription(description);

                // Only a new operation is appended; an existing one is already in the list and was
                // changed in place.
                if (mExistingItemIndex == -1) {

                    getReport().getOperations().add(mOperation);

                }

                closeFragment();
            }

            // The apply item counts as handled whether or not the title check passed.
            handled = true;

        } else {

            handled = super.onOptionsItemSelected(item);

        }


        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {

            case REQUEST_CODE_CREATE_WORKER:
                // A worker is added only for an OK result that carries data; it goes into the
                // model only, since the worker rows are built in onCreateView.
                if (resultCode == Activity.RESULT_OK && data != null) {

                    String workerName = data.getStringExtra("extra_worker_name");
                    String workerPosition = data.getStringExtra("extra_worker_position");

                    mOperation.addWorker(new Worker(workerName, workerPosition));

                }
                break;

            case REQUEST_CODE_TIME_PICKER:

                // Missing extras default to 0.
                int hour = data.getIntExtra("extra_hour", 0);
                int minutes = data.getIntExtra("extra_minute", 0);

                // Values are zero-padded to two digits, so 7 becomes "07".
                mTimeHoursEditText.setText(String.format("%02d", hour));
                mTimeMinutesEditText.setText(String.format("%02d", minutes));

                break;

            default:
                // Other request codes go to the base class.
                super.onActivityResult(requestCode, resultCode, data);

        }

    }

    // Restores the title's normal highlight while typing and shows the mandatory marker when it is empty.
    private final TextWatcher taskCheckField = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Any edit resets the title hint and tint to blue, clearing the red error state.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            mTitleEditText.setHintTextColor(getResources().getColor(R.color.rapport_tv_blue));
            ViewHintBackgroundHelper.tintEditText(mTitleEditText, getResources().getColor(R.color.rapport_tv_blue));


        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty title shows the red mandatory icon at the end of the field, and any text
            // clears it.
            if (TextUtils.isEmpty(s)) {
                mTitleEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vector_ic_mandatory_red, 0);
            } else {
                mTitleEditText.setCompoundDrawables(null, null, null, null);
            }
        }
    };

    /**
     * Tablet counterpart of the apply action: it runs the same title check and save, then updates
     * the activity's second container header, closes this fragment and shows the operation details
     * fragment in the right container.
     */
    public void navigateFragmentTablet() {

        String title = mTitleEditText.getText().toString();
        String hhStr = mTimeHoursEditText.getText().toString();
        String mmStr = mTimeMinutesEditText.getText().toString();
        String description = mDescriptionEditText.getText().toString();



        // As on phones, an empty title only shows the error and leaves the fragment open.
        if (TextUtils.isEmpty(title)) {

            String errorStr = getString(R.string.missing_info_dialog_create_at_leat_one_entry_text);
            showNotification(errorStr, "no_title");

            mTitleEditText.setHintTextColor(getResources().getColor(R.color.colorPrimaryRed));
            ViewHintBackgroundHelper.tintEditText(mTitleEditText, getResources().getColor(R.color.colorPrimaryRed));

        } else {

            mOperation.setOperationTitle(title);

            mOperation.setTimeInterval(new TimeInterval(NumberFormatHelper.tryParseInteger(hhStr),
                    NumberFormatHelper.tryParseInteger(mmStr)));
            mOperation.setDescription(description);

            // A new operation is appended to the report; an edited one is already in the list.
            if (mExistingItemIndex == -1) {

                getReport().getOperations().add(mOperation);

            }

            // Sets the static header views of the tablet activity to the operations tab title and
            // the forward icon before switching fragments.
            TabletRapportMainActivity.mContainerTwoTitle.setText(getResources().getString(R.string.opeartions_tab));
            TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_forth_blue_28);

            // Closes this fragment before the details fragment is pushed.
            closeFragment();

            // The details fragment is added to the back stack under the operations tab title in
            // the right-hand container.
            ReportBaseFragment fragment = TabletDetailsOperationsFragment.newInstance(true);
            Fragments.addToStack(getActivity(), fragment,
                    getString(R.string.opeartions_tab),
                    R.id.rightContainerRapport);

        }





    }



}
