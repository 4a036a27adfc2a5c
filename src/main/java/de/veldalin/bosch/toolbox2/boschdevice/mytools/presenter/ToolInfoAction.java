/*
 * Single object that connects a ToolInfoPresenter to three callers with no index. List item
 * actions go to onSpecItemAction, and call maps an emitted ToolController to the presenter's
 * device-and-info request. call_2 hands connection-state Pairs to the presenter.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter;

import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolController;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.ToolSpecItem;

import rx.functions.Action1;
import rx.functions.Func1;

public final class ToolInfoAction implements Func1,
        ItemViewHolder.OnActionListener {

    public final ToolInfoPresenter presenter;

    public ToolInfoAction(final ToolInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemAction(final int action, final Object item, final Object[] extra) {
        // The item must be a ToolSpecItem; any other item type fails with a ClassCastException
        // before the presenter is reached.
        final ToolSpecItem specItem = (ToolSpecItem) item;
        presenter.onSpecItemAction(action, specItem, extra);
    }

    @Override
    public Object call(final Object input) {
        return presenter.requestDeviceAndInfo((ToolController) input);
    }
    public void call_2(final Object input) {
        presenter.onToolConnectionStateChanged((Pair) input);
    }
}
