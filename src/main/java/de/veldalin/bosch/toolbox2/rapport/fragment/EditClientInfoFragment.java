/*
 * Edits the client of the current report through nine text fields. The fields are filled from the
 * report's client when the view is created and copied back only when the name or the first name is
 * non-empty. Saving is done from the apply menu item on phones and from
 * navigateFragmentTabletToOverview on tablets; the tablet path also sets an icon on a static view
 * of TabletRapportMainActivity. A shared TextWatcher puts a mandatory icon on the first-name field
 * while both name fields are empty. The current-position button resolves an address through
 * GetAddressTask once fine-location permission is granted, and a running task is cancelled on
 * pause.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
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
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.database.model.Client;
import de.veldalin.bosch.toolbox2.rapport.fragment.dialog.NotificationDialogFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.ReportBaseFragment;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;
import de.veldalin.bosch.toolbox2.rapport.util.ViewHintBackgroundHelper;
import de.veldalin.bosch.toolbox2.rapport.util.location.GetAddressTask;
import de.veldalin.bosch.toolbox2.util.PermissionsManager;

/**
 * Fragment to display the input form for client data
 */
public class EditClientInfoFragment extends ReportBaseFragment {

    /**
     * Fields in a fixed order: name, first name, company, contact person, branch, address, phone,
     * email, fax. The id list in onViewCreated, the entries in fillClientData and the indexes used
     * when saving all rely on this order, so change them together.
     */
    private EditText[] mEditTexts;
    /**
     * Running address lookup, or null when none runs; each callback and stopAddressTask reset it
     * so a later press can start a new lookup.
     */
    private GetAddressTask mAddressTask;
    private GetAddressTask.GetAddressTaskCallback mGetAddressTaskCallback = new GetAddressTask.GetAddressTaskCallback() {
        @Override
        public void onAddressObtained(String address) {
            // The resolved address is written only to the address field; the other fields keep
            // what the user typed.
            EditText et = (EditText) getView().findViewById(R.id.editTextAddress);
            et.setText(address);
            mAddressTask = null;
        }

        @Override
        public void onError(int type) {
            // getString and showing a dialog need an attached, live host, so the notice is skipped
            // once the fragment is detached or its activity is finishing.
            if (getActivity() != null && !getActivity().isFinishing() && (EditClientInfoFragment.this).isAdded()) {
                NotificationDialogFragment.showOne(getActivity(), getString(R.string.location_access_disabled), "no_location");
            }
            mAddressTask = null;
        }

        @Override
        public void onCancelled() {
            mAddressTask = null;
        }
    };

    public static EditClientInfoFragment newInstance() {
        return new EditClientInfoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Adapt menu
        if (!BottomPanelActivity.tabletSize) {
            // Phones get the apply menu and a cancel icon as up indicator; tablets get no options
            // menu here and instead set the text of TabletRapportMainActivity's static
            // second-container title.
            setHasOptionsMenu(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.vector_ic_cancel_white);
        } else {
            TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.enter_client_data_title);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rapport_fragment_edit_client, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int[] editTextIds = new int[]{
                R.id.editTextName,
                R.id.editTextPreName,
                R.id.editTextCompany,
                R.id.editTextContactPerson,
                R.id.editTextBranch,
                R.id.editTextAddress,
                R.id.editTextPhone,
                R.id.editTextEmail,
                R.id.editTextFax
        };
        mEditTexts = new EditText[editTextIds.length];
        for (int i = 0, size = editTextIds.length; i < size; i++) {
            mEditTexts[i] = (EditText) view.findViewById(editTextIds[i]);
            assert mEditTexts[i] != null;
            // Every field starts with the blue tint; the watcher and a failed save switch the
            // first-name field between this and red.
            ViewHintBackgroundHelper.tintEditText(mEditTexts[i], ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
            if (editTextIds[i] == R.id.editTextPreName) {
                // Only the first-name field has its hint replaced from resources.
                mEditTexts[i].setHint("" + getString(R.string.enter_client_first_name_hint));
            }
        }

        // Both name fields share one watcher, so typing in either re-checks whether both are
        // empty.
        mEditTexts[0].addTextChangedListener(nameCheckValidator);
        mEditTexts[1].addTextChangedListener(nameCheckValidator);

        // Runs after the watcher is attached, so filling a name field fires it and the icon
        // matches the loaded names.
        fillClientData();

        view.findViewById(R.id.buttonUseCurrentPosition).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the permission already granted the lookup starts at once; otherwise the
                // request uses code 114, which onRequestPermissionsResult answers by starting the
                // lookup when granted.
                if (PermissionsManager.hasPermission("android.permission.ACCESS_FINE_LOCATION", getActivity())) {
                    startAddressTask();
                } else {
                    PermissionsManager.requestPermission(new String[]{"android.permission.ACCESS_FINE_LOCATION"},
                            getActivity(), 114, "EditClientInfoFragment");
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {

        // An empty grantResults array means the request was interrupted, so no lookup starts.
        if (requestCode == 114) {
            //Applicate granted permissions
            boolean grantedOK = grantResults.length > 0;

            //All permissions must be granted
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    grantedOK = false;
                    break;
                }
            }

            if (grantedOK) {
                if (requestCode == 114) {
                    startAddressTask();
                }
                return;
            }

            // Collects readable names of the denied permissions only, each followed by a newline.
            // Example: grantResults holding one denial for fine location puts one name and one
            // newline into the message between the two fixed texts.
            String sN = "";
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    sN += PermissionsManager.getReadablePermission(getActivity(), permissions[i]) + "\n";
                }
            }

            DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A package URI naming this app makes the details settings page open for it;
                    // the cancel button does nothing.
                    Uri uri = Uri.parse("package:" + getActivity().getPackageName());
                    intent.setData(uri);
                    startActivity(intent);
                }
            };

            DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            };

            AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
            mBuilder.setTitle(getString(R.string.permission_manager_title));
            mBuilder.setMessage(getString(R.string.permission_manager_not_granted) + "\n" + sN + "\n" + getString(R.string.permission_manager_settings))
                    .setPositiveButton(getString(R.string.button_ok), positiveListener)
                    .setNegativeButton(getString(R.string.cancel_button), negativeListener)
                    .show();
        }
    }

    @Override
    public int getTitleResId() {
        // Tablets return the report sheet label and phones the client-data title.
        return (BottomPanelActivity.tabletSize) ? R.string.report_sheet_tile_label : R.string.enter_client_data_title;
    }

    private void fillClientData() {
        // With no client on the report, all fields stay as inflated; a getter returning null also
        // leaves its field untouched.
        Client client = getReport().getClient();
        if (client != null) {
            String[] entries = new String[]{
                    client.getName(),
                    client.getPreName(),
                    client.getCompanyName(),
                    client.getContactPerson(),
                    client.getBranch(),
                    client.getAddress(),
                    client.getPhoneNumber(),
                    client.getEmail(),
                    client.getFax()
            };
            int size = mEditTexts.length;
            // entries must match mEditTexts one to one; the assert only runs when Java assertions
            // are enabled.
            assert (entries.length == size);
            for (int i = 0; i < size; i++) {
                if (entries[i] != null) {
                    mEditTexts[i].setText(entries[i]);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a running lookup when the fragment pauses and clears the reference, so the next
        // button press starts a new one.
        stopAddressTask();
    }

    private void startAddressTask() {
        // A press while a lookup runs is ignored, so at most one task exists at a time.
        if (mAddressTask == null) {
            mAddressTask = new GetAddressTask(getActivity(), mGetAddressTaskCallback);
            mAddressTask.execute();
        }
    }

    private void stopAddressTask() {
        if (mAddressTask != null) {
            mAddressTask.cancel(true);
            mAddressTask = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //Inflate the specific menu
        inflater.inflate(R.menu.rapport_apply, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res;
        switch (item.getItemId()) {
            case R.id.rapport_action_apply:
                // Saving needs at least one of name and first name. Example: name "Meyer" with an
                // empty first name passes and stores an empty first name; both empty shows the
                // notice, turns the first-name hint and tint red, and keeps the fragment open.
                String nameText = mEditTexts[0].getText().toString();
                String preNameText = mEditTexts[1].getText().toString();

                //Remove the mandatory icon when both name and first name are filled
                if (!TextUtils.isEmpty(mEditTexts[0].getText().toString())
                        && !TextUtils.isEmpty(mEditTexts[1].getText().toString())) {
                    // Passing null for all four drawables removes the mandatory icon.
                    mEditTexts[1].setCompoundDrawables(null, null, null, null);
                }

                //Check misses of client name
                if (TextUtils.isEmpty(nameText) && TextUtils.isEmpty(preNameText)) {

                    String error = getString(R.string.alert_client_name_is_missed);
                    showNotification(error, "no_name");

                    //Don't forget to set the hint text color
                    mEditTexts[1].setHintTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
                    ViewHintBackgroundHelper.tintEditText(mEditTexts[1], ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));

                } else {
                    //Create client if need
                    if (getReport().getClient() == null) {
                        // A client is created only on the first save; an existing client object is
                        // updated field by field.
                        getReport().setClient(new Client());
                    }

                    //Save all fields to report's client
                    getReport().getClient().setName(nameText);
                    getReport().getClient().setPreName(preNameText);
                    getReport().getClient().setCompanyName(mEditTexts[2].getText().toString());
                    getReport().getClient().setContactPerson(mEditTexts[3].getText().toString());
                    getReport().getClient().setBranch(mEditTexts[4].getText().toString());
                    getReport().getClient().setAddress(mEditTexts[5].getText().toString());
                    getReport().getClient().setPhoneNumber(mEditTexts[6].getText().toString());
                    getReport().getClient().setEmail(mEditTexts[7].getText().toString());
                    // Every field is written, so a cleared field stores an empty string instead of
                    // keeping the old value.
                    getReport().getClient().setFax(mEditTexts[8].getText().toString());

                    //Finish fragment
                    closeFragment();
                }
                // The apply item counts as handled whether or not the save succeeded.
                res = true;
                break;
            default:
                res = super.onOptionsItemSelected(item);
                break;
        }
        return res;
    }

    /**
     * Tablet counterpart of the apply action, with the same check and save. On success it sets the
     * right icon of TabletRapportMainActivity's second container to export when the left split
     * layout is gone and to forward otherwise, then closes the fragment.
     */
    public void navigateFragmentTabletToOverview(){
        String nameText = mEditTexts[0].getText().toString();
        String preNameText = mEditTexts[1].getText().toString();

        //Remove the mandatory icon when both name and first name are filled
        if (!TextUtils.isEmpty(mEditTexts[0].getText().toString())
                && !TextUtils.isEmpty(mEditTexts[1].getText().toString())) {
            mEditTexts[1].setCompoundDrawables(null, null, null, null);
        }

        //Check misses of client name
        if (TextUtils.isEmpty(nameText) && TextUtils.isEmpty(preNameText)) {

            String error = getString(R.string.alert_client_name_is_missed);
            showNotification(error, "no_name");

            //Don't forget to set the hint text color
            mEditTexts[1].setHintTextColor(getResources().getColor(R.color.colorPrimaryRed));
            ViewHintBackgroundHelper.tintEditText(mEditTexts[1], getResources().getColor(R.color.colorPrimaryRed));

        } else {
            //Create client if need
            if (getReport().getClient() == null) {
                getReport().setClient(new Client());
            }

            //Save all fields to report's client
            getReport().getClient().setName(nameText);
            getReport().getClient().setPreName(preNameText);
            getReport().getClient().setCompanyName(mEditTexts[2].getText().toString());
            getReport().getClient().setContactPerson(mEditTexts[3].getText().toString());
            getReport().getClient().setBranch(mEditTexts[4].getText().toString());
            getReport().getClient().setAddress(mEditTexts[5].getText().toString());
            getReport().getClient().setPhoneNumber(mEditTexts[6].getText().toString());
            getReport().getClient().setEmail(mEditTexts[7].getText().toString());
            getReport().getClient().setFax(mEditTexts[8].getText().toString());

            //Change to export layout
            if(TabletRapportMainActivity.mLeftSplitScreenRapportLayout.getVisibility() == View.GONE){
                TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_export_send_share_blue_28);
            }else{
                TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_forth_blue_28);
            }

            //Finish fragment
            closeFragment();
        }
    }

    /**
     * Used to remove mandatory name hint text if user add some text to one of the EditTexts: name and preName,
     * and vice versa, Used too to show the hint text if some user delete the text that he wrote at one of the previous EditTexts.
     */
    private final TextWatcher nameCheckValidator = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        //If is writing now don't show the mandatory text label
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each edit first resets the first-name field to the blue hint and tint and removes
            // the icon, undoing the red state of a failed save; afterTextChanged then decides
            // whether the icon returns.
            mEditTexts[1].setHintTextColor(ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
            ViewHintBackgroundHelper.tintEditText(mEditTexts[1], ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
            mEditTexts[1].setCompoundDrawables(null, null, null, null);
        }

        //After done all the text add the drawable for mandatory field if needed
        @Override
        public void afterTextChanged(Editable s) {
            // The icon goes on the first-name field only when both the name field and the
            // first-name field are empty.
            if (TextUtils.isEmpty(mEditTexts[0].getText().toString()) && TextUtils.isEmpty(mEditTexts[1].getText().toString())) {
                // The resource-id variant sizes the icon to its intrinsic bounds, which
                // setCompoundDrawables does not do.
                mEditTexts[1].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
            } else {
                mEditTexts[1].setCompoundDrawables(null, null, null, null);
            }
        }
    };
}
