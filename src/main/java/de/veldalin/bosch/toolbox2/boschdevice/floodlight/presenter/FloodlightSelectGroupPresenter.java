/*
 * Drives the screen where one device is added to a floodlight group. It loads the groups that do
 * not yet hold the device, inserts a placeholder row on request, validates a new group name,
 * creates that group through the API and attaches the device to a chosen group. Each network call
 * shows the loader first and hides it on both success and error, and failures show the error
 * message. The view factory gets two SelectGroupActionRouter listeners, and the static dispatch
 * methods expose the private handlers outside the class. A successful create reloads the list from
 * the API.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter;

import android.text.TextUtils;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.FloodlightAPI;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp.ActionDispatchFunc;
import de.veldalin.bosch.toolbox2.boschdevice.core.presenter.BasePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.FloodlightSelectGroupView;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view.SelectableGroupFooterViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view.SelectableGroupItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view.factory.SelectableGroupItemViewFactory;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;

import java.util.List;
import java.util.UUID;

import rx.SingleSubscriber;
import rx.Subscriber;

public class FloodlightSelectGroupPresenter extends BasePresenter<FloodlightSelectGroupView> {

    /**
     * Id of the device being grouped: a group stays in the list only if its device list lacks this
     * id, and it is the device sent by addDeviceToGroup.
     */
    private final String mDeviceId;

    public FloodlightSelectGroupPresenter(String deviceId) {
        super(FloodlightSelectGroupView.class);
        mDeviceId = deviceId;
    }

    /**
     * Field initializers run before the constructor body, so both listeners already exist when
     * construction ends, and each captures this presenter.
     */
    private final SelectableGroupFooterViewHolder.OnActionListener mCreateGroupListener = new SelectGroupActionRouter(this, 0);

    private final SelectableGroupItemViewHolder.OnActionListener mAddGroupListener = new SelectGroupActionRouter(this, 1);

    public void refresh() {
        mView.showLoading(true);
        refreshImpl();
    }

    @Override
    public void onStarted(boolean recreatingUI) {
        if (!recreatingUI) {
            refresh();
        }
    }

    /**
     * selectAfterCreate comes from the add-group arguments; when true, the view is told to select
     * the new group, which the following refresh delivers.
     */
    private void addGroup(FloodlightGroup group, boolean selectAfterCreate) {
        mView.showLoading(true);
        FloodlightAPI.createGroup(group)
                .toSingle()
                .subscribe(new SingleSubscriber<FloodlightGroup>() {
                    @Override
                    public void onSuccess(FloodlightGroup value) {
                        mView.showLoading(false);
                        if (selectAfterCreate) {
                            mView.selectGroupAfterRefreshing(value);
                        }
                        // Reloads so the created group appears; refresh shows the loader again
                        // right after it was hidden.
                        refresh();
                    }

                    @Override
                    public void onError(Throwable error) {
                        mView.showLoading(false);
                        mView.showError(error.getMessage());
                    }
                });
    }

    private void addStubGroup() {
        // Inserts the STUB placeholder into the view's list. handleAddGroupAction removes it
        // before any validation, so it is gone even when the name is rejected.
        mView.updateGroups(FloodlightGroup.STUB);
    }

    public void addDeviceToGroup(String groupId) {
        mView.showLoading(true);
        FloodlightAPI.addDeviceToGroup(mDeviceId, groupId)
                .toSingle()
                .subscribe(new SingleSubscriber<FloodlightGroup>() {
                    @Override
                    public void onSuccess(FloodlightGroup value) {
                        mView.showLoading(false);
                        // Leaves the screen only after the device was added; on error the screen
                        // stays open and shows the message.
                        mView.go("navigation://app.com/back");
                    }

                    @Override
                    public void onError(Throwable error) {
                        mView.showLoading(false);
                        mView.showError(error.getMessage());
                    }
                });
    }

    public SelectableGroupItemViewFactory getItemViewFactory() {
        return new SelectableGroupItemViewFactory(mCreateGroupListener, mAddGroupListener);
    }

    private void refreshImpl() {
        // Emits a single list: the groups are flattened by ActionDispatchFunc, filtered through
        // router kind 2 and gathered by toList. onNext therefore runs once, and an empty result
        // still updates the view with an empty list.
        FloodlightAPI.requestGroups()
                .flatMap(new ActionDispatchFunc(14))
                .filter(new SelectGroupActionRouter(this, 2))
                .toList()
                .subscribe(new Subscriber<List<FloodlightGroup>>() {
                    @Override
                    public void onNext(List<FloodlightGroup> groups) {
                        mView.updateGroups(groups);
                    }

                    @Override
                    public void onCompleted() {
                        // The loader hides only on completion, after the single onNext has updated
                        // the list.
                        mView.showLoading(false);
                    }

                    @Override
                    public void onError(Throwable error) {
                        mView.showLoading(false);
                        mView.showError(error.getMessage());
                    }
                });
    }

    /**
     * Returns TRUE when the device is not yet in the group. For example, devices [a, b] with
     * mDeviceId c give TRUE, and with mDeviceId b give FALSE.
     */
    public static Boolean filterNotInGroup(FloodlightSelectGroupPresenter presenter, FloodlightGroup group) {
        return presenter.isNotInGroup(group);
    }

    public static void dispatchAddGroupAction(FloodlightSelectGroupPresenter presenter, int type, FloodlightGroup group,
            Object[] args) {
        presenter.handleAddGroupAction(type, group, args);
    }

    public static void dispatchCreateGroupAction(FloodlightSelectGroupPresenter presenter, int type,
            FloodlightGroup group, Object[] args) {
        presenter.handleCreateGroupAction(type, group, args);
    }

    /**
     * The type, group and arguments are ignored; each create action just adds the placeholder.
     */
    private void handleCreateGroupAction(int type, FloodlightGroup group, Object[] args) {
        addStubGroup();
    }

    private void handleAddGroupAction(int type, FloodlightGroup group, Object[] args) {
        mView.removeGroup(FloodlightGroup.STUB);
        // args[0] must be the String name and args[1] a Boolean. A wrong type throws
        // ClassCastException, and a null args[1] throws when it is unboxed for addGroup.
        String newGroupName = (String) args[0];
        // Empty covers null and the zero-length string; a name made only of spaces passes this
        // check.
        if (TextUtils.isEmpty(newGroupName)) {
            mView.showWarningAsPopup(0, R.string.empty_group_name_warning_message);
            return;
        }
        // The view must also implement OnGroupAddListener, otherwise this cast throws
        // ClassCastException.
        if (((OnGroupAddListener) mView).isDuplicateName(newGroupName)) {
            mView.showWarningAsPopup(0, R.string.group_name_duplicate_message);
            return;
        }
        // The id is generated here as a random UUID before createGroup is called.
        FloodlightGroup updateGroup = new FloodlightGroup.Builder()
                .setId(UUID.randomUUID().toString())
                .setName((String) args[0])
                .build();
        addGroup(updateGroup, (Boolean) args[1]);
    }

    private Boolean isNotInGroup(FloodlightGroup group) {
        return !group.devices.contains(mDeviceId);
    }

    /**
     * Implemented by the view to check a proposed name against its groups; the presenter casts
     * mView to it.
     */
    public interface OnGroupAddListener {
        boolean isDuplicateName(String groupName);
    }
}
