/*
 * Edits the company contact details that are kept as string preferences. The seven text fields are
 * filled from those preferences in onViewCreated and written back under the same keys when the
 * user applies. Saving needs a non-empty company name; without one, a notification is shown, the
 * name field is tinted red and nothing is written. The name field's watcher turns the tint back to
 * blue as soon as the user types. On phone layouts the apply action comes from the options menu,
 * while on tablet layouts navigateFragmentTablet runs the same check and save, then hides the
 * shared settings containers.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.SettingsBaseFragment;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletSettingsActivity;
import de.veldalin.bosch.toolbox2.rapport.util.ViewHintBackgroundHelper;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

public class CompanyDataFragment extends SettingsBaseFragment {

    /**
     * Bound in onViewCreated, as are the other EditText fields; the watchers and both save paths
     * depend on these references, so they may only run once the view exists.
     */
    private EditText mCompanyNameEditText;
    private EditText mAdditionalInfoEditText;

    private EditText mAddressEditText;
    private EditText mPhoneEditText;
    private EditText mEmailEditText;
    private EditText mFaxEditText;
    private EditText mWebsiteEditText;

    /**
     * On every keystroke, resets the additional-info field's hint colour and underline tint to the
     * normal blue.
     */
    private final TextWatcher additionalNameCheckField = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //check if another view have change look & feel to error mode to recolor it
            mAdditionalInfoEditText.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
            ViewHintBackgroundHelper.tintEditText(mAdditionalInfoEditText,
                    ContextCompat.getColor(getActivity(),R.color.rapport_tv_blue));
        }

        @Override
        public void afterTextChanged(Editable s) {
            // no action for empty text
            if (TextUtils.isEmpty(s)) {
            }
        }
    };

    /**
     * Undoes the red error styling that a failed save applies to the name field, and keeps the
     * mandatory marker in step with whether the field is empty.
     */
    private final TextWatcher companyNameCheckField = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //check if another view have change look & feel to error mode to recolor it

            mCompanyNameEditText.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
            // The tint must be reset along with the hint colour, because a failed save turns both
            // red.
            ViewHintBackgroundHelper.tintEditText(mCompanyNameEditText,
                    ContextCompat.getColor(getActivity(),R.color.rapport_tv_blue));
        }

        @Override
        public void afterTextChanged(Editable s) {
            // setCompoundDrawablesWithIntrinsicBounds takes resource ids, where 0 means no
            // drawable, so only the end (right) slot gets the mandatory icon. For example,
            // deleting the last character shows the icon, and typing "A" removes it.
            if (TextUtils.isEmpty(s)) {
                mCompanyNameEditText.setCompoundDrawablesWithIntrinsicBounds(0,
                        0, R.drawable.selector_vector_mandatory_icon, 0);
            } else {
                mCompanyNameEditText.setCompoundDrawables(null,
                        null, null, null);
            }
        }
    };


    @Override
    public int getTitleResId() {
        // Tablet-sized layouts use the general settings title; all other layouts use the company
        // data title.
        return BottomPanelActivity.tabletSize ? R.string.settings_title :
                R.string.company_data_title;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only non-tablet layouts get the options menu with the apply item. On tablets, saving
        // goes through navigateFragmentTablet instead.
        if (!BottomPanelActivity.tabletSize) {
            //show teh ok checkmark in toolbar
            setHasOptionsMenu(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rapport_fragment_company_data, container, false);
    }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // This check uses ToolboxApplication.isTablet() rather than
            // BottomPanelActivity.tabletSize. It replaces the up arrow with a cancel icon and
            // assumes the activity has a support action bar.
            if(!ToolboxApplication.getInstance().isTablet()) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator
                        (R.drawable.vector_ic_cancel_white);
            }

        mCompanyNameEditText = (EditText) view.findViewById(R.id.editTextName);
        mAdditionalInfoEditText = (EditText) view.findViewById(R.id.editTextAdditional);
        mAddressEditText = (EditText) view.findViewById(R.id.editTextAddress);
        mPhoneEditText = (EditText) view.findViewById(R.id.editTextPhone);
        mEmailEditText = (EditText) view.findViewById(R.id.editTextEmail);
        mFaxEditText = (EditText) view.findViewById(R.id.editTextFax);
        mWebsiteEditText = (EditText) view.findViewById(R.id.editTextWeb);
        Context context = getActivity();
        mCompanyNameEditText.setHint(getString(R.string.enter_company_name_hint) + "");

        mAdditionalInfoEditText.setHint(getString(R.string.enter_additional_information_hint) + "");

        // The watchers are attached before the saved text is set, so the setText calls below
        // trigger them. As a result, the mandatory icon matches the stored name right away: an
        // empty stored name shows it.
        mCompanyNameEditText.addTextChangedListener(companyNameCheckField);
        mAdditionalInfoEditText.addTextChangedListener(additionalNameCheckField);

        // Set saved data
            mCompanyNameEditText.setText(PreferenceConnector.readString(
                    context, "KEY_COMPANY_NAME", ""));

            // Each read defaults to an empty string, so a key that was never saved shows as an
            // empty field.
            mAdditionalInfoEditText.setText(PreferenceConnector.readString(
                    context, "KEY_ADDITIONAL_INFO", ""));

            mAddressEditText.setText(PreferenceConnector.readString(context,
                    "KEY_ADDRESS", ""));
            mPhoneEditText.setText(PreferenceConnector.readString(context,
                    "KEY_PHONE_NUMBER", ""));
            mEmailEditText.setText(PreferenceConnector.readString(context,
                    "KEY_EMAIL_ADDRESS", ""));

            mFaxEditText.setText(PreferenceConnector.readString(context,
                    "KEY_FAX", ""));
            mWebsiteEditText.setText(PreferenceConnector.readString(context,
                    "KEY_WEBSITE", ""));
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // The apply item in this menu is handled by onOptionsItemSelected through
        // R.id.rapport_action_apply.
        inflater.inflate(R.menu.rapport_apply, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int viewId = item.getItemId();
        boolean performed;
        // The name check only looks for emptiness; a name of only spaces passes. Every other field
        // may be saved as an empty string.
        if (viewId == R.id.rapport_action_apply) {
                //the company name is required; nothing is saved without it
                String name = mCompanyNameEditText.getText().toString();
                String companyInfo = mAdditionalInfoEditText.getText().toString();

                // For example, with an empty name the notification is shown with the tag
                // "no_name", the hint and tint turn red and the fragment stays open. The watcher
                // turns them blue again once the user types.
                if (TextUtils.isEmpty(name)) {
                    showNotification(getString(R.string.missing_info_dialog_create_at_leat_one_entry_text), "no_name");
                    mCompanyNameEditText.setHintTextColor(ContextCompat.getColor
                            (getActivity(), R.color.colorPrimaryRed));
                    ViewHintBackgroundHelper.tintEditText(mCompanyNameEditText,
                            ContextCompat.getColor(getActivity(),R.color.colorPrimaryRed));

                } else {
                    // All seven values are written before closeFragment, so the stored data is
                    // complete by the time the fragment closes.
                    final Context cxt = getActivity();
                    PreferenceConnector.writeString(cxt, "KEY_COMPANY_NAME", name);
                    PreferenceConnector.writeString(cxt, "KEY_ADDITIONAL_INFO", companyInfo);
                    PreferenceConnector.writeString(cxt, "KEY_ADDRESS",
                            mAddressEditText.getText().toString());
                    PreferenceConnector.writeString(cxt, "KEY_PHONE_NUMBER",
                            mPhoneEditText.getText().toString());
                    PreferenceConnector.writeString(cxt, "KEY_EMAIL_ADDRESS",
                            mEmailEditText.getText().toString());
                    PreferenceConnector.writeString(cxt, "KEY_FAX",
                            mFaxEditText.getText().toString());
                    PreferenceConnector.writeString(cxt, "KEY_WEBSITE",
                            mWebsiteEditText.getText().toString());
                    closeFragment();
                }


            // The event counts as handled even when validation fails, so the apply item is never
            // passed to super.
            performed = true;
        } else {
            performed = super.onOptionsItemSelected(item);
        }
        return performed;
    }


    //this method is didicated for the tablet systems only
    public void navigateFragmentTablet() {
        //the company name is required; nothing is saved without it
        String name = mCompanyNameEditText.getText().toString();
        String companyInfo = mAdditionalInfoEditText.getText().toString();

        // Same check as the menu path, but the red colour is read through getResources().getColor
        // instead of ContextCompat.
        if (TextUtils.isEmpty(name)) {
            showNotification(getString(R.string.missing_info_dialog_create_at_leat_one_entry_text), "no_name");
            mCompanyNameEditText.setHintTextColor(getResources().getColor
                    (R.color.colorPrimaryRed));
            ViewHintBackgroundHelper.tintEditText(mCompanyNameEditText,
                    getResources().getColor(R.color.colorPrimaryRed));

        } else {
            final Context cxt = getActivity();
            PreferenceConnector.writeString(cxt, "KEY_COMPANY_NAME", name);
            PreferenceConnector.writeString(cxt, "KEY_ADDITIONAL_INFO", companyInfo);
            PreferenceConnector.writeString(cxt, "KEY_ADDRESS",
                    mAddressEditText.getText().toString());
            PreferenceConnector.writeString(cxt, "KEY_PHONE_NUMBER",
                    mPhoneEditText.getText().toString());
            PreferenceConnector.writeString(cxt, "KEY_EMAIL_ADDRESS",
                    mEmailEditText.getText().toString());
            PreferenceConnector.writeString(cxt, "KEY_FAX",
                    mFaxEditText.getText().toString());
            PreferenceConnector.writeString(cxt, "KEY_WEBSITE",
                    mWebsiteEditText.getText().toString());
            // When tabletSize is false, the values are still saved, but the fragment stays open
            // and the containers are left as they are.
            if(BottomPanelActivity.tabletSize) {
                // These are static views owned by TabletSettingsActivity. They must have been set
                // by that activity before this runs, and they are hidden before the fragment
                // closes.
                TabletSettingsActivity.mSettingsContainerTwoLeft.setVisibility(View.INVISIBLE);
                TabletSettingsActivity.mSettingsContainerTwoRight.setVisibility(View.INVISIBLE);
                closeFragment();
            }
        }

    }
}
