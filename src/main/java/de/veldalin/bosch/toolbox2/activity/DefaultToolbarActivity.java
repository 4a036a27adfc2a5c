package de.veldalin.bosch.toolbox2.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.boschdevice.utils.LocaleHelper;

/**
 * Base of the screens with a toolbar (R.id.toolbar) as action bar. The screen runs in the saved
 * app locale; its home button goes back.
 */
public abstract class DefaultToolbarActivity extends AppCompatActivity {

    protected Toolbar toolbar;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isRotationLocked()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Phone screens stay in portrait; tablet screens that may rotate return false.
     */
    public boolean isRotationLocked() {
        return !getResources().getBoolean(R.bool.isTablet);
    }

    public boolean shouldShowBackNavigation() {
        return true;
    }

    /**
     * Whether the toolbar offers the legal pages.
     */
    public boolean getShowLegalOption() {
        return false;
    }

    /**
     * Makes the layout's toolbar the action bar, once setContentView has run.
     */
    public void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        setHomeAsUpEnabled(shouldShowBackNavigation());
    }

    public void setHomeAsUpEnabled(boolean enabled) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
