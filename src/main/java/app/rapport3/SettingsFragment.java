/*
 * Shows the settings menu with four entries that share one click listener, and on tablets tracks
 * which entry is highlighted. onCreateView keeps the root view and reads the "indexFragment"
 * argument into selectedIndex. onViewCreated wires the entries and, on tablets, opens a panel for
 * index 1 or 2. highlightPanel and clearHighlight keep highlightedId in step with the entry
 * backgrounds, and both need the rootView set in onCreateView.
 */
package app.rapport3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import app.rapport.detail.SettingsPanelFragment;
import app.screens.TabletActionClickListener;
import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;

public class SettingsFragment extends SettingsPanelFragment {

    /**
     * View id of the highlighted entry, or -1 when none is highlighted.
     */
    public int highlightedId = -1;
    public View rootView;

    /**
     * -1 unless the arguments carry "indexFragment"; only 1 and 2 open a panel, and only on
     * tablets.
     */
    public int selectedIndex = -1;

    public SettingsFragment() {
    }


    @Override
    public int getTitleResId() {

        return R.string.settings_title;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // Phones get an options menu with the help item; tablets get none.
        if (!BottomPanelActivity.tabletSize) {
            setHasOptionsMenu(true);
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.rapport_fragment_settings_main, container, false);

        Bundle b = getArguments();
        if (b != null) {
            selectedIndex = b.getInt("indexFragment", -1);
        }

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {


        inflater.inflate(R.menu.rapport_help, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // One listener serves all four entries; it is given the tablet flag and the view.
        TabletActionClickListener settingsClickListener = new TabletActionClickListener(this, BottomPanelActivity.tabletSize, view);

        final int[] settingsLabels = new int[]{
                R.id.rapport_tv_open_material_settings,
                R.id.rapport_tv_open_operations_settings,
                R.id.rapport_tv_open_export_template_settings,
                R.id.rapport_tv_open_signature_settings};

        for (int settingsLabel : settingsLabels) {
            view.findViewById(settingsLabel).setOnClickListener(settingsClickListener);
        }

        if (BottomPanelActivity.tabletSize) {
            if (selectedIndex != -1) {

                // Index 1 opens the export template panel and highlights its entry; index 2 opens
                // the main settings panel without a highlight; other values do nothing.
                switch (selectedIndex) {
                    case 1: {
                        showExportTemplate();
                        highlightPanel(R.id.rapport_tv_open_export_template_settings);

                        break;
                    }

                    case 2: {
                        showSettingsMain();

                        break;
                    }


                }
            }


        }


    }


    public void clearHighlight() {

        FragmentManager fm = getActivity().getSupportFragmentManager();
        int backStackEntryCount = fm.getBackStackEntryCount();
        // Acts only with more than one back stack entry. It pops back to the second entry, which
        // stays because the flag is 0, then resets the highlighted entry's background. With fewer
        // entries, both the highlight and highlightedId stay as they are.
        if (backStackEntryCount > 1) {

            final String name = fm.getBackStackEntryAt(1).getName();
            fm.popBackStack(name, 0);
            if (rootView.findViewById(highlightedId) != null) {
                rootView.findViewById(highlightedId).setBackgroundResource(R.drawable.rapport_selector_default_panel);
            }
            highlightedId = -1;

        }

    }

    public void highlightPanel(int id) {
        final int[] settingsLabels = new int[]{
                R.id.rapport_tv_open_material_settings,
                R.id.rapport_tv_open_operations_settings,
                R.id.rapport_tv_open_export_template_settings,
                R.id.rapport_tv_open_signature_settings
        };
        // Every entry is reset to the default selector first, so at most one entry shows the
        // selected colour; id must be a view inside rootView.
        for (int settingsLabel : settingsLabels) {
            rootView.findViewById(settingsLabel).setBackgroundResource(R.drawable.rapport_selector_default_panel);
        }

        rootView.findViewById(id).setBackgroundColor(getActivity().getColor(R.color.rapport_list_selected_item));
        highlightedId = id;
    }
}
