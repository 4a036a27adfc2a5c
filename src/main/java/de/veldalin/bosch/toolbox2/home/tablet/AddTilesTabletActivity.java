/*
 * Tablet screen for choosing home tiles. onCreate sets up a toolbar whose up button acts as
 * cancel, then adds an AddTilesFragment that receives the launching intent's extras as its
 * arguments. The done menu item returns the adapter's obj1 list of the fragment as "current_tiles"
 * with RESULT_OK and finishes, so it depends on the fragment that onCreate created.
 */
package de.veldalin.bosch.toolbox2.home.tablet;

import androidx.fragment.app.FragmentTransaction;

import home.AddTilesCallback;
import home.AddTilesFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.DefaultToolbarActivity;

import java.util.ArrayList;

public class AddTilesTabletActivity extends DefaultToolbarActivity implements AddTilesCallback {
    public AddTilesFragment tilesFragment;

    @Override
    public final void onCreate(Bundle bundle) {
        // Requests landscape (value 0) on every SDK except Android 8.0 and 8.1 (O and O_MR1), and
        // does so before super.onCreate runs.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(0);
        }
        super.onCreate(bundle);
        setContentView(R.layout.layout_adding_tiles);
        setupToolbar();
        setHomeAsUpEnabled(true);
        // The action bar is used without a null check, right after setupToolbar.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.vector_new_abort);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar lookup is null-checked; when a toolbar is found, its navigation button is
        // announced as cancel.
        if (toolbar != null) {
            toolbar.setNavigationContentDescription(R.string.cancel);
        }
        setTitle(getString(R.string.add_tiles_title));
        this.tilesFragment = new AddTilesFragment();
        this.tilesFragment.setArguments(getIntent().getExtras());
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.add(R.id.content_adding_tiles, this.tilesFragment, null);
        transaction.commit();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.done_menu_item) {
            Intent intent = new Intent();
            // obj1 is cast to ArrayList and sent as parcelables, so it must be an ArrayList whose
            // items are Parcelable.
            intent.putParcelableArrayListExtra("current_tiles", (ArrayList) this.tilesFragment.tileAdapter.obj1);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return true;
        }
        // Other menu items fall through to the superclass.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final boolean shouldShowBackNavigation() {
        return false;
    }
}
