/*
 * Shows tool alerts, either for one device or for all tools, in a pull-to-refresh list that
 * ToolAlertsPresenter drives. onCreatePresenter must run before onCreateView and
 * onCreateOptionsMenu, because it creates mItemsContainer, which both of them read and which backs
 * the adapter. The presenter pushes data through update and clear, and both go through
 * mStateHandler. User actions go back to the presenter: a tap, a swipe-dismiss, the clear action,
 * and the OK button of the alert dialog. On 720 tablets no options menu is created; the host
 * context is cast to TabletMainContainerView to toggle its clear icon and alerts state.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.AuthorizationView;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.ItemAdapter;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.data.AdapterItemsContainer;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.ButtonsDialogFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.tools.RecyclerOnItemActionListener;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ListViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.VerticalSpaceItemDecoration;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.ToolNavigatorImpl;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolAlertsPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.TabletMainContainerView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.ToolAlertsView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.adapter.view.AlertItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ToolAlertBodyProvider;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ToolDeviceResourceProvider;
import de.veldalin.bosch.toolbox2.boschdevice.utils.EdgeToEdgeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ToolAlertsFragment extends ViewBaseFragment<ToolAlertsPresenter> implements ToolAlertsView, SwipeRefreshLayout.OnRefreshListener, ButtonsDialogFragment.Callback {

    /**
     * Request code given to the alert dialog as its target. onDialogButtonClick checks it to
     * ignore other dialogs.
     */
    private static final int REQUEST_CODE_READ_ALERT = 1;

    ListViewHolder mListViewHolder;
    /**
     * Stays null until onCreateOptionsMenu runs, and stays null on 720 tablets, where
     * setHasOptionsMenu is skipped. Every use of it is therefore null-checked, except the one in
     * onCreateOptionsMenu.
     */
    private MenuItem mMenuItemClear;

    public static final String TAG = "tool_alerts_fragment";
    private ItemAdapter<ToolAlert> mAdapter;
    /**
     * Created in onCreatePresenter and shared with mAdapter. Changes to it appear in the list
     * after notifyDataSetChanged.
     */
    private AdapterItemsContainer<ToolAlert> mItemsContainer;
    /**
     * Written by each getDeviceIdArgument call. It is empty or null when the fragment covers all
     * tools, and removeAnyStaleAlerts only prunes when it is non-empty.
     */
    String deviceId;

    /**
     * One object serves as both the click listener and the touch/dismiss listener in onCreateView.
     */
    private final RecyclerOnItemActionListener<AlertItemViewHolder> mRecyclerOnItemActionListener = new RecyclerOnItemActionListener<AlertItemViewHolder>() {

        @Override
        public void onItemClicked(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            ToolAlert item = extractHolder(viewHolder).getAdapterItem().item;
            mPresenter.showAlertInfo(item);
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder viewHolder) {
            ToolAlert item = extractHolder(viewHolder).getAdapterItem().item;
            // On tablets, alerts are disabled before the removal is sent to the presenter.
            if(getResources().getBoolean(R.bool.is_720_tablet)) {
                ((TabletMainContainerView)mContext).enableAlerts(false);
            }
            // A dismiss removes only the swiped alert, wrapped as a one-element list.
            mPresenter.removeAlerts(Collections.singletonList(item));
        }
    };

    /**
     * The id is stored under "deviceId", the same key getDeviceIdArgument reads.
     */
    public static ToolAlertsFragment newInstance(String deviceId) {
        ToolAlertsFragment fragment = new ToolAlertsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void cancelAuthorization() {
        // do nothing
    }

    @Override
    public void clear() {
        // Goes through mStateHandler, the same path update uses to change the container.
        mStateHandler.post(mItemsContainer::clear);
    }

    @Override
    public void enableAlertsRefresh(boolean enabled) {
        // The clear action stays enabled only while the list has items. The tablet clear icon
        // follows the same rule, while the enabled flag only controls the tablet alerts state.
        if (mMenuItemClear != null)
            mMenuItemClear.setEnabled(mItemsContainer.size() > 0);
        if(getResources().getBoolean(R.bool.is_720_tablet)) {
            ((TabletMainContainerView)mContext).enableClearIcon((mItemsContainer.size() > 0));
        }
        if(getResources().getBoolean(R.bool.is_720_tablet)) {
            ((TabletMainContainerView) mContext).enableAlerts(enabled);
        }
    }

    @Override
    public String getNameToTrack() {
        // Picks the home or the details tracking name by whether a device id is found. As a side
        // effect, the call rewrites the deviceId field.
        return TextUtils.isEmpty(getDeviceIdArgument()) ? "mytools_home_alertsScreen" : "mytools_details_alertsScreen";
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.tool_alerts, menu);
        mMenuItemClear = menu.findItem(R.id.main_action_clear);
        // Needs mItemsContainer, which onCreatePresenter has already created.
        mMenuItemClear.setEnabled(mItemsContainer.size() > 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tool_fragment_alerts, container, false);
        // The adapter wraps the shared container, and the presenter supplies the row factory.
        mAdapter = new ItemAdapter<>(mItemsContainer, mPresenter.getItemViewFactory());
        mListViewHolder = new ListViewHolder(mAdapter, rootView, R.id.tool_fragment_list);
        mListViewHolder.disableChangeAnimation();
        mListViewHolder.setOnRefreshListener(this);
        mListViewHolder.setEmptyView(R.id.tool_fragment_list_empty);
        // The cast truncates the density: 2.75 becomes 2, and 0.75 becomes 0.
        VerticalSpaceItemDecoration itemDecoration = new VerticalSpaceItemDecoration((int)getResources().getDisplayMetrics().density);
        mListViewHolder.addItemDecoration(itemDecoration);
        // Registering the same listener for both roles routes taps to showAlertInfo and
        // swipe-dismisses to removeAlerts.
        mListViewHolder.getItemInteractionPlugin()
                .setOnItemInteractionListener(mRecyclerOnItemActionListener)
                .setOnItemTouchListener(mRecyclerOnItemActionListener);
        // A tablet shows the title in its details pane; a phone instead pads the list for system
        // insets.
        if(getResources().getBoolean(R.bool.is_720_tablet)) {
            ((TabletMainContainerView)mContext).setDetailsPaneTitle(getString(R.string.tool_activity_title_alerts));
        } else {
            EdgeToEdgeUtil.applyInsetsAsPadding(mListViewHolder.getRecyclerView(), 2, false,
                    false, false, true);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released with the view. showLoading and the delayed scroll in update read this field, so
        // they expect a live view.
        mListViewHolder = null;
    }

    @Override
    public boolean onDialogButtonClick(ButtonsDialogFragment dialog, int which) {

        // Continues only for button index 0 of a dialog opened with REQUEST_CODE_READ_ALERT. Every
        // exit returns true.
        if (which != 0 || (dialog.getTargetRequestCode() != REQUEST_CODE_READ_ALERT)) {
            // not target alert button dialog, ignore it
            return true;
        }

        // The alert id that showAlertForDevice attached with setWhat.
        String alertId = dialog.getWhat();
        if (TextUtils.isEmpty(alertId)) {
            return true;
        }

        ToolAlert alert = null;
        for (ToolAlert currentAlert : mItemsContainer.getItems()) {
            // find the unread, non log-event alert with this id
            if (currentAlert.id.equals(alertId) && !currentAlert.isRead && !currentAlert.isAlertOfTypeLogEvent()) {
                alert = currentAlert;
                break;
            }
        }

        // An alert that is already read, is a log event, or is no longer listed ends here without
        // reaching the presenter.
        if (alert == null) {
            return true;
        }

        if (mPresenter != null) {
            mPresenter.onViewAlertDescription(alert);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.main_action_clear) {
            removeAlerts();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only asks the presenter to reload; new data comes back through update.
        mPresenter.refresh();
    }

    /**
     * Sends the removal to the presenter, then empties the local list right away rather than
     * through mStateHandler, and refreshes the clear controls from the new size.
     */
    public void removeAlerts() {
        if(getResources().getBoolean(R.bool.is_720_tablet)) {
            ((TabletMainContainerView) mContext).enableAlerts(false);
        }
        // With no device id, the presenter gets null instead of the list; with an id, it gets
        // exactly the alerts currently shown.
        if (mPresenter.getDeviceId() == null) {
            mPresenter.removeAlerts(null);
        } else {
            mPresenter.removeAlerts(mItemsContainer.getItems());
        }

        mItemsContainer.clear();

        if (mMenuItemClear != null)
            mMenuItemClear.setEnabled(mItemsContainer.size() > 0);

        if(getResources().getBoolean(R.bool.is_720_tablet)) {
            ((TabletMainContainerView)mContext).enableClearIcon((mItemsContainer.size() > 0));
        }
    }

    @Override
    public void retryAuthorization(String requestId, Class callbackClass) {
        showInfo(AuthorizationView.INFO_AUTHORIZE_APP, requestId);
    }

    @Override
    public void showAlertInfoDialog(ToolAlert alert) {
        showAlertForDevice(alert);
    }

    @Override
    public void showLoading(boolean show, Object... args) {
        // Calls with extra arguments go to the base class; a bare call only toggles the list's own
        // loading indicator.
        if (args.length > 0) {
            super.showLoading(show, args);
            return;
        }

        mListViewHolder.showLoading(show);
    }

    @Override
    public void triggerAuthorization(String requestId, Feature deviceFeature) { }

    @Override
    public ToolAlertsPresenter onCreatePresenter() {

        // Order matters here: the device id is read first so the presenter is built with it. The
        // container must exist before the views and the menu are created.
        deviceId = getDeviceIdArgument();

        // Only phones get an options menu; tablets use the clear icon of the host container.
        if(!getResources().getBoolean(R.bool.is_720_tablet)) {
            setHasOptionsMenu(true);
        }
        setNavigator(new ToolNavigatorImpl((Activity) mContext));
        mItemsContainer = new AdapterItemsContainer<>();
        return new ToolAlertsPresenter(deviceId);
    }

    @Override
    public void showAlertInfoDialog(ToolAlert alert, ToolDevice toolDevice) {
        showAlertForDevice(alert);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void update(ToolAlert alert) {
        // The data change and the control refresh run together as one posted task. The scroll to
        // the top is scheduled separately, 800 ms later.
        mStateHandler.post(() -> {
            mItemsContainer.updateData(alert);
            mAdapter.notifyDataSetChanged();
            if (mMenuItemClear != null) {
                mMenuItemClear.setEnabled(mItemsContainer.size() > 0);
            }
            if(getResources().getBoolean(R.bool.is_720_tablet)) {
                ((TabletMainContainerView)mContext).enableClearIcon((mItemsContainer.size() > 0));
            }
        });
        mStateHandler.schedulePostDelayed(() -> mListViewHolder.scrollTop(), 800);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void update(List<ToolAlert> alerts) {
        mStateHandler.post(() -> {
            // Pruning runs before the new list is applied. Shown [A,B,C] with incoming [B,C,D]
            // removes A first, and then updateData receives [B,C,D].
            removeAnyStaleAlerts(alerts);
            mItemsContainer.updateData(alerts);
            mAdapter.notifyDataSetChanged();
            if (mMenuItemClear != null) {
                mMenuItemClear.setEnabled(mItemsContainer.size() > 0);
            }
            if(getResources().getBoolean(R.bool.is_720_tablet)) {
                ((TabletMainContainerView)mContext).enableClearIcon((mItemsContainer.size() > 0));
            }
        });
        mStateHandler.schedulePostDelayed(() -> mListViewHolder.scrollTop(), 800);
    }

    /**
     * The fragment argument comes first. If it is empty, the activity's "deviceId" extra is used.
     * With no arguments and no extra, the result is null, not the "" set below, so callers test
     * with TextUtils.isEmpty.
     */
    private String getDeviceIdArgument() {
        Bundle arguments = getArguments();
        deviceId = "";

        if (arguments != null)
            deviceId = arguments.getString("deviceId");

        // Check if value is on extra from activity start
        if (TextUtils.isEmpty(deviceId) && ((Activity) mContext).getIntent() != null)
            deviceId = ((Activity) mContext).getIntent().getStringExtra("deviceId");

        return deviceId;
    }

    private void removeAnyStaleAlerts(List<ToolAlert> alerts) {
        // Pruning runs only for a single device and only when something is already shown. In
        // all-tools mode, items missing from the new list are kept.
        if (!TextUtils.isEmpty(deviceId) && !mItemsContainer.getItems().isEmpty()) {
            List<ToolAlert> itemsList = mItemsContainer.getItems();
            List<ToolAlert> toRemove = new ArrayList<>(alerts.size());
            for (int i = 0; i < itemsList.size(); i++) {
                // contains compares with ToolAlert.equals. Removals are collected first and
                // applied after the scan, so the scanned list does not change during the loop.
                if (!alerts.contains(itemsList.get(i)))
                    toRemove.add(itemsList.get(i));
            }
            if (!toRemove.isEmpty()) {
                for (ToolAlert alertToRemove : toRemove) {
                    mItemsContainer.remove(alertToRemove);
                }
            }
        }
    }

    private void showAlertForDevice(ToolAlert alert) {

        String alertTitle;
        String alertDescription;

        // The alert type's enum ordinal indexes the per-category title and description lists.
        int alertTypeIndex = alert.type.ordinal();
        List<String> alertTitles = ToolDeviceResourceProvider.loadAlertsTitles(getResources(), alert.toolType.getCategory());
        List<String> alertDescriptions = ToolDeviceResourceProvider.loadAlertsDescriptions(getResources(), alert.toolType.getCategory());

        // Falls back when the list is too short. For example, ordinal 3 with only 2 titles takes
        // the title from ToolAlertBodyProvider instead.
        if (!alertTitles.isEmpty() && alertTypeIndex < alertTitles.size()) {
            alertTitle = alertTitles.get(alertTypeIndex);
        } else {
            alertTitle = getString(ToolAlertBodyProvider.getTitleResource(alert.type));
        }
        if (!alertDescriptions.isEmpty() && alertTypeIndex < alertDescriptions.size()) {
            alertDescription = alertDescriptions.get(alertTypeIndex);
        } else {
            alertDescription = ToolAlertBodyProvider.getAlertDescription(mContext, getLocale(), alert, alert.batteryInfo);
        }

        // The dialog appears only when both texts resolved. It has a single OK button.
        if (alertTitle != null && alertDescription != null) {
            // Show info dialog
            ButtonsDialogFragment dialogFragment = ButtonsDialogFragment.newInstance(
                    alertTitle,
                    alertDescription,
                    getText(android.R.string.ok)
            );
            // The id and the target request code together let onDialogButtonClick find this alert
            // again when OK is pressed.
            dialogFragment.setWhat(alert.id);
            dialogFragment.setTargetFragment(this, REQUEST_CODE_READ_ALERT);
            dialogFragment.show(getParentFragmentManager(), dialogFragment.getClass().getName());
        }
    }
}
