/*
 * Robolectric tests for the folder browser screen. Each test first creates an image folder holding
 * one JPEG, with scoped storage switched on. It then opens FolderBrowser on that folder, either in
 * browse mode or in pick mode. Because the photos load off the main thread, open() waits until the
 * grid holds the add tile and the photo. The tests then click or long-press grid position 1, the
 * photo, and check the started editor, the file move, or the activity result.
 */
package de.veldalin.bosch.toolbox2.measuringcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import storage.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class FolderBrowserTest {

    /**
     * Starts the screen with the folder path, a directory count of 1 and the pick-mode flag as
     * intent extras.
     */
    private FolderBrowser open(File folder, boolean pickMode) throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        FolderBrowser screen = Robolectric.buildActivity(FolderBrowser.class, new Intent(app, FolderBrowser.class)
                .putExtra("folder_path", folder.getPath()).putExtra("dir_count", 1).putExtra("pickMode", pickMode))
                .setup().get();
        // the photos load off the main thread: wait for the add tile and the photo
        GridView grid = screen.findViewById(R.id.folder_browser_gridview);
        // Sleeps 10 ms and drains the main looper up to 200 times, which is about two seconds. It
        // stops as soon as the adapter exists and holds at least two entries; after a timeout the
        // screen is returned anyway, and the count asserts then fail.
        for (int i = 0; i < 200 && (grid.getAdapter() == null || grid.getAdapter().getCount() < 2); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return screen;
    }

    private File folderWithPhoto() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // commit() writes synchronously, so the setting is stored before the folder path is
        // resolved and before the screen is built.
        app.getSharedPreferences("TOOLBOX_PREFERENCES", 0).edit().putBoolean("SCOPED_STORAGE_ENABLED", true).commit();
        // The folder is created under the app's image-folders directory, as StorageUtils resolves
        // it with scoped storage on.
        File folder = new File(StorageUtils.getFolderPath(app, app.getString(R.string.image_folders)), "Kitchen");
        folder.mkdirs();
        MeasuringCameraTest.writeJpeg(new File(folder, "sink.jpg"));
        return folder;
    }

    @Test
    public void folderPhotosOpenInTheEditor() throws Exception {
        File folder = folderWithPhoto();
        FolderBrowser screen = open(folder, false);
        GridView grid = screen.findViewById(R.id.folder_browser_gridview);
        // the add tile and the photo
        assertEquals(2, grid.getAdapter().getCount());
        // Position 0 is the add tile, so position 1 is the photo; the view argument is null
        // because the click handler is expected to use only the position.
        grid.performItemClick(null, 1, 1);
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageDetails.class.getName(), editor.getComponent().getClassName());
        assertEquals(new File(folder, "sink.jpg").getPath(), editor.getStringExtra("imagePath"));
    }

    @Test
    public void longPressTakesAPhotoOutOfTheFolder() throws Exception {
        File folder = folderWithPhoto();
        FolderBrowser screen = open(folder, false);
        GridView grid = screen.findViewById(R.id.folder_browser_gridview);
        // Calls the long-click handler directly with the grid as both parent and view, which opens
        // the item's popup menu.
        screen.onItemLongClick(grid, grid, 1, 1);
        ShadowLooper.idleMainLooper();
        View menu = screen.popupWindow.getContentView();
        // the popup keeps the height it measured: every row fits in it
        assertEquals(menu.getHeight(), menu.findViewById(R.id.llRemoveFromFolder).getBottom());
        menu.findViewById(R.id.llRemoveFromFolder).performClick();
        // Removal is expected to take effect only when the apply action is chosen after the popup
        // choice.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.rapport_action_apply));
        ShadowLooper.idleMainLooper();
        Application app = ApplicationProvider.getApplicationContext();
        assertFalse(new File(folder, "sink.jpg").exists());
        // After removal, the photo is expected to move to the captured-images folder rather than
        // be deleted.
        assertTrue(new File(StorageUtils.getFolderPath(app, app.getString(R.string.captured_images)), "sink.jpg").exists());
    }

    @Test
    public void pickModeReturnsThePhotosDrawing() throws Exception {
        File folder = folderWithPhoto();
        FolderBrowser screen = open(folder, true);
        ((GridView) screen.findViewById(R.id.folder_browser_gridview)).performItemClick(null, 1, 1);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // In pick mode the result path is expected to be the drawing next to the photo, named with
        // the suffix "_toolbox" before ".jpg".
        assertEquals(new File(folder, "sink_toolbox.jpg").getPath(), shadowOf(screen).getResultIntent().getStringExtra("path"));
    }
}
