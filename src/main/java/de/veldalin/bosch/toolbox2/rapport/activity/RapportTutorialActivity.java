/*
 * Runs a paged tutorial whose title fills the template's "#" with the current step and "$" with a
 * fixed total of 2. A PagerIndicatorListener is attached to the pager together with this activity.
 * onIndexChanged updates the title and rebuilds the menu, so onCreateOptionsMenu chooses between a
 * next item and a done item and tints the up icon on the first page. The start-directly button and
 * the done item both leave through the superclass back behaviour.
 */
package de.veldalin.bosch.toolbox2.rapport.activity;

import androidx.core.content.ContextCompat;

import app.screens.TutorialPagerAdapter;


import app.common.OnIndexChangedListener;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;


import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.DefaultActivity;

import indicator.PagerIndicatorListener;

public class RapportTutorialActivity extends DefaultActivity implements OnIndexChangedListener {

    public ViewPager viewPager;
    public final TutorialPagerAdapter tutorialAdapter;

    public RapportTutorialActivity() {
        // Built in the constructor so the adapter exists before onCreate attaches it to the pager.
        tutorialAdapter = new TutorialPagerAdapter(getSupportFragmentManager(), 11);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.rapport_layout_tutorial;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
        setHomeAsUpEnabled(true);
        // Opens on step 1 of 2.
        setTitle(getString(R.string.tutorial_title_steps).replace("#", String.valueOf(1)).replace("$", String.valueOf(2)));
        Button imageButton = findViewById(R.id.button_start_directly);
        if (imageButton != null)
            imageButton.setOnClickListener(v -> super.onBackPressed());

        viewPager = findViewById(R.id.view_pager_rapport_tutorial);
        if (viewPager != null) {
            viewPager.setAdapter(tutorialAdapter);
            LinearLayout ll = (LinearLayout) findViewById(R.id.rapport_pager_indicator);
            PagerIndicatorListener pagerIndicatorListener = new PagerIndicatorListener(this, viewPager, tutorialAdapter, ll);
            viewPager.addOnPageChangeListener(pagerIndicatorListener);
        }
    }

        public final boolean isNavigationDrawerEnabled() {
        return false;
    }

    @Override
    public final void onIndexChanged(int index) {
        // index is zero-based, so index 1 shows step 2.
        setTitle(getString(R.string.tutorial_title_steps).replace("#", String.valueOf(index + 1)).replace("$", String.valueOf(2)));
        invalidateOptionsMenu();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.rapport_tutorial, menu);
        int currentItem = viewPager.getCurrentItem();
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.vector_new_back);
        ActionBar actionBar = getSupportActionBar();
        // On the first page, done is hidden, next is shown and the back arrow is tinted with the
        // inactive colour. mutate keeps that tint from affecting other uses of the same drawable.
        // Other pages set the untinted drawable.
        if(currentItem == 0) {
            menu.findItem(R.id.done_menu_item).setVisible(false);
            menu.findItem(R.id.rapport_action_next).setVisible(true);
            if(drawable != null) {
                drawable = drawable.mutate();
                drawable.setColorFilter(getColor(R.color.colorPrimaryInactive), PorterDuff.Mode.SRC_IN);
            }
        } else {
            menu.findItem(R.id.done_menu_item).setVisible(true);
            menu.findItem(R.id.rapport_action_next).setVisible(false);
        }
        if(actionBar != null)
            actionBar.setHomeAsUpIndicator(drawable);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int currentItem = viewPager.getCurrentItem();
        int itemId = menuItem.getItemId();
        // Up on page 1 moves to page 0. Up on any other page reaches the final return true and is
        // consumed without moving.
        if(itemId == android.R.id.home) {
            if(currentItem == 1){
                currentItem = viewPager.getCurrentItem();

                if (currentItem == 0) {
                    viewPager.setCurrentItem(1);
                    return true;
                }
                if (currentItem == 1) {
                    viewPager.setCurrentItem(0);
                    return true;
                }
            }
        } else {
            // Next switches between pages 0 and 1 in either direction, and is consumed on any
            // other page too.
            if(itemId == R.id.rapport_action_next) {
                currentItem = viewPager.getCurrentItem();

                if (currentItem == 0) {
                    viewPager.setCurrentItem(1);
                    return true;
                }
                if (currentItem == 1) {
                    viewPager.setCurrentItem(0);
                    return true;
                }
                return true;
            }
            if(itemId == R.id.done_menu_item) {
                super.onBackPressed();
                return true;
            }
            return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    /**
     * Static access to the superclass back behaviour goes through a private instance method,
     * because super cannot be used from a static context.
     */
    public static void invokeBackPressed(RapportTutorialActivity activity) {
        activity.superOnBackPressed();
    }

    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
