/*
 * Watches one text field of the report form, chosen by mode, and updates its required-field
 * marking or a related switch. Mode 0 unchecks assignmentAutoSwitch as soon as the text is
 * non-empty. Mode 1 tints the task field blue on every change and shows the mandatory icon on
 * taskEditText while it is empty. Any other mode shows that icon on dateEditText while it is
 * empty.
 */
package app.rapport3;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import de.veldalin.bosch.toolbox2.R;

import app.report.ReportUtils;

public final class RequiredFieldWatcher implements TextWatcher {
    public final int mode;
    public final CreateReportFragment fragment;

    public RequiredFieldWatcher(CreateReportFragment createReportFragment, int mode) {
        this.mode = mode;
        this.fragment = createReportFragment;
    }

    private final void onEditableDone(Editable editable) {
    }

    private final void onTextChangeBefore(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void onTextChangeCount(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void onTextChangeEnd(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void onTextChangeStart(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (mode) {
            case 0:
                break;
            case 1:
                // setCompoundDrawablesWithIntrinsicBounds places the icon at the right at its
                // natural size. Clearing calls setCompoundDrawables with four nulls, which removes
                // every compound drawable, not just that icon.
                if (TextUtils.isEmpty(editable)) {
                    this.fragment.taskEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                } else {
                    this.fragment.taskEditText.setCompoundDrawables(null, null, null, null);
                }
                break;
            default:
                if (TextUtils.isEmpty(editable)){
                    this.fragment.dateEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                } else {
                    this.fragment.dateEditText.setCompoundDrawables(null, null, null, null);
                }
                break;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (mode) {
            case 0:
                // Typing turns the automatic switch off; clearing the text again does not turn it
                // back on.
                if (!TextUtils.isEmpty(charSequence)) {
                    this.fragment.assignmentAutoSwitch.setChecked(false);
                }
                return;
            case 1:
                this.fragment.taskEditText.setHintTextColor(this.fragment.context.getColor(R.color.rapport_tv_blue));
                EditText taskEditText = this.fragment.taskEditText;
                ReportUtils.tintBackground(this.fragment.context.getColor(R.color.rapport_tv_blue), taskEditText);
                return;
            default:
                return;
        }
    }
}
