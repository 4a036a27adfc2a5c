/*
 * Starts the launcher activity, Intro, as Android would and checks which home screen it opens and
 * the preference and WorkManager state it leaves. handOff resolves the launcher, sets up Intro,
 * advances the main looper 1.5 s so the delayed hand-off runs, asserts Intro finished and returns
 * the started class name. State is kept in the TOOLBOX_PREFERENCES file, which a test may seed
 * before handOff; the first test calls handOff twice to see a first and a second start.
 */
package de.veldalin.bosch.toolbox2.activity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkManager;

import de.veldalin.bosch.toolbox2.home.Home;
import de.veldalin.bosch.toolbox2.home.tablet.HomeTablet;
import de.veldalin.bosch.toolbox2.scopedstorage.workers.CleanupFilesWorker;
import de.veldalin.bosch.toolbox2.scopedstorage.workers.DetectFilesToMigrateWorker;
import de.veldalin.bosch.toolbox2.scopedstorage.workers.MigrateFilesWorker;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    private SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return context.getSharedPreferences("TOOLBOX_PREFERENCES", 0);
    }

    /** Starts the launcher activity as Android would and returns the screen it hands over to. */
    private String handOff() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // resolveActivity returns null when no launcher is declared, which would end the test with
        // a NullPointerException here.
        launch.setClassName(context, context.getPackageManager().resolveActivity(launch, 0).activityInfo.name);
        // Intro is built directly, so the resolved launcher is expected to be Intro.
        Intro intro = Robolectric.buildActivity(Intro.class, launch).setup().get();
        // Without advancing 1500 ms the delayed hand-off would not run and getNextStartedActivity
        // below would be null.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(intro.isFinishing());
        return Shadows.shadowOf(intro).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * First run: the version is stored, FIRST_RUN cleared, and after 1.5 s Home opens. The next
     * start schedules the storage migration on the WorkManager that the manifest initializes, and
     * opens Home again.
     */
    @Test
    public void firstRunStoresVersionAndEveryStartOpensHome() throws Exception {
        assertEquals(Home.class.getName(), handOff());
        // The first run stores the version name "1.0".
        assertEquals("1.0", prefs().getString("TOOLBOX_VERSION", null));
        assertFalse(prefs().getBoolean("FIRST_RUN", true));

        assertEquals(Home.class.getName(), handOff());
        // Same stored version on the second start, so no update is flagged.
        assertFalse(prefs().getBoolean("TOOLBOX_UPDATE", false));
        // get() waits for the WorkManager query; exactly one detect work is expected after the two
        // starts.
        assertEquals(1, WorkManager.getInstance(context).getWorkInfosByTag(DetectFilesToMigrateWorker.class.getName()).get().size());
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void tabletOpensHomeTablet() {
        // sw720dp makes the screen tablet-sized, so Intro hands over to HomeTablet.
        assertEquals(HomeTablet.class.getName(), handOff());
    }

    /** A later run after an update flags it and chains detect, then migrate+cleanup per unmigrated module. */
    @Test
    public void laterRunFlagsUpdateAndSchedulesMigration() throws Exception {
        // Seeds a later run: not the first run, an older version "0.9", and the measuring camera
        // module already migrated; commit() writes before Intro reads.
        prefs().edit().putBoolean("FIRST_RUN", false).putString("TOOLBOX_VERSION", "0.9")
                .putBoolean("MEASURING_CAMERA_MIGRATED_TO_SCOPED_STORAGE", true).commit();

        assertEquals(Home.class.getName(), handOff());
        // The stored 0.9 differs from 1.0, so the start counts as an update.
        assertTrue(prefs().getBoolean("TOOLBOX_UPDATE", false));
        WorkManager work = WorkManager.getInstance(context);
        assertEquals(1, work.getWorkInfosByTag(DetectFilesToMigrateWorker.class.getName()).get().size());
        // The count of 2 is the number of modules left unmigrated after the camera module is
        // flagged, each getting one migrate and one cleanup work.
        assertEquals(2, work.getWorkInfosByTag(MigrateFilesWorker.class.getName()).get().size());
        assertEquals(2, work.getWorkInfosByTag(CleanupFilesWorker.class.getName()).get().size());
    }
}
