/*
 * Robolectric tests that drive the project editor through its field rows, their input dialogs, the
 * category picker and the done menu item, then read back through DatabaseHelper and direct SQL
 * what reached the database. The shared helper typeIntoDialog only works on the dialog opened
 * last, so each row click must come right before it. The tests cover saving a new project and
 * handing its id to ProjectDetails, an empty category choice surviving a recreated screen, removal
 * of an emptied cost when an existing project is edited, and refusal to save without a name.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import app.data.DatabaseHelper;
import de.veldalin.bosch.toolbox2.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditProjectTest {

    /**
     * The application context opens the same database file the activities write, so the tests can
     * read back what a save stored.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    /** Types the text into the input dialog a field row opened, confirms it and gives the dialog's title. */
    static String typeIntoDialog(String text) {
        // This takes whatever dialog was shown last, so the caller must have clicked a row just
        // before; otherwise an older dialog, or none, is used.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The text field is taken as the first child of the dialog's custom view container, so a
        // change to the dialog's layout breaks every test using this helper.
        ViewGroup custom = dialog.findViewById(androidx.appcompat.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work may be posted to the main looper; idling runs it, so the row
        // shows the new value before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void newProjectIsSavedWithItsFieldsAndCategoryThenShown() {
        EditProject editor = Robolectric.buildActivity(EditProject.class).setup().visible().get();
        ShadowActivity shadow = shadowOf(editor);
        // Each row opens a dialog titled with its label; a cleared entry empties the row again.
        editor.findViewById(R.id.name_layout).performClick();
        // The name row's dialog is titled with the new_project string, while the project number
        // row uses its own label.
        assertEquals(editor.getString(R.string.new_project), typeIntoDialog("School"));
        editor.findViewById(R.id.project_no_layout).performClick();
        assertEquals(editor.getString(R.string.project_no), typeIntoDialog("P-8"));
        // The same row opened again and confirmed with empty text must leave its value text blank,
        // not keep "P-8".
        editor.findViewById(R.id.project_no_layout).performClick();
        typeIntoDialog("");
        assertEquals("", ((TextView) editor.findViewById(R.id.project_no_value)).getText().toString());
        editor.findViewById(R.id.project_no_layout).performClick();
        typeIntoDialog("P-9");
        editor.findViewById(R.id.total_costs_layout).performClick();
        // Typed as "12", the cost is read back as "12.0" below, so it is stored as a number and
        // not as the typed text.
        typeIntoDialog("12");

        // The handler is called directly with a null view instead of through a click on a view.
        editor.onCategoryClicked(null);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        // The "table" extra tells the picker which categories to list; report editors ask for
        // "ReportCategory" instead.
        assertEquals("Category", pick.getStringExtra("table"));
        shadow.receiveResult(pick, Activity.RESULT_OK,
                new Intent().putIntegerArrayListExtra("categories", new ArrayList<>(Arrays.asList(2))));

        // A successful save starts ProjectDetails with the new project's id and finishes the
        // editor, which the next lines check.
        shadow.clickMenuItem(R.id.done_menu_item);
        Intent details = shadow.getNextStartedActivity();
        assertEquals(ProjectDetails.class.getName(), details.getComponent().getClassName());
        // With -1 as the fallback, a missing id would make every query below find nothing, so the
        // asserts would fail.
        long id = details.getLongExtra("id", -1);
        assertTrue(editor.isFinishing());

        try (SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
                Cursor values = db.rawQuery("SELECT option_id, value FROM OptionValue WHERE project_id = ? AND value IS NOT NULL ORDER BY option_id",
                        new String[] {Long.toString(id)})) {
            assertEquals("School", DatabaseHelper.queryProjectInfo(db, id).getString(0));
            // The query skips null values and sorts by option id, so the first row is the project
            // number and the last row the costs; this holds only while no other filled option
            // sorts outside them.
            values.moveToFirst();
            assertEquals("P-9", values.getString(1));
            values.moveToLast();
            assertEquals("12.0", values.getString(1));
            assertEquals(Arrays.asList(2), DatabaseHelper.getEnabledCategoryIds(db, id));
        }
    }

    /** A category screen left with none chosen keeps the form whole when the screen is made again, as on a turn. */
    @Test
    public void noCategoryChosenOutlivesTheScreenMadeAgain() {
        // The controller is kept so that the activity can be recreated later; after recreate,
        // get() returns the new instance.
        ActivityController<EditProject> controller = Robolectric.buildActivity(EditProject.class).setup().visible();
        ShadowActivity shadow = shadowOf(controller.get());
        controller.get().onCategoryClicked(null);
        // An OK result with an empty list means the user chose no category, which is a different
        // case from a cancelled pick.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putIntegerArrayListExtra("categories", new ArrayList<>()));
        // recreate destroys the activity and builds a new one from its saved state, as a rotation
        // does; the label must still show no_category afterwards.
        controller.recreate();
        assertEquals(controller.get().getString(R.string.no_category),
                ((TextView) controller.get().findViewById(R.id.category_label)).getText().toString());
    }

    @Test
    public void emptiedCostsOfAnEditedProjectAreNoLongerStored() {
        // The project is created directly in the database with a helper from another test class,
        // so no editor screen is involved in setting it up.
        long id = ConstructionDocumentsTest.insertProject(context, "School");
        try (SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase()) {
            // The arguments are option id, project id and value, as the query below uses them;
            // option 7 is the value behind the total costs row here.
            DatabaseHelper.saveOptionValue(db, 7, id, "3100.0");
        }
        ProjectDetails details = Robolectric.buildActivity(ProjectDetails.class,
                new Intent(context, ProjectDetails.class).putExtra("id", id).putExtra("title", "School")).setup().get();
        details.onEditClicked(null);
        // The editor is built from the intent ProjectDetails started, so it opens in edit mode
        // with that project's id and stored values.
        EditProject editor = Robolectric.buildActivity(EditProject.class, shadowOf(details).getNextStartedActivity())
                .setup().visible().get();
        editor.findViewById(R.id.total_costs_layout).performClick();
        typeIntoDialog("");
        shadowOf(editor).clickMenuItem(R.id.done_menu_item);

        try (SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
                Cursor costs = db.rawQuery("SELECT value FROM OptionValue WHERE project_id = ? AND option_id = 7",
                        new String[] {Long.toString(id)})) {
            // Emptying the row must delete the row for option 7 entirely; a stored null or empty
            // value would still count as one row here.
            assertEquals(0, costs.getCount());
        }
    }

    @Test
    public void emptyNameSavesNothing() {
        // The activity is not made visible, yet the menu click still reaches the save handler.
        EditProject editor = Robolectric.buildActivity(EditProject.class).setup().get();
        shadowOf(editor).clickMenuItem(R.id.done_menu_item);
        // An empty name blocks the save, so the editor stays open and the project table stays
        // empty.
        assertEquals(false, editor.isFinishing());
        try (SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase()) {
            assertEquals(0, DatabaseHelper.queryAllProjects(db).getCount());
        }
    }
}
