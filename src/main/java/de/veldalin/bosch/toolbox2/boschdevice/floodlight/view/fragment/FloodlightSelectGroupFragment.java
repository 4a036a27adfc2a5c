/*
 * Lets the user choose one floodlight group to add a device to; the device id comes from the
 * hosting activity's deviceId intent extra. Groups live in mItemsContainer, which may hold a
 * FloodlightGroup.STUB entry; confirming skips it, clicking it disables confirm, and
 * isSelectableItem treats it as a request to create a new group. The presenter's single-group
 * updates, removals and whole-list replacements are posted to mStateHandler and applied by the run
 * methods. A group passed to selectGroupAfterRefreshing is checked by the next whole-list update,
 * which also enables confirm.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import runnables.TaskRunnable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp.ActionDispatchFunc;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.data.AdapterItem;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.data.AdapterItemsContainer;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.tools.KeyboardUtility;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.tools.RecyclerItemInteractionPlugin;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ListViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.FloodlightSelectGroupPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.FloodlightSelectGroupView;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.FloodlightSelectGroupAdapter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view.SelectableGroupItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;

import java.util.List;

public class FloodlightSelectGroupFragment
        extends ViewBaseFragment<FloodlightSelectGroupPresenter>
        implements FloodlightSelectGroupView,
        SwipeRefreshLayout.OnRefreshListener,
        FloodlightSelectGroupPresenter.OnGroupAddListener {

    private ListViewHolder mListViewHolder;
    /**
     * Group data behind the adapter; it may contain the stub entry, which addDeviceToGroup skips.
     */
    private AdapterItemsContainer<FloodlightGroup> mItemsContainer;

    /**
     * Disabled when the menu is created and when the stub is clicked; enabled by a click on a real
     * group or by a pending selection being applied.
     */
    private MenuItem mMenuItemConfirm;
    /**
     * Group to check after the next whole-list update; it is cleared once applied.
     */
    private FloodlightGroup mSelectedGroup;

    public FloodlightSelectGroupFragment() {
        // An empty arguments bundle is attached at construction, so getArguments is not null from
        // the start.
        setArguments(new Bundle(1));
    }

    /**
     * The first selected item that is not the stub wins, and only its id is sent; if no item
     * qualifies, nothing happens.
     */
    private void addDeviceToGroup() {
        final List<AdapterItem<FloodlightGroup>> items = mItemsContainer.getAdapterItems();
        for (AdapterItem<FloodlightGroup> floodlightGroupAdapterItem : items) {
            if (floodlightGroupAdapterItem.isSelected
                    && !FloodlightGroup.STUB.equals(floodlightGroupAdapterItem.item)) {
                mPresenter.addDeviceToGroup(floodlightGroupAdapterItem.item.getId());
                break;
            }
        }
    }

    /**
     * Runs from SelectGroupRunnable with id 0 after removeGroup posts it; the recount keeps the
     * plugin's checked state in line with the data.
     */
    void runRemoveGroup(FloodlightGroup item) {
        mItemsContainer.remove(item);
        mListViewHolder.recountCheckedIds();
    }

    /**
     * Runs from SelectGroupRunnable for any id other than 0, as posted by
     * updateGroups(FloodlightGroup).
     */
    void runUpdateGroup(FloodlightGroup item) {
        mItemsContainer.updateData(item);
        mListViewHolder.recountCheckedIds();
    }

    @Override
    public boolean isDuplicateName(String groupName) {
        if (this.mItemsContainer != null
                && this.mItemsContainer.size() > 0) {
            for (FloodlightGroup group : mItemsContainer.getItems()) {
                if (group.getName().equals(groupName)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.floodlight_groups_select, menu);
        mMenuItemConfirm = menu.findItem(R.id.main_action_confirm);
        // Confirm starts disabled until a real group is clicked.
        mMenuItemConfirm.setEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(
                R.layout.floodlight_fragment_select_group, container, false);

        FloodlightSelectGroupAdapter mAdapter = new FloodlightSelectGroupAdapter(mItemsContainer,
                mPresenter.getItemViewFactory());
        mListViewHolder = new ListViewHolder(
                mAdapter, root, R.id.floodlight_fragment_select_group_list_card);
        mListViewHolder.setOnRefreshListener(this);
        RecyclerItemInteractionPlugin plugin = mListViewHolder.getItemInteractionPlugin();
        // Single choice allows only one group to be checked at a time.
        plugin.setChoiceMode(
                RecyclerItemInteractionPlugin.ChoiceMode.SINGLE,
                new ActionDispatchFunc(29)
        );
        plugin.setOnItemInteractionListener(new RecyclerItemInteractionPlugin.OnItemInteractionListener() {
            @Override
            public void onItemClicked(RecyclerView rv, RecyclerView.ViewHolder viewHolder) {
                SelectableGroupItemViewHolder holder = (SelectableGroupItemViewHolder) viewHolder;
                // A click on the stub disables confirm, and a click on any other group enables it.
                mMenuItemConfirm.setEnabled(!FloodlightGroup.STUB.equals(holder.getAdapterItem().item));
            }

            @Override
            public boolean onItemLongClicked(RecyclerView rv, RecyclerView.ViewHolder viewHolder) {
                return false;
            }
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Focus moves to the root view and the keyboard is hidden, so a soft keyboard opened on
        // this screen does not stay open once the view is gone.
        getView().requestFocus();
        KeyboardUtility.hideKeyboard(getActivity());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Confirm sends the selection; any other item goes to the superclass.
        if (item.getItemId() == R.id.main_action_confirm) {
            addDeviceToGroup();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        mPresenter.refresh();
    }

    @Override
    public void removeGroup(FloodlightGroup group) {
        // Removal is deferred to mStateHandler; SelectGroupRunnable with id 0 calls
        // runRemoveGroup.
        mStateHandler.post(new SelectGroupRunnable(this, group, 0));
    }

    @Override
    public void selectGroupAfterRefreshing(FloodlightGroup group) {
        // Only stores the group; runUpdateGroups applies it.
        mSelectedGroup = group;
    }

    @Override
    public FloodlightSelectGroupPresenter onCreatePresenter() {
        setHasOptionsMenu(true);
        mItemsContainer = new AdapterItemsContainer<>();
        // mContext is cast to AppCompatActivity, and a missing deviceId extra reaches the
        // presenter as null.
        return new FloodlightSelectGroupPresenter(((AppCompatActivity) this.mContext)
                .getIntent().getStringExtra("deviceId"));
    }

    @Override
    public void showLoading(boolean isVisible, Object... args) {
        mListViewHolder.showLoading(isVisible);
    }

    @Override
    public void updateGroups(FloodlightGroup group) {
        // Id 1 reaches SelectGroupRunnable's default branch, which calls runUpdateGroup.
        mStateHandler.post(new SelectGroupRunnable(this, group, 1));
    }

    @Override
    public void updateGroups(List<FloodlightGroup> groups) {
        // A whole-list replacement is posted as a TaskRunnable carrying this fragment and the
        // list.
        mStateHandler.post(new TaskRunnable(20, this, groups));
    }

    /**
     * After the data is replaced, a pending mSelectedGroup is found by position, checked and
     * confirm enabled, then cleared so later updates do not select it again; with no pending
     * group, the checked ids are just recounted.
     */
    public void runUpdateGroups(List<FloodlightGroup> items) {
        mItemsContainer.updateData(items);
        if (mSelectedGroup != null) {
            mListViewHolder.getItemInteractionPlugin().setItemChecked(
                    mItemsContainer.getPositionFor(mSelectedGroup), true);
            mMenuItemConfirm.setEnabled(true);
            mSelectedGroup = null;
        } else {
            mListViewHolder.recountCheckedIds();
        }
    }

    /**
     * Stub rows return false and tell their holder to start creating a new group; any other row
     * returns true. The holder must be a SelectableGroupItemViewHolder, or the cast throws.
     */
    public static boolean isSelectableItem(RecyclerView rv, RecyclerView.ViewHolder holder) {
        SelectableGroupItemViewHolder viewHolder = ((SelectableGroupItemViewHolder) holder);
        if (FloodlightGroup.STUB.equals(viewHolder.getAdapterItem().item)) {
            viewHolder.createNewGroup(true);
            return false;
        }
        return true;
    }
}
