/*
 * Abstract base for the startup tutorial activities. onCreate reads a TutorialPages object from
 * the content extra and derives the page count. It then attaches a ViewPager2 with its adapter and
 * indicator and wires the next and close buttons. When the tutorial was opened from settings,
 * markTutorialSeen and onBackPressed write home preference flags, and onBackPressed also
 * re-resolves, persists and applies the locale. onBackPressed always sets RESULT_OK, and
 * subclasses override both methods to finish the activity.
 */
package de.veldalin.bosch.toolbox2.general.tutorial.startup;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import app.screens.TutorialPages;

import app.tutorial.ui.TutorialButtonListener;
import app.tutorial.ui.TutorialPagerAdapter;

import app.common.OnIndexChangedListener;

import indicator.PagerIndicatorListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.activity.DefaultActivity;
import de.veldalin.bosch.toolbox2.boschdevice.utils.EdgeToEdgeUtil;

import java.util.Locale;

import locale.LocaleUtils;

public abstract class StartupTutorial
    extends DefaultActivity
    implements OnIndexChangedListener {

    public static final int defaultTab = 0;

    public ViewPager2 pager;
    public TutorialPages content;
    public TutorialPagerAdapter adapter;
    /**
     * Equals the content's page count plus one when opened from settings; for example, 4 pages
     * from settings gives 5.
     */
    public int pageCount;
    public Context appContext;

    /**
     * Always reports that back navigation is not allowed.
     */
    public final boolean allowsBackNavigation() {
        return false;
    }

    @Override public final int getLayoutId() {
        return R.layout.startup_tutorial;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appContext = getApplicationContext();

        Intent intent = getIntent();
        boolean isFirstStart = false;
        if (intent != null) {
            // Callers must pass a TutorialPages under content, because pageCount and the later
            // steps dereference it.
            content = (TutorialPages) intent.getSerializableExtra("content");
            // Any exception from reading is_first is swallowed and leaves isFirstStart false.
            try {
                isFirstStart = intent.getBooleanExtra("is_first", false);
            } catch(Exception e) {
                // Ignore
            }

            pageCount = content.pages.size();
            if (content.fromSettings) {
                pageCount++;
            }
            adapter = new TutorialPagerAdapter(this, content);
        }

        pager = (ViewPager2) findViewById(R.id.pager_coupon_tutorial);
        ImageButton mClose = (ImageButton) findViewById(R.id.image_close);
        ImageButton mNext = (ImageButton) findViewById(R.id.image_next);

        EdgeToEdgeUtil.applyInsetsAsMargin(mClose, 519, false, true, false, false);

        // Uses the saved app locale, or the device default when none is saved.
        Locale primaryLocale = LocaleUtils.getSavedLocale(appContext);
        if (primaryLocale == null) {
            primaryLocale = Locale.getDefault();
        }

        String lang = primaryLocale.getLanguage();
        String country = primaryLocale.getCountry();

        pager.setAdapter(adapter);
        LinearLayout pagerIndicator = findViewById(R.id.container_pager_indicator);
        PagerIndicatorListener indicatorListener = new PagerIndicatorListener(this, pager, adapter, pagerIndicator);
        // ViewPager2 takes page callbacks through registerOnPageChangeCallback, and the indicator
        // listener serves as that callback.
        pager.registerOnPageChangeCallback(indicatorListener);

        // Both buttons share one listener class; 0 is passed for the next button and 1 for the
        // close button.
        mNext.setOnClickListener(new TutorialButtonListener(this, 0));
        mClose.setOnClickListener(new TutorialButtonListener(this, 1));

        // On a first start the content is marked finished, then the pager completes or advances.
        // With pageCount 3 at item 0, it moves to item 1; with pageCount 1, item 0 is already last
        // and markTutorialSeen runs.
        if (isFirstStart) {
            content.finished = true;

            if (pager.getCurrentItem() == pageCount - 1) {
                markTutorialSeen();
            } else {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        }
    }

    @Override
    public final void onIndexChanged(int index) {
        //No need to handle this here
    }

    /**
     * When opened from settings, this tells the home screen to show preferences and clears the
     * home info flag; otherwise it writes nothing.
     */
    public void markTutorialSeen() {
        if (content.fromSettings) {
            PreferenceConnector.writeBoolean(this, "HOME_SHOW_PREFERENCES", true);
            PreferenceConnector.writeBoolean(this, "HOME_INFO", false);
        }
    }

    @Override
    public void onBackPressed() {
        if (content.fromSettings) {
            PreferenceConnector.writeBoolean(this, "HOME_SHOW_PREFERENCES", true);
            PreferenceConnector.writeBoolean(this, "HOME_INFO", false);

            Locale primaryLocale = LocaleUtils.getSavedLocale(this);

            if (primaryLocale == null) {
                primaryLocale = Locale.getDefault();
            } // Fall back to this if something weird occurs

            // The saved or default locale is resolved, then persisted and applied on the
            // application context so the app-wide locale follows it.
            Locale locale = LocaleUtils.resolveLocale(appContext, primaryLocale);

            LocaleUtils.persistLocale(ToolboxApplication.instance.getApplicationContext(), locale);

            LocaleUtils.applyLocale(ToolboxApplication.instance.getApplicationContext(), locale);
        }

        // The result carries the launch intent back. This method does not finish, so subclasses
        // call finish after it.
        setResult(Activity.RESULT_OK, getIntent());
    }
}
