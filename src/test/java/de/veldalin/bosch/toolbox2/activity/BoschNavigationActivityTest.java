package de.veldalin.bosch.toolbox2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.general.settings.ImprintActivity;
import de.veldalin.bosch.toolbox2.general.settings.SettingsActivity;
import de.veldalin.bosch.toolbox2.home.Home;
import de.veldalin.bosch.toolbox2.home.model.HomeField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BoschNavigationActivityTest {

    /** Taps the drawer row whose navigation id is itemId and returns the screen it started. */
    private static Intent tapDrawerEntry(Home home, int itemId) {
        RecyclerView drawer = home.findViewById(R.id.navigationView);
        HomeFieldAdapter adapter = (HomeFieldAdapter) drawer.getAdapter();
        int row = 0;
        while (((HomeField) adapter.items.get(row)).sortOrder != itemId) {
            row++;
        }
        drawer.scrollToPosition(row);
        drawer.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 800, 1600);
        drawer.findViewHolderForAdapterPosition(row).itemView.performClick();
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(home).getNextStartedActivity();
    }

    /** The drawer lists the tiles plus the fixed entries; Settings opens and Home is finished. */
    @Test
    public void drawerOpensSettings() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Intent next = tapDrawerEntry(home, BoschNavigationActivity.NAVDRAWER_ITEM_SETTINGS);
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    /** Without a bundled imprint page for the country, the phone opens the imprint screen. */
    @Test
    public void drawerImprintWithoutAssetOpensImprintScreen() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Intent next = tapDrawerEntry(home, BoschNavigationActivity.NAVDRAWER_ITEM_IMPRINT);
        assertEquals(ImprintActivity.class.getName(), next.getComponent().getClassName());
    }
}
