/*
 * Shows the export settings menu: four entries that all open further settings screens through one
 * shared SettingsMenuClickListener. On phones the fragment adds a help menu and a back icon as up
 * indicator; on tablets it uses neither.
 */
package app.rapport3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.rapport.detail.SettingsPanelFragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;

public class ExportSettingsFragment extends SettingsPanelFragment {

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!BottomPanelActivity.tabletSize) {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Runs on every view creation, not only once per fragment instance.
        if (!BottomPanelActivity.tabletSize) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_back);
        }
        return layoutInflater.inflate(R.layout.rapport_fragment_export_settings,
                viewGroup, false);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.rapport_help, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final int getTitleResId() {
        return BottomPanelActivity.tabletSize ? R.string.settings_title : R.string.export_template_menu;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // One listener serves all entries. It tells them apart by view id and reads the tablet
        // flag once, when it is built here.
        SettingsMenuClickListener settingsMenuClickListener = new SettingsMenuClickListener(this);
        // Each id must have a branch in SettingsMenuClickListener.onClick; an id without one makes
        // the click do nothing.
        int[] iArr = {R.id.rapport_tv_open_company_data,
                R.id.rapport_tv_open_company_logo,
                R.id.rapport_tv_open_preview_layout,
                R.id.rapport_tv_open_email_standard_layout};
        for (int id : iArr) {
            view.findViewById(id).setOnClickListener(settingsMenuClickListener);
        }
    }
}
