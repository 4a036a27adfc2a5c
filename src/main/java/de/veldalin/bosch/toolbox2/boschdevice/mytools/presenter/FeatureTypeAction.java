package de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolController;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;

import rx.functions.Func1;

/**
 * Captures a FeatureType and its argument array, so feature data can be cleared on the
 * ToolController that arrives as input.
 */
public final class FeatureTypeAction implements Func1 {

    public final int caseIndex;
    public final FeatureType featureType;
    public final Object[] args;

    public FeatureTypeAction(final FeatureType featureType, final Object[] args, final int caseIndex) {
        this.caseIndex = caseIndex;
        this.featureType = featureType;
        this.args = args;
    }

    @Override
    public final Object call(final Object input) {
        // Index 0 serves the dashboard, every other value mode management; both clear through the
        // Gen2 controller, as mode management does itself. args is passed on unchanged.
        if (caseIndex == 0) {
            return ToolDashboardPresenter.clearFeatureDataOnController(featureType, args, (ToolController) input);
        }
        return ToolDashboardPresenter.clearFeatureDataOnController(featureType, args, (ToolController) input);
    }
}
