/*
 * Lets the user add a new approach to the current report or edit an existing one, either as a
 * distance with a description and an optional time, or as a flat charge that replaces those
 * fields. An optional index argument selects an existing entry in getReport().getApproaches(), and
 * onViewCreated fills in and enables the fields to match it. A switch decides which group of
 * fields is editable, and the time field opens TimePickerFragment, whose result comes back through
 * onActivityResult. Non-tablet layouts save through the apply menu item, tablets through
 * navigateFragmentTablet. Both paths validate the input, write it into the approach, append the
 * approach if it is new and close the fragment.
 */
package de.veldalin.bosch.toolbox2.rapport.tablet.fragments;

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

/**
 * Fragment used to add and modify an <code>Approach</code>.
 */
public class TabletAddApproachFragment extends ReportBaseFragment {

    /**
     * Identifies the time picker's result in onActivityResult.
     */
    private static final int REQUEST_CODE_TIME_PICKER = 1;

    /**
     * -1 means a new approach is being created; any other value indexes the report's approach list
     * and is read from the arguments in onViewCreated.
     */
    private int mExistApproachIndex = -1;

    private EditText mDistanceText;
    private EditText mDescriptionText;
    private EditText mFlatChargeText;
    private SwitchCompat mUseFlatCharge;
    private EditText mTimeText;

    /**
     * The time interval. It's <code>null</code> if user didn't select time.
     */
    private TimeInterval mTimeInterval = null;

    /**
     * Initial hour and minute handed to TimePickerFragment whenever the time field is clicked.
     */
    private int hour=0;
    private int minute=0;

    /**
     * Creates the fragment without arguments, so the index stays -1 and a new approach is added.
     */
    public static TabletAddApproachFragment newInstance() {
        return new TabletAddApproachFragment();
    }

    /**
     * The index is stored under the same key that onViewCreated reads back to enter edit mode.
     */
    public static TabletAddApproachFragment newInstance(final int index) {
        final TabletAddApproachFragment addApproachFragment = new TabletAddApproachFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_EXISTING_REPORT_INDEX", index);
        addApproachFragment.setArguments(bundle);
        return addApproachFragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only non-tablet layouts get the options menu with the apply action; tablets save through
        // navigateFragmentTablet.
        if (BottomPanelActivity.tabletSize == false) {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        return inflater.inflate(R.layout.rapport_fragment_add_approach, container, false);

    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle arguments = getArguments();
        // Missing arguments or a missing key both fall back to -1, meaning add mode.
        mExistApproachIndex = arguments == null ? -1 :
                arguments.getInt("EXTRA_EXISTING_REPORT_INDEX", -1);

        mDistanceText = (EditText) view.findViewById(R.id.editTextDistance);
        mDescriptionText = (EditText) view.findViewById(R.id.editTextDescription);
        mFlatChargeText = (EditText) view.findViewById(R.id.editTextFlatCharge);
        mUseFlatCharge = (SwitchCompat) view.findViewById(R.id.checkBoxFlatCharge);
        mTimeText = (EditText) view.findViewById(R.id.editTextTime);
        // Both fields share one TextWatcher, which tells them apart by which one has focus.
        mDistanceText.addTextChangedListener(textWatcher);
        mFlatChargeText.addTextChangedListener(textWatcher);

        final View.OnClickListener timePickerListener = new View.OnClickListener(){
            @Override
            public void onClick(final View v) {
                final TimePickerFragment fragment = TimePickerFragment.newInstance(
                        TabletAddApproachFragment.this, REQUEST_CODE_TIME_PICKER,
                        hour, minute, true);
                fragment.show(getFragmentManager(), "time_picker_dlg");
            }
        };

        mTimeText.setOnClickListener(timePickerListener);

        mDistanceText.setNextFocusDownId(mDescriptionText.getId());

        mDistanceText.setHint("" + getString(R.string.enter_approach_distance_km_hint_new));
        mFlatChargeText.setHint("" + getString(R.string.enter_flat_charge_title_hint_new));

        // Edit mode: the approach is read straight from the report's list at the stored index.
        if( mExistApproachIndex != -1) {
            //setting available approach of existing report into fields to edit it
            final Approach approach = getReport().getApproaches().get(mExistApproachIndex);
            // An empty flat charge marks a distance-based approach. The distance is shown through
            // Float.toString, so 12 appears as "12.0", and a stored time appears as hours:minutes.
            if (TextUtils.isEmpty(approach.getFlatCharge())) {
                setText(mDistanceText, Float.toString(approach.getDistance()));
                setText(mDescriptionText, approach.getDescription());
                final TimeInterval timeInterval = approach.getTimeInterval();
                if (timeInterval != null) {
                    mTimeInterval = timeInterval;
                    mTimeText.setText(timeInterval.getHoursString() + ":" + timeInterval.getMinutesString());
                }
            } else {
                // Show flat charge only if it is set.
                mFlatChargeText.setEnabled(true);

                setText(mFlatChargeText, approach.getFlatCharge());
                mUseFlatCharge.setChecked(true);
                mDistanceText.setEnabled(false);
                mDescriptionText.setEnabled(false);
                mTimeText.setEnabled(false);
            }
        }

        //tinting hint text background to blue
        ViewHintBackgroundHelper.tintEditText(mDistanceText, ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
        ViewHintBackgroundHelper.tintEditText(mDescriptionText, ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
        ViewHintBackgroundHelper.tintEditText(mTimeText, ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
        ViewHintBackgroundHelper.tintEditText(mFlatChargeText, ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));

        // Checking the switch disables distance, description and time and enables the flat charge;
        // unchecking does the reverse. The field just disabled gets its blue hint colour and tint
        // back, so any red error marking on it is removed.
        mUseFlatCharge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                mDistanceText.setEnabled(!isChecked);
                mDescriptionText.setEnabled(!isChecked);
                mTimeText.setEnabled(!isChecked);
                mFlatChargeText.setEnabled(isChecked);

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
    //text watcher to change visibility of  error icon or hint color on the base of text change status
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            // Typing into the distance field, or into an enabled flat charge field, turns a red
            // hint from failed validation back to blue.
            if (mDistanceText.hasFocus()){
                mDistanceText.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
                ViewHintBackgroundHelper.tintEditText(mDistanceText, ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
            } else if (mFlatChargeText.hasFocus() && mFlatChargeText.isEnabled()){
                mFlatChargeText.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
                ViewHintBackgroundHelper.tintEditText(mFlatChargeText, ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
            }
        }

        @Override
        public void afterTextChanged(final Editable s) {

            // When the text becomes empty, only an enabled, focused flat charge field gets the
            // mandatory icon at its right edge.
            if (TextUtils.isEmpty(s)) {
                if (!mDistanceText.hasFocus()){
                    if (mFlatChargeText.hasFocus() && mFlatChargeText.isEnabled()) {
                        mFlatChargeText.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.selector_vector_mandatory_icon,
                                0
                        );
                    }
                }
            } else {
                // Non-empty text clears every compound drawable of the focused field, which
                // removes the mandatory icon.
                if (mDistanceText.hasFocus()){
                    mDistanceText.setCompoundDrawables(null, null, null, null);
                } else if (mFlatChargeText.hasFocus() && mFlatChargeText.isEnabled()) {
                    mFlatChargeText.setCompoundDrawables(null, null, null, null);
                }
            }
        }
    };
    /**
     * A null text is shown as an empty field, so stale content from a reused view is not kept.
     */
    public void setText(final EditText textView, final String text){
        if (text != null){
            textView.setText(text);
        } else {
            textView.setText("");
        }
    }

    @Override
    public int getTitleResId() {
        // On tablets the fragment shares the report sheet title; on phones it has its own title.
        return (BottomPanelActivity.tabletSize) ? R.string.report_sheet_tile_label : R.string.add_approach_title;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.rapport_apply, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Missing extras default to 0, and each part is padded to two digits, so 7 and 5 give
        // "07:05". Other request codes, a cancelled picker and null data are all passed to the
        // superclass.
        if (requestCode == REQUEST_CODE_TIME_PICKER && resultCode == Activity.RESULT_OK
                && data != null) {
            final int extraHour = data.getIntExtra("extra_hour", 0);
            final int extraMinute = data.getIntExtra("extra_minute", 0);
            mTimeInterval = new TimeInterval(extraHour, extraMinute);
            mTimeText.setText(String.format("%02d", extraHour) + ":" + String.format("%02d", extraMinute));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        boolean handled;

        if (item.getItemId() == R.id.rapport_action_apply) {
            // In edit mode the approach already in the report list is changed in place; a new
            // approach is appended only once validation has passed.
            final Approach approach;
            if (mExistApproachIndex == -1) {
                approach = new Approach();
            } else {
                //editing the existing Approach with the new values
                approach = getReport().getApproaches().get(mExistApproachIndex);
            }
            if (mUseFlatCharge.isChecked()) {
                final String flatCharge = mFlatChargeText.getText().toString();

                // An empty flat charge marks the field red, shows a notification and consumes the
                // menu item without writing anything or closing the fragment.
                if (TextUtils.isEmpty(flatCharge)) {
                    final String errorStr = getString(R.string.missing_info_dialog_create_at_leat_one_entry_text);

                    mFlatChargeText.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
                    ViewHintBackgroundHelper.tintEditText(mFlatChargeText, ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));

                    showNotification(errorStr, "no_flat_charge");
                    return true;
                }

                // A flat charge replaces all other data: the distance becomes 0, the description
                // null and the time interval empty.
                approach.setDistance(0);
                approach.setDescription(null);
                approach.setTimeInterval(TimeInterval.getEmpty());
                approach.setFlatCharge(flatCharge);
            } else {
                String distanceSrt = mDistanceText.getText().toString();
                // An empty distance becomes "0" only when no time has been picked; with a picked
                // time the empty text goes to tryParseFloat unchanged.
                if (TextUtils.isEmpty(distanceSrt) && mTimeInterval == null) {
                    distanceSrt = "0";
                }

                final String descriptionStr = mDescriptionText.getText().toString();

                final float distance = NumberFormatHelper.tryParseFloat(distanceSrt);

                approach.setDistance(distance);
                approach.setDescription(descriptionStr);
                // Without a picked time the approach gets a 0:00 interval instead of null.
                approach.setTimeInterval((mTimeInterval == null) ? new TimeInterval(0, 0) : mTimeInterval);
                approach.setFlatCharge(null);
            }

            // Edited approaches are already in the list, so only new ones are added.
            if (mExistApproachIndex == -1) {
                getReport().getApproaches().add(approach);
            }
            closeFragment();

            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
    /**
     * Tablet version of the apply action: it runs the same validation and writes, then closes this
     * fragment and shows the approach details in the right-hand panel.
     */
    public void navigateFragmentTablet() {


        boolean fail = false;
        final Approach approach;
        if (mExistApproachIndex == -1) {
            approach = new Approach();
        } else {
            //editing the existing Approach with the new values
            approach = getReport().getApproaches().get(mExistApproachIndex);
        }
        if (mUseFlatCharge.isChecked()) {
            final String flatCharge = mFlatChargeText.getText().toString();

            if (TextUtils.isEmpty(flatCharge)) {
                fail = true;
                final String errorStr = getString(R.string.missing_info_dialog_create_at_leat_one_entry_text);

                mFlatChargeText.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
                ViewHintBackgroundHelper.tintEditText(mFlatChargeText, ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));

                showNotification(errorStr, "no_flat_charge");
                return;
            }
            approach.setDistance(0);
            approach.setDescription(null);
            approach.setTimeInterval(TimeInterval.getEmpty());
            approach.setFlatCharge(flatCharge);
        } else {
            String distanceSrt = mDistanceText.getText().toString();
            if (TextUtils.isEmpty(distanceSrt) && mTimeInterval == null) {
                distanceSrt = "0";
            }

            final String descriptionStr = mDescriptionText.getText().toString();

            final float distance = NumberFormatHelper.tryParseFloat(distanceSrt);

            approach.setDistance(distance);
            approach.setDescription(descriptionStr);
            approach.setTimeInterval((mTimeInterval == null) ? new TimeInterval(0, 0) : mTimeInterval);
            approach.setFlatCharge(null);
        }
        if (!fail) {
            if (mExistApproachIndex == -1) {
                getReport().getApproaches().add(approach);
            }
            closeFragment();
            // Updates the title and icon held statically by TabletRapportMainActivity for its
            // second container, then pushes the details fragment into rightContainerRapport.
            TabletRapportMainActivity.mContainerTwoTitle.setText(getResources().getString(R.string.approach_tab));
            TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_forth_blue_28);
            ReportBaseFragment fragment = TabletDetailsApproachFragment.newInstance(true);
            Fragments.addToStack(getActivity(), fragment, getString(R.string.approach_tab),R.id.rightContainerRapport);
        }

    }

}
