/*
 * Tests PinAudioOverview: record a voice note, play it back and return the recording's path. The
 * media info is faked, so playback reports a three-second length without real audio.
 */
package de.veldalin.bosch.toolbox2.measuringcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PinAudioOverviewTest {

    @Test
    public void recordedNoteIsPlayedAndReturned() {
        Application app = ApplicationProvider.getApplicationContext();
        app.getSharedPreferences("TOOLBOX_PREFERENCES", 0).edit().putBoolean("SCOPED_STORAGE_ENABLED", true).commit();
        // Without this permission, the record button would not create a recorder.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Every source reports 3000 ms with no preparation delay, which the screen shows as 00:03.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        PinAudioOverview screen = Robolectric.buildActivity(PinAudioOverview.class, new Intent(app, PinAudioOverview.class)).setup().get();

        // The first call starts the recorder and the second stops it, after which the total length
        // is shown.
        screen.onRecordButtonClicked(null);
        assertNotNull(screen.recorder);
        screen.onRecordButtonClicked(null);
        assertEquals("00:00 / 00:03", screen.infoTextView.getText().toString());
        screen.onPlayButtonClicked(null);
        assertTrue(screen.player.isPlaying());

        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String recording = shadowOf(screen).getResultIntent().getStringExtra("EXTRA_RES_RECORD_CHANGED");
        // The file is saved under the app's external files directory with the _recording.3gp
        // suffix. The path is also used as the assertion message.
        assertTrue(recording, recording.startsWith(app.getExternalFilesDir(null).getPath()) && recording.endsWith("_recording.3gp"));
    }
}
