/*
 * Shows the report preview layout, inflating a tablet or a phone layout depending on
 * BottomPanelActivity.tabletSize, and adds the help menu only on phones.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.SettingsBaseFragment;

public class PreviewLayoutFragment extends SettingsBaseFragment {

    @Override
    public int getTitleResId() {
        // Tablets keep the general settings title instead of the preview title.
        return BottomPanelActivity.tabletSize ? R.string.settings_title : R.string.preview_layout_title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!BottomPanelActivity.tabletSize){
            // Only this call makes onCreateOptionsMenu run, so the help menu appears on phones
            // alone.
            setHasOptionsMenu(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The two layouts differ only by device size; the choice is made again on every view
        // creation.
        if (BottomPanelActivity.tabletSize) {
            return inflater.inflate(R.layout.rapport_fragment_new_preview_tablet, container, false);
        } else {
            return inflater.inflate(R.layout.rapport_fragment_new_preview_layout, container, false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.rapport_help, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

}
