/*
 * Shows help content in one of two layouts, chosen by an int "help_type" extra. Callers use one of
 * the static helpers, and the second one also adds a tool type ordinal. onCreate first inflates
 * the layout for that help type, then sets up the toolbar found in it, then pads the main content
 * for system insets. On 720 tablets the general help toolbar has its scroll flags cleared.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.BaseActivity;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.ViewBaseActivity;
import de.veldalin.bosch.toolbox2.boschdevice.utils.EdgeToEdgeUtil;

public class ToolHelpActivity extends ViewBaseActivity {

    public static final String TAG = "tool_help_fragment";
    public static final String EXTRA_TOOL_TYPE_ORDINAL = "tool_type_ordinal";

    /**
     * Accepted values for the "help_type" extra; any other value matches neither case in
     * initHelpMenuUI.
     */
    public static final int HELP_TOOLS = 0;
    public static final int HELP_TOOL_SPECIFIC = 1;

    /**
     * Starts general or specific help without a tool type ordinal.
     */
    public static void startActivity(Activity activity, int helpType) {
        Intent newActivity = new Intent(activity, ToolHelpActivity.class);
        // The "help_type" key is a literal here and in initHelpMenuUI, so both places must keep
        // the same string.
        newActivity.putExtra("help_type", helpType);
        activity.startActivity(newActivity);
    }

    public static void startActivity(Activity activity, int helpType, int toolTypeOrdinal) {
        Intent newActivity = new Intent(activity, ToolHelpActivity.class);
        newActivity.putExtra("help_type", helpType);
        newActivity.putExtra(EXTRA_TOOL_TYPE_ORDINAL, toolTypeOrdinal);
        activity.startActivity(newActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be inflated before initToolBarUI, because the toolbar is looked up in
        // that layout.
        initHelpMenuUI();
        initToolBarUI();

        CoordinatorLayout contentView = (CoordinatorLayout) findViewById(R.id.main_content);
        EdgeToEdgeUtil.applyInsetsAsPadding(contentView, 519, false, true, false, false);
    }

    private void initHelpMenuUI() {
        int helpType = HELP_TOOLS;

        Intent intent = getIntent();
        if (intent != null) {
            // With no "help_type" extra this returns 0, which is HELP_TOOLS, so the general help
            // layout is the default.
            helpType = intent.getIntExtra("help_type", 0);
        }

        switch (helpType) {
            case HELP_TOOLS: {
                setContentView(R.layout.tool_activity_help_tools);
                // On 720 tablets the toolbar's scroll flags are set to 0, so it stays fixed
                // instead of scrolling with the content. The cast assumes the toolbar sits inside
                // an AppBarLayout.
                if (getResources().getBoolean(R.bool.is_720_tablet)) {
                    View aLayout = findViewById(R.id.toolbar);
                    if (aLayout != null) {
                        ((AppBarLayout.LayoutParams) aLayout.getLayoutParams()).setScrollFlags(0);
                    }
                }
                break;
            }
            case HELP_TOOL_SPECIFIC: {
                // The tool specific layout leaves the toolbar scroll flags as they are.
                setContentView(R.layout.activity_tool_specific_help);
                break;
            }
        }
    }

    private void initToolBarUI() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.tool_activity_title_help);
        toolbar.setNavigationIcon(R.drawable.vector_new_back);
        BaseActivity.configToolbarTitle(toolbar, Gravity.CENTER, 0);
        setSupportActionBar(toolbar);
    }
}
