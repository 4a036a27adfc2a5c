/*
 * Handles clicks on the operation form's time area and on its workers label for an
 * OperationFragment.
 */
package app.rapport;

import android.text.TextUtils;
import android.view.View;

import app.adapters.TimePickerDialog2;

// Mode 0 opens the time picker, any other mode the involved workers.
public final class TimeFieldClickListener implements View.OnClickListener
{
    public final int mode;
    public final OperationFragment owner;


    public TimeFieldClickListener (final OperationFragment owner, final int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }


    @Override
    public void onClick (final View v) {
        switch (this.mode) {
        case 0: {
            TimePickerDialog2 timePickerDialog = null;
            String hourText = this.owner.hoursField.getText().toString();
            String minuteText = this.owner.minutesField.getText().toString();
            int h = 0;
            int m = 0;
            // Both fields empty gives 0:00; otherwise an empty field counts as 0, so empty hours
            // and minutes "30" open the picker at 0 h 30 min.
            if (!TextUtils.isEmpty(hourText) || !TextUtils.isEmpty(minuteText)) {
                h = TextUtils.isEmpty(hourText) ? 0 : Integer.parseInt(hourText);
                m = TextUtils.isEmpty(minuteText) ? 0 : Integer.parseInt(minuteText);
            }
            // The fragment itself is the dialog's listener, and the dialog goes on the child
            // fragment manager under the tag time_picker_dlg.
            timePickerDialog= new TimePickerDialog2(this.owner.getActivity(), this.owner, h, m);
            timePickerDialog.show(this.owner.getChildFragmentManager(), "time_picker_dlg");
            return;
        }
        default: {
            this.owner.showInvolvedWorkers();
        }
    }
        }
}
