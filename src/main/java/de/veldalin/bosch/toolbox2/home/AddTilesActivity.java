/*
 * Hosts the add-tiles screen. onCreate builds a toolbar whose up icon acts as cancel and attaches
 * an AddTilesFragment that receives the launching intent's extras. Choosing the done menu item
 * returns the fragment adapter's obj1 list as "current_tiles" with RESULT_OK and finishes.
 */
package de.veldalin.bosch.toolbox2.home;

import androidx.fragment.app.FragmentTransaction;

import home.AddTilesFragment;
import home.AddTilesCallback;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.DefaultToolbarActivity;
import de.veldalin.bosch.toolbox2.boschdevice.utils.EdgeToEdgeUtil;

import java.util.ArrayList;

public class AddTilesActivity extends DefaultToolbarActivity implements AddTilesCallback {
    public AddTilesFragment tilesFragment;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_adding_tiles);
        setupToolbar();
        setHomeAsUpEnabled(true);

        setTitle(getString(R.string.add_tiles_title));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.vector_new_abort);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationContentDescription(R.string.cancel);
        }

        tilesFragment = new AddTilesFragment();
        // The launching intent's extras become the fragment's arguments, so the caller's data
        // reaches the fragment without this activity reading it.
        tilesFragment.setArguments(getIntent().getExtras());

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.add(R.id.content_adding_tiles, tilesFragment, null);
        // The fragment is kept in tilesFragment before the commit, so onOptionsItemSelected can
        // reach its adapter later.
        fragmentTransaction.commit();
        EdgeToEdgeUtil.applyInsetsAsPadding((LinearLayout) findViewById(R.id.add_tiles_content),
                519, false, true, false, true);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done_menu_item) {

            Intent intent = new Intent();
            // The key "current_tiles" is the one EditHelperActivity.onActivityResult reads for
            // request code 1. The cast throws ClassCastException unless obj1 is really an
            // ArrayList of Parcelable elements.
            intent.putParcelableArrayListExtra("current_tiles", (ArrayList<? extends Parcelable>) tilesFragment.tileAdapter.obj1);
            setResult(RESULT_OK, intent);
            finish();
            return true;

        }
        return super.onOptionsItemSelected(item);
    }
}
