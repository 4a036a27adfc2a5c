/*
 * Shows floodlight groups in a refreshable, expandable list and passes user actions to
 * FloodlightGroupsPresenter. The presenter sends data back through updateGroups, remove,
 * showLoading and showError, and each of these posts its work to mStateHandler before touching
 * views. Three fields hold the selection: mSelectedGroupId, mSelectedFloodlightId and
 * mExpandedAdapterItemId. The expand, collapse, refresh and clear paths all read and reset them,
 * and on a 720 tablet they also decide which row is marked selected, which devices are highlighted
 * and when the detail pane of the TabletMainContainerView host is cleared. Names typed into the
 * create and rename dialogs return through onDialogButtonClick and are rejected if empty or
 * already used by a listed group.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.AuthorizationView;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.ItemAdapter;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.data.AdapterItem;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.data.AdapterItemsContainer;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.ButtonsDialogFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.InputButtonsDialogFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ListViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.FloodlightNavigatorImpl;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.FloodlightGroupsPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.FloodlightGroupsView;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.data.GroupItem;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.BottomBarView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.LeftPaneView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.TabletMainContainerView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FloodlightGroupsFragment extends ViewBaseFragment<FloodlightGroupsPresenter>
    implements FloodlightGroupsView, SwipeRefreshLayout.OnRefreshListener, ButtonsDialogFragment.Callback, View.OnClickListener,
    BottomBarView.OnToolBottomBarViewListener, LeftPaneView {

    /**
     * Request codes attached to the input dialog as its target request code, so
     * onDialogButtonClick can tell a create result from a rename result.
     */
    private static final int REQUEST_CODE_CREATE_GROUP = 0;
    private static final int REQUEST_CODE_RENAME_GROUP = 1;

    /**
     * Progress dialogs keyed by their message text; showLoadingDialog uses a single key, so at
     * most one loading dialog exists at a time.
     */
    private final Map<CharSequence, ProgressDialog> mProgress = new HashMap<>(3);

    private ListViewHolder mListViewHolder;
    private ItemAdapter<GroupItem>        mAdapter;
    private AdapterItemsContainer<GroupItem> mItemsContainer;

    private String mSelectedFloodlightId,
                    mSelectedGroupId;
    /**
     * -1 means no expanded row; getAdapterItemIdForSelectedGroup overwrites it whenever it looks a
     * group up.
     */
    private long   mExpandedAdapterItemId = -1;
    private boolean isTablet;

    /**
     * Creates mItemsContainer here rather than in onCreateView, so list data outlives a destroyed
     * view, and onCreateView relies on both it and mPresenter already existing.
     */
    @Override
    public FloodlightGroupsPresenter onCreatePresenter() {
        setHasOptionsMenu(true);
        setNavigator(new FloodlightNavigatorImpl((Activity) mContext));
        mItemsContainer = new AdapterItemsContainer<>();
        return new FloodlightGroupsPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.floodlight_fragment_groups, container, false);

        mAdapter = new ItemAdapter<>(mItemsContainer, mPresenter.getItemViewFactory());
        mListViewHolder = new ListViewHolder(mAdapter, view, R.id.floodlight_fragment_group_list_card);
        mListViewHolder.setOnRefreshListener(this);
        isTablet = getResources().getBoolean(R.bool.is_720_tablet);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses dialogs still on screen so they do not outlive the view, then empties the map
        // so the next showLoadingDialog builds a fresh dialog.
        for (ProgressDialog dialog : mProgress.values()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        mProgress.clear();
        mListViewHolder = null;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The bundle is null on first creation, and then the selection fields keep their defaults.
        if (savedInstanceState != null) {
            mSelectedGroupId = savedInstanceState.getString("selected_group_id");
            mSelectedFloodlightId = savedInstanceState.getString("selected_floodlight_id");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys must match the ones read in onViewStateRestored.
        outState.putString("selected_group_id", mSelectedGroupId);
        outState.putString("selected_floodlight_id", mSelectedFloodlightId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void enableContainerMasterRefresh(boolean enable) {
        ((TabletMainContainerView) mContext).enableMasterPaneRefresh(enable);
    }

    @Override
    public boolean onDialogButtonClick(ButtonsDialogFragment dialog, int which) {
        // Only input dialogs are handled, and only button index 0 saves; other buttons just close
        // the dialog.
        if (dialog instanceof InputButtonsDialogFragment) {
            if (which == 0) {
                CharSequence sequence = ((InputButtonsDialogFragment) dialog).getInputText();
                // A null input becomes "", which saveGroupName rejects as an empty name.
                String name = sequence == null ? "" : sequence.toString();
                if (dialog.getTargetRequestCode() == REQUEST_CODE_CREATE_GROUP) {
                    // An empty group id tells saveGroupName to create a group instead of renaming
                    // one.
                    saveGroupName("", name);
                } else if (dialog.getTargetRequestCode() == REQUEST_CODE_RENAME_GROUP) {
                    // getWhat returns the group id stored by showGroupRenameDialog.
                    saveGroupName(dialog.getWhat(), name);
                }
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fab) {
            createGroup();
        }
    }

    @Override
    public boolean onToolBottomBarItemClick(int itemId) {
        // Only item id -2 starts group creation; any other id returns false so the caller can
        // handle it.
        if (-2 == itemId) {
            createGroup();
            return true;
        }

        return false;
    }

    /**
     * The duplicate check runs first, so its message wins over the empty-name one. For example,
     * "Garden" while a listed group is named "Garden" shows the duplicate warning, and the
     * presenter is not called.
     */
    private void saveGroupName(String groupId, String name) {
        boolean nameExists = checkIfNameAlreadyExists(name);
        if (TextUtils.isEmpty(name) || nameExists) {
            showWarningAsPopup(0,
                nameExists ? R.string.group_name_duplicate_message : R.string.empty_group_name_warning_message);
        } else {
            if (TextUtils.isEmpty(groupId)) {
                mPresenter.createGroup(name);
            } else {
                mPresenter.renameGroup(groupId, name);
            }
        }
    }

    private boolean checkIfNameAlreadyExists(String name) {
        if (mItemsContainer != null && mItemsContainer.size() > 0) {
            for (GroupItem item : mItemsContainer.getItems()) {
                // Exact, case-sensitive match against every listed group, the group being renamed
                // included, so keeping a group's current name counts as a duplicate.
                if (item.group.getName().equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void createGroup() {
        InputButtonsDialogFragment dialog =
            InputButtonsDialogFragment.newInstance(getText(R.string.action_title_create_group),
                getText(R.string.floodlight_fragment_dialog_create_group_title),
                getText(android.R.string.ok), getText(android.R.string.cancel));

        dialog.setTargetFragment(this, REQUEST_CODE_CREATE_GROUP);
        dialog.show(getParentFragmentManager(), InputButtonsDialogFragment.class.getName());
    }

    @Override
    public void onRefresh() {
        mPresenter.refresh();
    }

    private void showLoadingDialog(boolean show) {
        // The localized text serves as the map key, so show and hide find the same dialog only
        // while that text is unchanged.
        final CharSequence TAG = getText(R.string.loading_title_setting_transferring);
        ProgressDialog dialog = mProgress.get(TAG);
        if (show) {
            // An existing dialog is reused, so repeated show calls do not stack dialogs.
            if (dialog == null) {
                dialog = ProgressDialog.show(getContext(), null, TAG, true, true,
                    dialogInterface -> dialogInterface.dismiss());
                dialog.setCanceledOnTouchOutside(false);

                mProgress.put(TAG, dialog);
            }
        } else {
            if (dialog != null) {
                mProgress.remove(TAG);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    @Override
    public void showLoading(boolean isLoading, Object... arguments) {
        // With arguments, the first must be a Boolean; true routes the state to the blocking
        // progress dialog and false ignores the call. With no arguments, the list's own loading
        // indicator is used.
        if (arguments.length > 0) {
            if ((Boolean) arguments[0]) {
                mStateHandler.post(() -> showLoadingDialog(isLoading));
            }
        } else {
            mListViewHolder.showLoading(isLoading);
        }
    }

    @Override
    public void showError(final CharSequence errorMessage) {
        mStateHandler.post(() -> showErrorMessage(errorMessage));
    }

    private void showErrorMessage(CharSequence errorMessage) {
        // Known error keys from the presenter are swapped for localized messages; any other text
        // is shown as given.
        if ("error_bluetooth_not_enabled".equals(errorMessage.toString())) {
            super.showError(getString(R.string.floodlight_error_bluetooth_inactive));
        } else if ("error_invalid_pin".equals(errorMessage.toString())) {
            super.showError(getString(R.string.floodlight_fragment_error_incorrect_pin));
        } else if ("error_bluetooth_transferred".equals(errorMessage.toString())) {
            super.showError(getString(R.string.floodlight_fragment_error_not_active_device));
        } else {
            super.showError(errorMessage);
        }
    }

    @Override
    public void enableRefresh(boolean enable) {
        if (enable) {
            mPresenter.startRefresh();
        } else {
            mPresenter.cancelRefresh();
        }
    }

    @Override
    public void enableConnectionUpdates(boolean enable) {
        // Not needed
    }

    @Override
    public void cancelAuthorization() {
        // Cancelling authorization simply reloads the groups.
        onRefresh();
    }

    @Override
    public void retryAuthorization(String appMACAddress, Class type) {
        showInfo(AuthorizationView.INFO_AUTHORIZE_APP, appMACAddress, type);
    }

    @Override
    public void triggerAuthorization(String appMACAddress, Class type) {
        mPresenter.authorizeAppToAdjustDeviceSettings(appMACAddress, type, true);
    }

    @Override
    public void updateGroups(final List<GroupItem> groups) {
        mStateHandler.post(() -> updateViewWithGroups(groups));
    }

    @Override
    public void updateGroups(final GroupItem item) {
        mStateHandler.post(() -> updateViewWithItem(item));
    }

    private void updateViewWithGroups(List groups) {
        updateViewWithData(groups);
    }

    @Override
    public void remove(GroupItem item) {
        mStateHandler.post(() -> removeGroupItem(item));
    }

    /**
     * If the removed group is the one selected, the tablet detail pane showing its settings is
     * cleared.
     */
    void removeGroupItem(GroupItem item) {
        mItemsContainer.remove(item);
        if (!TextUtils.isEmpty(mSelectedGroupId) && mSelectedGroupId.equals(item.group.id)) {
            ((TabletMainContainerView) mContext).clearDetailsContainer();
        }
    }

    @Override
    public void expandItem(GroupItem groupItem, long adapterItemId) {
        // Selecting a group clears the device selection, so the highlight pass below deselects
        // every device.
        mPresenter.showGroupSettings(groupItem.group.id);
        mSelectedFloodlightId = "";
        mSelectedGroupId = groupItem.group.id;
        mExpandedAdapterItemId = adapterItemId;
        mListViewHolder.updateExpandedItems(adapterItemId);
        if (isTablet) {
            // The lookup also stores the found id, or -1, back into mExpandedAdapterItemId.
            mListViewHolder.recountSelectedItems(getAdapterItemIdForSelectedGroup(mSelectedGroupId, mItemsContainer.getAdapterItems()));

            highlightSubItem(mItemsContainer.getItems(), true);
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void collapseItem(GroupItem groupItem, long itemId) {
        if (isTablet) {
            ((TabletMainContainerView) mContext).clearDetailsContainer();
        }
    }

    @Override
    public void onFloodlightSelected(String deviceId, String toolUniqueId) {
        // Tablet detail fragments for a previous device are removed before the dashboard for the
        // new one is shown.
        clearFloodlightFragments();
        mPresenter.showDeviceDashboard(deviceId, toolUniqueId, false);
        if (isTablet) {
            mSelectedFloodlightId = deviceId;
        }
    }

    @Override
    public void deleteDeviceFromGroup(String groupId, String deviceId) {
        // Same resource test as isTablet; the detail pane is cleared only when the removed device
        // is the one currently shown.
        if (getResources().getBoolean(R.bool.is_720_tablet) &&
            !TextUtils.isEmpty(mSelectedFloodlightId) && mSelectedFloodlightId.equals(deviceId)) {
            mSelectedFloodlightId = "";
            clearFloodlightFragments();
        }
    }

    private void clearFloodlightFragments() {
        if (isTablet) {
            ((TabletMainContainerView) mContext).clearFragmentWithTag("de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolDashboardFragment");
            ((TabletMainContainerView) mContext).clearFragmentWithTag("tool_edit_fragment");
            ((TabletMainContainerView) mContext).clearFragmentWithTag("floodlight_help_fragment");
        }
    }

    public void forceAdapterRedraw() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public String getExpandedGroupId() {
        // Returns "" when no row is expanded.
        AdapterItem<GroupItem> item = mItemsContainer.getExpandedItem();
        if (item != null) {
            return item.item.group.id;
        }

        return "";
    }

    @Override
    public void showGroupRenameDialog(FloodlightGroup group) {
        InputButtonsDialogFragment dialog =
            InputButtonsDialogFragment.newInstance(getText(R.string.action_title_rename_group),
                getText(R.string.floodlight_fragment_dialog_rename_group_title), getText(android.R.string.ok),
                getText(android.R.string.cancel));

        // The group id travels with the dialog for onDialogButtonClick, and the current name is
        // prefilled for editing.
        dialog.setWhat(group.id);
        dialog.setDefaultText(group.name);
        dialog.setTargetFragment(this, REQUEST_CODE_RENAME_GROUP);
        dialog.show(getParentFragmentManager(), InputButtonsDialogFragment.class.getName());
    }

    /**
     * Marks a device selected only if its key, toolUniqueId or id when toolUniqueId is empty,
     * equals mSelectedFloodlightId; every other flag is reset. Example: toolUniqueId "" and id "A"
     * with selection "A" gives selected. When updateAdapter is false the caller pushes the data
     * itself.
     */
    private void highlightSubItem(List<GroupItem> groups, boolean updateAdapter) {
        for (GroupItem groupItem : groups) {
            for (FloodlightDevice device : groupItem.devices) {
                device.selected = false;
                String deviceId =
                    !TextUtils.isEmpty(device.toolUniqueId) ? device.toolUniqueId : device.id;
                if (deviceId.equals(mSelectedFloodlightId)) {
                    device.selected = true;
                }
            }
        }

        if (updateAdapter) {
            mItemsContainer.updateData(groups);
        }
    }

    void updateViewWithItem(GroupItem item) {
        updateViewWithData(Collections.singletonList(item));
    }

    /**
     * On tablets, the current detail fragment decides what stays selected. The group row stays
     * highlighted only while group settings are showing for a selected group, and the device
     * selection survives only while its dashboard, help or edit fragment is showing.
     */
    private void updateViewWithData(List<GroupItem> groups) {
        boolean showSettingsFragment = false;
        if (isTablet) {
            String tag = ((TabletMainContainerView) mContext).getCurrentFragmentTag();
            // A null tag becomes "" so the equals checks below cannot fail.
            tag = TextUtils.isEmpty(tag) ? "" : tag;

            showSettingsFragment = tag.equals("floodlight_group_settings_fragment") &&
                                   !TextUtils.isEmpty(mSelectedGroupId);

            mSelectedFloodlightId = ((tag.equals("de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolDashboardFragment") ||
                                    tag.equals("floodlight_help_fragment") ||
                                    tag.equals("tool_edit_fragment")) &&
                                    !TextUtils.isEmpty(mSelectedFloodlightId)) ? mSelectedFloodlightId : "";

            highlightSubItem(groups, false);
        }

        mItemsContainer.updateData(groups);
        // The return value is unused; the call re-derives mExpandedAdapterItemId from the fresh
        // adapter items, or -1 if the selected group is gone.
        getAdapterItemIdForSelectedGroup(mSelectedGroupId, mItemsContainer.getAdapterItems());
        mListViewHolder.updateExpandedItems(mExpandedAdapterItemId);

        if (isTablet) {
            // -1 marks no row as selected when group settings are not on screen.
            mListViewHolder.recountSelectedItems(showSettingsFragment ? mExpandedAdapterItemId : -1);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Linear search for the first item whose group id matches; it yields -1 when nothing matches
     * or selectedGroupId is null, and it also stores the result in mExpandedAdapterItemId.
     */
    private long getAdapterItemIdForSelectedGroup(String selectedGroupId, List<AdapterItem<GroupItem>> items) {
        long id = -1;
        for (AdapterItem<GroupItem> item : items) {
            if (item.item.group.id.equals(selectedGroupId)) {
                id = item.id;
                break;
            }
        }
        mExpandedAdapterItemId = id;
        return id;
    }

    @Override
    public void clearSelectedItem() {
        // Resets all three selection fields so nothing is expanded or highlighted.
        mSelectedGroupId = "";
        mSelectedFloodlightId = "";
        mExpandedAdapterItemId = -1;

        mListViewHolder.updateExpandedItems(mExpandedAdapterItemId);
        if (isTablet) {
            highlightSubItem(mItemsContainer.getItems(), true);

            // With an empty selected id the lookup normally yields -1, so no row stays selected.
            mListViewHolder.recountSelectedItems(getAdapterItemIdForSelectedGroup(mSelectedGroupId, mItemsContainer.getAdapterItems()));
        }

        mAdapter.notifyDataSetChanged();
    }
}
