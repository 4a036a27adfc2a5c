/*
 * Runs the measuring-camera tutorial as a paged screen whose title, menu items and back arrow
 * follow the current page. onCreate connects the ViewPager to the adapter and to a
 * PagerIndicatorListener. That listener reports page changes to onIndexChanged, which rewrites the
 * title and invalidates the menu so onCreateOptionsMenu rebuilds it. Menu actions then move the
 * pager or leave the screen.
 */
package de.veldalin.bosch.toolbox2.measuringcamera;

import androidx.core.content.ContextCompat;

import app.common.OnIndexChangedListener;

import indicator.PagerIndicatorListener;


import app.measuring.callbacks.TutorialBackListener;

import app.screens.TutorialPagerAdapter;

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

public class TabletCameraTutorialActivity extends DefaultActivity implements OnIndexChangedListener {
    public ViewPager viewPager;
    public final TutorialPagerAdapter adapter = new TutorialPagerAdapter(getSupportFragmentManager(), 6);

    // Runs the inherited back handling instead of this class's finish().
    public static void callSuperOnBackPressed(TabletCameraTutorialActivity activity) {
        activity.superOnBackPressed();
    }

        public final boolean hasNavigationDrawer() {
        return false;
    }

    @Override
    public final void onIndexChanged(final int index) {
        // The template's "#" becomes the one-based page number and "$" becomes 2, so index 1 puts
        // "2" in place of "#". Invalidating the menu makes onCreateOptionsMenu run again for the
        // new page.
        setTitle(getString(R.string.tutorial_title_steps).replace("#", String.valueOf(index + 1)).replace("$", String.valueOf(2)));
        invalidateOptionsMenu();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.rapport_layout_tutorial_tablet;
    }

    @Override
    public final void onBackPressed() {
        // Ends the activity outright, so the back key skips the inherited back handling that the
        // done item and superOnBackPressed use.
        finish();
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setupToolbar();
        setHomeAsUpEnabled(true);
        // The action bar stops showing title text, while the setTitle call below still stores the
        // step text for page 0.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setTitle(getString(R.string.tutorial_title_steps).replace("#", String.valueOf(1)).replace("$", String.valueOf(2)));
        final Button button = (Button)this.findViewById(R.id.button_start_directly);
        // The start-directly button may be absent from the layout, so it is wired only when found.
        if(button != null) {
            button.setOnClickListener(new TutorialBackListener(this));
        }
        ((TextView)this.findViewById(R.id.tutorial_label)).setText(this.getString(R.string.title_measuring_camera));
        this.viewPager = (ViewPager)this.findViewById(R.id.view_pager_rapport_tutorial);
        // Passing this activity as the OnIndexChangedListener lets page changes reach
        // onIndexChanged, which keeps the title and menu in step with the pager.
        if (this.viewPager != null) {
            this.viewPager.setAdapter(this.adapter);
            this.viewPager.addOnPageChangeListener(new PagerIndicatorListener((OnIndexChangedListener)this, this.viewPager, this.adapter, (LinearLayout)this.findViewById(R.id.rapport_pager_indicator)));
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.rapport_tutorial, menu);
        final int currentItem = this.viewPager.getCurrentItem();
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.vector_new_back);
        final ActionBar supportActionBar = this.getSupportActionBar();
        // Page 0 shows next and hides done, and any other page shows done instead. Only page 0
        // tints the back arrow inactive; mutate gives the drawable its own state so the tint does
        // not reach other users of the same resource.
        if (currentItem == 0) {
            menu.findItem(R.id.done_menu_item).setVisible(false);
            menu.findItem(R.id.rapport_action_next).setVisible(true);
            if (drawable != null) {
                drawable = drawable.mutate();
                drawable.setColorFilter(this.getColor(R.color.colorPrimaryInactive), PorterDuff.Mode.SRC_IN);
            }
        }
        else {
            menu.findItem(R.id.done_menu_item).setVisible(true);
            menu.findItem(R.id.rapport_action_next).setVisible(false);
        }
        if (supportActionBar != null) {
            supportActionBar.setHomeAsUpIndicator(drawable);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem) {
        final int currentItem = this.viewPager.getCurrentItem();
        final int itemId = menuItem.getItemId();
        // Home on page 1 returns to page 0; on any other page it is consumed without moving.
        if (itemId == android.R.id.home) {
            if (currentItem != 1) {
                return true;
            }
            final int currentPage = this.viewPager.getCurrentItem();
            if (currentPage == 0) {
                this.viewPager.setCurrentItem(1);
                return true;
            }
            if (currentPage == 1) {
                this.viewPager.setCurrentItem(0);
                return true;
            }
        }
        else if (itemId == R.id.rapport_action_next) {
            final int currentPage = this.viewPager.getCurrentItem();
            if (currentPage == 0) {
                this.viewPager.setCurrentItem(1);
                return true;
            }
            if (currentPage == 1) {
                this.viewPager.setCurrentItem(0);
                return true;
            }
        }
        else {
            if (itemId == R.id.done_menu_item) {
                // Done leaves through the inherited back handling, not the overridden
                // onBackPressed.
                super.onBackPressed();
                return true;
            }
            return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    /**
     * super can only be reached from an instance method of this class, so this wrapper is what
     * lets the static callSuperOnBackPressed use it.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
