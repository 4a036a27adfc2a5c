/*
 * Forwards group-selection events to static methods of one FloodlightSelectGroupPresenter. It
 * serves as a listener for both footer and item view holders, and also as an Rx Func1. In
 * `onItemAction`, `type` chooses between the create-group and add-group dispatchers. `call`
 * ignores `type` and always filters through `filterNotInGroup`, so an instance of any type gives
 * the same result as a Func1.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter;

import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view.SelectableGroupFooterViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view.SelectableGroupItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;

import rx.functions.Func1;

public final class SelectGroupActionRouter implements SelectableGroupFooterViewHolder.OnActionListener, SelectableGroupItemViewHolder.OnActionListener, Func1 {

    // 0 handles create-group actions, anything else add-group actions
    public final int type;
    public final FloodlightSelectGroupPresenter presenter;

    public SelectGroupActionRouter(FloodlightSelectGroupPresenter presenter, int type) {
        this.type = type;
        this.presenter = presenter;
    }


    @Override
    public void onItemAction(int requestCode, FloodlightGroup item, Object... args) {
        switch (type) {
            case 0:
                FloodlightSelectGroupPresenter.dispatchCreateGroupAction(presenter, requestCode, item, args);
                return;
            default:
                FloodlightSelectGroupPresenter.dispatchAddGroupAction(presenter, requestCode, item, args);
                return;
        }
    }

    @Override
    public Object call(Object floodlightGroup) {
        // The emitted object must be a FloodlightGroup, or the cast throws ClassCastException.
        return FloodlightSelectGroupPresenter.filterNotInGroup(presenter, (FloodlightGroup) floodlightGroup);
    }
}
