/*
 * A four-page tablet tutorial shown in a ViewPager. The title fills the tutorial_title_steps
 * template, with the 1-based page number for "#" and 4 for "$". The menu shows "next" on pages 0
 * to 2 and "done" on page 3, and the home button steps back one page. onIndexChanged rewrites the
 * title and invalidates the menu, so onCreateOptionsMenu runs again and recomputes visibility and
 * the home icon for the current page.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.tablet;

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
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.DefaultActivity;

import app.projectui.StartDirectlyClickListener;

import indicator.PagerIndicatorListener;

public class CDTabletTutorialActivity extends DefaultActivity implements OnIndexChangedListener {

    // The ViewPager that manages the pages of the tutorial:
    public ViewPager viewPager;

    // The Adapter for the ViewPager:
    public final TutorialPagerAdapter pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager(),12);

    // Runs the base back handling without this activity's extra finish() call.
    public static void callSuperBackPressed(CDTabletTutorialActivity activity) {
        // The private helper lets this static method reach the base onBackPressed without this
        // class's override.
        activity.superOnBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupToolbar();
        setHomeAsUpEnabled(true);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);

        // String.replace swaps every occurrence, so each "#" becomes 1 and each "$" becomes 4 for
        // the first page.
        setTitle(getString(R.string.tutorial_title_steps).replace("#", String.valueOf(1)).replace("$", String.valueOf(4)));

        Button startButton = (Button) findViewById(R.id.button_start_directly);
        // The layout may not contain the start button, so the click listener is set only when it
        // is found.
        if(startButton != null) startButton.setOnClickListener(new StartDirectlyClickListener(this));

        TextView textViewLabel = (TextView) findViewById(R.id.tutorial_label);
        textViewLabel.setText(getString(R.string.construction_documentation));

        // initialize the ViewPager:
        viewPager = (ViewPager) findViewById(R.id.view_pager_rapport_tutorial);

        // If the layout has no pager, no adapter and no indicator listener are attached.
        if(viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
            LinearLayout pagerIndicator = (LinearLayout) findViewById(R.id.rapport_pager_indicator);
            // The indicator listener gets the activity, the pager, the adapter and the indicator
            // layout.
            viewPager.addOnPageChangeListener(new PagerIndicatorListener(this, viewPager, pagerAdapter, pagerIndicator));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.rapport_tutorial, menu);

        int position = viewPager.getCurrentItem();

        // Example: on position 3 "done" is visible and "next" is hidden; on positions 0 to 2 the
        // opposite holds.
        boolean show = position == 3;
        menu.findItem(R.id.done_menu_item).setVisible(show);
        menu.findItem(R.id.rapport_action_next).setVisible(position < 3);

        ActionBar actionBar = getSupportActionBar();
        Drawable drawable = ContextCompat.getDrawable(this, de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_back);
        // On the first page the back arrow is tinted with the inactive color. mutate() gives this
        // drawable its own state, so the tint does not spread to other uses of the same resource.
        if(drawable != null && position == 0)
        {
            drawable = drawable.mutate();
            drawable.setColorFilter(getColor(de.veldalin.bosch.toolbox2.boschdevice.R.color.colorPrimaryInactive), PorterDuff.Mode.SRC_IN);
        }

        // The indicator is set on every menu rebuild, so moving off page 0 brings back the
        // untinted arrow.
        if(actionBar != null) actionBar.setHomeAsUpIndicator(drawable);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Defining behavior depending on which button is pressed.
     * Back goes to the previous page, next passes to the following page and
     * "done" leaves the tutorial.
     * @param item The menu item that was selected.
     *
     * @return true if the item was handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int position = this.viewPager.getCurrentItem();
        switch (item.getItemId()) {
            //If button was "back":
            case android.R.id.home: {

                // On page 0 the pager does not move, but the event is still reported as handled.
                if (position > 0)
                    this.viewPager.setCurrentItem(this.viewPager
                            .getCurrentItem() - 1);
                return true;
            }
            //If button was "next":
            case R.id.rapport_action_next: {

                this.viewPager.setCurrentItem(this.viewPager
                        .getCurrentItem() + 1);
                return true;
            }
            //If button was "finish":
            case R.id.done_menu_item:
                // This calls DefaultActivity's onBackPressed, not this class's override, so the
                // extra finish() is skipped.
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

        /**
         * Returns false, reporting that swiping is off for this activity.
         */
        public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void onIndexChanged(int index) {
        // The index is 0-based. For example, index 2 shows 3 for "#" and 4 for "$".
        setTitle(getString(R.string.tutorial_title_steps).replace("#", String.valueOf(index+1)).replace("$", String.valueOf(4)));
        // Invalidating the menu makes onCreateOptionsMenu run again for the new page.
        invalidateOptionsMenu();
    }

    @Override
    public int getLayoutId() {
        return R.layout.rapport_layout_tutorial_tablet;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // finish() runs after the base back handling.
        finish();
    }

    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
