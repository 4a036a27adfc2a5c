/*
 * Edits the device entry of the current report through nine text fields, in a panel that pops
 * itself off the back stack once saved. onViewCreated finds and tints the fields, fills them from
 * report.device and wires the current-position button. That button either asks for location
 * permission or starts a lookup through LocationRequestManager. A CallbackSubscriber of kind 0
 * writes a String into the editTextAddress field, hides progressBar and calls clearSubscription,
 * and onStop cancels any lookup still running.
 */
package app.rapport;

import androidx.activity.result.contract.ActivityResultContracts;

import app.rapport.detail.ReportPanelFragment;
import app.report.ExportJob;
import app.common.PermissionUtils;
import app.report.ReportUtils;
import app.location.LocationRequestManager;
import androidx.activity.result.ActivityResultLauncher;
import app.model2.DeviceEntry;

import android.app.Activity;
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


import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;

import rx.Subscription;

public class EditClientFragment extends ReportPanelFragment {
    public EditText[] fields;
    public ExportJob clientPresenter;
    /**
     * Released by clearSubscription, which unsubscribes it only while it is still active and then
     * sets it to null.
     */
    public Subscription subscription;
    public ProgressBar progressBar;
    /**
     * After startLocationLoad, dataLoader and locationRequest point to the same manager. onStop
     * cancels it through locationRequest and clears both fields.
     */
    public LocationRequestManager dataLoader;
    public LocationRequestManager locationRequest;
    /**
     * Registered during field initialisation, as registerForActivityResult requires before the
     * fragment is created. The permission result goes to a LocationRequestCallback bound to this
     * fragment.
     */
    public final ActivityResultLauncher pickerLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new LocationRequestCallback(this));
    public final FieldTextWatcher textWatcher = new FieldTextWatcher(2, this);

    public final void clearSubscription() {
        if (this.subscription != null && !this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
            this.subscription = null;
        }
        this.clientPresenter = null;
    }

    /**
     * Uses progressBar from onViewCreated, so this must not run before the view exists. Two
     * separate LocationRequestCallback instances serve as the two listeners.
     */
    public final void startLocationLoad() {
        if (this.dataLoader == null) {
            this.dataLoader = new LocationRequestManager(this.context);
        }
        if (this.locationRequest == null) {
            this.locationRequest = this.dataLoader;
        }
        this.progressBar.setVisibility(View.VISIBLE);
        this.dataLoader.request(new LocationRequestCallback(this), new LocationRequestCallback(this));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // On tablets no options menu is set, so this fragment offers no apply action there.
        if (!BottomPanelActivity.tabletSize) {
            this.setHasOptionsMenu(true);
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.rapport_apply, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        return inflater.inflate( R.layout.rapport_fragment_edit_client, parent, false);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.rapport_action_apply) {
            // Field indexes follow fieldIds in onViewCreated. The save order below must stay
            // in step with storedValues there.
            final String name = this.fields[0].getText().toString();
            final String firstName = this.fields[1].getText().toString();
            // A non-empty first field has its compound drawables cleared before validation.
            if (!TextUtils.isEmpty(this.fields[0].getText().toString())) {
                this.fields[0].setCompoundDrawables(null, null, null, null);
            }
            // An empty name keeps the panel open and marks the field red. Nothing is saved.
            if (TextUtils.isEmpty(name)) {
                this.showMessage(this.getString(R.string.alert_client_name_is_missed), "no_name");
                this.fields[0].setHintTextColor(this.context.getColor(R.color.colorPrimaryRed));
                ReportUtils.tintBackground(this.context.getColor(R.color.colorPrimaryRed), this.fields[0]);
            }
            else {
                // Creates the device entry on the first save if the report has none yet.
                if (this.reportProvider.getReport().device == null) {
                    this.reportProvider.getReport().device = new DeviceEntry();
                }
                this.reportProvider.getReport().device.name = name;
                this.reportProvider.getReport().device.room = firstName;
                this.reportProvider.getReport().device.serial = this.fields[2].getText().toString();
                this.reportProvider.getReport().device.version = this.fields[3].getText().toString();
                this.reportProvider.getReport().device.hostName = this.fields[4].getText().toString();
                this.reportProvider.getReport().device.macAddress = this.fields[5].getText().toString();
                this.reportProvider.getReport().device.notes = this.fields[6].getText().toString();
                this.reportProvider.getReport().device.vendor = this.fields[7].getText().toString();
                this.reportProvider.getReport().device.type = this.fields[8].getText().toString();
                this.popBackStack();
            }
            // Returns true for the apply item whether or not the save succeeded.
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Stopping ends every pending lookup. dataLoader is set to null so that startLocationLoad
        // builds a new manager next time.
        this.clearSubscription();
        if (this.locationRequest != null) {
            this.locationRequest.cancel();
            this.locationRequest = null;
        }
        if (this.dataLoader != null) {
            this.dataLoader = null;
        }
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        final int[] fieldIds = { R.id.editTextName, R.id.editTextPreName, R.id.editTextCompany, R.id.editTextContactPerson, R.id.editTextBranch, R.id.editTextAddress, R.id.editTextPhone, R.id.editTextEmail, R.id.editTextFax };
        // The size 9 must match fieldIds and storedValues. The fill loop runs over fields.length
        // and indexes storedValues with it.
        this.fields = new EditText[9];
        for (int i = 0; i < 9; ++i) {
            this.fields[i] = (EditText)view.findViewById(fieldIds[i]);
        ReportUtils.tintBackground(this.context.getColor(R.color.rapport_tv_blue), this.fields[i]);
            // Only the second field gets its hint from code. The others keep the hints from the
            // layout.
            if (fieldIds[i] == R.id.editTextPreName) {
                this.fields[i].setHint("" + getString(R.string.enter_client_first_name_hint));
            }
        }
        // Only the first field is watched for text changes.
        this.fields[0].addTextChangedListener(textWatcher);
        DeviceEntry client = this.reportProvider.getReport().device;
        if (client != null) {
            final String[] storedValues = { client.name, client.room, client.serial, client.version, client.hostName, client.macAddress, client.notes, client.vendor, client.type };
            for (int length = this.fields.length, j = 0; j < length; ++j) {
                // A null stored value leaves that field as it was inflated.
                if (storedValues[j] != null) {
                    this.fields[j].setText(storedValues[j]);
                }
            }
        }
        view.findViewById(R.id.buttonUseCurrentPosition).setOnClickListener(v -> {
            // context is cast to Activity for the permission check. With permission the lookup
            // starts at once; otherwise the launcher asks for it and LocationRequestCallback
            // handles the result.
            if (PermissionUtils.hasLocationPermission((Activity) context)) {
                startLocationLoad();
            } else {
                pickerLauncher.launch(PermissionUtils.getLocationPermissions());
            }
        });
        this.progressBar = (ProgressBar)view.findViewById(R.id.progress_bar_edit_client);
    }

    @Override
    public final int getTitleResId() {
        if (BottomPanelActivity.tabletSize) {
            return R.string.report_sheet_tile_label;
        }
        return R.string.enter_client_data_title;
    }
}
