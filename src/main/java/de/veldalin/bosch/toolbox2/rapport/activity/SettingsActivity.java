/*
 * Hosts one settings panel chosen by the launching intent and places it with
 * ReportUtils.showRapport in the single-frame layout inherited from RapportBaseFragmentActivity.
 * The toolbar offers a help action and an up button that goes back.
 */
package de.veldalin.bosch.toolbox2.rapport.activity;

import app.adapters.FragmentTransactions;

import app.rapport.detail.SettingsPanelFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.RapportBaseFragmentActivity;

import app.rapport3.ExportSettingsFragment;
import app.rapport3.SettingsFragment;
import app.rapport3.CompanyDataFragment;

import app.report.ReportUtils;

public class SettingsActivity extends RapportBaseFragmentActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setupToolbar();
        setTitle(getTitle());
        setHomeAsUpEnabled(true);
        
        SettingsPanelFragment fragment;
        // Defaults to 0, the general SettingsFragment, when the extra is absent; 1 opens export
        // settings and 2 company data.
        int firstFragment = getIntent().getIntExtra("extra_first_fragment", 0);
        switch (firstFragment) {
            case 1:
                fragment = new ExportSettingsFragment();
                break;
            
            case 2:
                fragment = new CompanyDataFragment();
                break;
            
            case 0:
                fragment = new SettingsFragment();
                break;
            
            // Any other value is treated as a caller error and makes onCreate throw instead of
            // showing an empty screen.
            default:
                throw new IllegalStateException(FragmentTransactions.concat(firstFragment, "Cannot process firstFragment = "));
        }
        
        ReportUtils.showRapport(this, fragment);
        
    }
    
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        
        if (itemId == R.id.rapport_action_help) {
            startActivity(new Intent(this, HelpActivity.class));
            return true;
        }
        
        if (itemId == android.R.id.home) {
            // Up behaves like back, returning to whichever screen started this one rather than to
            // a fixed parent.
            super.onBackPressed();
            return true;
        }
        
        return super.onOptionsItemSelected(item);
    }
    
}
