/*
 * Tablet tutorial screen. Landscape is forced only when the fixed_orientation resource is set, and
 * a tutorialId extra selects one of two tablet adapter variants. Page and indicator setup happens
 * only if the layout contains the pager. The close button gets a listener that knows whether the
 * screen was opened from home, and onIndexChanged records the current page index.
 */
package de.veldalin.bosch.toolbox2.general.tutorial;

import app.screens.TutorialPagerAdapter;
import app.screens.TabletActionClickListener;

import app.common.OnIndexChangedListener;

import indicator.PagerIndicatorListener;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.boschdevice.utils.LocaleHelper;

public class GeneralTutorialTabletActivity extends AppCompatActivity implements OnIndexChangedListener {
    /**
     * Public so code holding this activity can reach the pager; it stays null if the layout has no
     * pager view.
     */
    public ViewPager pager;
    /**
     * Starts at 0 and is overwritten by every onIndexChanged call.
     */
    public int currentPage = 0;

    @Override
    public final void attachBaseContext(Context base) {
        Context context = LocaleHelper.onAttach(base);
        super.attachBaseContext(context);
        applyOverrideConfiguration(context.getResources().getConfiguration());
    }

    @Override
    public final void onIndexChanged(int index) {
        currentPage = index;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // tutorialId 0, which is also the value when the extra is absent, selects adapter variant
        // 2; any other value selects variant 3.
        int tutorialId = intent.getIntExtra("tutorialId", 0);

        // Landscape is requested only when fixed_orientation is true, and never on Android 8.0 or
        // 8.1.
        if (getResources().getBoolean(R.bool.fixed_orientation)) {
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O &&
                Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_tutorial);

        // A missing intent or a missing source_home extra both give false; only an explicit true
        // gives true.
        boolean isFromHome = (getIntent() != null && getIntent().hasExtra("source_home") &&
            getIntent().getBooleanExtra("source_home", false));

        final ImageView imageClose = findViewById(R.id.imageview_tutorial_close);
        pager = findViewById(R.id.view_pager_general_tutorial);

        // Adapter and indicator setup is skipped entirely when the pager view is absent.
        if(pager != null) {
            FragmentManager fm = getSupportFragmentManager();
            TutorialPagerAdapter adapter;

            if (tutorialId == 0) {
                adapter = new TutorialPagerAdapter(fm, 2);
            } else {
                adapter = new TutorialPagerAdapter(fm, 3);
            }
            pager.setAdapter(adapter);
            LinearLayout mPagerIndicator = findViewById(R.id.general_tutorial_pager_indicator);
            PagerIndicatorListener indicatorListener = new PagerIndicatorListener(this, pager, adapter, mPagerIndicator);
            pager.addOnPageChangeListener(indicatorListener);
        }

        // The close listener receives this activity and the isFromHome flag.
        imageClose.setOnClickListener(new TabletActionClickListener(this, isFromHome));
    }
}
