/*
 * Shows a read-only summary of the wizard's coupon, purchase date and user, and ties the terms
 * checkbox and the edit, terms and send buttons to the host's RedeemListener. The host must set
 * listener, and either wizardData or the "ARG_PROFILE_DATA" argument, before the view is created;
 * the argument wins when both are present. The checkbox writes straight into wizardData, so going
 * off to edit the receipt or profile carries the acceptance along. Send reaches submitRedemption
 * only while the terms are accepted.
 */
package de.veldalin.bosch.toolbox2.coupon.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.coupon.data.User;
import de.veldalin.bosch.toolbox2.coupon.data.WizardData;
import de.veldalin.bosch.toolbox2.coupon.listener.RedeemListener;
import de.veldalin.bosch.toolbox2.coupon.utils.CvDateFormatter;

/**
 * Last credit step: what is about to be sent, with the terms to accept. Receipt and profile can be
 * changed from here; send hands the wizard to the host's submitRedemption.
 */
public class DataConfirmationFragment extends Fragment {

    /**
     * Set by the host; every button click below calls it, so it must be non-null before the user
     * can tap.
     */
    public RedeemListener listener;
    public WizardData wizardData;
    /**
     * When true, the depositor and bank code lines are left out of the summary.
     */
    public boolean giftInsteadOfCashBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.coupon_data_confirmation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a non-null parcelable replaces the field, so a host that set wizardData directly
        // keeps it when no argument is passed.
        if (getArguments() != null && getArguments().getParcelable("ARG_PROFILE_DATA") != null) {
            wizardData = getArguments().getParcelable("ARG_PROFILE_DATA");
        }
        User user = wizardData.getUser();
        // The purchase date is held as yyyy-MM-dd and shown as dd.MM.yyyy, e.g. "2024-05-31"
        // becomes "31.05.2024".
        String summary = wizardData.getCoupon().getHeader() + "\n"
                + CvDateFormatter.writeGermanDateFormat(CvDateFormatter.readEnglishDateFormat(wizardData.getPurchaseDateString())) + "\n\n"
                + user.getFirstName() + " " + user.getLastName() + "\n" + user.getEmail() + "\n"
                + user.getStreet() + "\n" + user.getZipAddress() + " " + user.getCity();
        if (!giftInsteadOfCashBack) {
            summary += "\n\n" + user.getDipositor() + "\n" + user.getBankCode();
        }
        ((TextView) view.findViewById(R.id.data_confirmation_summary)).setText(summary);

        CheckBox terms = view.findViewById(R.id.data_confirmation_terms);
        terms.setChecked(wizardData.isAgbAccepted());
        // Acceptance lives in wizardData rather than the view, so it is what the send check below
        // reads and it travels with the data to the edit screens.
        terms.setOnCheckedChangeListener((box, checked) -> wizardData.setAgbAccepted(checked));
        view.findViewById(R.id.data_confirmation_show_terms).setOnClickListener(v -> listener.showTerms());
        view.findViewById(R.id.data_confirmation_edit_slip).setOnClickListener(v -> listener.openCreditSlip(wizardData));
        view.findViewById(R.id.data_confirmation_edit_profile).setOnClickListener(v -> listener.showCreditProfileAfterConfirm(wizardData));
        view.findViewById(R.id.data_confirmation_send).setOnClickListener(v -> {
            // Without accepted terms a short toast asks for acceptance and nothing is sent.
            if (wizardData.isAgbAccepted()) {
                listener.submitRedemption(wizardData);
            } else {
                Toast.makeText(getActivity(), getString(R.string.coupon_agb_accept), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
