/*
 * Screen for creating or editing one approach of the current report. An approach is entered either
 * by distance, description and travel time, or by a single flat charge chosen with a switch. An
 * optional index argument selects an existing approach from the report's list; otherwise a new
 * approach is built and appended on save. Travel time comes from a time picker dialog, whose
 * result returns through onActivityResult into mTimeInterval and the hour and minute fields.
 * Saving runs either from the apply menu item, which is requested only when not in tablet size, or
 * from navigateFragmentTablet, which then opens the report details screen in the right container.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.database.model.Approach;
import de.veldalin.bosch.toolbox2.rapport.database.model.support.TimeInterval;
import de.veldalin.bosch.toolbox2.rapport.fragment.dialog.TimePickerFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.ReportBaseFragment;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;
import de.veldalin.bosch.toolbox2.rapport.util.Fragments;
import de.veldalin.bosch.toolbox2.rapport.util.NumberFormatHelper;
import de.veldalin.bosch.toolbox2.rapport.util.ViewHintBackgroundHelper;

public class AddApproachFragment extends ReportBaseFragment {

    /**
     * Request code that onActivityResult matches to recognize the time picker's result.
     */
    private static final int REQUEST_CODE_TIME_PICKER = 1;

    private EditText mDistanceText;
    private EditText mDescriptionText;
    private EditText mFlatChargeText;
    private EditText mTimeText;
    private SwitchCompat mUseFlatCharge;

    /**
     * -1 means a new approach; any other value is the position in the report's approach list to
     * edit.
     */
    private int mExistApproachIndex = -1;
    /**
     * Stays null until a time is loaded or picked, and a save then falls back to 0:00.
     */
    private TimeInterval mTimeInterval = null;

    /**
     * Last chosen time, used to preset the picker when it is opened again.
     */
    private int hour = 0;
    private int minute = 0;

    public static AddApproachFragment newInstance() {
        return new AddApproachFragment();
    }

    /**
     * Stores the index under the same key that onViewCreated reads back.
     */
    public static AddApproachFragment newInstance(int existingApproachIndex) {
        AddApproachFragment addApproachFragment = new AddApproachFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_EXISTING_REPORT_INDEX", existingApproachIndex);
        addApproachFragment.setArguments(bundle);
        return addApproachFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The apply menu is only requested when not in tablet size.
        if (!BottomPanelActivity.tabletSize) {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rapport_fragment_add_approach, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Missing arguments and a missing key both give -1, which means a new approach.
        mExistApproachIndex = args == null ? -1
                : args.getInt("EXTRA_EXISTING_REPORT_INDEX", -1);

        mDistanceText = view.findViewById(R.id.editTextDistance);
        mDescriptionText = view.findViewById(R.id.editTextDescription);
        mFlatChargeText = view.findViewById(R.id.editTextFlatCharge);
        mTimeText = view.findViewById(R.id.editTextTime);
        mUseFlatCharge = view.findViewById(R.id.checkBoxFlatCharge);

        // Only the distance and flat charge fields are watched, so their tint can be reapplied
        // while the user types.
        mDistanceText.addTextChangedListener(textWatcher);
        mFlatChargeText.addTextChangedListener(textWatcher);

        View.OnClickListener timePickerListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is seeded with the last chosen hour and minute and targets this
                // fragment, so its result arrives in onActivityResult with
                // REQUEST_CODE_TIME_PICKER.
                TimePickerFragment tpFragment = TimePickerFragment.newInstance(AddApproachFragment.this,
                        REQUEST_CODE_TIME_PICKER,
                        hour,
                        minute,
                        true
                );
                tpFragment.show(AddApproachFragment.this.getFragmentManager(), "time_picker_dlg");
            }
        };
        mTimeText.setOnClickListener(timePickerListener);

        mDistanceText.setNextFocusDownId(mDescriptionText.getId());
        mDistanceText.setHint("" + getString(R.string.enter_approach_distance_km_hint_new));
        mFlatChargeText.setHint("" + getString(R.string.enter_flat_charge_title_hint_new));

        // An existing approach loads in one of two modes. An empty flat charge means distance
        // mode; anything else means flat charge mode with the other three fields disabled.
        if (mExistApproachIndex != -1) {
            Approach approach = getReport().getApproaches().get(mExistApproachIndex);

            if (TextUtils.isEmpty(approach.getFlatCharge())) {
                // A distance of 12.5 shows as "12.5", and a distance of 0 shows as "0.0".
                setText(mDistanceText, Float.toString(approach.getDistance()));
                setText(mDescriptionText, approach.getDescription());
                TimeInterval timeInterval = approach.getTimeInterval();
                // A null time leaves the time field empty and mTimeInterval null.
                if (timeInterval != null) {
                    mTimeInterval = timeInterval;
                    hour = timeInterval.getHours();
                    minute = timeInterval.getMinutes();
                    mTimeText.setText(timeInterval.getHoursString() + ":" + timeInterval.getMinutesString());
                }
            } else {
                mFlatChargeText.setEnabled(true);
                setText(mFlatChargeText, approach.getFlatCharge());
                // setChecked runs before the listener is attached below, so the fields have to be
                // disabled here by hand.
                mUseFlatCharge.setChecked(true);
                mDistanceText.setEnabled(false);
                mDescriptionText.setEnabled(false);
                mTimeText.setEnabled(false);
            }
        }
        // tint the input fields blue
        ViewHintBackgroundHelper.tintEditText(mDistanceText, ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
        ViewHintBackgroundHelper.tintEditText(mDescriptionText, ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
        ViewHintBackgroundHelper.tintEditText(mTimeText, ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
        ViewHintBackgroundHelper.tintEditText(mFlatChargeText, ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));

        mUseFlatCharge.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The two input modes are exclusive. Checking the switch disables distance,
                // description and time and enables flat charge; unchecking does the reverse.
                mDistanceText.setEnabled(!isChecked);
                mDescriptionText.setEnabled(!isChecked);
                mTimeText.setEnabled(!isChecked);
                mFlatChargeText.setEnabled(isChecked);
                // Reapplies the blue hint color and tint to the field that has just been disabled.
                if (isChecked) {
                    mDistanceText.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
                    ViewHintBackgroundHelper.tintEditText(mDistanceText, ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
                } else {
                    mFlatChargeText.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
                    ViewHintBackgroundHelper.tintEditText(mFlatChargeText, ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
                }
            }
        });
    }

    /**
     * A null text clears the field instead of being passed to setText.
     */
    public void setText(EditText editText, String text) {
        if (text != null) {
            editText.setText(text);
        } else {
            editText.setText("");
        }
    }

    @Override
    public int getTitleResId() {
        // Tablet size shows the report sheet title; other sizes show the add-approach title.
        return BottomPanelActivity.tabletSize ? R.string.report_sheet_tile_label : R.string.add_approach_title;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.rapport_apply, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, a cancel or missing data goes to the superclass, and missing
        // extras default to 0.
        if (requestCode == REQUEST_CODE_TIME_PICKER && resultCode == Activity.RESULT_OK && data != null) {
            hour = data.getIntExtra("extra_hour", 0);
            minute = data.getIntExtra("extra_minute", 0);
            // Picking 9 and 5 stores 9 h 5 min and shows "09:05" in the time field.
            mTimeInterval = new TimeInterval(hour, minute);
            mTimeText.setText(String.format("%02d", hour) + ":" +
                    String.format("%02d", minute));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only the focused field is re-tinted, and the flat charge field counts only while it
            // is enabled.
            if (mDistanceText.hasFocus()) {
                mDistanceText.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
                ViewHintBackgroundHelper.tintEditText(mDistanceText, ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
            } else if (mFlatChargeText.hasFocus() && mFlatChargeText.isEnabled()) {
                mFlatChargeText.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
                ViewHintBackgroundHelper.tintEditText(mFlatChargeText, ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text removes the compound drawables of the focused field, while empty text
            // changes nothing.
            if (!TextUtils.isEmpty(s)) {
                if (mDistanceText.hasFocus()) {
                    mDistanceText.setCompoundDrawables(null, null, null, null);
                } else if (mFlatChargeText.hasFocus() && mFlatChargeText.isEnabled()) {
                    mFlatChargeText.setCompoundDrawables(null, null, null, null);
                }
            } else {
                if (mDistanceText.hasFocus()) {
                } else if (mFlatChargeText.hasFocus() && mFlatChargeText.isEnabled()) {
                }
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Builds a new approach or reuses the existing one, copies the active mode's fields into
        // it, appends it only when new and closes the screen.
        if (item.getItemId() == R.id.rapport_action_apply) {
            Approach approach;
            if (mExistApproachIndex == -1) {
                approach = new Approach();
            } else {
                // The list element itself is changed in place, so an edited approach needs no
                // re-insert.
                approach = getReport().getApproaches().get(mExistApproachIndex);
            }

            String tempStr;
            float distance;
            String descriptionStr;
            if (mUseFlatCharge.isChecked()) {
                tempStr = mFlatChargeText.getText().toString();
                // If the switch is on and the field is empty, the approach's fields stay as they
                // were, but a new approach is still appended below.
                if (!TextUtils.isEmpty(tempStr)) {
                    // Flat charge mode clears distance, description and time, so only the charge
                    // remains.
                    approach.setDistance(0);
                    approach.setDescription(null);
                    approach.setTimeInterval(TimeInterval.getEmpty());
                    approach.setFlatCharge(tempStr);
                }
            } else {
                tempStr = mDistanceText.getText().toString();
                // An empty distance field is saved as 0.
                if (TextUtils.isEmpty(tempStr)) {
                    tempStr = "0";
                }
                descriptionStr = mDescriptionText.getText().toString();

                distance = NumberFormatHelper.tryParseFloat(tempStr);
                approach.setDistance(distance);
                approach.setDescription(descriptionStr);
                approach.setTimeInterval(mTimeInterval == null ? new TimeInterval(0, 0) : mTimeInterval);
                // Clearing the flat charge makes a reopened approach load in distance mode.
                approach.setFlatCharge(null);
            }
            // An edited approach is already in the list, so appending only new ones avoids a
            // duplicate.
            if (mExistApproachIndex == -1) {
                getReport().getApproaches().add(approach);
            }

            closeFragment();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the approach the same way as the apply action. Instead of closing, it then shows the
     * report details screen in the right container and sets that screen's page counter to 0.
     */
    public void navigateFragmentTablet(){

        boolean canNavigate = true;
        Approach approach;
        if (mExistApproachIndex == -1) {
            approach = new Approach();
        } else {
            approach = getReport().getApproaches().get(mExistApproachIndex);
        }

        String tempStr;
        float distance;
        String descriptionStr;
        if (mUseFlatCharge.isChecked()) {
            tempStr = mFlatChargeText.getText().toString();
            if (!TextUtils.isEmpty(tempStr)) {
                approach.setDistance(0);
                approach.setDescription(null);
                approach.setTimeInterval(TimeInterval.getEmpty());
                approach.setFlatCharge(tempStr);
            }
        } else {
            tempStr = mDistanceText.getText().toString();
            if (TextUtils.isEmpty(tempStr)) {
                tempStr = "0";
            }
            descriptionStr = mDescriptionText.getText().toString();

            distance = NumberFormatHelper.tryParseFloat(tempStr);
            approach.setDistance(distance);
            approach.setDescription(descriptionStr);
            approach.setTimeInterval(mTimeInterval == null ? new TimeInterval(0, 0) : mTimeInterval);
            approach.setFlatCharge(null);
        }
        if (mExistApproachIndex == -1) {
            getReport().getApproaches().add(approach);
        }
        if (canNavigate) {
            // Updates the static title and icon views of the tablet activity's second container
            // before the details fragment is pushed onto the stack.
            TabletRapportMainActivity.mContainerTwoTitle.setText(getResources().getString(R.string.create_report_title));
            TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_forth_blue_28);
            ReportBaseFragment fragment = CreateReportDetailsFragment.newInstance();
            CreateReportDetailsFragment.pageNavigationTablet = 0;
            Fragments.addToStack(getActivity(), fragment, getString(fragment.getTitleResId()), R.id.rightContainerRapport);
        }
    }
}
