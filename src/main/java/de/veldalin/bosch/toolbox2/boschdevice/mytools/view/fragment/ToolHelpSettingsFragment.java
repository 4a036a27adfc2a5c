/*
 * Shows a static help page by inflating the tool_fragment_help_settings layout, and returns a new
 * DummyPresenter when the base fragment asks for one.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.presenter.DummyPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;

public class ToolHelpSettingsFragment extends ViewBaseFragment<DummyPresenter> {

    @Override
    public DummyPresenter onCreatePresenter() {
        return new DummyPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container;
        // passing true would attach it twice.
        return inflater.inflate(R.layout.tool_fragment_help_settings, container, false);
    }
}
