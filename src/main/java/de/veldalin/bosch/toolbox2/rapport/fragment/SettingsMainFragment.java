/*
 * Shows the settings menu with four entries (materials, operations, export template and signature)
 * and routes a tap on each to the matching request method of SettingsBaseFragment. On tablets the
 * back stack is first cut down by clearSelection, the tapped entry is highlighted, the second
 * pane's title is set, and materials, operations and signature are not requested again when the
 * right pane already shows them. A fragment built by newInstance can carry an index that, on
 * tablets, opens export settings or company data as soon as the view is created. root and
 * selectedItem are shared by the click listener, selectedSettingsItem and clearSelection.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.SettingsBaseFragment;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletSettingsActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.fragments.TabletSignatureFragment;

public class SettingsMainFragment extends SettingsBaseFragment {

    /**
     * Kept so selectedSettingsItem and clearSelection can find the four menu entries after
     * onCreateView.
     */
    private View root;
    /**
     * -1 means no pane is opened at start; 1 and 2 are the only values acted on.
     */
    private int indexFragment = -1;
    /**
     * View id of the entry last tapped on a tablet, or -1 when none is recorded; clearSelection
     * uses it to reset that entry's background.
     */
    private int selectedItem = -1;

    public static SettingsMainFragment newInstance(int indexFragment) {

        SettingsMainFragment f = new SettingsMainFragment();

        Bundle args = new Bundle();
        // The index travels in the arguments Bundle and is read back in onCreateView rather than
        // stored on a field here.
        args.putInt("indexFragment", indexFragment);
        f.setArguments(args);

        return f;
    }

    @Override
    public int getTitleResId() {
        // Unlike the other settings screens, the title is the same on phones and tablets.
        return R.string.settings_title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!BottomPanelActivity.tabletSize) {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.rapport_fragment_settings_main, container, false);
        Bundle args = getArguments();
        if (args != null) {
            // Missing arguments and a missing key both leave indexFragment at -1.
            indexFragment = args.getInt("indexFragment", -1);
        }
        return root;
    }

    @Override
    public void onViewCreated(final View parentView, Bundle savedInstanceState) {
        super.onViewCreated(parentView, savedInstanceState);

        final boolean isTablet = BottomPanelActivity.tabletSize;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing comes before recording the new id, so clearSelection resets the
                // previous entry's background and selectedItem then points at the tapped one.
                if (isTablet) {
                    clearSelection();
                    selectedItem = v.getId();
                }

                switch (v.getId()) {
                    case R.id.rapport_tv_open_material_settings:
                        if (isTablet) {
                            TabletSettingsActivity.mSettingsContainerTwoTitle.setText(
                                    getResources().getString(R.string.material_and_equipment_presets_title));
                            SettingsBaseFragment settingsFragment = (SettingsBaseFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.rightContainerRapport);
                            // If the right pane already shows the materials list or its form, the
                            // break skips both the highlight and the request, so no second copy is
                            // opened. clearSelection pops synchronously, so this lookup sees the
                            // pane as it is after the clearing.
                            if (settingsFragment == null || !(settingsFragment instanceof MaterialPresetsFragment || settingsFragment instanceof NewPreSavedMaterialFragment)) {
                                selectedSettingsItem(R.id.rapport_tv_open_material_settings, parentView);
                            } else {
                                break;
                            }
                        }
                        requestMaterialPresets();
                        break;
                    case R.id.rapport_tv_open_operations_settings:
                        if (isTablet) {
                            TabletSettingsActivity.mSettingsContainerTwoTitle.setText(
                                    getResources().getString(R.string.operations_presets_title));
                            SettingsBaseFragment settingsFragment = (SettingsBaseFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.rightContainerRapport);
                            if (settingsFragment == null || !(settingsFragment instanceof OperationsPresetsFragment || settingsFragment instanceof NewPreSavedOperationFragment)) {
                                selectedSettingsItem(R.id.rapport_tv_open_operations_settings, parentView);
                            } else {
                                break;
                            }
                        }
                        requestOperationsPresets();
                        break;
                    case R.id.rapport_tv_open_export_template_settings:
                        if (isTablet) {
                            // Export has no check of the right pane, so every tap highlights it
                            // and requests the export settings again.
                            selectedSettingsItem(R.id.rapport_tv_open_export_template_settings, parentView);
                        }
                        requestExportSettings();
                        break;
                    case R.id.rapport_tv_open_signature_settings:
                        if (isTablet) {
                            TabletSettingsActivity.mSettingsContainerTwoTitle.setText(
                                    getResources().getString(R.string.set_signature_title));
                            SettingsBaseFragment settingsFragment = (SettingsBaseFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.rightContainerRapport);
                            if (settingsFragment == null || !(settingsFragment instanceof TabletSignatureFragment)) {
                                selectedSettingsItem(R.id.rapport_tv_open_signature_settings, parentView);
                            } else {
                                break;
                            }
                        }
                        requestSignatureFragment();
                        break;
                }
            }
        };

        parentView.findViewById(R.id.rapport_tv_open_material_settings).setOnClickListener(listener);
        parentView.findViewById(R.id.rapport_tv_open_operations_settings).setOnClickListener(listener);
        parentView.findViewById(R.id.rapport_tv_open_export_template_settings).setOnClickListener(listener);
        parentView.findViewById(R.id.rapport_tv_open_signature_settings).setOnClickListener(listener);

        // This runs only on tablets and only with an index from newInstance: 1 opens export
        // settings and highlights its entry, 2 opens company data with no entry highlighted
        // because none of the four matches it, and any other value does nothing.
        if (isTablet && indexFragment != -1) {
            switch (indexFragment) {
                //export
                case 1:
                    requestExportSettings();
                    selectedSettingsItem(R.id.rapport_tv_open_export_template_settings, this.root);
                    break;
                case 2:
                    requestCompanyData();
                    break;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.rapport_help, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void selectedSettingsItem(int idItem, View parentView) {
        // All four entries go back to the default selector first, so at most one entry carries the
        // selected colour afterwards. Example: tapping operations after materials resets materials
        // and colours operations.
        root.findViewById(R.id.rapport_tv_open_material_settings)
                .setBackgroundResource(R.drawable.rapport_selector_default_panel);
        root.findViewById(R.id.rapport_tv_open_operations_settings)
                .setBackgroundResource(R.drawable.rapport_selector_default_panel);
        root.findViewById(R.id.rapport_tv_open_export_template_settings)
                .setBackgroundResource(R.drawable.rapport_selector_default_panel);
        root.findViewById(R.id.rapport_tv_open_signature_settings)
                .setBackgroundResource(R.drawable.rapport_selector_default_panel);

        // A plain colour replaces the selector drawable, marking this entry until the next reset.
        root.findViewById(idItem).setBackgroundColor(
                ContextCompat.getColor(getActivity(), R.color.rapport_list_selected_item));

    }

    /**
     * Clear selection of settings item
     */
    public void clearSelection() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        // With one or no back stack entries nothing is popped and selectedItem keeps its value.
        // Otherwise every entry from index 1 upwards is popped, leaving only the first: with three
        // entries, entries 1 and 2 go and entry 0 stays.
        if (manager.getBackStackEntryCount() > 1) {
            FragmentManager.BackStackEntry backEntry = manager.getBackStackEntryAt(1);
            manager.popBackStackImmediate(backEntry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // The null check covers an id that finds no view under root, such as -1.
            if (root.findViewById(selectedItem) != null) {
                root.findViewById(selectedItem).setBackgroundResource(R.drawable.rapport_selector_default_panel);
            }
            selectedItem = -1;
        }
    }
}
