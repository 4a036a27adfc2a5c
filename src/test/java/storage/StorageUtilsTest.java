/*
 * Checks that StorageUtils.getFolderPath switches the measuring-camera folder from the shared root
 * folder to the app's external files directory once the migration flag is set. The test reads the
 * folder path, sets the preference and reads the path again.
 */
package storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilsTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void measuringCameraFolderMovesToAppStorageOnceMigrated() {
        String legacy = StorageUtils.getFolderPath(context, "Captured");
        assertEquals(new File(StorageUtils.getRootFolder(context), context.getString(R.string.measuring_camera_folder) + "/Captured").getPath(), legacy);

        // Setting this preference makes the next getFolderPath call use the scoped folder.
        PreferenceConnector.writeBoolean(context, "MEASURING_CAMERA_MIGRATED_TO_SCOPED_STORAGE", true);
        String scoped = StorageUtils.getFolderPath(context, "Captured");
        assertEquals(new File(context.getExternalFilesDir(null), context.getString(R.string.scoped_measurement_camera_folder) + "/Captured").getPath(), scoped);
        // getFolderPath also creates the scoped directory, not just its path.
        assertTrue(new File(scoped).isDirectory());
    }
}
