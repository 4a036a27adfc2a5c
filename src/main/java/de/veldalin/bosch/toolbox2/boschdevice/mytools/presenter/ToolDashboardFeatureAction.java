/*
 * Ties a ToolDashboardPresenter to one Feature so that each stream step acts on that feature. call
 * dispatches on caseIndex: 0 loads a mixed feature state from emitted ToolFeatures, 2 requests a
 * write through a FloodlightController, and any other index writes the value through a
 * ToolController. call_2 routes errors for the same feature to the presenter.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.FloodlightController;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolController;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;

import rx.functions.Action1;
import rx.functions.Func1;

public final class ToolDashboardFeatureAction implements Func1 {

    public final int caseIndex;
    public final ToolDashboardPresenter presenter;
    public final Feature feature;

    public ToolDashboardFeatureAction(final ToolDashboardPresenter presenter, final Feature feature,
            final int caseIndex) {
        this.caseIndex = caseIndex;
        this.presenter = presenter;
        this.feature = feature;
    }

    @Override
    public Object call(final Object input) {
        switch (caseIndex) {
            case 0:
                return ToolDashboardPresenter.loadMixedFeatureState(presenter, feature, (ToolFeatures) input);
            case 2:
                return ToolDashboardPresenter.requestFloodlightFeatureWrite(presenter, feature, (FloodlightController) input);
            default:
                // Argument order differs from the other branches: the controller comes first and
                // the presenter last.
                return ToolDashboardPresenter.writeToolFeatureValue((ToolController) input, feature, presenter);
        }
    }
    /**
     * Ignores caseIndex; the input must be a Throwable.
     */
    public void call_2(final Object input) {
        final Throwable throwable = (Throwable) input;
        ToolDashboardPresenter.handleMixedFeatureError(presenter, feature, throwable);
    }
}
