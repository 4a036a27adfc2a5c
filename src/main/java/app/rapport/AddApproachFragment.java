/*
 * Runs a report panel for adding or editing one approach entry in the report's samples list. The
 * entry is either a distance with description and travel time, or a flat charge that carries only
 * a note. onViewCreated reads the entry index from the arguments, binds the fields and pre-fills
 * them when editing. The time picker writes back through onValuesChanged, and the apply menu item
 * in onOptionsItemSelected checks the input and writes the MeasurementValue. existingReportIndex
 * and selectedTime are shared between these steps, so onViewCreated has to run before apply.
 */
package app.rapport;

import android.os.BaseBundle;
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

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;

import app.adapters.TimePickerDialog2;

import app.common.OnValuesChangedListener;
import time.TimeSpan;
import app.model2.MeasurementValue;
import app.report.ReportUtils;
import app.rapport.detail.ReportPanelFragment;
import ui.checkedchange.CheckedChangeHandler;

public class AddApproachFragment extends ReportPanelFragment implements OnValuesChangedListener {

    /**
     * -1 marks a new entry; any other value is an index into reportProvider.getReport().samples,
     * read from the arguments in onViewCreated.
     */
    public int existingReportIndex = -1;
    /**
     * Stays null until the time picker reports a value or an existing entry's time is loaded.
     * A null time is saved as 0:00.
     */
    public TimeSpan selectedTime = null;

    public EditText descriptionField;
    public EditText distanceField;
    public EditText timeField;
    public EditText flatChargeField;
    public SwitchCompat flatChargeSwitch;

    /**
     * Kind 0 makes the watcher cast its owner to this fragment and update the distance and
     * flat-charge fields' icon and tint. It is registered only on those two fields.
     */
    public final FieldTextWatcher textWatcher = new FieldTextWatcher(0, this);

    @Override
    public int getTitleResId() {
        // Tablet layouts show a different title for the same panel.
        return BottomPanelActivity.tabletSize ?
                R.string.report_sheet_tile_label :
                R.string.add_approach_title;

    }

    @Override
    public void onValuesChanged(int hours, int minutes) {

        selectedTime = new TimeSpan(hours, minutes);

        // %02d pads each part to two digits, so hours 9 and minutes 5 show as "09:05".
        String timeText = String.format("%02d", hours) + ":" + String.format("%02d", minutes);
        timeField.setText(timeText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only non-tablet sizes add the apply menu, so onOptionsItemSelected saves only on those
        // layouts.
        if(!BottomPanelActivity.tabletSize) {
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
    public boolean onOptionsItemSelected(MenuItem item) {

        final int itemId = item.getItemId();
        // Any item other than apply goes to the superclass.
        if (itemId != R.id.rapport_action_apply) {
            return super.onOptionsItemSelected(item);
        }

        // An existing entry is changed in place in the samples list, while a new object is
        // appended only after the input checks pass.
        MeasurementValue approach = existingReportIndex == -1 ? new MeasurementValue() : reportProvider.getReport().samples.get(existingReportIndex);

        if (flatChargeSwitch.isChecked()) {

            String flatChargeNote = flatChargeField.getText().toString();

            // An empty note blocks saving: the field is tinted red, a message is shown, and true
            // is returned so the panel stays open.
            if (TextUtils.isEmpty(flatChargeNote)) {
                String missingInfoText = getString(R.string.missing_info_dialog_create_at_leat_one_entry_text);
                flatChargeField.setHintTextColor(getActivity().getColor(R.color.colorPrimaryRed));
                ReportUtils.tintBackground(getActivity().getColor(R.color.colorPrimaryRed), flatChargeField);
                showMessage(missingInfoText, "no_flat_charge");
                return true;
            }

            // A flat charge stores value 0, no name and 0:00, and its non-empty note is what
            // onViewCreated later uses to recognise it.
            approach.value = 0;
            approach.name = null;
            approach.unit = new TimeSpan(0, 0);
            approach.note = flatChargeNote;

        } else {

            String distString = distanceField.getText().toString();

            // Distance becomes "0" only when both distance and time are empty; an empty distance
            // alongside a chosen time goes to parseFloatSafe as the empty string.
            if (TextUtils.isEmpty(distString) && selectedTime == null) {
                distString = "0";
            }

            String approachDescription = descriptionField.getText().toString();

            approach.value = ReportUtils.parseFloatSafe(distString);
            approach.name = approachDescription;
            approach.unit = selectedTime == null ? new TimeSpan(0,0) : selectedTime;
            // Clearing the note makes the entry reload as a distance entry when it is edited
            // again.
            approach.note = null;

        }

        // Only new entries are appended, because edited ones are already in the list.
        if (existingReportIndex == -1) {
            reportProvider.getReport().samples.add(approach);
        }

        popBackStack();
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        BaseBundle arguments = getArguments();
        // Missing arguments and a missing key both give -1, so both open the panel as a new entry.
        existingReportIndex = arguments == null ? -1 : arguments.getInt("EXTRA_EXISTING_REPORT_INDEX", -1);

        distanceField = view.findViewById(R.id.editTextDistance);
        descriptionField = view.findViewById(R.id.editTextDescription);
        flatChargeField = view.findViewById(R.id.editTextFlatCharge);
        flatChargeSwitch = view.findViewById(R.id.checkBoxFlatCharge);
        timeField = view.findViewById(R.id.editTextTime);

        distanceField.addTextChangedListener(textWatcher);
        flatChargeField.addTextChangedListener(textWatcher);

        // The dialog always starts at 0:00, whatever selectedTime holds, and reports the chosen
        // time to onValuesChanged.
        timeField.setOnClickListener(v -> new TimePickerDialog2(getActivity(), this, 0, 0).show(getChildFragmentManager(), "time_picker_dlg"));

        distanceField.setNextFocusDownId(descriptionField.getId());

        distanceField.setHint("" + getString(R.string.enter_approach_distance_km_hint_new));
        flatChargeField.setHint("" + getString(R.string.enter_flat_charge_title_hint_new));

        if (existingReportIndex != -1) {
            MeasurementValue approach = reportProvider.getReport().samples.get(existingReportIndex);

            // An empty or null note marks a distance entry; a non-empty note marks a flat charge.
            if (TextUtils.isEmpty(approach.note)) {

                // Float.toString always shows a decimal part, so 12 km shows as "12.0".
                distanceField.setText(Float.toString(approach.value));
                descriptionField.setText(approach.name != null ? approach.name : "");

                TimeSpan duration = approach.unit;

                if (duration != null) {
                    // Unlike onValuesChanged, nothing is padded here, so 9 hours 5 minutes shows
                    // as "9:5".
                    String t = duration.hours + ":" + duration.minutes;
                    timeField.setText(t);
                    selectedTime = duration;
                }

            } else {

                // For a flat charge, only the flat-charge field stays editable, and the distance,
                // description and time fields are disabled.
                flatChargeField.setEnabled(true);

                flatChargeField.setText(approach.note != null ? approach.note : "");

                flatChargeSwitch.setChecked(true);

                distanceField.setEnabled(false);
                descriptionField.setEnabled(false);
                timeField.setEnabled(false);
            }
        }

        ReportUtils.tintBackground(getActivity().getColor(R.color.rapport_tv_blue), distanceField);
        ReportUtils.tintBackground(getActivity().getColor(R.color.rapport_tv_blue), descriptionField);
        ReportUtils.tintBackground(getActivity().getColor(R.color.rapport_tv_blue), timeField);
        ReportUtils.tintBackground(getActivity().getColor(R.color.rapport_tv_blue), flatChargeField);

        // Switch changes go to a CheckedChangeHandler of kind 1 that has this fragment as its
        // owner.
        flatChargeSwitch.setOnCheckedChangeListener(new CheckedChangeHandler(1, this));

    }

}
