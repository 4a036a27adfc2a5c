/*
 * The purchase slip step. wizardData comes from the ARG_COUPON argument, and its coupon header is
 * shown at the top. The date field opens a CouponDatePicker capped at today; the picked date is
 * stored in wizardData as an English-format string and shown in German format by showState. The
 * photo buttons start camera or gallery intents through CvCamera, and onActivityResult stores the
 * returned URI in wizardData. Next needs both date and photo, then passes wizardData to the
 * profile step, or back to the confirmation when fromWizard is true.
 */
package de.veldalin.bosch.toolbox2.coupon.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.coupon.data.WizardData;
import de.veldalin.bosch.toolbox2.coupon.dialog.CouponDatePicker;
import de.veldalin.bosch.toolbox2.coupon.listener.RedeemListener;
import de.veldalin.bosch.toolbox2.coupon.utils.CvCamera;
import de.veldalin.bosch.toolbox2.coupon.utils.CvDateFormatter;
import de.veldalin.bosch.toolbox2.coupon.utils.CvMediaFile;

import java.util.Calendar;

/**
 * First credit step: purchase date and a photo of the receipt (camera or gallery). Next goes on to
 * the profile, or back to the confirmation when the slip was reopened from there (fromWizard).
 */
public class CreditSlipFragment extends Fragment {

    /**
     * The host sets both fields; the Next handler uses them without null checks.
     */
    public RedeemListener listener;
    public boolean fromWizard;
    /**
     * The same object is changed here and passed on, so the later steps see the date and photo set
     * in this step.
     */
    private WizardData wizardData;
    private CvCamera camera;
    private EditText dateText;
    private TextView photoState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.coupon_credit_slip, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            wizardData = getArguments().getParcelable("ARG_COUPON");
        }
        // The camera helper starts the intents for the activity, and its results come back through
        // onActivityResult below.
        camera = new CvCamera(getActivity());
        ((TextView) view.findViewById(R.id.credit_slip_coupon)).setText(wizardData.getCoupon().getHeader());
        dateText = view.findViewById(R.id.credit_slip_date);
        // A null key listener blocks typing, so the date can only be set through the picker.
        dateText.setKeyListener(null);
        dateText.setOnClickListener(v -> {
            Calendar today = Calendar.getInstance();
            DatePickerDialog.OnDateSetListener onDateSet = (picker, year, month, day) -> {
                Calendar chosen = Calendar.getInstance();
                chosen.set(year, month, day);
                wizardData.setPurchaseDateString(CvDateFormatter.writeEnglishDateFormat(chosen.getTime()));
                showState();
            };
            // The picker starts at today with no lower bound. Today is the upper bound, so a
            // future date snaps back to today.
            new CouponDatePicker(getActivity(), onDateSet, today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                    today.get(Calendar.DAY_OF_MONTH), null, today).show();
        });
        photoState = view.findViewById(R.id.credit_slip_photo_state);
        view.findViewById(R.id.credit_slip_take_photo).setOnClickListener(v -> {
            // If no output URI can be created, nothing happens.
            Uri photoUri = CvMediaFile.getPhotoOutputUri(getActivity(), CvMediaFile.PHOTO_BASE_DIRECTORY, "Camera",
                    getString(R.string.coupon_image_cache_directory_name));
            if (photoUri != null) {
                camera.startIntentTakePhoto(photoUri);
            }
        });
        view.findViewById(R.id.credit_slip_choose_photo).setOnClickListener(v -> camera.startIntentPickGallery());
        view.findViewById(R.id.credit_slip_next).setOnClickListener(v -> {
            // Date and photo are both required. fromWizard skips the profile step because the user
            // is returning to the confirmation.
            if (wizardData.getPurchaseDateString() == null || wizardData.getImageUriString() == null) {
                Toast.makeText(getActivity(), getString(R.string.coupon_credit_slip_missing), Toast.LENGTH_SHORT).show();
            } else if (fromWizard) {
                listener.showDataConfirmation(wizardData);
            } else {
                listener.showCreditProfile(wizardData);
            }
        });
        showState();
    }

    private void showState() {
        if (wizardData.getPurchaseDateString() != null) {
            // The stored English-format string is parsed and shown again in German format.
            dateText.setText(CvDateFormatter.writeGermanDateFormat(CvDateFormatter.readEnglishDateFormat(wizardData.getPurchaseDateString())));
        }
        // The label only shows whether a photo is set, not which one.
        photoState.setText(wizardData.getImageUriString() != null ? R.string.coupon_credit_slip_photo_done : R.string.coupon_credit_slip_photo_none);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera helper turns the intent result into a URI; when it returns null, the stored
        // photo and the display stay as they are.
        Uri image = camera.onActivityResult(requestCode, resultCode, data);
        if (image != null) {
            wizardData.setImageUriString(image.toString());
            showState();
        }
    }
}
