/*
 * Runs a paged tutorial: a ViewPager fed by a TutorialPagerAdapter, a page indicator, and toolbar
 * actions for back, next and done. The title shows the step by filling the tutorial_title_steps
 * string, with "#" replaced by the page number and "$" by 4. When the index changes,
 * onIndexChanged updates the title and invalidates the options menu, so onCreateOptionsMenu runs
 * again for the current page. That pass shows next on pages 0 to 2, shows done on page 3, and
 * greys the up arrow on page 0.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments;

import androidx.core.content.ContextCompat;

import app.screens.TutorialPagerAdapter;

import app.common.OnIndexChangedListener;

import app.projectui.StartDirectlyClickListener;

import indicator.PagerIndicatorListener;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.DefaultActivity;

public class CDTutorialActivity extends DefaultActivity implements OnIndexChangedListener {
    public ViewPager viewPager;
    public final TutorialPagerAdapter pagerAdapter;

    /**
     * Constructor.
     */
    public CDTutorialActivity() {
        // The adapter is built at construction, so onCreate can attach it once the pager is found.
        this.pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager(), 9);
    }

    // Lets other classes run the default back handling of this activity.
    public static void invokeSuperBackPressed(CDTutorialActivity activity) {
        activity.callSuperBackPressed();
    }

    @Override
    public final void onIndexChanged(final int position) {
        // Position is zero-based, hence the +1: for position 2 and a string such as "Step # of $",
        // the title becomes "Step 3 of 4".
        this.setTitle(getString(R.string.tutorial_title_steps).replace("#", String.valueOf(position + 1)).replace("$", String.valueOf(4)));
        // Forces the menu to be rebuilt so next, done and the up arrow match the new page.
        invalidateOptionsMenu();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.rapport_layout_tutorial;
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setupToolbar();
        setHomeAsUpEnabled(true);
        setTitle(this.getString(R.string.tutorial_title_steps).replace("#", String.valueOf(1)).replace("$", String.valueOf(4)));

        final Button startButton = findViewById(R.id.button_start_directly);
        // The start button is optional; without it in the layout no listener is set.
        if (startButton != null) {
            startButton.setOnClickListener(new StartDirectlyClickListener(this));
        }

        viewPager = findViewById(R.id.view_pager_rapport_tutorial);

        TextView textView = (TextView) findViewById(R.id.tutorial_label);
        textView.setText(getString(R.string.construction_documentation));

        // Adapter and indicator listener are attached only when the pager exists in the layout.
        if (viewPager != null) {
            final TutorialPagerAdapter adapter = this.pagerAdapter;
            viewPager.setAdapter(adapter);
            final LinearLayout indicator = findViewById(R.id.rapport_pager_indicator);
            viewPager.addOnPageChangeListener(new PagerIndicatorListener(this, viewPager, adapter, indicator));
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.rapport_tutorial, menu);
        final int currentItemIndex = this.viewPager.getCurrentItem();
        final MenuItem doneMenuItem = menu.findItem(R.id.done_menu_item);
        // Page 3 is treated as the last step: done appears there, and next appears only before it.
        doneMenuItem.setVisible(currentItemIndex == 3);
        menu.findItem(R.id.rapport_action_next).setVisible(currentItemIndex < 3);

        ActionBar actionBar = getSupportActionBar();
        // mutate gives this drawable its own state, so greying the arrow on the first page does
        // not tint other uses of the same resource. On later pages a fresh, untinted drawable is
        // set.
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.vector_new_back);
        if (upArrow != null && currentItemIndex == 0) {
            upArrow = upArrow.mutate();
            upArrow.setColorFilter(getColor(R.color.colorPrimaryInactive), PorterDuff.Mode.SRC_IN);
        }
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(upArrow);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        final int currentItemIndex = this.viewPager.getCurrentItem();
        final int itemId = item.getItemId();
        // Up moves one page back; on the first page it does nothing but still returns true, so the
        // screen is not left through up.
        if (itemId == android.R.id.home) {
            if (0 < currentItemIndex) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
            return true;
        } else if (itemId == R.id.rapport_action_next) {
            // Moves one page forward; next is hidden from page 3 on, so this runs only on earlier
            // pages.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            return true;
        } else if (itemId == R.id.done_menu_item) {
            // Done calls the inherited back handling directly to leave the tutorial.
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Lets the static invokeSuperBackPressed reach the inherited back handling, which is not
     * accessible from outside an instance.
     */
    private void callSuperBackPressed() {
        super.onBackPressed();
    }

}
