/*
 * Reacts to edits in the company form's name and additional info fields: mode 0 serves the
 * additional info field and any other mode the name field. Each change tints the field's hint and
 * background blue, which replaces the red left by a rejected apply. For the name field,
 * afterTextChanged also shows a mandatory icon on the right while the text is empty and removes
 * all compound drawables once it has text.
 */
package app.rapport3;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.report.ReportUtils;

import de.veldalin.bosch.toolbox2.R;

public final class CompanyFieldWatcher implements TextWatcher
{
    public final CompanyDataFragment fragment;
    public final int mode;

    public CompanyFieldWatcher(CompanyDataFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    private final void onEditStart(CharSequence charSequence, int start, int count, int after) {

    }

    private final void onEditEnd(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(final Editable editable) {
        boolean empty = false;
        switch (mode) {
            default: {
                empty = TextUtils.isEmpty(editable);
                if (empty) {
                    fragment.companyNameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                } else {
                    // Clearing all four compound drawables removes the mandatory icon set in the
                    // branch above.
                    fragment.companyNameField.setCompoundDrawables(null, null, null, null);
                }
                break;
            }
            case 0: {
                TextUtils.isEmpty(editable);
                break;
            }
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
        switch (mode) {
            default: {
                break;
            }
        }
    }

    @Override
    public final void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
        switch (mode) {
            default: {
                fragment.companyNameField.setHintTextColor(fragment.getActivity().getColor(R.color.rapport_tv_blue));
                ReportUtils.tintBackground(fragment.getActivity().getColor(R.color.rapport_tv_blue), fragment.companyNameField);
                break;
            }
            case 0: {
                fragment.additionalInfoField.setHintTextColor(fragment.getActivity().getColor(R.color.rapport_tv_blue));
                ReportUtils.tintBackground(fragment.getActivity().getColor(R.color.rapport_tv_blue), fragment.additionalInfoField);
                break;
            }
        }
    }
}
