/*
 * Checks that the image info fragment shows a photo's file name, its recorded time and its GPS
 * position in decimal degrees. The test writes a small JPEG, adds EXIF tags through ExifInterface,
 * and then attaches the fragment with the photo path as an argument.
 */
package de.veldalin.bosch.toolbox2.measuringcamera;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.measure.ImageInfoFragment;

import de.veldalin.bosch.toolbox2.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageInfoFragmentTest {

    @Test
    public void infoPanelShowsNameDateAndPosition() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        File photo = new File(activity.getExternalFilesDir(null), "kitchen.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 4 by 4 bitmap compressed to JPEG gives a real image file that ExifInterface can
            // add tags to.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute("DateTime", "2026:12:17 08:30:00");
        // Latitude is given as rational degrees, minutes and seconds: 51 + 30/60 + (3600/100)/3600
        // = 51 + 0.5 + 0.01 = 51.51.
        exif.setAttribute("GPSLatitude", "51/1,30/1,3600/100");
        exif.setAttribute("GPSLatitudeRef", "N");
        // Longitude works out to 0 + 6/60 + 0 = 0.1, and the reference W makes it -0.1 in the
        // expected text.
        exif.setAttribute("GPSLongitude", "0/1,6/1,0/1");
        exif.setAttribute("GPSLongitudeRef", "W");
        // saveAttributes rewrites the file, so the fragment reads the tags from disk.
        exif.saveAttributes();

        ImageInfoFragment fragment = new ImageInfoFragment();
        Bundle args = new Bundle();
        args.putString("imagePath", photo.getPath());
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so requireView has a view immediately
        // after this line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals("kitchen.jpg", ((TextView) fragment.requireView().findViewById(R.id.image_info_name)).getText().toString());
        assertEquals("2026:12:17 08:30:00", ((TextView) fragment.requireView().findViewById(R.id.image_info_recorded)).getText().toString());
        // south and west refs are negated
        assertEquals("51.51, -0.1", ((TextView) fragment.requireView().findViewById(R.id.image_info_gps)).getText().toString());
    }
}
