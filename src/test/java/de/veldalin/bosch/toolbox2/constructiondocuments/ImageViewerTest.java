/*
 * Checks that the image viewer, given a list of paths and a start index, deletes the photo it
 * shows and hands back both what is left and what was deleted when back is pressed.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void deletingAPhotoReturnsTheRestAndTheDeletedPath() {
        // Paths are separated by tabs, and each one ends with a tab. current_photo counts from
        // zero, so index 1 is b.jpg, and the title reads "Image 2 of 3".
        Intent intent = new Intent(context, ImageViewer.class).putExtra("imagePath", "a.jpg\tb.jpg\tc.jpg\t")
                .putExtra("image_type", "image_type_img").putExtra("current_photo", 1);
        ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class, intent).setup().get();
        assertEquals("Image 2 of 3", viewer.getTitle().toString());
        // Deleting at index 1 removes b.jpg. On back, the result carries the remaining and the
        // deleted paths in the same tab-terminated format.
        viewer.onDeletePhoto(null);
        viewer.onBackPressed();
        Intent result = shadowOf(viewer).getResultIntent();
        assertEquals("a.jpg\tc.jpg\t", result.getStringExtra("path"));
        assertEquals("b.jpg\t", result.getStringExtra("delete_paths"));
    }
}
