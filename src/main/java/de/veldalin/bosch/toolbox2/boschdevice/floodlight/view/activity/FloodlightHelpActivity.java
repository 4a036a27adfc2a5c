package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.BaseActivity;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.ViewBaseActivity;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.FloodlightNavigatorImpl;
import de.veldalin.bosch.toolbox2.boschdevice.utils.EdgeToEdgeUtil;

public class FloodlightHelpActivity extends ViewBaseActivity {

    /**
     * Public tag constant; this class does not read it itself.
     */
    public static final String TAG = "floodlight_help_fragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.floodlight_activity_help);

        setNavigator(new FloodlightNavigatorImpl(this));

        initToolBarUI();
        EdgeToEdgeUtil.applyInsetsAsPadding((CoordinatorLayout) findViewById(R.id.main_content),
                519, false, true, false, false);
    }

    private void initToolBarUI() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.floodlight_fragment_settings_faq);
        BaseActivity.configToolbarTitle(toolbar, Gravity.CENTER, 0);
        toolbar.setNavigationIcon(R.drawable.vector_new_back);
        setSupportActionBar(toolbar);

        // When the is_720_tablet resource is true, the scroll flags are cleared so the toolbar
        // stays pinned instead of scrolling off with the content; without a layout-params object
        // nothing is changed.
        if (getResources().getBoolean(R.bool.is_720_tablet)) {
            // Lock Toolbar
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            if (params != null) {
                params.setScrollFlags(0);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // A tap on the toolbar's back icon becomes a back navigation and is consumed by returning
        // true; any other item falls through to the base class.
        if (id == android.R.id.home) {
            go("navigation://app.com/back");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
