/*
 * Base for screens with a bottom panel of settings, new-report and export buttons, all routed to
 * one ActionClickListener. A new report starts with a chooser dialog, then goes either straight to
 * CreateNewReportActivity or first to ClientPickerActivity, whose chosen client id is forwarded. A
 * successful CreateNewReportActivity result reaches the subclass through onNewReportCreated. It
 * also stores in a static field whether the device is a tablet, which selects the settings screen
 * here and the fragment placement in ReportOverviewActivity.
 */
package de.veldalin.bosch.toolbox2.rapport.activity.support;

import dialogs.ChooserDialog;

import app.view.dispatch.DispatchHandler;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BoschDefaultActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.ClientPickerActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.CreateNewReportActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.SettingsActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletSettingsActivity;

public abstract class BottomPanelActivity extends BoschDefaultActivity {
    
    protected static final int REQUEST_CODE_PICK_CLIENT = 1;
    protected static final int REQUEST_CODE_CREATE_REPORT = 2;
    
    /**
     * Static and shared across screens, overwritten by each subclass instance from the isTablet
     * resource; false until the first one runs onCreate.
     */
    public static boolean tabletSize = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar must return an action bar here, otherwise this call throws a
        // NullPointerException.
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        
        // Buttons absent from a subclass layout are skipped, so a panel may contain any subset of
        // the three.
        for (int buttonId : new int[]{R.id.buttonSettings, R.id.buttonNewReport,
                R.id.buttonExport}) {
            Button button = findViewById(buttonId);
            if (button != null) {
                button.setOnClickListener(mClickListener);
            }
        }
        
        tabletSize = getResources().getBoolean(R.bool.isTablet);
    }
    
    /**
     * Created during construction, so it already exists when onCreate hands it to the buttons.
     */
    private final View.OnClickListener mClickListener = new ActionClickListener(0, this);
    
    abstract public void onNewReportCreated();
    
    abstract public void requestExport();
    
    public void requestSettings() {
        
        if (!tabletSize) {
            startActivity(new Intent(BottomPanelActivity.this, SettingsActivity.class));
        } else {
            startActivity(new Intent(BottomPanelActivity.this, TabletSettingsActivity.class));
        }
        
    }
    
    public void requestNewReport() {
        try {
            
            // No dialog is shown while the activity is paused, and the catch below also swallows
            // any failure from showing it.
            if (!paused) {
                
                DispatchHandler adapter = new DispatchHandler(22, this);
                // The two options appear in this order under the sheet title, and the choice is
                // delivered to the DispatchHandler built with code 22.
                int[] titles = new int[]{R.string.create_new_client_button, R.string.select_existing_client_button};
                
                int title = R.string.report_sheet_title;
                ChooserDialog.newInstance(title, titles, adapter).show(getSupportFragmentManager
                        (), "new_report_dialog");
                
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * true goes through the client picker first; false starts the new-report screen without a
     * client id.
     */
    public void createNewReport(boolean useExistingClient) {
        if (useExistingClient) {
            openClientPicker();
        } else {
            openNewReportActivity();
        }
    }
    
    public void openClientPicker() {
        startActivityForResult(new Intent(this, ClientPickerActivity.class), REQUEST_CODE_PICK_CLIENT);
    }
    
    public void openNewReportActivity(long clientId) {
        Intent i = new Intent(this, CreateNewReportActivity.class);
        i.putExtra("extra_existing_client_id", clientId);
        startActivityForResult(i, REQUEST_CODE_CREATE_REPORT);
    }
    
    public void openNewReportActivity() {
        startActivityForResult(new Intent(this, CreateNewReportActivity.class), REQUEST_CODE_CREATE_REPORT);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_PICK_CLIENT:
                // A cancelled picker or a missing result intent ends the flow without opening the
                // report screen.
                if (resultCode == RESULT_OK && data != null) {
                    // A result without the extra yields client id 0, which is still forwarded.
                    long clientId = data.getLongExtra("EXTRA_CLIENT_ID", 0);
                    // Example: picking a client with id 7 opens CreateNewReportActivity with
                    // extra_existing_client_id = 7 under request code 2, so its success also ends
                    // in onNewReportCreated.
                    openNewReportActivity(clientId);
                }
                break;
            case REQUEST_CODE_CREATE_REPORT:
                if (resultCode == RESULT_OK) {
                    onNewReportCreated();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
}
