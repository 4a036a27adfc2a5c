package app.rapport3;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import app.report.ReportUtils;

import de.veldalin.bosch.toolbox2.R;

/**
 * Mode 0 watches the additional info field; any other mode watches the company name field.
 */
public final class CompanyFieldWatcher implements TextWatcher
{
    public final CompanyDataFragment fragment;
    public final int mode;

    public CompanyFieldWatcher(CompanyDataFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    private final void onEditStart(CharSequence charSequence, int start, int n, int n2) {

    }

    private final void onEditEnd(CharSequence charSequence, int n, int n2, int n3) {

    }

    @Override
    public final void afterTextChanged(final Editable editable) {
        boolean b = false;
        switch (mode) {
            default: {
                b = TextUtils.isEmpty(editable);
                final CompanyDataFragment fragment = this.fragment;
                // The company name is mandatory. An empty field shows the mandatory icon, and
                // typed text removes all compound drawables again.
                if (b) {
                    fragment.companyNameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                } else {
                    fragment.companyNameField.setCompoundDrawables(null, null, null, null);
                }
                break;
            }
            case 0: {
                // Additional info is optional, so its emptiness changes nothing.
                TextUtils.isEmpty(editable);
                break;
            }
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        switch (mode) {
            default: {
                break;
            }
        }
    }

    @Override
    public final void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        // Any edit resets the hint and the background tint to blue, undoing the red that a failed
        // apply leaves on the name field.
        switch (mode) {
            default: {
                final CompanyDataFragment fragment = this.fragment;
                fragment.companyNameField.setHintTextColor(fragment.getActivity().getColor(R.color.rapport_tv_blue));
                final EditText companyNameField = fragment.companyNameField;
                ReportUtils.tintBackground(fragment.getActivity().getColor(R.color.rapport_tv_blue), companyNameField);
                break;
            }
            case 0: {
                final CompanyDataFragment fragment2 = this.fragment;
                fragment2.additionalInfoField.setHintTextColor(fragment2.getActivity().getColor(R.color.rapport_tv_blue));
                final EditText additionalInfoField = fragment2.additionalInfoField;
                ReportUtils.tintBackground(fragment2.getActivity().getColor(R.color.rapport_tv_blue), additionalInfoField);
                break;
            }
        }
    }
}
