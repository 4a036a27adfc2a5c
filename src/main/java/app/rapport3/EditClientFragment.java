/*
 * Edits the client data of the current report through nine text fields that map one-to-one, by
 * index, onto the report's device entry. onViewCreated binds the fields and fills them from any
 * stored entry. Saving, from saveClientData or the apply menu item, checks the first field and
 * copies all nine back before leaving the screen. The current-position button leads, via the
 * permission launcher and LocationResultCallbacks, to requestLocation. Its result is processed by
 * a background job tracked in locationTask and locationSubscription, and onStop or
 * LocationResultCallbacks.releaseResources tear that location state down.
 */
package app.rapport3;

import androidx.activity.result.contract.ActivityResultContracts;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.location.LocationRequestManager;
import app.rapport.FieldTextWatcher;
import app.rapport.detail.ReportPanelFragment;
import app.report.ExportJob;
import app.report.ReportUtils;
import app.model2.DeviceEntry;
import androidx.activity.result.ActivityResultLauncher;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.ActionClickListener;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;

import rx.Subscription;

public class EditClientFragment extends ReportPanelFragment {
    /**
     * Filled in onViewCreated in the order of its fieldIds array. Index 0 is the required name
     * field, and the index order must match the device properties in the save and fill code.
     */
    public EditText[] clientFields;
    /**
     * Non-null while a location result is being processed. LocationResultCallbacks.onSuccess
     * starts a new job only when this is null, and unsubscribeLocation clears it.
     */
    public ExportJob locationTask;
    /**
     * Created lazily by requestLocation and dropped in onStop, so the next request after a stop
     * builds a fresh manager.
     */
    public LocationRequestManager clientRequestManager;
    public EditText addressField;
    public Subscription locationSubscription;
    public ProgressBar progressBar;
    /**
     * Points at the same manager as clientRequestManager after the first request; it is the
     * reference used to cancel the pending request.
     */
    public LocationRequestManager requestHandle;
    /**
     * Registered as a field initializer so it exists before the fragment is created, which
     * AndroidX requires. The permission map it returns goes to
     * LocationResultCallbacks.onPermissionResult.
     */
    public final ActivityResultLauncher permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new LocationResultCallbacks(this));
    public final FieldTextWatcher clientTextWatcher = new FieldTextWatcher(14, this);

    /**
     * Unsubscribes only a subscription that is still active, but always clears locationTask so the
     * next location fix can start a new job.
     */
    public final void unsubscribeLocation() {
        if (locationSubscription != null && !locationSubscription.isUnsubscribed()) {
            locationSubscription.unsubscribe();
            locationSubscription = null;
        }
        locationTask = null;
    }

    /**
     * Checks the name field, then writes all nine fields into the report's device entry and leaves
     * the screen. With an empty name it shows a message, tints the field red and returns without
     * changing the report.
     */
    public final void saveClientData() {
        String clientName = this.clientFields[0].getText().toString();
        String firstName = this.clientFields[1].getText().toString();
        if (!TextUtils.isEmpty(this.clientFields[0].getText().toString())) {
            this.clientFields[0].setCompoundDrawables(null, null, null, null);
        }
        if (TextUtils.isEmpty(clientName)) {
            showMessage(getString(R.string.alert_client_name_is_missed), "no_name");
            this.clientFields[0].setHintTextColor(context.getColor(R.color.colorPrimaryRed));
            EditText editText = this.clientFields[0];
            ReportUtils.tintBackground(context.getColor(R.color.colorPrimaryRed), editText);
            return;
        }
        // A report without a device entry gets a new one here, so the first save also works.
        if (reportProvider.getReport().device == null) {
            this.reportProvider.getReport().device = new DeviceEntry();
        }
        this.reportProvider.getReport().device.name = clientName;
        this.reportProvider.getReport().device.room = firstName;
        this.reportProvider.getReport().device.serial = this.clientFields[2].getText().toString();
        this.reportProvider.getReport().device.version = this.clientFields[3].getText().toString();
        this.reportProvider.getReport().device.hostName = this.clientFields[4].getText().toString();
        this.reportProvider.getReport().device.macAddress = this.clientFields[5].getText().toString();
        this.reportProvider.getReport().device.notes = this.clientFields[6].getText().toString();
        this.reportProvider.getReport().device.vendor = this.clientFields[7].getText().toString();
        this.reportProvider.getReport().device.type = this.clientFields[8].getText().toString();
        // Only a report with a positive id is pushed through updateReportData; otherwise the
        // values are only written into the report object.
        if (reportProvider.getReport() != null && reportProvider.getReport().id > 0) {
            ((TabletRapportMainActivity) this.context).updateReportData();
        }
        // The right-container button shows the export icon when the left split pane is hidden and
        // the forward icon otherwise.
        if (TabletRapportMainActivity.mLeftSplitScreenRapportLayout.getVisibility() == View.GONE) {
            TabletRapportMainActivity.mContainerTwoRight.setImageResource(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_export);
        } else {
            TabletRapportMainActivity.mContainerTwoRight.setImageResource(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_forth);
        }
        popBackStack();
    }

    /**
     * Needs progressBar, which is set in onViewCreated, so it must run after the view exists. The
     * manager reports back to two separate LocationResultCallbacks instances, both acting on this
     * fragment.
     */
    public final void requestLocation() {
        if (this.clientRequestManager == null) {
            this.clientRequestManager = new LocationRequestManager(context);
        }
        if (this.requestHandle == null) {
            this.requestHandle = this.clientRequestManager;
        }
        this.progressBar.setVisibility(View.VISIBLE);
        this.clientRequestManager.request(new LocationResultCallbacks(this), new LocationResultCallbacks(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phone layout: own options menu with an abort icon as the up indicator. Tablet layout:
        // the title goes into the tablet activity's shared title view instead.
        if (!BottomPanelActivity.tabletSize) {
            setHasOptionsMenu(true);

            ActionBar supportActionBar = ((AppCompatActivity) this.context).getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setHomeAsUpIndicator(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_abort);
                return;
            }
            return;
        }

        TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.enter_client_data_title);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rapport_fragment_edit_client,
                container, false);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.rapport_apply, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * The apply item repeats the check and copy of saveClientData but skips updateReportData and
     * the icon change. It returns true even when the check fails, so the event is consumed.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.rapport_action_apply) {
            String clientName = this.clientFields[0].getText().toString();
            String firstName = this.clientFields[1].getText().toString();
            if (!TextUtils.isEmpty(this.clientFields[0].getText().toString())) {
                this.clientFields[0].setCompoundDrawables(null, null, null, null);
            }
            if (TextUtils.isEmpty(clientName)) {
                showMessage(getString(R.string.alert_client_name_is_missed), "no_name");
                this.clientFields[0].setHintTextColor(context.getColor(R.color.colorPrimaryRed));
                EditText editText = this.clientFields[0];
                ReportUtils.tintBackground(context.getColor(R.color.colorPrimaryRed), editText);
            } else {
                if (reportProvider.getReport().device == null) {
                    this.reportProvider.getReport().device = new DeviceEntry();
                }
                this.reportProvider.getReport().device.name = clientName;
                this.reportProvider.getReport().device.room = firstName;
                this.reportProvider.getReport().device.serial = this.clientFields[2].getText().toString();
                this.reportProvider.getReport().device.version = this.clientFields[3].getText().toString();
                this.reportProvider.getReport().device.hostName = this.clientFields[4].getText().toString();
                this.reportProvider.getReport().device.macAddress = this.clientFields[5].getText().toString();
                this.reportProvider.getReport().device.notes = this.clientFields[6].getText().toString();
                this.reportProvider.getReport().device.vendor = this.clientFields[7].getText().toString();
                this.reportProvider.getReport().device.type = this.clientFields[8].getText().toString();
                popBackStack();
            }
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The order of these ids defines the index of each field in clientFields.
        int[] fieldIds = {R.id.editTextName, R.id.editTextPreName, R.id.editTextCompany, R.id.editTextContactPerson, R.id.editTextBranch, R.id.editTextAddress, R.id.editTextPhone, R.id.editTextEmail, R.id.editTextFax};
        this.clientFields = new EditText[fieldIds.length];
        for (int i = 0; i < fieldIds.length; i++) {
            this.clientFields[i] = view.findViewById(fieldIds[i]);
            EditText editText = this.clientFields[i];
            ReportUtils.tintBackground(context.getColor(R.color.rapport_tv_blue), editText);
            // Only the second field, which receives device.room, gets the first-name hint.
            if (fieldIds[i] == R.id.editTextPreName) {
                this.clientFields[i].setHint(getString(R.string.enter_client_first_name_hint));
            }
        }
        this.clientFields[0].addTextChangedListener(this.clientTextWatcher);
        DeviceEntry deviceEntry = this.reportProvider.getReport().device;
        if (deviceEntry != null) {
            // Same order as clientFields; a null value leaves that field with its layout default.
            String[] storedValues = {deviceEntry.name, deviceEntry.room, deviceEntry.serial, deviceEntry.version, deviceEntry.hostName, deviceEntry.macAddress, deviceEntry.notes, deviceEntry.vendor, deviceEntry.type};
            int length = storedValues.length;
            for (int i = 0; i < length; i++) {
                if (storedValues[i] != null) {
                    this.clientFields[i].setText(storedValues[i]);
                }
            }
        }
        view.findViewById(R.id.buttonUseCurrentPosition).setOnClickListener(new ActionClickListener(24, this));
        this.progressBar = view.findViewById(R.id.progress_bar_edit_client);
        this.addressField = view.findViewById(R.id.editTextAddress);
    }

    /**
     * Cancels any pending request and drops both manager references, so a later requestLocation
     * starts from a new manager.
     */
    @Override
    public final void onStop() {
        super.onStop();
        unsubscribeLocation();
        if (this.requestHandle != null) {
            this.requestHandle.cancel();
            this.requestHandle = null;
        }
        if (this.clientRequestManager != null) {
            this.clientRequestManager = null;
        }
    }

    @Override
    public final int getTitleResId() {
        return BottomPanelActivity.tabletSize ? R.string.report_sheet_tile_label : R.string.enter_client_data_title;
    }

}
