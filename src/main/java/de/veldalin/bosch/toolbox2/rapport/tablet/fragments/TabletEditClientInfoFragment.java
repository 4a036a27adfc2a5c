/*
 * Shows a form for the current report's client and writes it back to that client. Nine text fields
 * are kept in one fixed order, and the same index links each field to a Client value when the form
 * is filled and when it is saved. The surname and the first name share one watcher, and at least
 * one of them must be filled before saving. A button looks up the current position's address in
 * the background, first asking for the fine-location permission if needed. Saving happens from the
 * apply menu item, which then closes the fragment, or from requestNextStep, which opens
 * TabletCreateNewReportFragment in the right container and updates buttons on
 * TabletRapportMainActivity.
 */
package de.veldalin.bosch.toolbox2.rapport.tablet.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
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

public class TabletEditClientInfoFragment extends ReportBaseFragment {

    /**
     * Index order comes from resIds in onViewCreated: 0 surname, 1 first name, 2 company, 3
     * contact person, 4 branch, 5 address, 6 phone, 7 email, 8 fax.
     */
    private EditText[] mEditTexts;
    /**
     * Non-null only while an address lookup runs, so repeated taps start no second task; each
     * callback and stopAddressTask set it back to null.
     */
    private GetAddressTask mAddressTask;
    private GetAddressTask.GetAddressTaskCallback mGetAddressTaskCallback = new GetAddressTask.GetAddressTaskCallback() {
        @Override
        public void onAddressObtained(String addressStr) {
            ((EditText)getView().findViewById(R.id.editTextAddress)).setText(addressStr);
            // Clearing the task lets the next button tap start a fresh lookup.
            mAddressTask = null;
        }

        @Override
        public void onError(int errorCode) {
            // The error code is not inspected; every lookup error shows the same location-disabled
            // notification.
            NotificationDialogFragment.showOne(getActivity(), getString(R.string.location_access_disabled), "no_location");
            mAddressTask = null;
        }

        @Override
        public void onCancelled() {
            mAddressTask = null;
        }
    };
    /**
     * Attached to both name fields, so a change in either one re-checks whether the mandatory icon
     * belongs on the first-name field.
     */
    private final TextWatcher nameCheckValidator = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit resets the first-name field from the red error look set by a failed save
            // back to blue and drops the icon; afterTextChanged then puts the icon back if both
            // names are empty.
            mEditTexts[1].setHintTextColor(ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
            ViewHintBackgroundHelper.tintEditText(mEditTexts[1], ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
            mEditTexts[1].setCompoundDrawables(null, null, null, null);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The mandatory icon shows on the first-name field only while the surname field and
            // the first-name field are both empty.
            if ((TextUtils.isEmpty(mEditTexts[0].getText().toString())) && (TextUtils.isEmpty(mEditTexts[1].getText().toString())))
                mEditTexts[1].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
            else
                mEditTexts[1].setCompoundDrawables(null, null, null, null);
        }
    };

    /**
     * Takes no arguments; the fragment reads and writes its data through getReport() from the base
     * class.
     */
    public static TabletEditClientInfoFragment newInstance() {
        final TabletEditClientInfoFragment instance = new TabletEditClientInfoFragment();
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The apply menu is offered only when the activity is not in tablet size.
        if (!BottomPanelActivity.tabletSize) {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rapport_fragment_edit_client, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This order defines the indices used everywhere in the class, and it must stay in step
        // with the strings array in fillClientData and the setter calls in both save paths.
        final int[] resIds = {
                R.id.editTextName,
                R.id.editTextPreName,
                R.id.editTextCompany,
                R.id.editTextContactPerson,
                R.id.editTextBranch,
                R.id.editTextAddress,
                R.id.editTextPhone,
                R.id.editTextEmail,
                R.id.editTextFax};
        int resIdsLength = resIds.length;
        mEditTexts = new EditText[resIdsLength];
        for (int i = 0; i < resIdsLength; i++) {
            mEditTexts[i] = (EditText) view.findViewById(resIds[i]);
            assert mEditTexts[i] != null;

            ViewHintBackgroundHelper.tintEditText(mEditTexts[i], ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
            // Only the first-name field gets its hint replaced, from a string resource.
            if (resIds[i] == R.id.editTextPreName) {
                mEditTexts[i].setHint(""
                        + getString(R.string.enter_client_first_name_hint));
            }
        }
        // Both name fields are registered so that clearing or filling either one updates the icon.
        mEditTexts[0].addTextChangedListener(nameCheckValidator);
        mEditTexts[1].addTextChangedListener(nameCheckValidator);
        // Filling after the watchers are attached means loaded names pass through
        // afterTextChanged, so the icon matches the stored names.
        fillClientData();

        view.findViewById(R.id.buttonUseCurrentPosition).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the permission, a request goes out with code 114, which is the one code
                // onRequestPermissionsResult handles.
                if (PermissionsManager.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION, getActivity())) {
                    startAddressTask();
                } else {
                    PermissionsManager.requestPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, getActivity(), 114, "TabledEditClientInfoFragment");
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case (114): {
                // An empty result array means the request ended without an answer, and nothing
                // happens.
                if (grantResults.length == 0)
                    return;
                // Starts the lookup only if every requested permission was granted; the first
                // denial is enough to show the settings dialog.
                boolean allOk = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        allOk = false;
                        break;
                    }
                }
                if (allOk) {
                    // Only code 114 reaches this point, so this inner switch always starts the
                    // address task.
                    switch (requestCode) {
                        case 114: {
                            startAddressTask();
                            break;
                        }
                    }
                } else {
                    // Collects each denied permission's readable name followed by a newline; with
                    // one denial the message is the not-granted text, that name, then the settings
                    // hint.
                    String permissionsNotGranted = "";
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            permissionsNotGranted = permissionsNotGranted.concat(PermissionsManager.getReadablePermission(getActivity(), permissions[i]) + "\n");
                        }
                    }
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Opens this app's system details screen, where the user can grant the
                            // permission by hand.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                            startActivity(intent);
                        }
                    };
                    DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.permission_manager_title))
                            .setMessage(getString(R.string.permission_manager_not_granted) + "\n" + permissionsNotGranted +"\n"+ getString(R.string.permission_manager_settings))
                            .setPositiveButton(getString(R.string.button_ok), listener)
                            .setNegativeButton(getString(R.string.cancel_button), listener2)
                            .show();
                }
                return;
            }
        }
    }

    @Override
    public int getTitleResId() {
        // On tablet the title is the report-sheet label, otherwise the enter-client-data title.
        return BottomPanelActivity.tabletSize ? (R.string.report_sheet_tile_label) : (R.string.enter_client_data_title);
    }

    /**
     * Without a client the fields keep their inflated state, and a null value leaves its field
     * alone so the hint still shows.
     */
    private void fillClientData() {
        final Client client = getReport().getClient();
        if (client != null) {
            final String[] strings = {client.getName(),
                    client.getPreName(),
                    client.getCompanyName(),
                    client.getContactPerson(),
                    client.getBranch(),
                    client.getAddress(),
                    client.getPhoneNumber(),
                    client.getEmail(),
                    client.getFax()
            };
            final int mEditTextsLength = mEditTexts.length;
            // Nine fields and nine values; an added field needs both arrays changed together.
            assert (mEditTextsLength == strings.length);
            for (int i = 0; i < mEditTextsLength; i++) {
                if (strings[i] != null) {
                    mEditTexts[i].setText(strings[i]);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancelling on pause stops the callback from writing into the view after the fragment
        // leaves the foreground.
        stopAddressTask();
    }

    private void startAddressTask() {
        // The null check turns a second tap during a running lookup into a no-op.
        if (mAddressTask == null) {
            mAddressTask = new GetAddressTask(getActivity(), mGetAddressTaskCallback);
            mAddressTask.execute();
        }
    }

    private void stopAddressTask() {
        if (mAddressTask != null) {
            // cancel(true) may interrupt the running work; the field is cleared here rather than
            // waiting for onCancelled.
            mAddressTask.cancel(true);
            mAddressTask = null;
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.rapport_apply, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean handled;
        switch (item.getItemId()) {
            case R.id.rapport_action_apply:

                String name = mEditTexts[0].getText().toString();
                String preName = mEditTexts[1].getText().toString();
                // With both names filled the icon is removed; the watcher already does this on
                // edits, so this covers a field set without a later edit.
                if (!TextUtils.isEmpty(mEditTexts[0].getText().toString()) && !TextUtils.isEmpty(mEditTexts[1].getText().toString()))
                    mEditTexts[1].setCompoundDrawables(null, null, null, null);
                // Saving is rejected only when both names are empty; for example surname "" and
                // first name "Anna" passes and is stored.
                if (TextUtils.isEmpty(name) && TextUtils.isEmpty(preName)) {
                    String errorStr = getString(R.string.alert_client_name_is_missed);
                    showNotification(errorStr, "no_name");
                    // Marks the first-name field red; the next edit in either name field turns it
                    // blue again through the watcher.
                    mEditTexts[1].setHintTextColor(getResources().getColor(R.color.colorPrimaryRed));
                    ViewHintBackgroundHelper.tintEditText(mEditTexts[1], getResources().getColor(R.color.colorPrimaryRed));
                } else {
                    // The client is created on first save; after that all nine values are
                    // overwritten, and empty fields are stored as empty strings.
                    if (getReport().getClient() == null) {
                        getReport().setClient(new Client());
                    }
                    getReport().getClient().setName(name);
                    getReport().getClient().setPreName(preName);
                    getReport().getClient().setCompanyName(mEditTexts[2].getText().toString());
                    getReport().getClient().setContactPerson(mEditTexts[3].getText().toString());
                    getReport().getClient().setBranch(mEditTexts[4].getText().toString());
                    getReport().getClient().setAddress(mEditTexts[5].getText().toString());
                    getReport().getClient().setPhoneNumber(mEditTexts[6].getText().toString());
                    getReport().getClient().setEmail(mEditTexts[7].getText().toString());
                    getReport().getClient().setFax(mEditTexts[8].getText().toString());

                    closeFragment();
                }
                // The item counts as handled even when the name check fails, so the event never
                // goes on to the base class.
                handled = true;

                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Uses the same name check and the same nine-field save as the apply menu item, but moves on
     * to creating the report instead of closing.
     */
    public void requestNextStep()  {
        String name = mEditTexts[0].getText().toString();

        String preName = mEditTexts[1].getText().toString();
        if (!TextUtils.isEmpty(mEditTexts[0].getText().toString()) && !TextUtils.isEmpty(mEditTexts[1].getText().toString()))
            mEditTexts[1].setCompoundDrawables(null, null, null, null);
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(preName)) {
            String errorStr = getString(R.string.alert_client_name_is_missed);
            showNotification(errorStr, "no_name");
            mEditTexts[1].setHintTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
            ViewHintBackgroundHelper.tintEditText(mEditTexts[1], ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
        } else {
            if (getReport().getClient() == null) {
                getReport().setClient(new Client());
            }
            getReport().getClient().setName(name);
            getReport().getClient().setPreName(preName);
            getReport().getClient().setCompanyName(mEditTexts[2].getText().toString());
            getReport().getClient().setContactPerson(mEditTexts[3].getText().toString());
            getReport().getClient().setBranch(mEditTexts[4].getText().toString());
            getReport().getClient().setAddress(mEditTexts[5].getText().toString());
            getReport().getClient().setPhoneNumber(mEditTexts[6].getText().toString());
            getReport().getClient().setEmail(mEditTexts[7].getText().toString());
            getReport().getClient().setFax(mEditTexts[8].getText().toString());

            final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            final TabletCreateNewReportFragment createFragment = new TabletCreateNewReportFragment();
            // Replaces the right container's content and puts the step on the back stack, so Back
            // returns to this form.
            fragmentTransaction.replace(R.id.rightContainerRapport, createFragment);
            fragmentTransaction.show(createFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            // Shared views of the main activity: the right button shows the export icon when the
            // left split layout is gone and the forward icon otherwise, and the left button
            // becomes cancel.
            TabletRapportMainActivity.mContainerTwoRight.setVisibility(View.VISIBLE);
            if (TabletRapportMainActivity.mLeftSplitScreenRapportLayout.getVisibility() == View.GONE) {
                TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_export_send_share_blue_28);
            } else {
                TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_forth_blue_28);
            }
            TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
            TabletRapportMainActivity.mContainerTwoLeft.setImageResource(R.drawable.vector_ic_cancel_blue_28);
        }
    }

}
