/*
 * Base for activities that show a tutorial fragment under the tag "tFragment". The click handlers
 * close it, either alone or after opening the help activity that the subclass names. Closing also
 * shows the action bar again.
 */
package de.veldalin.bosch.toolbox2.activity;

import androidx.fragment.app.FragmentTransaction;

import app.adapters.FragmentTransactions;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class BoschTutorialActivity extends BoschDefaultActivity {

    public abstract Class<?> getHelpActivityClass();

    public void onTutorialCloseClicked(View view) {
        dismissTutorialFragment();
    }

    public void onHelpSectionClicked(View view) {
        // The help screen is started before the tutorial is removed, so both happen on a single
        // click.
        Intent help = new Intent(this, getHelpActivityClass());
        startActivity(help);
        dismissTutorialFragment();
    }

    public void onPlayVideoClicked(View view) {
        try {
            String url = null;
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the tutorial fragment from screen and shows the action bar again.
     */
    public final void dismissTutorialFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        try {
            // A missing action bar or a missing fragment with this tag raises an exception that is
            // swallowed here, so the call then removes nothing.
            getSupportActionBar().show();
            Fragment tFrag = getSupportFragmentManager().findFragmentByTag("tFragment");
            trans.remove(tFrag);
            trans.commit();
        } catch (Exception e) {
        }
    }
}
