/*
 * Checks that the full-screen viewer shows the picture at the file path given in its "imagePath"
 * extra, and that it leaves the image view empty when no image is found at that path. The helper
 * starts the activity through Robolectric with that path and returns the bitmap behind R.id.image,
 * so each check only needs to supply a path.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode decodes the PNG written below into real pixels, so the width and the pixel
 * colour can be read back from what the view shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullscreenImageViewerTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Starts the activity up to the resumed state and casts the view's drawable to BitmapDrawable.
     * For a missing file the test expects a BitmapDrawable whose bitmap is null, not a null
     * drawable.
     */
    private Bitmap shownBitmap(String path) {
        Intent intent = new Intent(context, FullscreenImageViewer.class).putExtra("imagePath", path);
        ImageView image = Robolectric.buildActivity(FullscreenImageViewer.class, intent).setup().get().findViewById(R.id.image);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void showsTheImageOfThePathItIsGiven() throws Exception {
        File file = new File(context.getFilesDir(), "photo.jpg");
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG at quality 100 is lossless, so the pixel read at (20, 15), the centre of the
            // 40x30 image, is still exactly Color.RED even though the file is named .jpg.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap shown = shownBitmap(file.getPath());
        assertEquals(40, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(20, 15));

        // A path that holds no image leaves the view empty.
        assertNull(shownBitmap(new File(context.getFilesDir(), "gone.jpg").getPath()));
    }
}
