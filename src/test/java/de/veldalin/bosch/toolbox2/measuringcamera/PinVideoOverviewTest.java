/*
 * Builds the pin video screen with scoped storage turned on and camera permission granted, then
 * walks the replace flow from start to end. The chooser dialog's first item starts video capture.
 * The test writes bytes into the file the capture helper picked and delivers an OK result with no
 * data. It checks that the video view plays that file and that pressing back finishes the screen,
 * returning the same path in EXTRA_NEW_VIDEO_URI.
 */
package de.veldalin.bosch.toolbox2.measuringcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinVideoOverviewTest {

    @Test
    public void recordedVideoReplacesTheNoteAndIsReturned() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // commit() writes synchronously, so the flag is already stored when the screen is built
        // two lines below.
        app.getSharedPreferences("TOOLBOX_PREFERENCES", 0).edit().putBoolean("SCOPED_STORAGE_ENABLED", true).commit();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PinVideoOverview screen = Robolectric.buildActivity(PinVideoOverview.class, new Intent(app, PinVideoOverview.class)).setup().get();

        screen.onReplaceClicked(null);
        // Runs pending main-looper work before the chooser is looked up by its "choose_video" tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment chooser = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("choose_video");
        ((AlertDialog) chooser.getDialog()).getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        File video = new File(screen.captureHelper.currentUri.getPath());
        // Two bytes are written to the path the capture helper holds, so a file exists there
        // before the result arrives.
        Files.write(video.toPath(), new byte[] {1, 2});
        // The result carries a null data intent, so the screen can only learn the video from the
        // path it stored before launching the camera.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(video.getPath(), shadowOf(screen.videoView).getVideoPath());

        // Back both finishes the screen and hands the new video path to the caller.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(video.getPath(), shadowOf(screen).getResultIntent().getStringExtra("EXTRA_NEW_VIDEO_URI"));
    }
}
