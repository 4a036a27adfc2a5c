/*
 * Shows a tooltip through TooltipFragment.show on a plain FragmentActivity, checks its text, then
 * taps the tooltip's root view and checks that the fragment is gone from the activity's content
 * container.
 */
package de.veldalin.bosch.toolbox2.measuringcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.measure.TooltipFragment;

import de.veldalin.bosch.toolbox2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TooltipFragmentTest {

    @Test
    public void tooltipShowsAndATapClosesIt() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        TooltipFragment.show(activity.getSupportFragmentManager(), "Tap where the line starts");
        // Runs the queued show transaction at once, so the fragment is attached before it is
        // looked up by id.
        activity.getSupportFragmentManager().executePendingTransactions();
        // The tooltip is found under android.R.id.content, so show places it in the activity's
        // content container.
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        TextView text = shown.requireView().findViewById(R.id.tooltip_textview);
        assertEquals("Tap where the line starts", text.getText().toString());

        shown.requireView().performClick();
        // The tap's effect is first drained from the main looper and then committed by
        // executePendingTransactions, so the removal has happened before assertNull checks it.
        ShadowLooper.idleMainLooper();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNull(activity.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }
}
