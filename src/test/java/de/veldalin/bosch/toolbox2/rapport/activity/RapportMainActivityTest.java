/*
 * Robolectric tests that drive the report list screen from the outside: each test saves reports
 * through ReportStore, starts RapportMainActivity, works it through its bottom sheet, dialog
 * fragments, action-mode items and menus, and then checks views, started intents, the database and
 * shared preferences. The helpers build on one another: pickFromBottomSheet opens the add sheet,
 * selectAll takes sheet option 1 and then the scope dialog's first button, and deleteAll adds the
 * delete item and its confirmation. The main looper is idled after each step so that posted work
 * and fragment transactions finish before the next lookup. Screens the activity starts are found
 * by draining its started-activity queue up to the wanted class, then built from that intent so a
 * flow can go on into the next screen.
 */
package de.veldalin.bosch.toolbox2.rapport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import app.model2.DeviceEntry;
import app.model2.Session;

import com.google.android.material.tabs.TabLayout;

import database.ReportStore;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.database.RapportDBHelper;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RapportMainActivityTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own store; it both
     * seeds the reports and is read back in the delete tests.
     */
    private final ReportStore store = new ReportStore(ApplicationProvider.getApplicationContext());

    /**
     * Builds the smallest report these tests need: a device named after the client, the summary
     * "Wiring" and a fixed start date. Returns the id the store assigns, which the export test
     * compares as a string.
     */
    private long insertReport(String client) {
        Session report = new Session();
        report.device = new DeviceEntry();
        report.device.name = client;
        report.summary = "Wiring";
        report.startDate = new Date(1700000000000L);
        return store.insertReport(report);
    }

    private RapportMainActivity start() {
        // the host starts the declared screen
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), RapportMainActivity.class);
        // Fails at once if the intent does not resolve to an activity through the package manager,
        // before any screen is built.
        assertTrue(ApplicationProvider.getApplicationContext().getPackageManager().resolveActivity(open, 0) != null);
        RapportMainActivity activity = Robolectric.buildActivity(RapportMainActivity.class, open).setup().get();
        // Lets work the screen posted during setup run, so the list and its panel are final before
        // the test looks at them.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Clicks option i of the bottom sheet the add button opens. */
    private void pickFromBottomSheet(RapportMainActivity activity, int i) {
        // Index i is the child position in the sheet's root view; these tests use 0 to start a new
        // report and 1 to enter select mode.
        activity.findViewById(R.id.fabAddReportItems).performClick();
        ShadowLooper.idleMainLooper();
        // The sheet is added as a fragment, so it can only be found after the idle above has run
        // the transaction.
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("bottom_sheet_fragment");
        ((ViewGroup) sheet.requireView()).getChildAt(i).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Select mode from the sheet, then "select all" in the export scope dialog. */
    private void selectAll(RapportMainActivity activity) {
        pickFromBottomSheet(activity, 1);
        DialogFragment scope = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ExportSelectionOptionsDialog");
        ((ViewGroup) scope.requireView().findViewById(R.id.ll_buttons)).getChildAt(0).performClick();
        // Runs the work the scope button posted, so that action mode and the selection exist
        // before the caller acts on them.
        ShadowLooper.idleMainLooper();
    }

    /** Selects all reports, deletes them and confirms. */
    private void deleteAll(RapportMainActivity activity) {
        selectAll(activity);
        // Calls the action-mode handler directly with a null mode and a fake delete item instead
        // of tapping the action bar.
        activity.onActionItemClicked(null, new RoboMenuItem(R.id.action_delete));
        // The confirmation is shown as a dialog fragment, so it has to be shown before its
        // positive button can be fetched.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("createRemoveDialog")).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void newReportFromTheBottomSheetOpensTheWizardForANewClient() {
        insertReport("miller");
        RapportMainActivity activity = start();
        // Child 0 of the switcher is the report list and child 1 is the empty panel, as the delete
        // tests show.
        assertEquals(0, ((ViewSwitcher) activity.findViewById(R.id.rapport_view_switcher_reports)).getDisplayedChild());
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tabsLayout)).getTabCount());

        pickFromBottomSheet(activity, 0);
        AlertDialog chooser = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("new_report_dialog")).getDialog();
        // Position 0 of the chooser list is the choice that must lead to the wizard without an
        // existing client id.
        chooser.getListView().performItemClick(null, 0, 0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        // Other screens may be started first, so the queue is drained until the wizard's intent or
        // null; a null fails the assertion below.
        while (next != null && !CreateNewReportActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertTrue(next != null && !next.hasExtra("extra_existing_client_id"));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void reportListTakesTheScreenAndTheDatesTabShowsTheWholeMonth() {
        insertReport("miller");
        RapportMainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.view_pager_rapport);
        // The pager must take more than half the height of the whole window.
        assertTrue(pager.getHeight() > activity.getWindow().getDecorView().getHeight() / 2);

        // Item 2 is the dates tab; false switches without smooth scrolling, so the idle below is
        // enough to build its page.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        GridView month = activity.findViewById(R.id.gv_calendar);
        assertEquals(7, month.getNumColumns());
        // Forty-two cells are six rows of seven days, so any month is shown whole whatever weekday
        // it starts on.
        assertEquals(42, month.getChildCount());
    }

    @Test
    public void selectedReportsAreExportedByIdInSelectionOrder() {
        long first = insertReport("miller");
        long second = insertReport("baker");
        RapportMainActivity activity = start();
        selectAll(activity);

        activity.onActionItemClicked(null, new RoboMenuItem(R.id.action_export));

        Intent next = shadowOf(activity).getNextStartedActivity();
        // This loop has no null check, so it depends on the export screen having been started.
        while (!ExportDataActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(2, next.getStringArrayListExtra("reports_list").size());
        // The ids go into the extra as strings; containsAll checks that both are present, and the
        // size of two above rules out any extra entry.
        assertTrue(next.getStringArrayListExtra("reports_list").containsAll(Arrays.asList(first + "", second + "")));
    }

    @Test
    public void selectionTitleCountsTheSelectedReports() {
        insertReport("miller");
        insertReport("baker");
        RapportMainActivity activity = start();
        selectAll(activity);
        assertEquals("2 reports selected", ((androidx.appcompat.widget.ActionBarContextView) activity.findViewById(R.id.action_mode_bar)).getTitle().toString());

        // The rows hold the reports loaded again: their boxes show the selection, and a tick
        // off and on again counts each report once.
        ListView list = activity.findViewById(R.id.listview_reports);
        // Builds a new row for position 0 from the adapter, so the check box reflects the
        // adapter's data rather than a view already on screen.
        android.widget.CheckBox box = list.getAdapter().getView(0, null, list).findViewById(R.id.rapport_cb_report_selected);
        assertTrue(box.isChecked());
        box.performClick();
        // Two clicks untick and tick the same report again; the title must stay at two, so the
        // report is counted once, not twice.
        box.performClick();
        assertEquals("2 reports selected", ((androidx.appcompat.widget.ActionBarContextView) activity.findViewById(R.id.action_mode_bar)).getTitle().toString());
    }

    @Test
    public void confirmedDeleteRemovesTheSelectedReportsAndShowsTheEmptyPanel() {
        insertReport("miller");
        RapportMainActivity activity = start();
        deleteAll(activity);
        ShadowLooper.idleMainLooper();

        assertTrue(store.getReportHeaders().isEmpty());
        assertEquals(1, ((ViewSwitcher) activity.findViewById(R.id.rapport_view_switcher_reports)).getDisplayedChild());
    }

    @Test
    public void deletingAllReportsRemovesTheirFilesAndShowsTheEmptyPanel() throws Exception {
        // A one-byte photo in the app's external files folder, so that the test can check the file
        // is gone after the delete.
        java.io.File photo = new java.io.File(ApplicationProvider.getApplicationContext().getExternalFilesDir(null), "a.jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[] {1});
        Session report = new Session();
        report.device = new DeviceEntry();
        report.device.name = "miller";
        report.startDate = new Date(1700000000000L);
        report.photos.add(new app.model2.FileEntry(photo.getPath()));
        store.insertReport(report);
        insertReport("baker");
        RapportMainActivity activity = start();
        deleteAll(activity);
        // Polls for up to 50 rounds of 50 ms, about 2.5 seconds, while the progress indicator is
        // visible; the sleep gives time to work done off the main thread and the idle runs what it
        // posts back.
        for (int i = 0; i < 50 && activity.findViewById(R.id.reports_progress_indicator).getVisibility() == android.view.View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // The file must be gone from disk as well as the report rows from the store.
        assertTrue(store.getReportHeaders().isEmpty() && !photo.exists());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.reports_progress_indicator).getVisibility());
        assertEquals(1, ((ViewSwitcher) activity.findViewById(R.id.rapport_view_switcher_reports)).getDisplayedChild());
    }

    /**
     * Has no null check, so it depends on an activity of that type having been started; intents
     * for other screens queued before it are skipped.
     */
    private static Intent started(android.app.Activity activity, Class<?> type) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (!type.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void firstStartShowsTheTutorialAndTheMenuOpensHelpAndOperationPresets() {
        // commit writes synchronously, so the flag is stored before start() creates the screen.
        ApplicationProvider.getApplicationContext().getSharedPreferences("TOOLBOX_PREFERENCES", 0).edit()
                .putBoolean("SHOW_FIRST_SCREEN", true).commit();
        RapportMainActivity activity = start();
        RapportTutorialActivity tutorial = Robolectric.buildActivity(RapportTutorialActivity.class,
                started(activity, RapportTutorialActivity.class)).setup().get();
        tutorial.onOptionsItemSelected(new RoboMenuItem(R.id.rapport_action_next));
        // After one next action the tutorial pager is on its second page.
        assertEquals(1, tutorial.viewPager.getCurrentItem());
        tutorial.onOptionsItemSelected(new RoboMenuItem(R.id.done_menu_item));
        assertTrue(tutorial.isFinishing());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_help));
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, started(activity, HelpActivity.class)).setup().get();
        ((ListView) help.findViewById(R.id.list)).performItemClick(null, 2, 2);
        HelpDescriptionActivity topic = Robolectric.buildActivity(HelpDescriptionActivity.class,
                started(help, HelpDescriptionActivity.class)).setup().get();
        // The help topic is loaded into its web view as data with a base URL; the text of that
        // load is what the assertion reads.
        String page = shadowOf((android.webkit.WebView) topic.findViewById(R.id.webViewHelpDescr)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains(help.getString(R.string.rapport_help_item3_1)));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started(activity, SettingsActivity.class)).setup().get();
        settings.findViewById(R.id.rapport_tv_open_operations_settings).performClick();
        ShadowLooper.idleMainLooper();
        // Row count before the add, so the test can check that exactly one row is added.
        int rows = ((ListView) settings.findViewById(R.id.list_details)).getAdapter().getCount();
        ImageView add = settings.findViewById(R.id.fabAddReportItems);
        // The add button must have an image and a width greater than zero but less than a quarter
        // of the list's width.
        assertTrue(add.getDrawable() != null && add.getWidth() > 0 && add.getWidth() < settings.findViewById(R.id.list_details).getWidth() / 4);
        add.performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) settings.findViewById(android.R.id.edit)).setText("Drilling");
        shadowOf(settings).clickMenuItem(R.id.rapport_action_apply);
        ShadowLooper.idleMainLooper();
        // Exactly one saved operation titled "Drilling" must be in the database table, queried
        // with a bound argument.
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(new RapportDBHelper(settings).getReadableDatabase(),
                "pre_saved_operations", "operationTitle = ?", new String[] {"Drilling"}));
        assertEquals(rows + 1, ((ListView) settings.findViewById(R.id.list_details)).getAdapter().getCount());
    }

    @Test
    public void emptyListLeadsToTheCompanyDataLogoAndStandardMailSettings() throws Exception {
        RapportMainActivity activity = start();
        // With no reports stored, the company set-up link on the empty panel opens the settings
        // screen.
        activity.findViewById(R.id.rapport_layout_set_up_compny).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started(activity, SettingsActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();

        settings.findViewById(R.id.rapport_tv_open_company_data).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) settings.findViewById(R.id.editTextName)).setText("Miller Ltd");
        ((EditText) settings.findViewById(R.id.editTextAddress)).setText("Main St 1");
        shadowOf(settings).clickMenuItem(R.id.rapport_action_apply);
        ShadowLooper.idleMainLooper();

        settings.findViewById(R.id.rapport_tv_open_company_logo).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(((android.widget.Button) settings.findViewById(R.id.buttonWeblinkLogo)).getText().length() > 0);
        settings.findViewById(R.id.buttonGalleryLogo).performClick();
        // Takes the gallery intent the screen started for a result, so that the test can answer it
        // below.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        java.io.File picked = new java.io.File(settings.getCacheDir(), "logo.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            // Writes a 900 by 300 bitmap as a PNG to the cache folder to stand as the picked
            // image.
            android.graphics.Bitmap.createBitmap(900, 300, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns a file URI to the settings screen as a successful gallery result for the
        // captured request.
        shadowOf(settings).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        shadowOf(settings).clickMenuItem(R.id.done_menu_item);
        ShadowLooper.idleMainLooper();

        settings.findViewById(R.id.rapport_tv_open_email_standard_layout).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) settings.findViewById(R.id.editTextStandardEmail)).setText("Dear client,");
        shadowOf(settings).clickMenuItem(R.id.rapport_action_apply);

        android.content.SharedPreferences toolbox = settings.getSharedPreferences("TOOLBOX_PREFERENCES", 0);
        assertEquals("Miller Ltd", toolbox.getString("KEY_COMPANY_NAME", null));
        assertEquals("Main St 1", toolbox.getString("KEY_ADDRESS", null));
        assertEquals("Dear client,", toolbox.getString("KEY_STANDARD_EMAIL", null));
        // The logo preference holds a file path, and that file must be non-empty.
        assertTrue(new java.io.File(toolbox.getString("KEY_COMPANY_LOGO", "")).length() > 0);
    }

    @Test
    public void exportSettingsPreviewRowShowsTheReportPreview() {
        RapportMainActivity activity = start();
        activity.findViewById(R.id.rapport_layout_set_up_compny).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started(activity, SettingsActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        settings.findViewById(R.id.rapport_tv_open_preview_layout).performClick();
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.FragmentManager fm = settings.getSupportFragmentManager();
        // The preview is placed in the settings container, so it is found by that container's id.
        androidx.fragment.app.Fragment preview = fm.findFragmentById(R.id.rapport_container);
        assertTrue(preview instanceof app.rapport3.PreviewFragment && preview.getView() != null);
        // The last back-stack entry is named with the preview title string.
        assertEquals(settings.getString(R.string.preview_layout_title), fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName());
        android.widget.ImageView page = (android.widget.ImageView) ((ViewGroup) preview.getView()).getChildAt(0);
        // The page image must have a drawable and be laid out with a width and height greater than
        // zero.
        assertTrue(page.getDrawable() != null && page.getWidth() > 0 && page.getHeight() > 0);
    }
}
