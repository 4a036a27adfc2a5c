/*
 * Shows the user profile screen: a toolbar with back navigation and a help action, and a tab strip
 * bound to a ViewPager whose pages come from UserProfilePagerAdapter. The home button returns
 * RESULT_OK to the caller. The help item opens the startup tutorial.
 */
package de.veldalin.bosch.toolbox2.general.userprofile;

import de.veldalin.bosch.toolbox2.general.userprofile.adapter.UserProfilePagerAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.DefaultToolbarActivity;
import de.veldalin.bosch.toolbox2.boschdevice.utils.EdgeToEdgeUtil;
import de.veldalin.bosch.toolbox2.general.tutorial.startup.StartupTutorialActivity;
import de.veldalin.bosch.toolbox2.view.CustomTabLayout;

public class UserProfileActivity extends DefaultToolbarActivity {

    @Override
    public final void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        setupToolbar();
        setHomeAsUpEnabled(true);
        setTitle(getString(R.string.settings_profile));
        // The navigation icon gets the localized back text as its content description. This step
        // is skipped when the layout has no toolbar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationContentDescription(getString(R.string.back));
        }

        LinearLayout profileLayout = (LinearLayout) findViewById(R.id.layout_user_profile);

        EdgeToEdgeUtil.applyInsetsAsPadding(profileLayout, 647, true, true, true, true);


        final CustomTabLayout tabLayout = (CustomTabLayout) findViewById(R.id.tabsLayout_user_profile);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_user_profile);

        tabLayout.addTabStyling();

        final UserProfilePagerAdapter profileAdapater = new UserProfilePagerAdapter(UserProfileActivity.this);

        // The adapter is set on the pager before the tab layout is bound to it, so the binding
        // finds the pages. Without a pager, no tabs are bound.
        if (viewPager != null) {
            viewPager.setAdapter(profileAdapater);
            tabLayout.setupWithViewPager(viewPager);
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The menu adds the help item that onOptionsItemSelected handles. The superclass may add
        // its own items.
        getMenuInflater().inflate(R.menu.rapport_help, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to consume the click. Any other item goes to the
        // superclass.
        if (item.getItemId() == R.id.rapport_action_help) {
            startActivity(StartupTutorialActivity.createIntent(this));
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            // Up finishes with RESULT_OK and an Intent without extras, so a caller waiting for a
            // result sees success and no data.
            setResult(Activity.RESULT_OK, new Intent());
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
