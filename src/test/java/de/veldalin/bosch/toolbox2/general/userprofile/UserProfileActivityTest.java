/*
 * A single Robolectric test for UserProfileActivity. It finds the last profession view in the grid
 * that has a String tag, clicks it and checks that the tag was saved as SETTINGS_PROFESSION. It
 * then confirms the dialog that follows and expects Home to start.
 */
package de.veldalin.bosch.toolbox2.general.userprofile;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.home.Home;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {

    /**
     * Walks the view tree depth-first in child order, letting each later match overwrite the
     * earlier one. The result is the last view in layout order whose tag is a String, or null if
     * there is none. For example, for a tagged parent with children tagged "a" and "b", it returns
     * the "b" view.
     */
    private static View lastTagged(View view) {
        View found = view.getTag() instanceof String ? view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = lastTagged(((ViewGroup) view).getChildAt(i));
                found = child != null ? child : found;
            }
        }
        return found;
    }

    /** Picking a profession saves it; confirming the notice returns home. */
    @Test
    public void professionIsSavedAndConfirmGoesHome() {
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        // If the grid holds no String-tagged view, profession is null and the click below throws.
        View profession = lastTagged(activity.findViewById(R.id.gridview_professions));
        profession.performClick();
        // The tag itself is compared with the saved string, so the saved value is exactly the tag
        // of the clicked view.
        assertEquals(profession.getTag(), PreferenceConnector.readString(activity, "SETTINGS_PROFESSION", null));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work that the confirm button posted, so the start of Home is recorded
        // before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(Home.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
