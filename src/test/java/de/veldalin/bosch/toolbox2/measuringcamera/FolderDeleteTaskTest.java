/*
 * Checks that FolderDeleteTask removes a photo folder together with the media files that its
 * sidecar JSON links to, but only those inside the given files directory. The task runs on its own
 * thread and signals completion through a callback. A latch turns that signal into something the
 * test can wait on.
 */
package de.veldalin.bosch.toolbox2.measuringcamera;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tasks.FolderDeleteTask;

@RunWith(RobolectricTestRunner.class)
public class FolderDeleteTaskTest {

    @Test
    public void folderGoesWithItsPhotosAndOwnNotesOnly() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        File filesDir = context.getExternalFilesDir(null);
        File folder = new File(filesDir, "Pictures/Kitchen");
        folder.mkdirs();
        // One linked file lies inside the files directory, which is passed to the task, and the
        // other lies in the cache directory outside it. This lets the test tell which linked files
        // the task may delete.
        File ownNote = new File(filesDir, "audio_note.3gp");
        File foreignVideo = new File(context.getCacheDir(), "picked.mp4");
        FileUtils.writeStringToFile(ownNote, "a", "UTF-8");
        FileUtils.writeStringToFile(foreignVideo, "v", "UTF-8");
        FileUtils.writeStringToFile(new File(folder, "wall.jpg"), "jpg", "UTF-8");
        FileUtils.writeStringToFile(new File(folder, "wall.json"), "{\"audios\":[{\"x\":1,\"y\":2,\"uri\":\"" + ownNote.getPath()
                + "\"}],\"videos\":[{\"x\":3,\"y\":4,\"uri\":\"file://" + foreignVideo.getPath() + "\"}]}", "UTF-8");

        CountDownLatch done = new CountDownLatch(1);
        // The callback counts the latch down; start() runs the task on a new thread, so its work
        // is done only when the latch opens.
        new FolderDeleteTask(done::countDown, folder.getPath(), false, filesDir).start();

        // Fails if the task has not called back within five seconds, and only after that are the
        // file checks made.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertFalse(folder.exists());
        assertFalse(ownNote.exists());
        assertTrue(foreignVideo.exists());
    }
}
