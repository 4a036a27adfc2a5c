/*
 * Clears the error look of a required field in MaterialConsumptionFragment2 while the user types.
 * It also shows a red mandatory icon whenever that field is empty.
 */
package app.rapport;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.report.ReportUtils;

import de.veldalin.bosch.toolbox2.R;

// Mode 0 watches the material field, any other mode the amount field.
public final class RequiredFieldWatcher implements TextWatcher 
{
    public final int mode;
    public final MaterialConsumptionFragment2 fragment;


    public RequiredFieldWatcher (final MaterialConsumptionFragment2 fragment, final int mode) {
        super();
        this.mode = mode;
        this.fragment = fragment;
    }


    @Override
    public void beforeTextChanged (final CharSequence s, final int start, final int count, final int after) {
        // No mode needs any work before a change.
        switch (this.mode) {
        }
    }


    @Override
    public void onTextChanged (final CharSequence s, final int start, final int before, final int count) {
        // Any change, even one that empties the field, sets hint and tint back to blue, undoing
        // the red set by submitEntry.
        switch (this.mode) {
        case 0: {
            fragment.materialField.setHintTextColor(fragment.getResources().getColor(R.color.rapport_tv_blue));
            ReportUtils.tintBackground(fragment.getResources().getColor(R.color.rapport_tv_blue), fragment.materialField);
            return;
        }
        default: {
            fragment.amountField.setHintTextColor(fragment.getResources().getColor(R.color.rapport_tv_blue));
            ReportUtils.tintBackground(fragment.getResources().getColor(R.color.rapport_tv_blue), fragment.amountField);
        }
    }
        }


    @Override
    public void afterTextChanged (final Editable s) {
        switch (this.mode) {
        case 0: {
            // An empty field gets the red mandatory icon at its end (right) position; any text
            // clears all compound drawables.
            if (TextUtils.isEmpty(s)) {
                fragment.materialField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vector_ic_mandatory_red, 0);
                return;
            }
            fragment.materialField.setCompoundDrawables(null, null, null, null);
            return;
        }
        default: {
            // The amount field follows the same rule as the material field.
            if (TextUtils.isEmpty(s)) {
                fragment.amountField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vector_ic_mandatory_red, 0);
                return;
            }
            fragment.amountField.setCompoundDrawables(null, null, null, null);
        }
    }
        }

}
