/*
 * Robolectric tests that drive the report wizard in CreateNewReportActivity: client, task and date
 * first; then the approaches, operations and materials tabs; then notes and photos; then an
 * overview that takes signatures and saves. openWizard stores a client and opens the wizard for
 * it, and startWizard also enters a task and moves to the next step. Tests tap views and menu
 * items and idle the main looper so posted fragment changes finish before activity.report or the
 * stored report is checked. A nested ContactsProvider serves fixed contact rows, and a geocoder
 * shadow turns a location into an address.
 */
package de.veldalin.bosch.toolbox2.rapport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.test.core.app.ApplicationProvider;

import app.model2.DeviceEntry;
import app.model2.Session;
import app.rapport.OperationFragment;
import app.rapport3.AddNotesFragment;
import app.rapport3.EditClientFragment;
import app.rapport3.ReportDetailsFragment;
import app.report2.RapportMainFragment;
import app.report2.ReportOverviewFragment;

import database.ReportStore;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.ParticipantsScreenTest;
import de.veldalin.bosch.toolbox2.mytools.MyToolsTest;
import de.veldalin.bosch.toolbox2.rapport.activity.help.CreateReportHelpActivity;
import de.veldalin.bosch.toolbox2.rapport.database.RapportDBHelper;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import model.MaterialEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CreateNewReportActivityTest {

    /**
     * The same database the activity reads and writes, used to seed clients and presets and to
     * read saved reports back.
     */
    private final ReportStore store = new ReportStore(ApplicationProvider.getApplicationContext());

    /** Opens the wizard for a stored client at its first step (client, task, date). */
    private CreateNewReportActivity openWizard() {
        BottomPanelActivity.tabletSize = false;   // static, left by the home screen of an earlier test
        Session old = new Session();
        old.device = new DeviceEntry();
        old.device.name = "miller";
        old.startDate = new Date(1700000000000L);
        // Reads the client back so old.device.deviceId holds the stored id passed in the extra.
        old = store.getReport(store.insertReport(old));

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CreateNewReportActivity.class)
                .putExtra("extra_existing_client_id", old.device.deviceId);
        return Robolectric.buildActivity(CreateNewReportActivity.class, intent).setup().get();
    }

    /** Opens the wizard for a stored client and passes the first step. */
    private CreateNewReportActivity startWizard() {
        CreateNewReportActivity activity = openWizard();
        ((EditText) activity.findViewById(R.id.rapport_et_task)).setText("Wiring");
        // The task text is set before next, and idling lets the wizard swap in the items step
        // before the caller continues.
        shadowOf(activity).clickMenuItem(R.id.rapport_action_next);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * An approach is only added when a distance is given. The flat-charge switch alone adds
     * nothing, while a distance adds one sample and returns to the details.
     */
    @Test
    public void approachIsAddedOnlyWithAFlatChargeNoteOrADistance() {
        CreateNewReportActivity activity = startWizard();
        // The button opens the form for the current tab; no tab has been chosen, so the approaches
        // tab is current.
        activity.findViewById(R.id.fabAddReportItems).performClick();   // approaches tab
        ShadowLooper.idleMainLooper();

        ((CompoundButton) activity.findViewById(R.id.checkBoxFlatCharge)).setChecked(true);
        // Flat charge is on but no distance is typed, so apply must leave samples empty.
        shadowOf(activity).clickMenuItem(R.id.rapport_action_apply);
        assertTrue(activity.report.samples.isEmpty());

        ((CompoundButton) activity.findViewById(R.id.checkBoxFlatCharge)).setChecked(false);
        ((EditText) activity.findViewById(R.id.editTextDistance)).setText("12.5");
        // With a distance, apply stores one sample and returns to ReportDetailsFragment.
        shadowOf(activity).clickMenuItem(R.id.rapport_action_apply);
        ShadowLooper.idleMainLooper();
        // A delta of 0 needs an exact float; 12.5 is exactly representable.
        assertEquals(12.5f, activity.report.samples.get(0).value, 0f);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.rapport_container) instanceof ReportDetailsFragment);
    }

    /** An approach opened again from the list and applied without a new time keeps its time. */
    @Test
    public void editedApproachKeepsItsTime() {
        CreateNewReportActivity activity = startWizard();
        activity.findViewById(R.id.fabAddReportItems).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.editTextDistance)).setText("12.5");
        ((app.rapport.AddApproachFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rapport_container)).onValuesChanged(1, 30);
        shadowOf(activity).clickMenuItem(R.id.rapport_action_apply);
        ShadowLooper.idleMainLooper();

        Fragment details = activity.getSupportFragmentManager().findFragmentById(R.id.rapport_container);
        // The details fragment holds its tab pages in its child fragment manager, so the approach
        // list is found there.
        for (Fragment page : details.getChildFragmentManager().getFragments()) {
            if (page instanceof app.rapport3.ApproachListFragment) {
                android.widget.ListView list = page.requireView().findViewById(android.R.id.list);
                // Position 3 is tapped to open the approach added above for editing.
                list.performItemClick(null, 3, 0);
            }
        }
        ShadowLooper.idleMainLooper();
        // Applies again without touching the time; the stored minutes must still be 30.
        shadowOf(activity).clickMenuItem(R.id.rapport_action_apply);
        assertEquals(30, activity.report.samples.get(0).unit.minutes);
    }

    /** The first step names its switch and shows the client's details on the first tap; the next step's add button has an icon. */
    @Test
    public void firstStepNamesItsSwitchAndShowsTheClientOnTheFirstTap() {
        CreateNewReportActivity activity = openWizard();
        // The auto-assignment switch must carry a visible label.
        assertTrue(((TextView) activity.findViewById(R.id.rapport_cb_assignment_auto)).getText().length() > 0);
        TextView more = activity.findViewById(R.id.rapport_tv_expand);
        more.performClick();
        // Advances the looper clock by one second so delayed work from the expand tap runs before
        // visibility is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewPreviousReports).getVisibility());
        // Once expanded, the link text changes to the hide hint.
        assertEquals(activity.getString(R.string.hide_information_hint), more.getText().toString());

        ((EditText) activity.findViewById(R.id.rapport_et_task)).setText("Wiring");
        shadowOf(activity).clickMenuItem(R.id.rapport_action_next);
        ShadowLooper.idleMainLooper();
        assertTrue(((ImageView) activity.findViewById(R.id.fabAddReportItems)).getDrawable() != null);
    }

    /** The details step opens the help on creating a report; a tap on its close button closes it. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void detailsStepOpensTheCreateReportHelpThatItsCloseButtonCloses() {
        // Passing the first step starts the help activity; its intent is taken from the shadow and
        // used to build the help screen directly.
        Intent started = shadowOf(startWizard()).getNextStartedActivity();
        CreateReportHelpActivity help = Robolectric.buildActivity(CreateReportHelpActivity.class, started).setup().get();
        java.util.ArrayList<View> title = new java.util.ArrayList<>();
        // Collects views whose text matches the second help item's title; a height above 0 shows
        // it was laid out within the configured screen size.
        help.getWindow().getDecorView().findViewsWithText(title, help.getString(R.string.rapport_help_item2), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(title.get(0).getHeight() > 0);
        // tapOn from MyToolsTest presses the close button; the help screen must then be finishing.
        MyToolsTest.tapOn(help.findViewById(R.id.button));
        assertTrue(help.isFinishing());
    }

    /**
     * A stored material preset is offered as a suggestion. Picking it fills the name and the unit,
     * so only the amount is typed.
     */
    @Test
    public void materialPresetFillsTheMaterialAndItsUnit() {
        // The preset is inserted before the wizard opens, so the material suggestions already
        // contain it.
        new RapportDBHelper(ApplicationProvider.getApplicationContext()).getWritableDatabase()
                .insert("pre_saved_materials", null, ReportStore.presetMaterialValues(new MaterialEntry("Cable", "m")));
        CreateNewReportActivity activity = startWizard();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);   // materials tab
        activity.findViewById(R.id.fabAddReportItems).performClick();
        ShadowLooper.idleMainLooper();

        AutoCompleteTextView material = activity.findViewById(R.id.editTextMaterial);
        assertEquals("Cable", material.getAdapter().getItem(0));
        // Picking suggestion 0 fills both "Cable" and its unit "m"; the unit is never typed.
        material.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ((EditText) activity.findViewById(R.id.editTextAmount)).setText("3");
        shadowOf(activity).clickMenuItem(R.id.rapport_action_apply);

        assertEquals("Cable", activity.report.records.get(0).label);
        assertEquals("m", activity.report.records.get(0).unit);
        assertEquals(3f, activity.report.records.get(0).value, 0f);
    }

    /**
     * The client form refuses to apply without a name. With a name, it fills the new report's
     * client and hides the import button.
     */
    @Test
    public void clientFormNeedsANameAndFillsTheNewReportsClient() {
        BottomPanelActivity.tabletSize = false;
        CreateNewReportActivity activity = Robolectric.setupActivity(CreateNewReportActivity.class);
        assertTrue(activity.findViewById(R.id.rapport_btn_import_client).isShown());   // no client yet
        // Tapping the client info opens EditClientFragment in the wizard container.
        activity.findViewById(R.id.textview_client_info).performClick();
        ShadowLooper.idleMainLooper();

        shadowOf(activity).clickMenuItem(R.id.rapport_action_apply);   // no name: stays
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.rapport_container) instanceof EditClientFragment);
        ((EditText) activity.findViewById(R.id.editTextName)).setText("Miller");
        ((EditText) activity.findViewById(R.id.editTextPreName)).setText("Ann");
        ((EditText) activity.findViewById(R.id.editTextCompany)).setText("Miller Ltd");
        shadowOf(activity).clickMenuItem(R.id.rapport_action_apply);
        ShadowLooper.idleMainLooper();

        // The company lands in device.serial, and the name shows as "last, first".
        assertEquals("Miller Ltd", activity.report.device.serial);
        assertEquals("Miller, Ann", ((TextView) activity.findViewById(R.id.rapport_tv_client_name)).getText().toString());
        // Once a client exists, the import button is hidden.
        assertFalse(activity.findViewById(R.id.rapport_btn_import_client).isShown());
    }

    /**
     * A picture returned from the measuring camera is copied into the report's folder under the
     * app's external files dir.
     */
    @Test
    public void measuringCameraImageIsCopiedIntoTheReportFolder() throws Exception {
        CreateNewReportActivity activity = startWizard();
        // A second next reaches the notes and photos step, where the add-photo button lives.
        shadowOf(activity).clickMenuItem(R.id.rapport_action_next);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.buttonAddPhoto).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // The click may start more than one activity, so started intents are skipped until the
        // measuring camera PICK one. The loop has no bound and relies on that intent being
        // started.
        while (!"de.veldalin.bosch.toolbox2.measuringcamera.PICK".equals(pick.getAction())) {
            pick = shadowOf(activity).getNextStartedActivity();
        }
        // A 2 by 2 PNG is placed under CapturedImages/room in the cache dir; the copy is expected
        // to keep that subfolder.
        File image = new File(activity.getCacheDir(), "CapturedImages/room/a.png");
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The result hands back the source file in the "path" extra.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", image.getPath()));

        String copy = activity.report.notes.get(0).path;
        // The copy sits under the external files dir, keeps "CapturedImages/room/", and ends with
        // "_a.png", so a prefix is put before the original name.
        assertTrue(copy, copy.startsWith(activity.getExternalFilesDir(null).getPath()) && copy.contains("CapturedImages/room/") && copy.endsWith("_a.png"));
        assertTrue(new File(copy).exists());
    }

    /**
     * Runs the wizard for an existing client through signing and saving, then checks the
     * ReportSavedActivity launch and the fields read back from the store.
     */
    @Test
    public void wizardForAnExistingClientSignsSavesAndOpensTheSavedScreen() throws Exception {
        // A stored owner signature path means that, once the client signs below, the report holds
        // both signatures.
        PreferenceConnector.writeString(ApplicationProvider.getApplicationContext(), "OWNER_SIGNATURE_IMAGE_PATH", "/sig/owner.png");
        CreateNewReportActivity activity = startWizard();
        shadowOf(activity).clickMenuItem(R.id.rapport_action_next);   // approaches, operations, materials
        ShadowLooper.idleMainLooper();
        shadowOf(activity).clickMenuItem(R.id.rapport_action_next);   // notes and photos
        ShadowLooper.idleMainLooper();

        Fragment overview = activity.getSupportFragmentManager().findFragmentById(R.id.rapport_container);
        assertTrue(overview instanceof RapportMainFragment);
        // Calls onActivityResult directly with the sign request code, in place of running the
        // signature screen, to hand over the client signature path.
        overview.onActivityResult(ReportOverviewFragment.REQUEST_SIGN_NEW, Activity.RESULT_OK,
                new Intent().putExtra("extra_signature_path", "/sig/client.png"));
        // both signatures: read-only
        assertTrue(activity.report.archived);
        // In the read-only state the edit-task icon is hidden.
        assertEquals(View.INVISIBLE, overview.requireView().findViewById(R.id.imageViewEditTask).getVisibility());

        // Apply saves the report. The loop then waits up to 50 rounds of 100 ms, about 5 s, idling
        // the looper each round until the activity finishes.
        shadowOf(activity).clickMenuItem(R.id.rapport_action_apply);
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent saved = shadowOf(activity).getNextStartedActivity();
        // Skips other started intents until the one for ReportSavedActivity, which carries the
        // saved report's id.
        while (!ReportSavedActivity.class.getName().equals(saved.getComponent().getClassName())) {
            saved = shadowOf(activity).getNextStartedActivity();
        }
        // Reads the saved report back: the task lands in summary, the client in backupDevice and
        // the client signature path in tag.
        Session read = store.getReport(saved.getLongExtra("extra_report_id", 0));
        assertEquals("Wiring", read.summary);
        assertEquals("miller", read.backupDevice.name);
        assertEquals("/sig/client.png", read.tag);
    }

    /** Types the given minutes into the time picker's keyboard mode and confirms. */
    private static void pickMinutes(Fragment owner, String minutes) {
        ShadowLooper.idleMainLooper();
        DialogFragment picker = (DialogFragment) owner.getChildFragmentManager().findFragmentByTag("time_picker_dlg");
        View dialog = picker.requireView();
        dialog.findViewById(com.google.android.material.R.id.material_timepicker_mode_button).performClick();
        findEdit(dialog.findViewById(com.google.android.material.R.id.material_minute_text_input)).setText(minutes);
        dialog.findViewById(com.google.android.material.R.id.material_timepicker_ok_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search that returns the first EditText in the view tree, or null if there is
     * none.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * An operation with a preset title and one worker is added, opens again with its hours, and a
     * 45-minute break shortens its shown total.
     */
    @Test
    public void operationWithPresetTitleAndWorkerIsAddedEditedAndTheBreakLeavesTheTotal() {
        // The preset row sets only the operationTitle column.
        ContentValues preset = new ContentValues();
        preset.put("operationTitle", "Drilling");
        new RapportDBHelper(ApplicationProvider.getApplicationContext()).getWritableDatabase().insert("pre_saved_operations", null, preset);
        CreateNewReportActivity activity = startWizard();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);   // operations tab
        activity.findViewById(R.id.fabAddReportItems).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Drilling", ((AutoCompleteTextView) activity.findViewById(R.id.editTextTitle)).getAdapter().getItem(0));

        // Opens the involved-workers form; the add menu item saves a worker only once a name is
        // filled in.
        activity.findViewById(R.id.textViewInvolvedWorkers).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(activity).clickMenuItem(R.id.rapport_action_add);   // no name: stays
        ((EditText) activity.findViewById(R.id.editTextWorkerName)).setText("Tom");
        ((EditText) activity.findViewById(R.id.editTextWorkerPosition)).setText("Foreman");
        shadowOf(activity).clickMenuItem(R.id.rapport_action_add);
        ShadowLooper.idleMainLooper();

        ((EditText) activity.findViewById(R.id.editTextTitle)).setText("Drilling");
        ((EditText) activity.findViewById(R.id.editTextHH)).setText("2");
        shadowOf(activity).clickMenuItem(R.id.rapport_action_apply);
        ShadowLooper.idleMainLooper();
        // The operation is stored in report.attachments, and each worker is an item with the name
        // as label and the position as value.
        assertEquals("Drilling", activity.report.attachments.get(0).title);
        assertEquals(2, activity.report.attachments.get(0).unit.hours);
        assertEquals("Tom", activity.report.attachments.get(0).items.get(0).label);
        assertEquals("Foreman", activity.report.attachments.get(0).items.get(0).value);

        // the stored operation opens again for editing, with its time
        Fragment details = activity.getSupportFragmentManager().findFragmentById(R.id.rapport_container);
        Fragment operations = null;
        for (Fragment page : details.getChildFragmentManager().getFragments()) {
            // If several pages match, the last RapportReportListFragment found is used.
            if (page instanceof app.rapport3.RapportReportListFragment) operations = page;
        }
        android.widget.ListView list = operations.requireView().findViewById(android.R.id.list);
        // Position 3 opens the stored operation; its hours field must show "2" again.
        list.performItemClick(null, 3, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("2", ((EditText) activity.findViewById(R.id.editTextHH)).getText().toString());
        // Leaves the edit form without applying, so the operation stays as stored.
        activity.getSupportFragmentManager().popBackStackImmediate();

        // a 45 minute break leaves 01:15 of the two hours
        list = operations.requireView().findViewById(android.R.id.list);
        // Row 1 of the adapter is the totals row. getView with no convertView builds a new row
        // each time, so it is built again after the picker to read the updated total.
        View totals = list.getAdapter().getView(1, null, list);
        totals.findViewById(R.id.editTextBreakTimeHours).performClick();
        pickMinutes(operations, "45");
        // The break is stored in report.unit.minutes, and the total is 2:00 − 0:45 = 1:15.
        assertEquals(45, activity.report.unit.minutes);
        totals = list.getAdapter().getView(1, null, list);
        assertEquals("01:15", ((TextView) totals.findViewById(R.id.textViewTotalTime)).getText().toString());
    }

    /** The device's contacts: one person with a name, two phone numbers, an address and a mail. */
    public static class ContactsProvider extends ParticipantsScreenTest.ContactsProvider {
        /**
         * Answers by the URI path suffix. Columns data1 to data3 are the generic ContactsContract
         * data columns, where data2 holds the phone type, or the given name and data3 the family
         * name.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[] {"data1", "data2", "data3"});
            String path = uri.getPath();
            if (path.endsWith("/phones")) {
                // One mobile number and one work fax number, so the import can tell the two phone
                // types apart.
                rows.addRow(new Object[] {"030 111", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, null});
                rows.addRow(new Object[] {"030 222", ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK, null});
            } else if (path.endsWith("/postals")) {
                rows.addRow(new Object[] {"Main St 1, Berlin", null, null});
            } else if (path.endsWith("/emails")) {
                rows.addRow(new Object[] {"ann@miller.example", null, null});
            } else if ("7".equals(args[args.length - 1])) {
                rows.addRow(new Object[] {null, "Ann", "Miller"});
            }
            return rows;
        }
    }

    /**
     * Picking a contact fills the client's name, address, phone, mail and fax from the contact's
     * data rows.
     */
    @Test
    public void clientIsImportedFromThePickedContact() {
        // Registers the provider under the contacts authority and grants READ_CONTACTS, so the
        // import reads these rows without a permission prompt.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.READ_CONTACTS);
        BottomPanelActivity.tabletSize = false;
        CreateNewReportActivity activity = Robolectric.setupActivity(CreateNewReportActivity.class);
        activity.findViewById(R.id.rapport_btn_import_client).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());

        // The picked contact URI ends in id 7, the id the provider's name row answers to.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));

        assertEquals("Miller, Ann", ((TextView) activity.findViewById(R.id.rapport_tv_client_name)).getText().toString());
        // Field mapping shown by the checks: address to macAddress, mobile number to notes, mail
        // to vendor and work fax to type.
        assertEquals("Main St 1, Berlin", activity.report.device.macAddress);
        assertEquals("030 111", activity.report.device.notes);
        assertEquals("ann@miller.example", activity.report.device.vendor);
        assertEquals("030 222", activity.report.device.type);
    }

    /**
     * The position button turns the device's last GPS fix into an address through the geocoder
     * shadow.
     */
    @Test
    @Config(shadows = ParticipantsScreenTest.CoordinatesGeocoder.class)
    public void clientFormTakesTheAddressOfTheCurrentPosition() throws Exception {
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.25);
        fix.setLongitude(11.5);
        BottomPanelActivity.tabletSize = false;
        CreateNewReportActivity activity = Robolectric.setupActivity(CreateNewReportActivity.class);
        // The last known GPS fix is set after setup but before the tap, so the form finds it when
        // the position button is pressed.
        shadowOf(activity.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        activity.findViewById(R.id.textview_client_info).performClick();
        ShadowLooper.idleMainLooper();
        EditClientFragment form = (EditClientFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rapport_container);

        form.requireView().findViewById(R.id.buttonUseCurrentPosition).performClick();
        // Waits up to 50 rounds of 50 ms, idling the looper each round, while the form's
        // locationTask is still set.
        for (int i = 0; i < 50 && form.locationTask != null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The expected text is the shadow geocoder's output for the fix, latitude 48.25 and
        // longitude 11.5.
        assertEquals("Street at 48.25,11.5", form.addressField.getText().toString());
    }

    /** The notes step names its two switches, each in a row of tap size; a tap on a row toggles its switch. */
    @Test
    public void notesStepNamesItsSwitchesAndARowTapTogglesThem() {
        CreateNewReportActivity activity = startWizard();
        shadowOf(activity).clickMenuItem(R.id.rapport_action_next);
        ShadowLooper.idleMainLooper();
        CompoundButton notes = activity.findViewById(R.id.checkBoxNotes);
        CompoundButton done = activity.findViewById(R.id.checkBoxTaskState);
        assertEquals(activity.getString(R.string.add_notes_and_files_title), notes.getText().toString());
        assertEquals(activity.getString(R.string.task_state_switch_label), done.getText().toString());
        View notesRow = activity.findViewById(R.id.layoutOpenNotes);
        View doneRow = activity.findViewById(R.id.layoutTaskState);
        // 48 dp converted to pixels with the display density.
        float tapSize = 48 * activity.getResources().getDisplayMetrics().density;
        assertTrue(notesRow.getHeight() >= tapSize && doneRow.getHeight() >= tapSize);

        // Taps the rows, not the switches. The notes switch ends checked, and the task-state
        // switch ends unchecked, which is the state where report.active is true.
        notesRow.performClick();
        doneRow.performClick();
        assertTrue(notes.isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutNotes).getVisibility());
        assertFalse(done.isChecked());
        assertTrue(activity.report.active);
    }

    /**
     * A photo taken with the camera and a photo picked from the gallery are both added to the
     * report, and the gallery file is copied.
     */
    @Test
    public void notesTakePhotosFromTheCameraAndTheGallery() throws Exception {
        CreateNewReportActivity activity = startWizard();
        shadowOf(activity).clickMenuItem(R.id.rapport_action_next);
        ShadowLooper.idleMainLooper();
        // At this step the container holds AddNotesFragment, whose child fragment manager holds
        // the "add_file" chooser.
        AddNotesFragment notes = (AddNotesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rapport_container);
        activity.findViewById(R.id.layoutOpenNotes).performClick();   // opens the notes and files
        // Registers a camera activity for ACTION_IMAGE_CAPTURE so that an activity resolves for
        // that intent.
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "camera";
        cameraApp.activityInfo.name = "Camera";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);

        activity.findViewById(R.id.buttonAddFile).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment chooser = (DialogFragment) notes.getChildFragmentManager().findFragmentByTag("add_file");
        ((AlertDialog) chooser.getDialog()).getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes one byte to notes.photoPath, the file the camera would fill, before the result
        // arrives with no data.
        Files.write(new File(notes.photoPath).toPath(), new byte[] {1});
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        File picked = new File(activity.getCacheDir(), "garden.jpg");
        Files.write(picked.toPath(), new byte[] {2, 3});
        activity.findViewById(R.id.buttonAddFile).performClick();
        ShadowLooper.idleMainLooper();
        chooser = (DialogFragment) notes.getChildFragmentManager().findFragmentByTag("add_file");
        ((AlertDialog) chooser.getDialog()).getListView().performItemClick(null, 1, 1);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        assertEquals(notes.photoPath, activity.report.photos.get(0).path);
        File copy = new File(activity.report.photos.get(1).path);
        // The gallery file is copied: same name, a different path and the same 2 bytes.
        assertTrue(copy.getPath(), copy.getName().equals("garden.jpg") && !copy.equals(picked) && copy.length() == 2);
        // Both photos show as thumbnails in the measuring files row.
        assertEquals(2, ((android.view.ViewGroup) activity.findViewById(R.id.layoutMeasuringFiles)).getChildCount());
        // Idling runs the layout pass, so the second thumbnail has its width measured.
        ShadowLooper.idleMainLooper();
        // the second photo shows beside the first
        assertTrue(((android.view.ViewGroup) activity.findViewById(R.id.layoutMeasuringFiles)).getChildAt(1).getWidth() > 0);
    }
}
