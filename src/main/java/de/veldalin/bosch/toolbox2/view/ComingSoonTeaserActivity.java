/*
 * Shows a placeholder screen for a feature that is not yet available, filling it with floodlight
 * or my-tools texts depending on the "tile" intent extra. When that extra is missing or empty, the
 * layout appears without any texts or title being set. The back button and the close menu item
 * both leave through navigateToHomeScreen, which opens the phone or tablet home activity and
 * finishes this one.
 */
package de.veldalin.bosch.toolbox2.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.activity.DefaultToolbarActivity;
import de.veldalin.bosch.toolbox2.home.Home;
import de.veldalin.bosch.toolbox2.home.tablet.HomeTablet;
import de.veldalin.bosch.toolbox2.util.TypeFaces;

public class ComingSoonTeaserActivity extends DefaultToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_coming_soon_teaser);
        setupToolbar();

        // The up arrow is hidden, so the close item and the back button are the only ways out.
        setHomeAsUpEnabled(false);

        // A missing extra becomes "" so that the emptiness check below skips all view setup.
        String tile = getIntent().hasExtra("tile") ? getIntent().getStringExtra("tile") : "";

        if (!TextUtils.isEmpty(tile)) {
            boolean isFloodLight;
            // Any other tile value, for example "mytools", gets the my-tools texts.
            isFloodLight = tile.equals("floodlight");

            /**
             * Find Views
             */
            TextView comingSoonTitle = (TextView) findViewById(R.id.teaser_title);
            TextView comingSoonDescription = (TextView) findViewById(R.id.teaser_description);
            TextView comingSoon = (TextView) findViewById(R.id.teaser_coming_soon);

            /**
             * Set fonts
             */
            if (comingSoonTitle != null) {
                // The title and the "coming soon" label use the bold face, and the description
                // uses the regular face.
                comingSoonTitle.setTypeface(TypeFaces.getTypeFace(this, "fonts/boschsans_bold.otf"));
            }
            if (comingSoonDescription != null) {
                comingSoonDescription.setTypeface(TypeFaces.getTypeFace(this, "fonts/boschsans_regular.otf"));
            }
            if (comingSoon != null) {
                comingSoon.setTypeface(TypeFaces.getTypeFace(this, "fonts/boschsans_bold.otf"));
            }

            /**
             * Set Texts
             */
            setTitle(isFloodLight ? getString(R.string.title_floodlight) : getString(R.string.title_mytools));
            // The same flag picks both the toolbar title and the matching heading and description
            // strings.
            comingSoonTitle.setText(isFloodLight ? getString(R.string.comingsoon_floodlight_title) : getString(R.string.comingsoon_mytools_title));
            comingSoonDescription.setText(isFloodLight ? getString(R.string.comingsoon_floodlight_description) : getString(R.string.comingsoon_mytools_description));
        }
    }

    /**
     * Inflates the close menu
     *
     * @param menu Options menu
     * @return Whether the menu should be displayed
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.close_menu, menu);
        // The close item is added on top of whatever menu the superclass builds.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * On options menu item selected
     *
     * @param item Selected menu item
     * @return Whether the item selection was handled
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean ret;
        switch (item.getItemId()) {
            // Only the close item is consumed here; every other item goes to the superclass.
            case R.id.close_menu_item:
                navigateToHomeScreen();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    @Override
    public void onBackPressed() {
        // Back goes to the home screen, exactly like the close item, rather than returning to the
        // previous activity.
        navigateToHomeScreen();
    }

    private void navigateToHomeScreen() {
        Intent homeIntent = new Intent(this,
                ToolboxApplication.instance.isTablet() ? HomeTablet.class : Home.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if the home activity is already in the task, the
        // activities above it are removed, so home is not stacked a second time.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
        // Finishing the activity keeps this teaser out of the back stack.
        finish();
    }
}
