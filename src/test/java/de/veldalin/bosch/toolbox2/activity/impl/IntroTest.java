package de.veldalin.bosch.toolbox2.activity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import de.veldalin.bosch.toolbox2.home.Home;
import de.veldalin.bosch.toolbox2.home.tablet.HomeTablet;
import de.veldalin.bosch.toolbox2.scopedstorage.workers.CleanupFilesWorker;
import de.veldalin.bosch.toolbox2.scopedstorage.workers.DetectFilesToMigrateWorker;
import de.veldalin.bosch.toolbox2.scopedstorage.workers.MigrateFilesWorker;

import java.util.concurrent.TimeUnit;

import org.junit.After;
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

    @After
    public void dropWorkManager() {
        WorkManagerImpl.setDelegate(null);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("TOOLBOX_PREFERENCES", 0);
    }

    private String handOff() {
        Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(intro.isFinishing());
        return Shadows.shadowOf(intro).getNextStartedActivity().getComponent().getClassName();
    }

    /** First run: the version is stored, FIRST_RUN cleared, and after 1.5 s Home opens. */
    @Test
    public void firstRunStoresVersionAndOpensHome() {
        assertEquals(Home.class.getName(), handOff());
        assertEquals("1.0", prefs().getString("TOOLBOX_VERSION", null));
        assertFalse(prefs().getBoolean("FIRST_RUN", true));
        assertFalse(prefs().getBoolean("TOOLBOX_UPDATE", false));
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void tabletOpensHomeTablet() {
        assertEquals(HomeTablet.class.getName(), handOff());
    }

    /** A later run after an update flags it and chains detect, then migrate+cleanup per unmigrated module. */
    @Test
    public void laterRunFlagsUpdateAndSchedulesMigration() throws Exception {
        // Work is recorded but never run: the executor drops it.
        Configuration configuration = new Configuration.Builder().setExecutor(command -> { }).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        prefs().edit().putBoolean("FIRST_RUN", false).putString("TOOLBOX_VERSION", "0.9")
                .putBoolean("MEASURING_CAMERA_MIGRATED_TO_SCOPED_STORAGE", true).commit();

        assertEquals(Home.class.getName(), handOff());
        assertTrue(prefs().getBoolean("TOOLBOX_UPDATE", false));
        WorkManager work = WorkManager.getInstance(context);
        assertEquals(1, work.getWorkInfosByTag(DetectFilesToMigrateWorker.class.getName()).get().size());
        assertEquals(2, work.getWorkInfosByTag(MigrateFilesWorker.class.getName()).get().size());
        assertEquals(2, work.getWorkInfosByTag(CleanupFilesWorker.class.getName()).get().size());
    }
}
