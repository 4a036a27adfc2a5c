/*
 * Tests GeneralUrlLauncher, which reads a "tile" extra: a known key opens its web address as a
 * VIEW intent and closes the screen, while an unknown key or no extra starts nothing. launch
 * builds the intent, adds the key only when given and runs the activity through setup.
 */
package de.veldalin.bosch.toolbox2.activity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeneralUrlLauncherTest {

    private GeneralUrlLauncher launch(String tile) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), GeneralUrlLauncher.class);
        // A null tile means no extra at all, not an empty one.
        if (tile != null) {
            intent.putExtra("tile", tile);
        }
        return Robolectric.buildActivity(GeneralUrlLauncher.class, intent).setup().get();
    }

    @Test
    public void tileKeyOpensItsPageAndCloses() {
        // The key is read from resources, so the test follows the string the app defines.
        GeneralUrlLauncher launcher = launch(ApplicationProvider.getApplicationContext().getString(R.string.key_warranty_tr));
        Intent view = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://short-link.example/pro360", view.getDataString());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void unknownOrMissingKeyOpensNothing() {
        // "nope" is no known key, so no VIEW intent is started.
        assertNull(shadowOf(launch("nope")).getNextStartedActivity());
        GeneralUrlLauncher launcher = launch(null);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // Even without any key the launcher finishes instead of staying open.
        assertTrue(launcher.isFinishing());
    }
}
