/*
 * Lists the export settings entries (company data, company logo, preview layout and email standard
 * text) and opens each one's screen when it is tapped. The same class serves phone and tablet,
 * branching on the static BottomPanelActivity.tabletSize for the title, the options menu and the
 * action bar. On tablet a tap first sets the second settings pane's title and skips opening a
 * screen that is already in the right-hand container. Opening itself goes to the request methods
 * inherited from SettingsBaseFragment.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.SettingsBaseFragment;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletSettingsActivity;

public class ExportSettingsFragment extends SettingsBaseFragment {
    /**
     * Tablet shows the general settings title, phone shows the export template menu title.
     */
    @Override
    public int getTitleResId() {
        return BottomPanelActivity.tabletSize ? R.string.settings_title : R.string.export_template_menu;
    }

    /**
     * Only the phone layout adds an options menu; on tablet onCreateOptionsMenu is not called for
     * this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!BottomPanelActivity.tabletSize){
            setHasOptionsMenu(true);
        }
    }

    /**
     * On phone the action bar's up arrow is replaced with the white back icon; the cast requires
     * the host to be an AppCompatActivity with a support action bar.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!BottomPanelActivity.tabletSize ) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.vector_ic_back_white);
        }
        return inflater.inflate(R.layout.rapport_fragment_export_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // One listener serves all four rows and picks the screen by the tapped view's id; isTablet
        // is read once when the listener is created.
        View.OnClickListener listener = new View.OnClickListener() {
            boolean isTablet = BottomPanelActivity.tabletSize;

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.rapport_tv_open_company_data:
                       // The pane title is changed before the check, so it is updated even when
                       // the matching fragment is already shown and the request is skipped.
                       if (isTablet){
                           TabletSettingsActivity.mSettingsContainerTwoTitle.setText(getResources().getString(R.string.company_data_title));
                           SettingsBaseFragment settingsFragment = (SettingsBaseFragment) getActivity().getSupportFragmentManager()
                                   .findFragmentById(R.id.rightContainerRapport);
                           if (settingsFragment != null && settingsFragment instanceof CompanyDataFragment){
                               // Breaking here leaves the switch without calling
                               // requestCompanyData, so tapping the entry whose screen is already
                               // open does nothing more.
                               break;
                           }
                        }
                        requestCompanyData();
                        break;
                    case R.id.rapport_tv_open_company_logo:
                        if (isTablet){
                            TabletSettingsActivity.mSettingsContainerTwoTitle.setText(getResources().getString(R.string.company_logo_title));
                            SettingsBaseFragment settingsFragment = (SettingsBaseFragment) getActivity().getSupportFragmentManager()
                                    .findFragmentById(R.id.rightContainerRapport);
                            if (settingsFragment != null && settingsFragment instanceof CompanyLogoFragment){
                                break;
                            }
                        }
                        requestCompanyLogo();
                        break;
                    case R.id.rapport_tv_open_preview_layout:
                        if (isTablet){
                            TabletSettingsActivity.mSettingsContainerTwoTitle.setText(getResources().getString(R.string.preview_layout_title));
                            SettingsBaseFragment settingsFragment = (SettingsBaseFragment) getActivity().getSupportFragmentManager()
                                    .findFragmentById(R.id.rightContainerRapport);
                            if (settingsFragment != null && settingsFragment instanceof PreviewLayoutFragment){
                                break;
                            }
                        }
                        requestPreviewLayout();
                        break;
                    case R.id.rapport_tv_open_email_standard_layout:
                        if (isTablet){
                            TabletSettingsActivity.mSettingsContainerTwoTitle.setText(getResources().getString(R.string.email_standard_layout));
                            SettingsBaseFragment settingsFragment = (SettingsBaseFragment) getActivity().getSupportFragmentManager()
                                    .findFragmentById(R.id.rightContainerRapport);
                            if (settingsFragment != null && settingsFragment instanceof EmailStandardTextFragment){
                                break;
                            }
                        }
                        requestStandardTextLayout();
                        break;
                }
            }
        };

        // Every id listed here must exist in the inflated layout, since findViewById's result is
        // used without a null check.
        int[] resIds = {
                R.id.rapport_tv_open_company_data,
                R.id.rapport_tv_open_company_logo,
                R.id.rapport_tv_open_preview_layout,
                R.id.rapport_tv_open_email_standard_layout};

        for (int resId : resIds) {
            view.findViewById(resId).setOnClickListener(listener);
        }
    }

    /**
     * Adds the help menu entries before the superclass adds its own.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.rapport_help, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
