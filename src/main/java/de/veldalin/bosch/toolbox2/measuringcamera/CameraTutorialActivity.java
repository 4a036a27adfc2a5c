/*
 * Runs the measuring-camera tutorial as a ViewPager with a page indicator row and a title of the
 * form "step # of $". A page change reaches onIndexChanged, which rewrites the title and
 * invalidates the menu. That makes onCreateOptionsMenu run again and choose between Next and Done
 * from the current page. Next and the up button move only between pages 0 and 1. Done and
 * closeTutorial leave through the inherited back behaviour.
 */
package de.veldalin.bosch.toolbox2.measuringcamera;

import androidx.core.content.ContextCompat;

import app.screens.TutorialPagerAdapter;

import app.common.OnIndexChangedListener;

import app.measuring.callbacks.TutorialClickListener;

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

public class CameraTutorialActivity extends DefaultActivity implements OnIndexChangedListener {
    /**
     * Static, so it is shared by all instances; onCreate sets it on every creation.
     */
    public static Class faqMenuClass;
    /**
     * Built during field initialisation, before onCreate runs.
     */
    public final TutorialPagerAdapter tutorialAdapter = new TutorialPagerAdapter(getSupportFragmentManager(), 5);
    public ViewPager viewPager;

    // Runs the default back navigation of the given activity.
    public static void closeTutorial(CameraTutorialActivity activity) {
        activity.superOnBackPressed();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.rapport_layout_tutorial;
    }

    @Override
    public final void onIndexChanged(int index) {
        // The position is zero-based, while "#" counts from one. For example, index 1 gives "#" =
        // 2, and "$" is always 2.
        setTitle(getString(R.string.tutorial_title_steps).replace("#", String.valueOf(index + 1)).replace("$", String.valueOf(2)));
        invalidateOptionsMenu();
    }

        public final boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupToolbar();
        setHomeAsUpEnabled(true);
        // The title starts at step 1, matching page 0 before any page change happens.
        setTitle(getString(R.string.tutorial_title_steps).replace("#", String.valueOf(1)).replace("$", String.valueOf(2)));
        Button button = (Button) findViewById(R.id.button_start_directly);
        // The start button is optional in the layout, and the null check lets layouts without it
        // work.
        if (button != null) {
            button.setOnClickListener(new TutorialClickListener(this));
        }
        this.viewPager = (ViewPager) findViewById(R.id.view_pager_rapport_tutorial);
        ((TextView) findViewById(R.id.tutorial_label)).setText(getString(R.string.title_measuring_camera));
        if (this.viewPager != null) {
            this.viewPager.setAdapter(this.tutorialAdapter);
            this.viewPager.addOnPageChangeListener(new PagerIndicatorListener(this, this.viewPager, this.tutorialAdapter, (LinearLayout) findViewById(R.id.rapport_pager_indicator)));
        }
        // Set here so other code can read the FAQ screen class from the static field once the
        // tutorial has been created.
        faqMenuClass = MCFaqMenu.class;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.rapport_tutorial, menu);
        // Visibility of the menu items and the back-icon tint are recomputed from the current page
        // each time the menu is invalidated.
        int currentItem = this.viewPager.getCurrentItem();
        Drawable backIcon = ContextCompat.getDrawable(this, de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_back);
        ActionBar supportActionBar = getSupportActionBar();
        // On the first page Done is hidden and Next is shown. The back icon is mutated before
        // tinting so the inactive colour does not reach other users of the same drawable.
        if (currentItem == 0) {
            menu.findItem(R.id.done_menu_item).setVisible(false);
            menu.findItem(R.id.rapport_action_next).setVisible(true);
            if (backIcon != null) {
                backIcon = backIcon.mutate();
                backIcon.setColorFilter(getColor(de.veldalin.bosch.toolbox2.boschdevice.R.color.colorPrimaryInactive), PorterDuff.Mode.SRC_IN);
            }
        } else {
            menu.findItem(R.id.done_menu_item).setVisible(true);
            menu.findItem(R.id.rapport_action_next).setVisible(false);
        }
        if (supportActionBar != null) {
            // On later pages backIcon keeps its untinted drawable, so the up indicator returns to
            // its normal colour.
            supportActionBar.setHomeAsUpIndicator(backIcon);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled;
        int currentItem = this.viewPager.getCurrentItem();
        int itemId = menuItem.getItemId();
        // The up button only acts on page 1, where it returns to page 0. On any other page it is
        // consumed without doing anything.
        if (itemId == android.R.id.home) {
            if (currentItem == 1) {
                int page = this.viewPager.getCurrentItem();
                if (page == 0) {
                    this.viewPager.setCurrentItem(1);
                } else if (page == 1) {
                    this.viewPager.setCurrentItem(0);
                }
            }
            return true;
        } else if (itemId == R.id.rapport_action_next) {
            int page = this.viewPager.getCurrentItem();
            if (page == 0) {
                this.viewPager.setCurrentItem(1);
            } else if (page == 1) {
                this.viewPager.setCurrentItem(0);
            }
            return true;
        } else {
            if (itemId == R.id.done_menu_item) {
                // Done closes the tutorial through the inherited back behaviour.
                super.onBackPressed();
                handled = true;
            } else {
                handled = super.onOptionsItemSelected(menuItem);
            }
            return handled;
        }
    }

    /**
     * Gives the static closeTutorial access to the superclass onBackPressed.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
