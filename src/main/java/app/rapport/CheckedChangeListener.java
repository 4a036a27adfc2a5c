/*
 * Reacts to a checkbox in CreateReportFragment: action 0 stores the inverse of the checked state
 * as the report's active flag, and any other action, when checked, clears the assignment field and
 * the report name.
 */
package app.rapport;

import android.widget.CompoundButton;

public final class CheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    public final int action;
    public final CreateReportFragment fragment;

    public CheckedChangeListener(CreateReportFragment fragment, int listener) {
        action = listener;
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        CreateReportFragment fragment = this.fragment;
        switch(action) {
            case 0:
                fragment.reportProvider.getReport().active = !isChecked;
                break;
            default:
                if (isChecked) {
                    fragment.assignmentEditText.setText("");
                    fragment.reportProvider.getReport().name = null;
                }
        }
    }

}
