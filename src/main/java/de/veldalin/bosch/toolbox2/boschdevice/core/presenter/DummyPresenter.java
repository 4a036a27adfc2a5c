/*
 * Concrete BasePresenter for the plain View type, adding no behavior.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.presenter;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.View;

public class DummyPresenter extends BasePresenter<View> {

    public DummyPresenter() {
        super(View.class);
    }
}
