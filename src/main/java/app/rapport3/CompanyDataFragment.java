/*
 * Edits the company details, kept as seven preference strings. onViewCreated binds the seven
 * fields and attaches CompanyFieldWatcher instances to the name field (mode 1) and the additional
 * info field (mode 0), then fills every field from preferences. The apply menu action, offered
 * only off tablets, refuses an empty company name by marking the field red. Otherwise it writes
 * all fields back and leaves through popBackStack. getTitleResId picks a tablet or phone title.
 */
package app.rapport3;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.report.ReportUtils;
import app.rapport.detail.SettingsPanelFragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;

public class CompanyDataFragment extends SettingsPanelFragment
{
    public EditText companyNameField;
    public EditText additionalInfoField;
    public EditText addressField;
    public EditText phoneField;
    public EditText emailField;
    public EditText faxField;
    public EditText websiteField;
    /**
     * Watcher in mode 0, which only re-tints the additional info field.
     */
    public final CompanyFieldWatcher additionalWatcher;
    /**
     * Watcher in mode 1, which also shows the mandatory icon while the name is empty.
     */
    public final CompanyFieldWatcher nameWatcher;

    public CompanyDataFragment() {
        this.additionalWatcher = new CompanyFieldWatcher(this, 0);
        this.nameWatcher = new CompanyFieldWatcher(this, 1);
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // The options menu, and with it the apply action, exists only on phone-sized layouts.
        if (!BottomPanelActivity.tabletSize) {
            this.setHasOptionsMenu(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.rapport_apply, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return layoutInflater.inflate(R.layout.rapport_fragment_company_data, viewGroup, false);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.rapport_action_apply) {
            // Both values are read before validating; only the name is mandatory.
            final String companyName = this.companyNameField.getText().toString();
            final String additionalInfo = this.additionalInfoField.getText().toString();
            // An empty name shows a message tagged "no_name" and tints the field red; nothing is
            // saved and the screen stays open. Typing into the field tints it back to blue through
            // nameWatcher.
            if (TextUtils.isEmpty(companyName)) {
                this.showMessage(this.getString(R.string.missing_info_dialog_create_at_leat_one_entry_text), "no_name");
                this.companyNameField.setHintTextColor(this.getActivity().getColor(R.color.colorPrimaryRed));
                ReportUtils.tintBackground(this.getActivity().getColor(R.color.colorPrimaryRed), this.companyNameField);
            }
            else {
                final FragmentActivity activity = this.getActivity();
                // Each field is passed to PreferenceConnector.writeString under the same key that
                // onViewCreated reads back. Additional info and the remaining fields may be empty.
                PreferenceConnector.writeString(activity, "KEY_COMPANY_NAME", companyName);
                PreferenceConnector.writeString(activity, "KEY_ADDITIONAL_INFO", additionalInfo);
                PreferenceConnector.writeString(activity, "KEY_ADDRESS", this.addressField.getText().toString());
                PreferenceConnector.writeString(activity, "KEY_PHONE_NUMBER", this.phoneField.getText().toString());
                PreferenceConnector.writeString(activity, "KEY_EMAIL_ADDRESS", this.emailField.getText().toString());
                PreferenceConnector.writeString(activity, "KEY_FAX", this.faxField.getText().toString());
                PreferenceConnector.writeString(activity, "KEY_WEBSITE", this.websiteField.getText().toString());
                this.popBackStack();
            }
            // The apply item is consumed whether or not saving succeeded.
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Off tablets the host must be an AppCompatActivity with a support action bar; its up
        // arrow is replaced by an abort icon.
        if (!ToolboxApplication.instance.isTablet()) {
            ((AppCompatActivity)this.getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.vector_new_abort);
        }
        this.companyNameField = (EditText)view.findViewById(R.id.editTextName);
        this.additionalInfoField = (EditText)view.findViewById(R.id.editTextAdditional);
        this.addressField = (EditText)view.findViewById(R.id.editTextAddress);
        this.phoneField = (EditText)view.findViewById(R.id.editTextPhone);
        this.emailField = (EditText)view.findViewById(R.id.editTextEmail);
        this.faxField = (EditText)view.findViewById(R.id.editTextFax);
        this.websiteField = (EditText)view.findViewById(R.id.editTextWeb);
        final Context activity = this.getActivity();
        this.companyNameField.setHint("" + this.getString(R.string.enter_company_name_hint));
        this.additionalInfoField.setHint("" + this.getString(R.string.enter_additional_information_hint));
        // Watchers are attached before setText, so loading stored values fires them: an empty
        // stored name already shows the mandatory icon, and both fields start blue.
        this.companyNameField.addTextChangedListener(this.nameWatcher);
        this.additionalInfoField.addTextChangedListener(this.additionalWatcher);
        // The name is read with an empty default, so on first use the field shows its hint.
        this.companyNameField.setText(PreferenceConnector.readString(activity, "KEY_COMPANY_NAME", ""));
        // The company name is read through PreferenceConnector.readString. The other fields come
        // straight from the TOOLBOX_PREFERENCES file, each with an empty default.
        this.additionalInfoField.setText(activity.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getString("KEY_ADDITIONAL_INFO", ""));
        this.addressField.setText(activity.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getString("KEY_ADDRESS", ""));
        this.phoneField.setText(activity.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getString("KEY_PHONE_NUMBER", ""));
        this.emailField.setText(activity.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getString("KEY_EMAIL_ADDRESS", ""));
        this.faxField.setText(activity.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getString("KEY_FAX", ""));
        this.websiteField.setText(activity.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getString("KEY_WEBSITE", ""));
    }

    /**
     * Tablets show this screen under the general settings title and phones under the company data
     * title.
     */
    @Override
    public int getTitleResId() {
        if (BottomPanelActivity.tabletSize) {
            return R.string.settings_title;
        }
        return R.string.company_data_title;
    }
}
