/*
 * Phone tutorial screen. It locks portrait orientation on most Android versions, picks one of two
 * pager adapter variants from the tutorialId extra, and wires a page indicator and a close button
 * to the same pager. The saved locale is applied in attachBaseContext, before onCreate inflates
 * any layout, so the tutorial's resources use that language.
 */
package de.veldalin.bosch.toolbox2.general.tutorial;

import app.screens.ActionClickListener;
import app.screens.TutorialPagerAdapter;

import indicator.PagerIndicatorListener;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.boschdevice.utils.EdgeToEdgeUtil;
import de.veldalin.bosch.toolbox2.boschdevice.utils.LocaleHelper;

public class GeneralTutorialActivity
    extends AppCompatActivity {

    /**
     * Serves both as the fallback tutorialId and as the value that selects the first adapter
     * variant; the close listener also receives it.
     */
    public static final int defaultPage = 0;

    @Override
    public final void attachBaseContext(Context base) {
        // The base context is wrapped with the saved locale, and applyOverrideConfiguration
        // re-applies the wrapped configuration so the activity's own resources match it.
        Context context = LocaleHelper.onAttach(base);
        super.attachBaseContext(context);
        applyOverrideConfiguration(context.getResources().getConfiguration());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Android 8.0 and 8.1 are excluded, so on those versions no orientation is requested and
        // the screen follows the device.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O
            && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_tutorial);

        Intent intent = getIntent();
        // A missing extra falls back to defaultPage, giving the first variant; any other value,
        // e.g. 5, gives the second.
        int tutorialId = intent.getIntExtra("tutorialId", defaultPage);

        final ImageView imageClose = findViewById(R.id.imageview_tutorial_close);
        final ViewPager pager = findViewById(R.id.view_pager_general_tutorial);

        TutorialPagerAdapter adapter;
        FragmentManager fm = getSupportFragmentManager();
        if (tutorialId == defaultPage) {
            adapter = new TutorialPagerAdapter(fm, 0);
        } else {
            adapter = new TutorialPagerAdapter(fm, 1);
        }
        ViewGroup mPagerIndicator = findViewById(R.id.general_tutorial_pager_indicator);
        // The indicator listener is built from the pager, adapter and indicator view, but it only
        // receives page changes once it is added as a listener below.
        PagerIndicatorListener indicatorListener = new PagerIndicatorListener(this, pager, adapter, mPagerIndicator);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(indicatorListener);

        imageClose.setOnClickListener(new ActionClickListener(tutorialId, defaultPage, this, pager));

        RelativeLayout container = findViewById(R.id.tutorial_main_content);
        EdgeToEdgeUtil.applyInsetsAsPadding(container, 519, false, true, false, true);
    }

}
