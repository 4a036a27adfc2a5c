/*
 * Checks that the intro layout inflates with an ImageView under R.id.intro, that R.color.black
 * keeps a pinned generated id and the device module's black resolves to opaque black, and that a
 * locale persisted as a language_COUNTRY string reads back as the matching Locale.
 */
package de.veldalin.bosch.toolbox2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.boschdevice.utils.LocaleHelper;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void layoutInflatesWithTheFirstCommitsIds() {
        View root = LayoutInflater.from(context).inflate(R.layout.intro, null);
        assertTrue(root.findViewById(R.id.intro) instanceof ImageView);
        // The id value is pinned, so any change that shifts the generated resource ids fails here.
        assertEquals(0x7f06002a, R.color.black);
        assertEquals(0xFF000000, context.getColor(de.veldalin.bosch.toolbox2.boschdevice.R.color.black));
    }

    @Test
    public void savedLocaleIsReadBack() {
        // The string "de_AT" has to come back as language de and country AT.
        LocaleHelper.persist(context, "de_AT");
        assertEquals(new Locale("de", "AT"), LocaleHelper.getLocale(context));
    }
}
