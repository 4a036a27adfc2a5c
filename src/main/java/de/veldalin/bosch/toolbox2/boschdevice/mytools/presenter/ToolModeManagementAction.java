/*
 * Gathers the mode-management presenter's callbacks in one object, and none of them branch. Mode
 * item actions start a wizard when requested. The one-argument call loads the device and features
 * from an emitted ToolController. The two-argument call combines an active feature with a mode
 * library, and call_2 handles connection Pairs.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter;

import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolController;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolModesLibrary;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.adapter.view.ModeConfigurationViewHolder;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public final class ToolModeManagementAction implements Func1,  ModeConfigurationViewHolder.ModeItemOnActionListener, Func2 {

    public final ToolModeManagementPresenter presenter;

    public ToolModeManagementAction(final ToolModeManagementPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemAction(final int action, final ModeConfiguration item, final Object... extra) {
        final ModeConfiguration modeConfiguration = item;
        presenter.startWizardIfRequested(action, modeConfiguration, extra);
    }

    @Override
    public Object call(final Object input) {
        // Java picks this overload or the two-argument one by the number of arguments passed, so
        // Func1 and Func2 callers each reach their own method.
        return presenter.loadDeviceAndFeaturesImpl((ToolController) input);
    }

    @Override
    public Object call(final Object activeFeatureInput, final Object librariesInput) {
        final Feature activeFeature = (Feature) activeFeatureInput;
        final ToolModesLibrary library = (ToolModesLibrary) librariesInput;
        return presenter.buildActiveModeResultImpl(activeFeature, library);
    }
    public void call_2(final Object input) {
        presenter.handleConnectionPairImpl((Pair) input);
    }
}
