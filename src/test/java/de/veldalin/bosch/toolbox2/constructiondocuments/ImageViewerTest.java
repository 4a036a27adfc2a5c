package de.veldalin.bosch.toolbox2.constructiondocuments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ImageViewerTablet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    private Intent threePhotos(Class<?> viewer) {
        return new Intent(context, viewer).putExtra("imagePath", "a.jpg\tb.jpg\tc.jpg\t")
                .putExtra("image_type", "image_type_img").putExtra("current_photo", 1);
    }

    @Test
    public void deletingAPhotoReturnsTheRestAndTheDeletedPath() {
        ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class, threePhotos(ImageViewer.class)).setup().get();
        assertEquals("Image 2 of 3", viewer.getTitle().toString());
        viewer.onDeletePhoto(null);
        viewer.onBackPressed();
        Intent result = shadowOf(viewer).getResultIntent();
        assertEquals("a.jpg\tc.jpg\t", result.getStringExtra("path"));
        assertEquals("b.jpg\t", result.getStringExtra("delete_paths"));
    }

    @Test
    @Config(qualifiers = "sw720dp-land")
    public void tabletViewerDeletesTheSameWay() {
        ImageViewerTablet viewer = Robolectric.buildActivity(ImageViewerTablet.class, threePhotos(ImageViewerTablet.class)).setup().get();
        viewer.onDeletePhoto(null);
        viewer.onBackPressed();
        Intent result = shadowOf(viewer).getResultIntent();
        assertEquals("a.jpg\tc.jpg\t", result.getStringExtra("path"));
        assertEquals("b.jpg\t", result.getStringExtra("delete_paths"));
    }
}
