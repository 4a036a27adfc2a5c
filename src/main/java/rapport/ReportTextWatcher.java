/*
 * Watches one field of the report creation form, and mode decides which field and what reaction.
 * For mode 0, any non-empty text turns the owner's autoAssignSwitch off. For mode 1, the task
 * field shows the mandatory icon while empty, and typing turns its hint and background blue. Any
 * other mode shows or clears the mandatory icon on the date field.
 */
package rapport;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.rapport.CreateReportFragment;
import app.report.ReportUtils;

import de.veldalin.bosch.toolbox2.R;

/** Watches one of the report form fields; mode selects which field and reaction. */
public final class ReportTextWatcher implements TextWatcher {
    /**
     * Provides the views that are changed here: taskEditText, dateEditText, autoAssignSwitch and
     * the context used to look up colours.
     */
    public final CreateReportFragment owner;

    public ReportTextWatcher(CreateReportFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    private void onEditableSettled(Editable editable) {
    }

    private void onBeforeSequenceChanged(CharSequence charSequence, int start, int count, int after) {
    }

    private void onSequenceChangedA(CharSequence charSequence, int start, int before, int count) {
    }

    private void onSequenceChangedB(CharSequence charSequence, int start, int before, int count) {
    }

    private void onSequenceChangedC(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Mode 0 does nothing after a change; its work is done in onTextChanged.
        switch (this.mode) {
            case 0:
                return;
            case 1:
                if (TextUtils.isEmpty(editable)) {
                    // Puts the mandatory icon at the end (right) side, with 0 meaning no drawable
                    // on the other three sides.
                    this.owner.taskEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                    return;
                } else {
                    // Clears all four compound drawables, which removes the mandatory icon once
                    // the task has text.
                    this.owner.taskEditText.setCompoundDrawables(null, null, null, null);
                    return;
                }
            default:
                // Any mode other than 0 or 1, for example 2, lands here and marks the date field
                // instead.
                if (TextUtils.isEmpty(editable)) {
                    this.owner.dateEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                    return;
                } else {
                    this.owner.dateEditText.setCompoundDrawables(null, null, null, null);
                    return;
                }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (this.mode) {
            case 0:
            case 1:
            default:
                return;
        }
    }

    /**
     * Fixed when the watcher is built; 0, 1 and every other value choose the three behaviours.
     */
    public final int mode;

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.mode) {
            case 0:
                // Emptying the field leaves the switch as it is, so clearing the text never turns
                // it back on.
                if (TextUtils.isEmpty(charSequence)) {
                    return;
                }
                this.owner.autoAssignSwitch.setChecked(false);
                return;
            case 1:
                // Runs on every edit, including deletions, so the task field turns blue as soon as
                // it is touched.
                this.owner.taskEditText.setHintTextColor(this.owner.context.getColor(R.color.rapport_tv_blue));
                ReportUtils.tintBackground(this.owner.context.getColor(R.color.rapport_tv_blue), this.owner.taskEditText);
                return;
            default:
                return;
        }
    }
}
