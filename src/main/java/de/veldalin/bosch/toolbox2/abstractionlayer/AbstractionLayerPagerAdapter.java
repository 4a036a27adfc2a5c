/*
 * Supplies six pager pages. Positions 0 to 3 are the settings, camera, project export and reports
 * screens. The camera, export and reports fragments are cached in their classes' static instance
 * fields and reused on every call. Positions 4 and 5 get a generic section fragment and have no
 * title.
 */
package de.veldalin.bosch.toolbox2.abstractionlayer;

import app.measure.camera.MainSettingsFragment;
import app.measure.camera.MeasureCameraFragment;
import app.measure.camera.ProjectExportFragment;
import app.measure.camera.ReportsFragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class AbstractionLayerPagerAdapter extends FragmentPagerAdapter {

    public AbstractionLayerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final int getCount() {
        // A fixed count of six, so positions 4 and 5 always fall through to the generic section
        // branch.
        return 6;
    }

    @Override
    public final Fragment getItem(int position) {

        Fragment fragment = null;

        if (position == 0) {
            return new MainSettingsFragment();
        } else if (position == 1) {

            // Created lazily once and stored statically, so every call to getItem for this
            // position returns the same fragment object.
            if (MeasureCameraFragment.instance == null) {
                MeasureCameraFragment.instance = new MeasureCameraFragment();
            }

            return MeasureCameraFragment.instance;
        } else if (position == 2) {

            if (ProjectExportFragment.instance == null) {
                ProjectExportFragment.instance = new ProjectExportFragment();
            }
            return ProjectExportFragment.instance;
        } else if (position == 3) {

            if (ReportsFragment.instance == null) {
                ReportsFragment.instance = new ReportsFragment();
            }
            return ReportsFragment.instance;
        } else {
            fragment = new AbstractionLayerActivity.SectionFragment();
            Bundle args = new Bundle();
            // The stored number is one-based; for example, position 4 gets section_number 5.
            args.putInt("section_number", position + 1);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Main Settings";
            case 1:
                return "Measure Camera";
            case 2:
                return "Building Documents";
            case 3:
                return "Repport Sheets";
        }
        // Positions 4 and 5 have no title, so they return null.
        return null;
    }
}
