/*
 * Robolectric tests of TabletRapportMainActivity on a landscape tablet configuration, following a
 * user through the screen's panes. They cover the new-report wizard and its layout, the
 * first-start tutorial, the help and settings activities started from the menu with their export
 * preview, signature and company-logo pages, and the approach, operation and material lists of a
 * stored report. The started helper finds the intent for a given activity class so the test can
 * build that activity from it. openSection stores a report with entries, opens it from the first
 * list tab and taps one section's edit icon. After each click or menu call the main looper is
 * idled so that fragment transactions and posted work have run before the right container is
 * checked.
 */
package de.veldalin.bosch.toolbox2.rapport.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import app.model2.DeviceEntry;
import app.model2.LabelPair;
import app.model2.MeasurementValue;
import app.model2.Record;
import app.model2.Sample;
import app.model2.Session;
import app.rapport.CalendarFragment;
import app.rapport.CreateReportFragment;
import app.rapport.EditClientFragment;
import app.rapport.OperationFragment;
import app.rapport.OperationListFragment;
import app.rapport.detail.ListDetailFragment;
import app.rapport3.AddApproachFragment;
import app.rapport3.ApproachListFragment;
import app.rapport3.ReportDetailsFragment;
import app.rapport3.ReportListFragment;

import com.google.android.material.tabs.TabLayout;

import database.ReportStore;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.mytools.MyToolsTest;

import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import time.TimeSpan;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
public class TabletRapportMainActivityTest {

    @Test
    public void newReportOpensTheWizardBesideTheThreeTabsAndTheDetailsHelpClosesOnItsButton() {
        Session report = new Session();
        report.device = new DeviceEntry();
        report.device.name = "miller";
        report.summary = "Wiring";
        report.startDate = new Date(1700000000000L);
        // A stored report gives the lists a row to show.
        new ReportStore(ApplicationProvider.getApplicationContext()).insertReport(report);
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), TabletRapportMainActivity.class);
        // Checks that the manifest declares the activity before it is built.
        assertTrue(ApplicationProvider.getApplicationContext().getPackageManager().resolveActivity(open, 0) != null);
        TabletRapportMainActivity activity = Robolectric.buildActivity(TabletRapportMainActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        // The view pager's list is split into three tabs.
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tabsLayout)).getTabCount());

        // The add button shows the bottom sheet; its first child item opens the new-report
        // chooser.
        activity.findViewById(R.id.fabAddReportItems).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("bottom_sheet_fragment");
        ((ViewGroup) sheet.requireView()).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog chooser = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("new_report_dialog")).getDialog();
        // The chooser's first entry starts the wizard, which appears in the right container.
        chooser.getListView().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.rightContainerRapport) instanceof CreateReportFragment);
        // the list column and the work pane stand side by side, each of nearly the screen's height
        View list = activity.findViewById(R.id.view_pager_rapport);
        View pane = activity.findViewById(R.id.rightContainerRapport);
        int[] listAt = new int[2];
        int[] paneAt = new int[2];
        list.getLocationInWindow(listAt);
        pane.getLocationInWindow(paneAt);
        // Half the decor view's height sets the lower limit for both columns.
        int half = activity.getWindow().getDecorView().getHeight() / 2;
        // The list column's right edge must lie at or left of the pane's left edge, so the two
        // stand side by side without overlap.
        assertTrue(list.getHeight() > half && pane.getHeight() > half && listAt[0] + list.getWidth() <= paneAt[0]);

        // a new client and a task lead to the details step, which the help on creating a report covers the first time
        activity.findViewById(R.id.textview_client_info).performClick();
        ShadowLooper.idleMainLooper();
        ((EditClientFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rightContainerRapport)).fields[0].setText("baker");
        // After a client name is typed, this button moves the wizard to its task step; the second
        // tap below leads to the details step.
        activity.findViewById(R.id.containerTwoRightButton).performClick();
        ShadowLooper.idleMainLooper();
        ((TextView) activity.findViewById(R.id.rapport_et_task)).setText("Wiring");
        activity.findViewById(R.id.containerTwoRightButton).performClick();
        ShadowLooper.idleMainLooper();
        ArrayList<View> found = new ArrayList<>();
        // The help on creating a report is found by its text; a height above zero means it is laid
        // out over the details step.
        pane.findViewsWithText(found, activity.getString(R.string.rapport_help_item2), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.get(0).getHeight() > 0);
        // its close button takes the first tap, and the next tap on "Add approach", a 48dp row, opens the form
        MyToolsTest.tapOn(pane.findViewById(R.id.button));
        // The help fragment is gone from the fragment manager once its close button took the tap.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("FragmentHelpTutorialCreateReport") == null);
        // findViewsWithText adds to the list it is given, so the views found here come after those
        // of the earlier search and the last one is picked.
        pane.findViewsWithText(found, activity.getString(R.string.add_approach_button), View.FIND_VIEWS_WITH_TEXT);
        View add = found.get(found.size() - 1);
        // 48dp in pixels is 48 times the display density; at density 2 the row must be at least 96
        // pixels high.
        assertTrue(add.getHeight() >= 48 * activity.getResources().getDisplayMetrics().density);
        MyToolsTest.tapOn(add);
        // Idling for a second of looper time lets delayed steps run before the container is
        // checked.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // The name is written out in full because the imported AddApproachFragment comes from
        // app.rapport3.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.rightContainerRapport) instanceof app.rapport.AddApproachFragment);
    }

    /**
     * getNextStartedActivity removes each intent it returns, so this drops earlier starts until
     * one targets the given class and returns it. It expects such an intent to be queued.
     */
    private static Intent started(android.app.Activity activity, Class<?> type) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (!type.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void firstStartShowsTheTutorialAndTheMenuOpensTheTwoPaneHelpAndSettings() {
        // commit writes the flag at once, so it is set before the activity reads it during setup.
        ApplicationProvider.getApplicationContext().getSharedPreferences("TOOLBOX_PREFERENCES", 0).edit()
                .putBoolean("SHOW_FIRST_SCREEN", true).commit();
        TabletRapportMainActivity activity = Robolectric.setupActivity(TabletRapportMainActivity.class);
        ShadowLooper.idleMainLooper();
        // Builds the tutorial from the intent the first start produced, to check it sets up.
        Robolectric.buildActivity(TabletRapportTutorialActivity.class, started(activity, TabletRapportTutorialActivity.class)).setup();

        // A RoboMenuItem with the item id acts as a tap on that menu entry.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_help));
        TabletHelpActivity help = Robolectric.buildActivity(TabletHelpActivity.class, started(activity, TabletHelpActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        // The help opens with its left pane filled.
        assertTrue(help.getSupportFragmentManager().findFragmentById(R.id.leftHelpContainerRapport) != null);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        TabletSettingsActivity settings = Robolectric.buildActivity(TabletSettingsActivity.class, started(activity, TabletSettingsActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        settings.findViewById(R.id.rapport_tv_open_operations_settings).performClick();
        ShadowLooper.idleMainLooper();
        // Operations settings open in the right settings pane; this OperationListFragment comes
        // from app.rapport3, not the imported app.rapport one.
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.rightSettingsContainerRapport) instanceof app.rapport3.OperationListFragment);
    }

    @Test
    public void exportSettingsPreviewRowShowsTheReportPreviewBesideTheSettings() {
        TabletRapportMainActivity activity = Robolectric.setupActivity(TabletRapportMainActivity.class);
        ShadowLooper.idleMainLooper();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        TabletSettingsActivity settings = Robolectric.buildActivity(TabletSettingsActivity.class, started(activity, TabletSettingsActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        settings.findViewById(R.id.rapport_tv_open_export_template_settings).performClick();
        ShadowLooper.idleMainLooper();
        settings.findViewById(R.id.rapport_tv_open_preview_layout).performClick();
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.Fragment preview = settings.getSupportFragmentManager().findFragmentById(R.id.rightSettingsContainerRapport);
        assertTrue(preview instanceof app.rapport3.PreviewFragment && preview.getView() != null);
        // twoTitle is a static on TabletSettingsActivity and shows the preview's title.
        assertEquals(settings.getString(R.string.preview_layout_title), TabletSettingsActivity.twoTitle.getText().toString());
        // The preview's first child is the page image, which must hold a drawable and have a size.
        android.widget.ImageView page = (android.widget.ImageView) ((ViewGroup) preview.getView()).getChildAt(0);
        assertTrue(page.getDrawable() != null && page.getWidth() > 0 && page.getHeight() > 0);
    }

    /** The signature page opens over a stored signature file that is empty, as a failed save leaves it. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void signaturePageOpensOverAnEmptyStoredSignatureFile() throws Exception {
        // createTempFile leaves a file of length zero.
        java.io.File empty = java.io.File.createTempFile("owner", ".png");
        // The empty file's path is stored under the key for the owner's signature image before the
        // screens are built.
        ApplicationProvider.getApplicationContext().getSharedPreferences("TOOLBOX_PREFERENCES", 0).edit()
                .putString("OWNER_SIGNATURE_IMAGE_PATH", empty.getPath()).commit();
        TabletRapportMainActivity activity = Robolectric.setupActivity(TabletRapportMainActivity.class);
        ShadowLooper.idleMainLooper();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        TabletSettingsActivity settings = Robolectric.buildActivity(TabletSettingsActivity.class, started(activity, TabletSettingsActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        settings.findViewById(R.id.rapport_tv_open_signature_settings).performClick();
        ShadowLooper.idleMainLooper();
        // Opening the signature page must reach SignatureFragment in the right settings pane.
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.rightSettingsContainerRapport) instanceof app.rapport.SignatureFragment);
    }

    @Test
    public void companyLogoPageTakesALogoFromTheGalleryAndSavesIt() throws Exception {
        TabletRapportMainActivity activity = Robolectric.setupActivity(TabletRapportMainActivity.class);
        ShadowLooper.idleMainLooper();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        TabletSettingsActivity settings = Robolectric.buildActivity(TabletSettingsActivity.class, started(activity, TabletSettingsActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        settings.findViewById(R.id.rapport_tv_open_export_template_settings).performClick();
        ShadowLooper.idleMainLooper();
        settings.findViewById(R.id.rapport_tv_open_company_logo).performClick();
        ShadowLooper.idleMainLooper();

        settings.findViewById(R.id.buttonGalleryLogo).performClick();
        // The gallery button starts an activity for a result; its intent is taken so the answer
        // can be sent back to the same request.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        java.io.File picked = new java.io.File(settings.getCacheDir(), "logo.png");
        // Writes a real 900 by 300 PNG into the cache directory for the settings page to take as
        // the picked logo.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            android.graphics.Bitmap.createBitmap(900, 300, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands back the file's URI as the picked result.
        shadowOf(settings).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        ShadowLooper.idleMainLooper();
        // Each of the three logo buttons must be laid out and show a label once the logo is in.
        for (int button : new int[] {R.id.buttonGalleryLogo, R.id.buttonWeblinkLogo, R.id.buttonDelete}) {
            assertTrue(settings.findViewById(button).getWidth() > 0 && ((android.widget.Button) settings.findViewById(button)).getText().length() > 0);
        }

        // twoRightButton is a static on TabletSettingsActivity; the tap saves the logo.
        TabletSettingsActivity.twoRightButton.performClick();
        String logo = settings.getSharedPreferences("TOOLBOX_PREFERENCES", 0).getString("KEY_COMPANY_LOGO", "");
        // The stored path must name a file with content; the path serves as the failure message.
        assertTrue(logo, new java.io.File(logo).length() > 0);
    }

    /** Opens a stored report with two approaches, two operations and a material and taps one section's edit icon. */
    private static TabletRapportMainActivity openSection(int editIcon) {
        Session report = new Session();
        report.device = new DeviceEntry();
        report.device.name = "miller";
        report.startDate = new Date(1700000000000L);
        // Two approaches with distances 10 and 11 and two operations of one hour each, "Drilling
        // 0" and "Drilling 1".
        for (int i = 0; i < 2; i++) {
            MeasurementValue approach = new MeasurementValue();
            approach.value = 10 + i;
            report.samples.add(approach);
            report.attachments.add(new Record(-1, "Drilling " + i, new TimeSpan(1, 0), "", new ArrayList<LabelPair>()));
        }
        report.records.add(new Sample("Screws", 4, "pcs"));
        new ReportStore(ApplicationProvider.getApplicationContext()).insertReport(report);
        TabletRapportMainActivity activity = Robolectric.setupActivity(TabletRapportMainActivity.class);
        ShadowLooper.idleMainLooper();
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            // Taps the last row of the list in section 0 to open the stored report in the details
            // pane.
            if (tab instanceof ReportListFragment && ((ReportListFragment) tab).sectionNumber == 0) {
                ListView reports = ((ReportListFragment) tab).listView;
                reports.performItemClick(null, reports.getCount() - 1, 0);
            }
        }
        ShadowLooper.idleMainLooper();
        activity.findViewById(editIcon).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The approach list's round add button shows the add icon and opens the form; the saved approach is listed. */
    @Test
    public void approachListAddButtonOpensTheFormAndTheSavedApproachIsListed() {
        TabletRapportMainActivity activity = openSection(R.id.imageViewEditApproach);
        ImageView add = activity.findViewById(R.id.fabAddOverviewItems);
        // The add button must show a drawable and be narrower than a quarter of the right pane.
        assertTrue(add.getDrawable() != null && add.getWidth() > 0 && add.getWidth() < activity.findViewById(R.id.rightContainerRapport).getWidth() / 4);
        add.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.rightContainerRapport) instanceof AddApproachFragment);

        ((TextView) activity.findViewById(R.id.editTextDistance)).setText("7");
        // Saving with distance 7 returns to the details pane, where the new approach is looked up.
        activity.findViewById(R.id.containerTwoRightButton).performClick();
        ShadowLooper.idleMainLooper();
        // the saved approach is the last distance of the details pane's approaches tab, above the flat charges' header
        ApproachListFragment approaches = null;
        // The approaches tab is a child fragment of the details pane, so each pane's child
        // fragments are searched.
        for (Fragment pane : activity.getSupportFragmentManager().getFragments()) {
            if (pane instanceof ReportDetailsFragment) {
                for (Fragment tab : pane.getChildFragmentManager().getFragments()) {
                    if (tab instanceof ApproachListFragment) {
                        approaches = (ApproachListFragment) tab;
                    }
                }
            }
        }
        // Reads the second to last row; the new approach should have distance 7.
        assertEquals(7f, ((MeasurementValue) approaches.adapter.getItem(approaches.adapter.getCount() - 2)).value, 0f);
    }

    /** The operation list's round add button opens the form; a save without a title stays there, a titled one is listed. */
    @Test
    public void operationListAddButtonOpensTheFormAndTheSavedOperationIsListed() {
        TabletRapportMainActivity activity = openSection(R.id.imageViewEditOperations);
        activity.findViewById(R.id.fabAddOverviewItems).performClick();
        ShadowLooper.idleMainLooper();
        // Saved with an empty title, the form must stay in the right container.
        activity.findViewById(R.id.containerTwoRightButton).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.rightContainerRapport) instanceof OperationFragment);

        ((TextView) activity.findViewById(R.id.editTextTitle)).setText("Sanding");
        activity.findViewById(R.id.containerTwoRightButton).performClick();
        ShadowLooper.idleMainLooper();
        ListDetailFragment list = (ListDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rightContainerRapport);
        assertTrue(list instanceof OperationListFragment);
        // Here OperationListFragment is the app.rapport one; the new operation is the list's last
        // row.
        assertEquals("Sanding", ((Record) list.adapter.getItem(list.adapter.getCount() - 1)).title);
    }

    /** Hours typed without minutes open the operation's time picker. */
    @Test
    public void operationHoursTypedAloneOpenTheTimePicker() {
        TabletRapportMainActivity activity = openSection(R.id.imageViewEditOperations);
        activity.findViewById(R.id.fabAddOverviewItems).performClick();
        ShadowLooper.idleMainLooper();
        ((TextView) activity.findViewById(R.id.editTextHH)).setText("2");
        // Hours are typed and the field is then clicked to open the picker.
        activity.findViewById(R.id.editTextHH).performClick();
        ShadowLooper.idleMainLooper();
        Fragment form = activity.getSupportFragmentManager().findFragmentById(R.id.rightContainerRapport);
        // The time picker is a child fragment of the form, tagged time_picker_dlg.
        assertTrue(form.getChildFragmentManager().findFragmentByTag("time_picker_dlg") != null);
    }

    /** The material list shows the report's materials, and a tapped row opens that material for editing. */
    @Test
    public void materialListShowsTheMaterialsAndATappedRowEditsThatMaterial() {
        TabletRapportMainActivity activity = openSection(R.id.imageViewEditMaterials);
        ListDetailFragment list = (ListDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rightContainerRapport);
        // The only material sits at row 2 of the list.
        assertEquals("Screws", ((Sample) list.adapter.getItem(2)).label);
        // The row's adapter id goes with the click, as the ListView would pass it.
        list.listView.performItemClick(null, 2, list.adapter.getItemId(2));
        ShadowLooper.idleMainLooper();
        ((TextView) activity.findViewById(R.id.editTextAmount)).setText("6");
        activity.findViewById(R.id.containerTwoRightButton).performClick();
        ShadowLooper.idleMainLooper();
        // Fetched again after the save, as the container may hold a new list fragment by then.
        list = (ListDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rightContainerRapport);
        assertEquals(6f, ((Sample) list.adapter.getItem(2)).value, 0f);
    }

    /** A long press on a listed operation and the confirm button take the operation off the list. */
    @Test
    public void operationLongPressAndConfirmDeleteTheOperation() {
        TabletRapportMainActivity activity = openSection(R.id.imageViewEditOperations);
        ListDetailFragment list = (ListDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rightContainerRapport);
        // The count before the delete is kept to compare with the count after it.
        int rows = list.adapter.getCount();
        // Long-presses the last row, an operation.
        list.onItemLongClick(list.listView, null, rows - 1, list.adapter.getItemId(rows - 1));
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("createRemoveDialog")).getDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Exactly one row must be gone from the same list.
        assertEquals(rows - 1, list.adapter.getCount());
    }

    /** A day row of the week-grouped date list opens the calendar on that day's month. */
    @Test
    public void dayRowOfTheDateListOpensTheCalendarOnThatDay() {
        Session report = new Session();
        report.device = new DeviceEntry();
        report.startDate = new Date(1700000000000L);
        new ReportStore(ApplicationProvider.getApplicationContext()).insertReport(report);
        TabletRapportMainActivity activity = Robolectric.setupActivity(TabletRapportMainActivity.class);
        ShadowLooper.idleMainLooper();
        ReportListFragment dates = new ReportListFragment();
        android.os.Bundle args = new android.os.Bundle();
        // Section 2 is the date list.
        args.putInt("section_number", 2);
        dates.setArguments(args);
        // commitNow runs the transaction at once, so the fragment's listView exists when the row
        // is clicked.
        activity.getSupportFragmentManager().beginTransaction().add(dates, "dates").commitNow();
        // The static is reset so a value left by an earlier test cannot decide the month.
        CalendarFragment.selectedTime = 0;
        // rows: the add row, the week, then its day
        dates.listView.performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        CalendarFragment calendar = (CalendarFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rightContainerRapport);
        // Year and month are taken in the default time zone; Calendar.MONTH counts from 0, so
        // January is 0.
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTime(report.startDate);
        assertEquals(day.get(java.util.Calendar.YEAR), calendar.year);
        assertEquals(day.get(java.util.Calendar.MONTH), calendar.month);
    }
}
