/*
 * Shows the report tutorial in a ViewPager and keeps the title and menu in step with the page. The
 * title comes from tutorial_title_steps with '#' replaced by the 1-based page number and '$' by 2,
 * and onIndexChanged updates it and rebuilds the menu. The menu shows Next on page 0 and Done
 * elsewhere, and Next and Up move between pages 0 and 1. Back finishes directly, while Done and
 * the start-directly button use the inherited back handling.
 */
package de.veldalin.bosch.toolbox2.rapport.tablet;

import androidx.core.content.ContextCompat;

import app.common.OnIndexChangedListener;

import app.screens.TutorialPagerAdapter;

import indicator.PagerIndicatorListener;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.DefaultActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.ActionClickListener;

public class TabletRapportTutorialActivity extends DefaultActivity implements OnIndexChangedListener{

    public ViewPager pager;
    /**
     * Created while the instance is constructed, before onCreate runs.
     */
    public final TutorialPagerAdapter pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager(), 8);

    // Lets the "start directly" button reach the inherited back handling instead of finish()
    public static void onStartDirectlyClicked(TabletRapportTutorialActivity activity) {
        activity.superOnBackPressed();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.rapport_layout_tutorial_tablet;
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void  onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
        setHomeAsUpEnabled(true);
        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayShowTitleEnabled(false);

        // Starts at page one: '#' becomes 1 and '$' becomes 2.
        String title = getString(R.string.tutorial_title_steps).replace("#", String.valueOf(1)).replace("$", String.valueOf(2));
        setTitle(title);

        Button button = (Button) findViewById(R.id.button_start_directly);
        // The button and the pager are each wired only if the layout contains them.
        if (button != null) {
            button.setOnClickListener(new ActionClickListener(1, this));
        }


        pager = findViewById(R.id.view_pager_rapport_tutorial);
        if (pager != null) {
            pager.setAdapter(this.pagerAdapter);

            LinearLayout pagerIndicator = findViewById(R.id.rapport_pager_indicator);
            PagerIndicatorListener listener = new PagerIndicatorListener(this, pager, pagerAdapter, pagerIndicator);

            pager.addOnPageChangeListener(listener);

        }
    }

        public final boolean isPagingEnabled() {
        return false;
    }


    @Override
    public final void onIndexChanged(int newIndex) {
        // newIndex counts from 0, so index 1 gives '#' = 2, with '$' still 2.
        String title = getString(R.string.tutorial_title_steps).replace("#", String.valueOf(newIndex + 1)).replace("$", String.valueOf(2));
        setTitle(title);

        // Makes the menu be rebuilt so that Next and Done match the new page.
        invalidateOptionsMenu();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.rapport_tutorial, menu);


        // The pager must exist by the time the menu is built, since its current page is read here.
        int index = pager.getCurrentItem();

        Drawable arrow = ContextCompat.getDrawable(this, R.drawable.vector_new_back);
        ActionBar actionBar = this.getSupportActionBar();

        if (index == 0) {
            menu.findItem(R.id.done_menu_item).setVisible(false);
            menu.findItem(R.id.rapport_action_next).setVisible(true);

            if (arrow != null) {
                // mutate gives this drawable its own state, so the inactive tint does not spread
                // to other users of the same resource.
                arrow = arrow.mutate();
                arrow.setColorFilter(this.getColor(R.color.colorPrimaryInactive), PorterDuff.Mode.SRC_IN);
            }

        } else {
            menu.findItem(R.id.done_menu_item).setVisible(true);
            menu.findItem(R.id.rapport_action_next).setVisible(false);
        }
        if (actionBar != null) {
            // Other pages get the untinted arrow, since a fresh drawable is loaded on every call.
            actionBar.setHomeAsUpIndicator(arrow);
        }


        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        int index = pager.getCurrentItem();

        int id = item.getItemId();

        // Up acts only on page 1, where the re-read index is 1 and the pager goes to page 0; on
        // any other page the event is consumed without a move.
        if (id == android.R.id.home) {
            if (index == 1) {
                index = pager.getCurrentItem();

                if (index == 0) {
                    pager.setCurrentItem(1);
                    return true;
                }

                if (index == 1) {
                    pager.setCurrentItem(0);
                    return true;
                }
            }
            return true;
        }else if (id == R.id.rapport_action_next) {
            index = pager.getCurrentItem();

            if (index == 0) {
                pager.setCurrentItem(1);
                return true;
            }

            if (index == 1) {
                pager.setCurrentItem(0);
                return true;
            }

            return true;
        }else if (id == R.id.done_menu_item) {

            // Done closes through the inherited back handling, not through this class's finishing
            // override.
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Gives onStartDirectlyClicked access to the inherited onBackPressed that sits behind this
     * class's override.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
