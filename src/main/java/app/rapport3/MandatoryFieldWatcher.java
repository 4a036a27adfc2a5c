/*
 * Text watcher for the two required fields of ApproachSummaryFragment. Kind 0 acts on
 * materialInput, and any other kind acts on amountInput. On every edit it turns the hint and
 * background back to blue after saveEntry may have made them red. After the edit it shows a
 * mandatory icon on the right while the field is empty, and it removes all compound drawables once
 * text is present. It reads the fields directly from the owner, so they must be assigned before
 * the watcher is attached.
 */
package app.rapport3;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.report.ReportUtils;
import de.veldalin.bosch.toolbox2.R;

public final class MandatoryFieldWatcher implements TextWatcher {
    /**
     * 0 selects the material field; every other value falls to the default branches, which act on
     * the amount field.
     */
    public final int kind;
    public final ApproachSummaryFragment owner;

    public MandatoryFieldWatcher(ApproachSummaryFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    private void beforeMaterialTextChanged(CharSequence s, int start, int count, int after) {
    }

    private void beforeAmountTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        boolean empty;
        ApproachSummaryFragment fragment;
        switch(this.kind) {
            case 0: {
                empty = TextUtils.isEmpty(editable);
                fragment = this.owner;
                if(empty) {
                    // Resource IDs of 0 mean no drawable on that side, so only the right side
                    // shows the mandatory icon.
                    fragment.materialInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                    return;
                }

                // Passing null for all four sides clears the icon together with any other compound
                // drawable.
                fragment.materialInput.setCompoundDrawables(null, null, null, null);
                return;
            }
            default: {
                empty = TextUtils.isEmpty(editable);
                fragment = this.owner;
                if(empty) {
                    fragment.amountInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                    return;
                }

                fragment.amountInput.setCompoundDrawables(null, null, null, null);
                return;
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Neither kind needs any work before a change.
        switch(this.kind) {
            case 0: {
                break;
            }
            case 1: {
                break;
            }
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        ApproachSummaryFragment fragment;
        switch(this.kind) {
            case 0: {
                fragment = this.owner;
                // Runs on every keystroke and needs the owner still attached, because getActivity
                // supplies the colour.
                fragment.materialInput.setHintTextColor(fragment.getActivity().getColor(R.color.rapport_tv_blue));
                ReportUtils.tintBackground(fragment.getActivity().getColor(R.color.rapport_tv_blue), fragment.materialInput);
                return;
            }
            default: {
                fragment = this.owner;
                fragment.amountInput.setHintTextColor(fragment.getActivity().getColor(R.color.rapport_tv_blue));
                ReportUtils.tintBackground(fragment.getActivity().getColor(R.color.rapport_tv_blue), fragment.amountInput);
                return;
            }
        }
    }
}
