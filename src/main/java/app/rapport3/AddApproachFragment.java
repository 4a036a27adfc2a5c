/*
 * Lets the user add or edit one approach entry in the current report's samples list. An entry is
 * either a distance with a description and a time, or a flat charge. onViewCreated reads the
 * target index from the arguments and, for an existing entry, fills the fields, switching to
 * flat-charge mode when the entry has a note. onValuesChanged records a time chosen during this
 * session in selectedTime. On the apply action, onOptionsItemSelected writes the inputs into the
 * existing or a new entry, appends a new entry when it has content, and pops the back stack.
 */
package app.rapport3;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import app.common.OnValuesChangedListener;
import app.model2.MeasurementValue;
import app.rapport.FieldTextWatcher;
import app.rapport.detail.ReportPanelFragment;
import app.report.ReportUtils;
import time.TimeSpan;
import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.ActionClickListener;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import ui.checkedchange.CheckedChangeHandler;

public class AddApproachFragment extends ReportPanelFragment implements OnValuesChangedListener {

    /**
     * -1 means a new entry is being created; any other value is an index into
     * reportProvider.getReport().samples, read in onViewCreated and used again on apply.
     */
    public int existingIndex = -1;

    public EditText distanceInput;
    public EditText flatChargeInput;
    public EditText descriptionInput;
    public EditText timeInput;
    public SwitchCompat switchFlatCharge;
    /**
     * Stays null until onValuesChanged delivers a time; apply uses null to tell whether the time
     * was changed in this session.
     */
    public TimeSpan selectedTime = null;
    public final FieldTextWatcher fieldTextWatcher = new FieldTextWatcher(9, this);


    public AddApproachFragment() {
    }

    @Override
    public int getTitleResId() {
        // Tablets show the report sheet title instead of the add-approach title.
        if (BottomPanelActivity.tabletSize) {

            return R.string.report_sheet_tile_label;
        } else {
            return R.string.add_approach_title;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only phones get the options menu, and with it the apply item that onOptionsItemSelected
        // handles.
        if (!BottomPanelActivity.tabletSize) {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.rapport_apply, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.rapport_fragment_add_approach, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);


        Bundle arguments = getArguments();
        // A missing arguments bundle or key leaves the fragment in new-entry mode (-1).
        existingIndex = arguments == null ? -1 : arguments.getInt("EXTRA_EXISTING_REPORT_INDEX", -1);

        distanceInput = view.findViewById(R.id.editTextDistance);
        descriptionInput = view.findViewById(R.id.editTextDescription);
        flatChargeInput = view.findViewById(R.id.editTextFlatCharge);
        timeInput = view.findViewById(R.id.editTextTime);
        switchFlatCharge = view.findViewById(R.id.checkBoxFlatCharge);

        distanceInput.addTextChangedListener(fieldTextWatcher);
        flatChargeInput.addTextChangedListener(fieldTextWatcher);

        ActionClickListener timeClickListener = new ActionClickListener(19, this);

        timeInput.setOnClickListener(timeClickListener);


        distanceInput.setNextFocusDownId(descriptionInput.getId());

        distanceInput.setHint("" + getString(R.string.enter_approach_distance_km_hint_new));
        flatChargeInput.setHint("" + getString(R.string.enter_flat_charge_title_hint_new));


        if (existingIndex != -1) {
            MeasurementValue approach = reportProvider.getReport().samples.get(existingIndex);
            // An entry with an empty or null note is a distance entry. A non-empty note marks it
            // as a flat charge, which is shown with the switch on and the distance, description
            // and time fields disabled.
            if (TextUtils.isEmpty(approach.note)) {
                String distance = Float.toString(approach.value);
        
                if (distance != null)
                    distanceInput.setText(distance);
                else
                    distanceInput.setText("");
        
                String description = approach.name;
        
                if (description != null)
                    descriptionInput.setText(description);
                else
                    descriptionInput.setText("");
                
                TimeSpan timeSpan = approach.unit;
        
                if (timeSpan != null) {
                    // Hours and minutes are joined unpadded, so 1 h 5 min shows as 1:5, while
                    // onValuesChanged writes padded text.
                    timeInput.setText(timeSpan.hours + ":" + timeSpan.minutes);
                }
            } else {
        
                flatChargeInput.setEnabled(true);
                String flatCharge = approach.note;
                if (flatCharge != null) {
                    flatChargeInput.setText(flatCharge);
                } else {
                    flatChargeInput.setText("");
                }
        
                switchFlatCharge.setChecked(true);
        
                distanceInput.setEnabled(false);
                descriptionInput.setEnabled(false);
                timeInput.setEnabled(false);
            }
        }

        ReportUtils.tintBackground(getActivity().getColor(R.color.rapport_tv_blue), distanceInput);
        ReportUtils.tintBackground(getActivity().getColor(R.color.rapport_tv_blue), descriptionInput);
        ReportUtils.tintBackground(getActivity().getColor(R.color.rapport_tv_blue), timeInput);
        ReportUtils.tintBackground(getActivity().getColor(R.color.rapport_tv_blue), flatChargeInput);
        switchFlatCharge.setOnCheckedChangeListener(new CheckedChangeHandler(8, this));
    }


    @Override
    public void onValuesChanged(int hour, int min) {
        // Keeps the picked time for apply and shows it zero-padded, so hour 9 and minute 5 become
        // 09:05.
        selectedTime = new TimeSpan(hour, min);
        timeInput.setText(String.format("%02d", hour) + ":" + String.format("%02d", min));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int itemId = item.getItemId();
        if (itemId == R.id.rapport_action_apply) {

            MeasurementValue newEntry;
            // Editing reuses the object held in the samples list, so the assignments below change
            // the report in place and need no re-insert.
            if (existingIndex == -1) {
                newEntry = new MeasurementValue();
            } else {
                newEntry = reportProvider.getReport().samples.get(existingIndex);
            }

            if (switchFlatCharge.isChecked()) {
                String flatChargeValue = flatChargeInput.getText().toString();
                // With the switch on and no flat-charge text, the entry's fields stay as they
                // were, and a new entry is not appended.
                if (!TextUtils.isEmpty(flatChargeValue)) {
                    // Turning an entry into a flat charge resets distance, description and time to
                    // 0, null and 0:00, so only the note carries data.
                    newEntry.value = 0f;
                    newEntry.name = null;
                    newEntry.unit = new TimeSpan(0, 0);
                    newEntry.note = flatChargeValue;
                }

            } else {
                String distance = distanceInput.getText().toString();
                // An empty distance is replaced by "0" before parsing, so a blank field stores 0.0
                // rather than handing an empty string to parseFloatSafe.
                distance = TextUtils.isEmpty(distance) ? "0" : distance;
                String description = descriptionInput.getText().toString();
                newEntry.value = ReportUtils.parseFloatSafe(distance);
                newEntry.name = description;
                // If no time was picked in this session, an existing entry keeps its time;
                // otherwise the unit is 0:00.
                newEntry.unit = selectedTime != null ? selectedTime
                        : (existingIndex != -1 && newEntry.unit != null) ? newEntry.unit : new TimeSpan(0, 0);
                // Clearing the note is what makes onViewCreated treat the entry as a distance
                // entry the next time it is opened.
                newEntry.note = null;
            }

            // Only new entries are appended, and not when the switch is on with an empty
            // flat-charge field, because that entry was left with no values.
            if (existingIndex == -1
                    && !(switchFlatCharge.isChecked() && TextUtils.isEmpty(flatChargeInput.getText().toString()))) {
                reportProvider.getReport().samples.add(newEntry);
            }

            // The fragment closes after any apply, including the cases where nothing was stored.
            popBackStack();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
