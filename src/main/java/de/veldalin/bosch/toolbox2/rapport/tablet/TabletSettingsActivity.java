/*
 * Hosts the report settings in two panes: SettingsFragment on the left, and detail fragments on
 * the right whose title and two buttons this class updates. The launching intent's
 * extra_first_fragment value reaches SettingsFragment as its indexFragment argument. Back calls
 * closeCurrentFragment, which steps out of a recognised right-pane fragment or, when none is
 * there, finishes the activity. The pane views live in public static fields that other code can
 * reach, and the options menu opens the help screen.
 */
package de.veldalin.bosch.toolbox2.rapport.tablet;

import app.rapport.SignatureFragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import app.report.ReportUtils;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BoschDefaultActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.ActionClickListener;

import app.rapport3.EmailStandardFragment;
import app.rapport3.MaterialEditFragment;
import app.rapport3.OperationEditFragment;
import app.rapport3.PreviewFragment;
import app.rapport3.SettingsFragment;
import app.rapport3.CompanyDataFragment;
import app.rapport3.CompanyLogoFragment;

public class TabletSettingsActivity extends BoschDefaultActivity {

    public static ImageView oneLeftButton;
    public static ImageView twoLeftButton;
    public static ImageView twoRightButton;
    public static TextView oneTitle;
    public static TextView twoTitle;

    public SettingsFragment settingsFragment;

    /**
     * Created with the instance and shared by both right-pane buttons.
     */
    public final ActionClickListener backListener = new ActionClickListener(2, this);


    @Override
    public final int getLayoutId() {
        return R.layout.rapport_activity_settings_tablet;
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);


        oneLeftButton = (ImageView) findViewById(R.id.containerSettingsOneLeftButton);
        twoLeftButton = (ImageView) findViewById(R.id.containerSettingsTwoLeftButton);
        twoRightButton = (ImageView) findViewById(R.id.containerSettingsTwoRightButton);
        oneTitle = (TextView) findViewById(R.id.containerSettingsOneTitle);
        twoTitle = (TextView) findViewById(R.id.containerSettingsTwoTitle);

        // The right-pane title starts empty.
        twoTitle.setText("");

        // Only the left close button is made visible here; the right-pane buttons keep whatever
        // visibility the layout gives them.
        oneLeftButton.setVisibility(View.VISIBLE);

        oneLeftButton.setOnClickListener(new TabletSettingsCloseListener(this));
        twoRightButton.setOnClickListener(backListener);

        twoLeftButton.setOnClickListener(backListener);


        // Defaults to -1 when the extra is absent and is passed on unchanged as indexFragment.
        int indexFragment = getIntent().getIntExtra("extra_first_fragment", -1);

        settingsFragment = new SettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("indexFragment", indexFragment);
        settingsFragment.setArguments(bundle);


        oneTitle.setText(getString(R.string.settings_title));
        ReportUtils.showFragment(this, settingsFragment, getString(R.string.settings_title), R.id.leftSettingsContainerRapport);



    }


    @Override
    protected void onDestroy() {
        // Clears the shared views only when the static button is this instance's own; if a newer
        // instance has already stored its views, the comparison fails and they are kept.
        if (oneLeftButton == findViewById(R.id.containerSettingsOneLeftButton)) {
            oneLeftButton = null;
            twoLeftButton = null;
            twoRightButton = null;
            oneTitle = null;
            twoTitle = null;
        }
        super.onDestroy();
    }


    @Override
    public final void onBackPressed() {

        // Back never reaches the inherited handling; closeCurrentFragment decides whether to
        // finish.
        closeCurrentFragment();

    }

    /**
     * Checks the fragment in the right container against each known type. For a match it calls
     * that fragment's own popBackStack, sets the matching right title, hides both right buttons
     * and clears popBackStack so the activity stays open; with no match the activity finishes.
     */
    public final void closeCurrentFragment() {

        boolean popBackStack = true;


        // An empty right pane yields null, which matches no branch, so back then finishes the
        // activity.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.rightSettingsContainerRapport);
        if (currentFragment != null) {
            if (currentFragment instanceof MaterialEditFragment) {
                ((MaterialEditFragment) currentFragment).popBackStack();
                // Leaving a material editor restores the material and equipment presets title.
                twoTitle.setText(getResources().getString(R.string.material_and_equipment_presets_title));
                twoRightButton.setVisibility(View.INVISIBLE);
                twoLeftButton.setVisibility(View.INVISIBLE);
                popBackStack = false;
            }
        }

        if (currentFragment != null) {
             if (currentFragment instanceof OperationEditFragment) {
                 ((OperationEditFragment) currentFragment).popBackStack();
                 // Leaving an operation editor restores the operations presets title.
                 twoTitle.setText(getResources().getString(R.string.operations_presets_title));
                 twoLeftButton.setVisibility(View.INVISIBLE);
                 twoRightButton.setVisibility(View.INVISIBLE);
                 popBackStack = false;
             }
        }

        // Company data, logo, preview and e-mail standard fragments all restore the
        // export-template title.
        if (currentFragment != null) {
            if (currentFragment instanceof CompanyDataFragment) {
                ((CompanyDataFragment) currentFragment).popBackStack();
                twoTitle.setText(getResources().getString(R.string.export_template_menu));
                twoLeftButton.setVisibility(View.INVISIBLE);
                twoRightButton.setVisibility(View.INVISIBLE);
                popBackStack = false;
            }
        }

        if (currentFragment != null) {
            if (currentFragment instanceof CompanyLogoFragment) {
                ((CompanyLogoFragment) currentFragment).popBackStack();
                twoTitle.setText(getResources().getString(R.string.export_template_menu));
                twoLeftButton.setVisibility(View.INVISIBLE);
                twoRightButton.setVisibility(View.INVISIBLE);
                popBackStack = false;
            }
        }

        if (currentFragment != null) {
            if (currentFragment instanceof PreviewFragment) {
                ((PreviewFragment) currentFragment).popBackStack();
                twoTitle.setText(getResources().getString(R.string.export_template_menu));
                twoLeftButton.setVisibility(View.INVISIBLE);
                twoRightButton.setVisibility(View.INVISIBLE);
                popBackStack = false;
            }
        }

        if (currentFragment != null) {
            if (currentFragment instanceof EmailStandardFragment) {
                ((EmailStandardFragment) currentFragment).popBackStack();
                twoTitle.setText(getResources().getString(R.string.export_template_menu));
                twoLeftButton.setVisibility(View.INVISIBLE);
                twoRightButton.setVisibility(View.INVISIBLE);
                popBackStack = false;
            }
        }

        if (currentFragment != null ) {
            // A signature fragment is not popped: the settings list's highlight is cleared, the
            // right title is blanked and the activity stays open.
            if (currentFragment instanceof SignatureFragment) {
                settingsFragment.clearHighlight();
                twoTitle.setText("");
                twoLeftButton.setVisibility(View.INVISIBLE);
                twoRightButton.setVisibility(View.INVISIBLE);
                popBackStack = false;
            }
        }



        // Still true only when no branch matched, for example when the right pane is empty.
        if (popBackStack) {
            finish();
        }

    }


    /**
     * Always the settings title; the Resources argument is not used.
     */
    @Override
    public final CharSequence getTitle(Resources resources) {
        return getString(R.string.settings_title);
    }




    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.rapport_help, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        // The help item opens TabletHelpActivity on top of this screen, which stays open; other
        // items go to the base class.
        if (id == R.id.rapport_action_help) {
            Intent intent = new Intent(TabletSettingsActivity.this, TabletHelpActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
