/*
 * Checks that the delete-confirmation dialog reports its position to the callback only through the
 * positive button. Two dialogs are shown in turn under the same tag on one activity. One is
 * cancelled with the negative button and one is confirmed with the positive button, and a shared
 * list records every position the callback receives.
 */
package de.veldalin.bosch.toolbox2.measuringcamera;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.measure.DeleteConfirmDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DeleteConfirmDialogFragmentTest {

    @Test
    public void onlyTheConfirmButtonDeletesThePosition() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        List<Integer> deleted = new ArrayList<>();

        // The callback appends the received position to the list, so the list shows exactly which
        // dialogs passed their position on.
        DeleteConfirmDialogFragment cancelled = new DeleteConfirmDialogFragment(deleted::add, 3);
        cancelled.showNow(activity.getSupportFragmentManager(), "dDialog");
        ((AlertDialog) cancelled.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the click handling and dismissal queued by the button run before the next dialog is
        // shown.
        ShadowLooper.idleMainLooper();

        DeleteConfirmDialogFragment confirmed = new DeleteConfirmDialogFragment(deleted::add, 5);
        confirmed.showNow(activity.getSupportFragmentManager(), "dDialog");
        ((AlertDialog) confirmed.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Only position 5, from the confirmed dialog, may appear; position 3 from the cancelled
        // one must not.
        assertEquals(List.of(5), deleted);
    }
}
