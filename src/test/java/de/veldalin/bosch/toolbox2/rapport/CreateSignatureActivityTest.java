/*
 * Robolectric test of the signature screen. Native graphics mode is used so that drawing produces
 * real pixels. The test launches the screen with a target file path, draws one stroke with touch
 * events, and applies. It then checks the result code, the returned path, and pixels of the PNG
 * decoded from that file.
 */
package de.veldalin.bosch.toolbox2.rapport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.CreateSignatureActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateSignatureActivityTest {

    /**
     * Signature is drawn, saved as a PNG at the path given in the extra, and the same path is
     * handed back in the result.
     */
    @Test
    public void drawnSignatureIsSavedToTheGivenPathAndReturned() throws Exception {
        // The file sits in the cache dir; the activity writes to whatever path the
        // "extra_signature_path" extra names.
        File file = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "sig.png");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CreateSignatureActivity.class)
                .putExtra("extra_signature_path", file.getAbsolutePath());
        CreateSignatureActivity activity = Robolectric.buildActivity(CreateSignatureActivity.class, intent).setup().get();

        // All three events share one timestamp. Down at (10,10), a move to (100,60) and up at the
        // same point make a single straight stroke.
        long now = SystemClock.uptimeMillis();
        activity.signatureView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        activity.signatureView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 60, 0));
        activity.signatureView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 60, 0));
        // The apply menu item saves the drawing and sets the result read below.
        shadowOf(activity).clickMenuItem(R.id.rapport_action_apply);

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(file.getAbsolutePath(), shadow.getResultIntent().getStringExtra("extra_signature_path"));
        byte[] png = Files.readAllBytes(file.toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The bottom-left corner lies far from the stroke and must be opaque white, so the
        // background is filled. A transparent pixel would not equal Color.WHITE.
        assertEquals(Color.WHITE, saved.getPixel(0, saved.getHeight() - 1));
        // (55,35) is the midpoint of the stroke: (10+100)/2 = 55 and (10+60)/2 = 35. It lands on
        // the line as long as the bitmap shares the view's coordinates.
        assertTrue(saved.getPixel(55, 35) != Color.WHITE);
    }
}
