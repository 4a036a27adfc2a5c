/*
 * Shows a form for the coupon user's personal data and saves it after checking each field in turn.
 * onViewCreated binds the fields, loads any stored User through UserDataHandler and calls
 * refreshGui. A null mUser puts the screen in register mode and a stored user puts it in edit
 * mode. The floating button runs checkFieldsAndSaveUserData, which validates, stores a fresh User
 * and refreshes the screen. mIsItalyVersion picks one of two field sets: bank details, or a postal
 * address. The options menu offers help, terms and deleting the stored user, and reports to the
 * host activity through CouponListener.
 */
package de.veldalin.bosch.toolbox2.coupon.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.coupon.data.User;
import de.veldalin.bosch.toolbox2.coupon.datahandler.UserDataHandler;
import de.veldalin.bosch.toolbox2.coupon.utils.CouponListener;
import de.veldalin.bosch.toolbox2.coupon.utils.CvDialog;
import de.veldalin.bosch.toolbox2.coupon.utils.locale.LocaleHelper;
import de.veldalin.bosch.toolbox2.rapport.util.ViewHintBackgroundHelper;

import java.util.regex.Pattern;

public class CouponMyDataFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Host activity callback, set in onAttach; the cast there throws ClassCastException if the
     * host does not implement CouponListener.
     */
    private CouponListener mListener;

    /**
     * Every form field in a fixed order, filled in onViewCreated; refreshGui, the text watcher and
     * the clear action all loop over it.
     */
    private EditText mEditTextViews[];
    private View rootView;
    private EditText mCompanyEditText;
    private EditText mFirstNameEditText;
    private EditText mLastNameEditText;
    private CheckBox mAgbCheckbox;
    private EditText mEmailEditText;
    private Button mStatusRegisterOrEditBtn;
    /**
     * Set once in onViewCreated from LocaleHelper; chooses between bank fields and address fields
     * for filling, validating and the ViewSwitcher page.
     */
    private boolean mIsItalyVersion;
    private EditText mZipEditText;
    private EditText mCityEditText;
    private EditText mIBANEditText;
    private EditText mBICEditText;
    private EditText mDipositorEditText;
    private EditText mStreetEditText;
    /**
     * Stored user, or null when none is stored; null means register mode and non-null means edit
     * mode throughout this fragment.
     */
    private User mUser;
    /**
     * Host activity kept from onAttach; the text watcher and validation use it to resolve colors.
     */
    private AppCompatActivity context;

    private FloatingActionButton floatingMyData;

    /**
     * Attaches an empty arguments bundle; nothing in this fragment reads any arguments.
     */
    public static CouponMyDataFragment newInstance() {
        CouponMyDataFragment fragment = new CouponMyDataFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public CouponMyDataFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu and onPrepareOptionsMenu are called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_my_data, container, false);
        return view;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads set the same two fields, so either one alone leaves the fragment
        // ready.
        mListener = (CouponListener) context;
        this.context = (AppCompatActivity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mListener = (CouponListener) activity;
        context = (AppCompatActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when no user is held, so a user already loaded or just saved is not
        // replaced.
        if(mUser == null) {
            mUser = UserDataHandler.loadUserData(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hides this fragment's menu items while it is hidden behind another fragment and shows
        // them again when it returns.
        setMenuVisibility(!hidden);
    }

    /*
     Menu
     */

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.coupon_my_data_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem clearData = menu.findItem(R.id.action_clear_data);
        // A user saved through the Italy branch is given no account number, so for Italy a stored
        // user alone makes the clear action visible.
        if(mUser != null && (mIsItalyVersion || !TextUtils.isEmpty(mUser.getAccountNo()))) {
            clearData.setVisible(true);
        } else {
            clearData.setVisible(false);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.action_help:
                mListener.openHowTo();
                break;
            case R.id.action_agb:
                mListener.openAGB();
                break;
            case R.id.action_clear_data:
                // Deletes only after the user confirms in the dialog; cancelling leaves stored
                // data and fields unchanged.
                CvDialog.showDialog(getActivity(), getString(R.string.coupon_my_data_delete_user_question), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserDataHandler.deleteUserData(getActivity());
                        mUser = null;
                        // The fields are cleared here because refreshGui in register mode does not
                        // reset them.
                        for(EditText text : mEditTextViews) {
                            text.setText("");
                        }
                        // With mUser now null, refreshGui switches the texts to register mode and
                        // unchecks the terms box.
                        refreshGui();
                        // Makes the menu run onPrepareOptionsMenu again, which now hides the clear
                        // action because mUser is null.
                        getActivity().invalidateOptionsMenu();
                    }
                });
                break;
        }
        // Each handled case falls through to the superclass result, so a selection is never
        // reported as consumed here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;
        mIsItalyVersion = LocaleHelper.isItaly(getActivity());
        // Loaded before the fields are bound so refreshGui below can choose the mode and fill the
        // fields.
        mUser = UserDataHandler.loadUserData(getActivity());

        mCompanyEditText = (EditText) view.findViewById(R.id.coupon_my_data_row_company_edit);
        mFirstNameEditText = (EditText) view.findViewById(R.id.coupon_my_data_row_first_name_edit);
        mLastNameEditText = (EditText) view.findViewById(R.id.coupon_my_data_row_last_name_edit);
        mEmailEditText = (EditText) view.findViewById(R.id.coupon_my_data_row_email_edit);
        mDipositorEditText = (EditText) view.findViewById(R.id.coupon_my_data_row_dipositor_edit);
        // The view with the account-number id goes into mBICEditText, and its value is stored with
        // setAccountNo after isBICValid.
        mBICEditText = (EditText) view.findViewById(R.id.coupon_my_data_row_account_no_edit);
        // The view with the bank-code id goes into mIBANEditText, and its value is stored with
        // setBankCode after isIBANValid.
        mIBANEditText = (EditText) view.findViewById(R.id.coupon_my_data_row_bank_code_edit);
        mIBANEditText.setTypeface(Typeface.DEFAULT);
        mStreetEditText = (EditText) view.findViewById(R.id.editTextStreet);
        mZipEditText = (EditText) view.findViewById(R.id.editTextZipAddress);
        mCityEditText = (EditText) view.findViewById(R.id.editTextCity);
        // The order here is the order every loop over the fields follows; a new field must be
        // added here to be cleared, tinted and watched.
        mEditTextViews = new EditText[]{ mCompanyEditText, mFirstNameEditText, mLastNameEditText, mEmailEditText, mDipositorEditText, mBICEditText, mIBANEditText, mStreetEditText, mZipEditText, mCityEditText };

        for(EditText editText : mEditTextViews) {
            assert(editText != null);
        }

        mAgbCheckbox = (CheckBox) view.findViewById(R.id.coupon_my_data_agb_checkbox);
        mStatusRegisterOrEditBtn = (Button) view.findViewById(R.id.btn_my_data_edit_or_register);
        floatingMyData = (FloatingActionButton) view.findViewById(R.id.fabRegisterSave);
        // On tablets the floating button is hidden, so nothing in this fragment calls
        // checkFieldsAndSaveUserData there.
        floatingMyData.setVisibility(ToolboxApplication.getInstance().isTablet() ? View.GONE : View.VISIBLE);

        floatingMyData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkFieldsAndSaveUserData();
            }
        });

        refreshGui();
    }

    /**
     * Brings the screen in line with mUser: the icon, the description texts, the delete button,
     * the field contents, the terms checkbox and the visible page of extra fields. It does nothing
     * until onViewCreated has set rootView.
     */
    private void refreshGui() {
        if(rootView != null) {
            TextView dataRegister = (TextView) rootView.findViewById(R.id.coupon_my_data_description_register);
            TextView dataEdit = (TextView) rootView.findViewById(R.id.coupon_my_data_description_edit);
            TextView dataBankRegister = (TextView) rootView.findViewById(R.id.coupon_my_data_bank_description_register);
            TextView dataBankEdit = (TextView) rootView.findViewById(R.id.coupon_my_data_bank_description_edit);
            Button button = (Button) rootView.findViewById(R.id.btn_agb_read);
            Button deleteBtn =  (Button) rootView.findViewById(R.id.btn_my_data_delete);

            if(mUser != null) {
                // A save icon shows an existing user will be updated; a done icon shows a new user
                // will be registered.
                floatingMyData.setImageResource(R.drawable.vector_ic_save_white_24px);
            } else {
                floatingMyData.setImageResource(R.drawable.vector_ic_done_24px);
            }

            for(EditText editText : mEditTextViews) {
                // Runs on every refresh, so the shared watcher is registered on each field again
                // each time.
                editText.addTextChangedListener(textWatcher);
            }

            mAgbCheckbox.setOnCheckedChangeListener(this);

            if(mUser == null) {
                // REGISTER
                showView(dataRegister);
                hideView(dataEdit);
                showView(dataBankRegister);
                hideView(dataBankEdit);
                hideView(deleteBtn);

                // A new registration must accept the terms again before checkFieldsAndSaveUserData
                // lets it save.
                mAgbCheckbox.setChecked(false);
            } else {
                // EDIT
                hideView(dataRegister);
                showView(dataEdit);
                hideView(dataBankRegister);
                showView(dataBankEdit);
                showView(deleteBtn);

                mCompanyEditText.setText(mUser.getCompany());
                mFirstNameEditText.setText(mUser.getFirstName());
                mLastNameEditText.setText(mUser.getLastName());
                mEmailEditText.setText(mUser.getEmail());
                // Only the field set for the current locale is filled; the other set keeps
                // whatever text it already had.
                if(!mIsItalyVersion) {
                    mDipositorEditText.setText(mUser.getDipositor());
                    mIBANEditText.setText(mUser.getBankCode());
                    mBICEditText.setText(mUser.getAccountNo());
                } else {
                    mStreetEditText.setText(mUser.getStreet());
                    mZipEditText.setText(mUser.getZipAddress());
                    mCityEditText.setText(mUser.getCity());
                }
                // A stored user has already accepted the terms, so the box starts checked in edit
                // mode.
                mAgbCheckbox.setChecked(true);
            }

            ViewSwitcher viewSwitcher = (ViewSwitcher) rootView.findViewById(R.id.viewSwitcherAdditionalInfo);
            // Page 0 holds the Italy address fields and page 1 the bank fields, matching the
            // branch in checkFieldsAndSaveUserData.
            viewSwitcher.setDisplayedChild(mIsItalyVersion ? 0 : 1);

            // tint all fields in edit mode
            if(mUser != null) {
                for (EditText edit : mEditTextViews) {
                    ViewHintBackgroundHelper.tintEditText(edit, ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
                }
            }
        }
    }

    /**
     * Turns the hint and underline of whichever field has focus blue while typing, which replaces
     * the red error marking from a failed validation.
     */
    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The watcher is shared by all fields and gets no view, so it finds the edited field
            // by its focus.
            for(EditText edit : mEditTextViews) {
                if(edit.hasFocus()) {
                    edit.setHintTextColor(ContextCompat.getColor(context, R.color.rapport_tv_blue));
                    ViewHintBackgroundHelper.tintEditText(edit, ContextCompat.getColor(context, R.color.rapport_tv_blue));
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Checks the fields in a fixed order and stops at the first failure. Each step runs only while
     * saveAllowed is still true, so one tap shows at most one error dialog and marks at most one
     * field red with the mandatory icon. For example, an empty last name together with a bad email
     * reports only the last name. A new User is built from scratch, so values outside the current
     * locale's branch are never set on it.
     */
    public void checkFieldsAndSaveUserData() {

        boolean saveAllowed = true;
        User newUser = new User();

        // Company is optional and is copied without any check, even when empty.
        String companyString = mCompanyEditText.getText().toString();
        newUser.setCompany(companyString);

        if(saveAllowed) {
            String firstNameString = mFirstNameEditText.getText().toString();
            if(TextUtils.isEmpty(firstNameString)) {
                mFirstNameEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                mFirstNameEditText.setHintTextColor(ContextCompat.getColor(context, R.color.colorPrimaryRed));
                ViewHintBackgroundHelper.tintEditText(mFirstNameEditText, ContextCompat.getColor(context, R.color.colorPrimaryRed));
                showAlertDialog(R.string.coupon_my_data_first_name_error);
                saveAllowed = false;
            } else {
                newUser.setFirstName(firstNameString);
            }
        }

        if(saveAllowed) {
            String lastNameString = mLastNameEditText.getText().toString();
            if(TextUtils.isEmpty(lastNameString)) {
                showAlertDialog(R.string.coupon_my_data_last_name_error);
                mLastNameEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                mLastNameEditText.setHintTextColor(ContextCompat.getColor(context, R.color.colorPrimaryRed));
                ViewHintBackgroundHelper.tintEditText(mLastNameEditText, ContextCompat.getColor(context, R.color.colorPrimaryRed));
                saveAllowed = false;
            } else {
                newUser.setLastName(lastNameString);
            }
        }

        if(saveAllowed) {
            String emailString = mEmailEditText.getText().toString();
            // An empty string also fails here, so the email is mandatory.
            if(!isEmailAddressValid(emailString)) {
                showAlertDialog(R.string.coupon_my_data_email_error);
                mEmailEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                mEmailEditText.setHintTextColor(ContextCompat.getColor(context, R.color.colorPrimaryRed));
                ViewHintBackgroundHelper.tintEditText(mEmailEditText, ContextCompat.getColor(context, R.color.colorPrimaryRed));
                saveAllowed = false;
            } else {
                newUser.setEmail(emailString);
            }
        }

        // Outside Italy the depositor, account number and bank code are required; in Italy it is
        // street, zip and city.
        if(!mIsItalyVersion) {
            if(saveAllowed) {
                String dipositorString = mDipositorEditText.getText().toString();
                if(TextUtils.isEmpty(dipositorString)) {
                    mDipositorEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                    mDipositorEditText.setHintTextColor(ContextCompat.getColor(context, R.color.colorPrimaryRed));
                    ViewHintBackgroundHelper.tintEditText(mDipositorEditText, ContextCompat.getColor(context, R.color.colorPrimaryRed));
                    showAlertDialog(R.string.coupon_my_data_dipositor_error);
                    saveAllowed = false;
                } else {
                    newUser.setDipositor(dipositorString);
                }
            }

            if(saveAllowed) {
                String accountNoString = mBICEditText.getText().toString();
                // The account field is checked with the BIC rules, not the IBAN rules.
                if(!isBICValid(accountNoString)) {
                    showAlertDialog(R.string.coupon_my_data_account_no_error);
                    mBICEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                    mBICEditText.setHintTextColor(ContextCompat.getColor(context, R.color.colorPrimaryRed));
                    ViewHintBackgroundHelper.tintEditText(mBICEditText, ContextCompat.getColor(context, R.color.colorPrimaryRed));
                    saveAllowed = false;
                } else {
                    newUser.setAccountNo(accountNoString);
                }
            }

            if(saveAllowed) {
                String bankCodeString = mIBANEditText.getText().toString();
                if (!isIBANValid(bankCodeString)) {
                    showAlertDialog(R.string.coupon_my_data_bank_code_error);
                    mIBANEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                    mIBANEditText.setHintTextColor(ContextCompat.getColor(context, R.color.colorPrimaryRed));
                    ViewHintBackgroundHelper.tintEditText(mIBANEditText, ContextCompat.getColor(context, R.color.colorPrimaryRed));
                    saveAllowed = false;
                } else {
                    newUser.setBankCode(bankCodeString);
                }
            }
        } else {
            if(saveAllowed) {
                String street = mStreetEditText.getText().toString();
                if(TextUtils.isEmpty(street)) {
                    showAlertDialog(R.string.coupon_err_msg_no_street);
                    mStreetEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                    mStreetEditText.setHintTextColor(ContextCompat.getColor(context, R.color.colorPrimaryRed));
                    ViewHintBackgroundHelper.tintEditText(mStreetEditText, ContextCompat.getColor(context, R.color.colorPrimaryRed));
                    saveAllowed = false;
                } else {
                    newUser.setStreet(street);
                }
            }

            if(saveAllowed) {
                String zip = mZipEditText.getText().toString();
                if(TextUtils.isEmpty(zip)) {
                    showAlertDialog(R.string.coupon_err_msg_no_zip);
                    mZipEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                    mZipEditText.setHintTextColor(ContextCompat.getColor(context, R.color.colorPrimaryRed));
                    ViewHintBackgroundHelper.tintEditText(mZipEditText, ContextCompat.getColor(context, R.color.colorPrimaryRed));
                    saveAllowed = false;
                } else {
                    newUser.setZipAddress(zip);
                }
            }

            if(saveAllowed) {
                String city = mCityEditText.getText().toString();
                if(TextUtils.isEmpty(city)) {
                    showAlertDialog(R.string.coupon_err_msg_no_city);
                    mCityEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                    mCityEditText.setHintTextColor(ContextCompat.getColor(context, R.color.colorPrimaryRed));
                    ViewHintBackgroundHelper.tintEditText(mCityEditText, ContextCompat.getColor(context, R.color.colorPrimaryRed));
                    saveAllowed = false;
                } else {
                    newUser.setCity(city);
                }
            }

            if(saveAllowed) {
                // The country is fixed for the Italy branch and is only set when the address
                // checks have passed.
                newUser.setCountry("Italia");
            }
        }

        // AGB
        if(saveAllowed) {
            // The terms check comes last, so field errors are reported before a missing
            // acceptance.
            if(!mAgbCheckbox.isChecked()) {
                showAlertDialog(getString(R.string.coupon_agb_accept));
                saveAllowed = false;
            }
        }

        if(saveAllowed) {
            // Must be computed before mUser is replaced, since afterwards it is never null.
            boolean isNewUser = (mUser == null);
            mUser = newUser;
            UserDataHandler.saveUserData(getActivity(), mUser);
            // Refreshing with the new non-null mUser switches a first registration into edit mode.
            refreshGui();

            // this means user was new before!
            if(isNewUser) {
                // The success dialog and the closing step only follow a first registration; saving
                // edits stays on the screen.
                CvDialog.showAlertDialog(getActivity(), getString(R.string.coupon_my_data_register_success_title), getString(R.string.coupon_my_data_register_success_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(ToolboxApplication.getInstance().isTablet()) {
                            // On a tablet the fragment is removed through the host by its tag; on
                            // a phone the whole activity is closed.
                            mListener.removeFragment("MY_DATA_FRAGMENT_TAG");
                        } else {
                            getActivity().finish();
                        }
                    }
                });
            }
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    private void hideView(View v) {
        v.setVisibility(View.GONE);
    }

    private void showView(View v) {
        v.setVisibility(View.VISIBLE);
    }

    private void showAlertDialog(int messageResId) {
        CvDialog.showAlertDialog(getActivity(), getString(messageResId));
    }

    private void showAlertDialog(String message) {
        CvDialog.showAlertDialog(getActivity(), message);
    }

    private boolean isEmailAddressValid(String email) {
        // Checks emptiness first, then requires the whole string to match Android's email pattern.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Checks the bank-code field. For the UK it expects three digit pairs, each hyphen optional,
     * so "12-34-56", "123456" and "12-3456" all pass. Otherwise the value needs two letters, two
     * digits, four letters or digits and seven digits, then up to sixteen more letters or digits,
     * which gives 15 to 31 characters. matches() covers the whole string, so spaces fail.
     */
    private boolean isIBANValid(String bankCodeString)
    {
        boolean valid=false;
        if (LocaleHelper.isUK(getActivity()))
        {
            Pattern pattern = Pattern.compile("[0-9]{2}-?[0-9]{2}-?[0-9]{2}");
            if ((!TextUtils.isEmpty(bankCodeString)) && (pattern.matcher(bankCodeString).matches()))
                valid=true;
            else
                valid=false;
        }
        else
        {
            Pattern pattern = Pattern.compile("[a-zA-Z]{2}[0-9]{2}[a-zA-Z0-9]{4}[0-9]{7}([a-zA-Z0-9]?){0,16}");
            if ((!TextUtils.isEmpty(bankCodeString)) && (pattern.matcher(bankCodeString).matches()))
                valid=true;
            else
                valid=false;
        }
        return valid;
    }

    /**
     * Checks the account field. For the UK it accepts 8 to 20 digits only. Otherwise it needs six
     * letters and two letters or digits, plus an optional block of three letters or digits, so
     * only lengths 8 and 11 pass. "ABCDEF12" and "ABCDEF12XYZ" match, a 9- or 10-character value
     * does not, and spaces or hyphens fail.
     */
    private boolean isBICValid(String accountNoString)
    {
        boolean valid=false;
        if (LocaleHelper.isUK(getActivity()))
        {
            Pattern pattern = Pattern.compile("[0-9]{8,20}");
            if ((!TextUtils.isEmpty(accountNoString)) && (pattern.matcher(accountNoString).matches()))
                valid=true;
            else
                valid=false;
        }
        else
        {
            Pattern pattern = Pattern.compile("([a-zA-Z]{4}[a-zA-Z]{2}[a-zA-Z0-9]{2}([a-zA-Z0-9]{3})?)");
            if ((!TextUtils.isEmpty(accountNoString)) && (pattern.matcher(accountNoString).matches()))
                valid=true;
            else
                valid=false;
        }
        return valid;
    }

    /**
     * Returns the user held by this fragment, which is null while nothing is stored.
     */
    public User getUser() {
        return mUser;
    }

}
