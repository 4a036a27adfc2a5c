/*
 * Opens the category picker with category 1 given, taps another row and confirms. The selection
 * comes back in the result under the same "categories" extra.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoriesScreenTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void tappedCategoryReplacesTheGivenOneAndIsReturned() {
        // The screen is told which table to list and which category ids are already chosen.
        Intent intent = new Intent(context, CategoriesScreen.class).putExtra("table", "Category")
                .putIntegerArrayListExtra("categories", new ArrayList<>(Arrays.asList(1)));
        // Visible, so the list lays out and its rows can be clicked.
        CategoriesScreen screen = Robolectric.buildActivity(CategoriesScreen.class, intent).setup().visible().get();
        ImageView add = screen.findViewById(R.id.fabCDNewCategory);
        assertEquals(R.drawable.vector_new_add, shadowOf(add.getDrawable()).getCreatedFromResId());
        ListView list = screen.findViewById(R.id.category_list);
        // Builds the row views, so `getChildAt` returns real rows.
        shadowOf(list).populateItems();
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Renovation", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());

        // Row 1, "Renovation", has id 2; after Done the result holds only 2, so the tap replaced
        // category 1 instead of adding to it.
        list.getChildAt(1).performClick();
        shadowOf(screen).clickMenuItem(R.id.done_menu_item);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(Arrays.asList(2), shadowOf(screen).getResultIntent().getIntegerArrayListExtra("categories"));
    }
}
