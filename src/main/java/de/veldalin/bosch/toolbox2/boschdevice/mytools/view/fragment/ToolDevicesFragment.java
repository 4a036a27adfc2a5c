/*
 * Shows the user's tool devices in a swipe-to-refresh list and carries list changes, dialogs and
 * errors between the screen and a ToolDevicesPresenter. Presenter callbacks such as update, clear,
 * removeDevice, showError and showLoading do not touch views directly; they post runnables to
 * mStateHandler, and the public static bridge methods near the end let such helpers reach the
 * private *Internal methods that change mItemsContainer, the adapter and the quick-start panel.
 * The selected tool id lives in mSelectedToolId, is saved and restored with instance state, and
 * picks the highlighted row through recountSelectedItems. Default shared preferences record
 * whether tools were ever listed and how often quick start was shown, which decides between the
 * quick-start panel and the empty-list text. Lost-connection dialogs are tracked per tool in
 * alertsMap, so a tool never gets a second one while its entry exists.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listeners.DialogActionListener;
import com.google.android.material.snackbar.Snackbar;
import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.NavigatorProvider;
import de.veldalin.bosch.toolbox2.boschdevice.core.ToolboxNavigator;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.AuthorizationView;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.View;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.ItemAdapter;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.data.AdapterItem;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.data.AdapterItemsContainer;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.ButtonsDialogFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.InputButtonsDialogFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.UnlockDeviceDialogFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.tools.RecyclerOnItemActionListener;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ListViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ViewUtils;
import de.veldalin.bosch.toolbox2.boschdevice.fota.model.FotaPacketMetaData;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.FragmentDispatchRunnable;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceBondingState;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.ToolNavigatorImpl;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolDevicesPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.BottomBarView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.LeftPaneView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.TabletMainContainerView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.ToolDevicesView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.adapter.view.DeviceItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ToolDeviceResourceProvider;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lists the tool devices.
 */
public class ToolDevicesFragment extends ViewBaseFragment<ToolDevicesPresenter> implements ToolDevicesView,
        SwipeRefreshLayout.OnRefreshListener, BottomBarView.OnToolBottomBarViewListener, ButtonsDialogFragment.Callback, LeftPaneView {

    /**
     * Stored in the "APP" preferences; isFirstAppStart writes it as true on every call, so its
     * absence marks the very first call.
     */
    private static final String KEY_FIRST_APP_START = "key_first_app_start";
    /**
     * Stored in the default preferences: set true whenever device updates add rows and set false
     * when a removal empties the list. While true, showQuickStart shows the empty text instead of
     * the quick-start panel.
     */
    private static final String KEY_TOOLS_IN_SET = "tools_in_set";
    /**
     * Given to the unlock dialog as its target request code; onDialogButtonClick only sends a PIN
     * to the presenter when the dialog carries this code.
     */
    private static final int REQUEST_CODE_UNLOCK_DEVICE = 1;
    private ToolboxNavigator mToolboxNavigator;
    private TextView mEmptyView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ScrollView mQuickstart;
    /**
     * Created in onCreatePresenter and wrapped by mAdapter in onCreateView, so every change made
     * here is what the list renders.
     */
    private AdapterItemsContainer<Device> mItemsContainer;
    private ItemAdapter<Device> mAdapter;
    private ListViewHolder mListViewHolder;
    /**
     * Holds the most recently built lost-connection dialog; the per-tool lookup goes through
     * alertsMap instead.
     */
    private AlertDialog infoDialog = null;
    /**
     * Last non-null error passed to showError. onResume skips its refresh while this equals
     * "error_bluetooth_not_enabled"; onBleStateChanged resets it to "" when Bluetooth comes back.
     */
    private String mError;
    /**
     * Id of the tool whose details are shown: the toolUniqueId, or the plain id when that is
     * empty. "" means nothing is selected. It is saved under "selected_tool_id" and read back in
     * onViewStateRestored.
     */
    private String mSelectedToolId = "";
    /**
     * Set from the "extra_added_tool_id" result of request 111 and cleared by clearToolData; it
     * decides which authorization message retryAuthorization shows and what the item click passes
     * to the dashboard.
     */
    private String lastToolIdAddedToSet;
    /**
     * Raised by showInfo for the after-adding-to-set authorization message and lowered by
     * clearToolData; reported through isAuthorizationViewShown.
     */
    private boolean isAuthorizationInfoShown;

    /**
     * Lost-connection dialogs keyed by toolUniqueId. An entry stops showInfoInternal from building
     * another dialog for the same tool until the OK, cancel or close path removes it.
     */
    private final Map<String, AlertDialog> alertsMap = new HashMap<>();

    @Override
    public ToolDevicesPresenter onCreatePresenter() {
        // Casting mContext to Activity means the fragment must be hosted by an Activity when the
        // presenter is created. The items container is built here, before the adapter that will
        // wrap it.
        setNavigator(new ToolNavigatorImpl((Activity) mContext));
        mItemsContainer = new AdapterItemsContainer<>();
        return new ToolDevicesPresenter();
    }

    @Override
    public void enableRefresh(final boolean enable) {
        if (enable) {
            mPresenter.startRefresh();
        } else {
            mPresenter.cancelRefresh();
        }
    }

    @Override
    public void enableConnectionUpdates(final boolean enable) {
        if (enable) {
            mPresenter.startConnectionStatusUpdates();
        } else {
            mPresenter.cancelConnectionStatusUpdates();
        }
    }

    /**
     * Hands the whole list to a ToolFragmentRunnable posted on mStateHandler; the container is not
     * touched on the calling path.
     */
    @Override
    public void update(final List<Device> devices) {
        mStateHandler.post(new ToolFragmentRunnable(this, devices, 5));
    }

    @Override
    public boolean isInfoDialogShowingForTool(final Device device) {
        // True only while a dialog stored for this tool is both present and still on screen.
        final AlertDialog dialog = alertsMap.get(device.toolUniqueId);
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void closeInfoDialogForTool(final Device device) {
        // Removes the map entry only when the stored dialog is showing; a stored dialog that is no
        // longer showing stays in the map.
        final AlertDialog dialog = alertsMap.get(device.toolUniqueId);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            alertsMap.remove(device.toolUniqueId);
        }
    }

    @Override
    public void update(final Device device) {
        // Defers the single-device change by posting a DeviceActionRunnable with the device.
        mStateHandler.post(new DeviceActionRunnable(this, device, 1));
    }

    @Override
    public void clear() {
        // The clearing is deferred to a DeferredActionRunnable posted on mStateHandler.
        mStateHandler.post(new DeferredActionRunnable(0, this));
    }

    /**
     * Uses the same id rule as the selection, toolUniqueId first and then id. If the removed tool
     * is the selected one, the tablet details pane is cleared, which needs mContext to be a
     * TabletMainContainerView. When the last row goes, KEY_TOOLS_IN_SET becomes false so quick
     * start may be offered again.
     */
    private void removeDeviceFromList(final Device device) {
        final String idToRemove = !TextUtils.isEmpty(device.toolUniqueId) ? device.toolUniqueId : device.id;
        if (!TextUtils.isEmpty(mSelectedToolId) && mSelectedToolId.equals(idToRemove)) {
            final TabletMainContainerView container = (TabletMainContainerView) mContext;
            container.clearDetailsContainer();
        }
        mItemsContainer.remove(device);
        if (mItemsContainer.size() == 0) {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mQuickstart.getContext());
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(KEY_TOOLS_IN_SET, false);
            editor.apply();
        }
    }

    /**
     * Forgets the just-added tool and the authorization-info flag. It is called on item click,
     * view destruction, and completed or cancelled authorization.
     */
    private void clearToolData() {
        lastToolIdAddedToSet = null;
        isAuthorizationInfoShown = false;
    }

    @Override
    public boolean isDeviceJustAddedToSet(final String id) {
        // id is dereferenced, so it must be non-null; a null lastToolIdAddedToSet simply yields
        // false.
        return id.equals(lastToolIdAddedToSet);
    }

    /**
     * An empty id is ignored. When the id matches the tool that was just added to the set, the
     * after-adding message is shown; any other id gets the plain authorize message.
     */
    @Override
    public void retryAuthorization(final String id, final Class aClass) {
        if (!TextUtils.isEmpty(id)) {
            if (!TextUtils.isEmpty(lastToolIdAddedToSet) && lastToolIdAddedToSet.equals(id)) {
                showInfo(AuthorizationView.INFO_AUTHORIZE_APP_AFTER_ADDING_TO_SET, id, aClass);
            } else {
                showInfo(AuthorizationView.INFO_AUTHORIZE_APP, id, aClass);
            }
        }
    }

    private void hideQuickStart() {
        // Re-enables swipe refresh, which showQuickStart turns off while the panel could be
        // visible.
        mSwipeRefreshLayout.setEnabled(true);
        mQuickstart.setVisibility(android.view.View.GONE);
    }

    private void clearItemsContainer() {
        mItemsContainer.clear();
    }

    @Override
    public void triggerAuthorization(final String id, final Feature feature) {
        // The feature-based path always passes FloodlightDevice as the class and false as the
        // flag.
        mPresenter.authorizeAppToAdjustDeviceSettings(id, FloodlightDevice.class, false, feature);
    }

    @Override
    public void triggerAuthorization(final String id, final Class aClass) {
        // The class-based path passes true and no feature, unlike the overload above.
        mPresenter.authorizeAppToAdjustDeviceSettings(id, aClass, true, null);
    }

    /**
     * Static bridge that lets code outside the class look up the adapter item id of a tool.
     */
    public static long getAdapterItemIdForTool(final ToolDevicesFragment fragment, final String toolUniqueId) {
        return fragment.getAdapterItemIdForSelectedTool(toolUniqueId);
    }

    /**
     * Linear scan of the container. Each item's id is its toolUniqueId, or its id when that is
     * empty, and the first item equal to toolId supplies its adapter id. Returns -1 when nothing
     * matches, which recountSelectedItems receives as the selection.
     */
    private long getAdapterItemIdForSelectedTool(final String toolId) {
        long result = -1L;
        for (final AdapterItem<Device> adapterItem : mItemsContainer.getAdapterItems()) {
            final String id = !TextUtils.isEmpty(adapterItem.item.toolUniqueId) ? adapterItem.item.toolUniqueId : adapterItem.item.id;
            if (id.equals(toolId)) {
                result = adapterItem.id;
                break;
            }
        }
        return result;
    }

    /**
     * Labels a FOTA packet by its data type for the snackbar text, for example 14 gives "Node
     * Status". Any type not listed gives "", so the message then begins with " for PTID".
     */
    private String getFotaToastTitle(final FotaPacketMetaData packetMetaData) {
        if (packetMetaData.getDataType() == 0) {
            return "Main Header";
        } else if (packetMetaData.getDataType() == 14) {
            return "Node Status";
        } else if (packetMetaData.getDataType() == 15) {
            return "Image Status";
        } else if (packetMetaData.getDataType() == 1) {
            return "Sub Header";
        }  else if (packetMetaData.getDataType() == 13) {
            return "Mtu Status";
        } else {
            return "";
        }
    }

    @Override
    public void clearSelectedItem() {
        // Clears the selection and redraws every row so the old highlight disappears.
        mSelectedToolId = "";
        mListViewHolder.recountSelectedItems(getAdapterItemIdForSelectedTool(""));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A user-given name wins; an empty name falls back to the factory name for the tool type.
     */
    private String getToolName(final Context context, final Device toolDevice) {
        return TextUtils.isEmpty(toolDevice.name) ? ToolDeviceResourceProvider.getFactoryNameForTool(context, toolDevice.toolType) : toolDevice.name;
    }

    /**
     * Inflates the layout and wires the list. The navigator comes from the application context,
     * which must implement NavigatorProvider. The adapter wraps the same mItemsContainer the
     * runnables update, with row views from the presenter's factory.
     */
    @Override
    public android.view.View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final android.view.View contentView = inflater.inflate(R.layout.tool_fragment_devices, container, false);
        mToolboxNavigator = ((NavigatorProvider) mContext.getApplicationContext()).provideNavigator();
        mEmptyView = (TextView) contentView.findViewById(R.id.tool_fragment_list_empty);
        mEmptyView.setText(AndroidUtils.fromHtml(getString(R.string.tool_fragment_devices_title_no_tools_detected)));
        mQuickstart = (ScrollView) contentView.findViewById(R.id.tool_fragment_quickstart);
        mSwipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.tool_fragment_root_refresh);
        mAdapter = new ItemAdapter<>(mItemsContainer, mPresenter.getItemViewFactory());
        mListViewHolder = new ListViewHolder(mAdapter, contentView, R.id.tool_fragment_list_card);
        // Change animation is turned off; selection changes here redraw everything with
        // notifyDataSetChanged.
        mListViewHolder.disableChangeAnimation();
        mListViewHolder.setOnRefreshListener(this);
        mListViewHolder.setEmptyView(mEmptyView);
        mListViewHolder.getItemInteractionPlugin().setOnItemInteractionListener(new RecyclerOnItemActionListener<DeviceItemViewHolder>() {
            @Override
            @SuppressLint("NotifyDataSetChanged")
            public void onItemClicked(final RecyclerView parent, final RecyclerView.ViewHolder holder) {
                // The click asks the presenter to open the dashboard, telling it whether this tool
                // was just added to the set. Tool data is cleared either way, but the selection
                // and highlight move only when navigation actually started.
                final DeviceItemViewHolder tsHolder = extractHolder(holder);
                final Device device = tsHolder.getAdapterItem().item;
                final boolean navigationStarted = mPresenter.showDeviceDashboard(device.toolUniqueId, device.getClass().getName(), isDeviceJustAddedToSet(device.toolUniqueId));
                clearToolData();
                if (navigationStarted) {
                    // Same id rule as everywhere else: toolUniqueId, or id when that is empty.
                    mSelectedToolId = !TextUtils.isEmpty(device.toolUniqueId) ? device.toolUniqueId : device.id;
                    mListViewHolder.recountSelectedItems(getAdapterItemIdForSelectedTool(mSelectedToolId));
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemDismiss(final RecyclerView.ViewHolder holder) {
                // not used
            }
        });
        // Quick start is only considered when the view is built with an empty list; if rows
        // already exist the panel keeps its layout default.
        if (mItemsContainer.size() == 0) {
            showQuickStart();
        }
        return contentView;
    }

    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Without the key this reads null, which later comparisons treat like no selection.
            mSelectedToolId = savedInstanceState.getString("selected_tool_id");
        }
    }

    /**
     * Quick start is shown at most three times and never once tools have been in the set. Example:
     * a stored counter of 2 shows the panel and stores 3; the next call reads 3, hides the panel
     * and shows the empty text. Swipe refresh is switched off first and only comes back through
     * hideQuickStart.
     */
    private void showQuickStart() {
        if (mQuickstart != null) {
            mSwipeRefreshLayout.setEnabled(false);
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mQuickstart.getContext());
            int counter = preferences.getInt("quickstart_counter", 0);
            final boolean toolsInSet = preferences.getBoolean(KEY_TOOLS_IN_SET, false);
            if (counter < 3 && !toolsInSet) {
                mQuickstart.setVisibility(android.view.View.VISIBLE);
                mEmptyView.setVisibility(android.view.View.GONE);
                final SharedPreferences.Editor editor = preferences.edit();
                counter++;
                editor.putInt("quickstart_counter", counter);
                editor.apply();
            } else {
                hideQuickStart();
                mEmptyView.setVisibility(android.view.View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The holder goes with the view; the bridge getListViewHolder returns null from now on.
        mListViewHolder = null;
        clearToolData();
    }

    @Override
    public void showLoading(final boolean loading, final Object... varargs) {
        // Extra arguments are ignored; only the loading flag is posted in a
        // FragmentDispatchRunnable.
        mStateHandler.post(new FragmentDispatchRunnable(4, this, loading));
    }

    private void setLoadingInternal(final boolean loading) {
        mListViewHolder.showLoading(loading);
    }

    @Override
    public void showInfo(final int type, final Object... argc) {
        // The flag is raised right away on the calling path, before the dialog itself is posted.
        if (type == AuthorizationView.INFO_AUTHORIZE_APP_AFTER_ADDING_TO_SET) {
            isAuthorizationInfoShown = true;
        }
        mStateHandler.post(() -> showInfoInternal(type, argc));
    }

    /**
     * One branch expects argc[0] to be a Device and shows a lost-connection dialog titled with the
     * tool name, unless one is already stored for that toolUniqueId. OK goes to a
     * DeviceDialogClickListener and cancel to onInfoDialogCancelled, both of which dismiss it and
     * drop its entry. Another branch shows the add-to-set trigger alert, and all other types go to
     * the base class.
     */
    private void showInfoInternal(final int type, final Object... argc) {
        switch (type) {
            case 10:
                final Device device = (Device) argc[0];
                if (!alertsMap.containsKey(device.toolUniqueId)) {
                    final String factoryName = getToolName(mContext, device);
                    infoDialog = new AlertDialog.Builder(mContext)
                            .setTitle(factoryName)
                            .setMessage(R.string.lost_connection_with_tool)
                            .setPositiveButton(android.R.string.ok,new DeviceDialogClickListener(this, device, 2))
                            .setOnCancelListener(dialog -> onInfoDialogCancelled(device, dialog)).show();
                    // Registered after show(), so the map entry always refers to a dialog that was
                    // displayed.
                    alertsMap.put(device.toolUniqueId, infoDialog);
                }
                break;
            case 11: {
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle(R.string.tool_add_to_set_title_alert_trigger_drill);
                FloodlightUtils.showMessageDialog(builder, R.string.tool_add_to_set_title_alert_text_trigger, android.R.string.ok, null);
                break;
            }
            default:
                super.showInfo(type, argc);
                break;
        }
    }

    /**
     * Dismisses whatever dialog is stored for the tool and then drops the entry, even when none
     * was stored.
     */
    private void onInfoDialogOkClicked(final Device device, final DialogInterface dialog, final int which) {
        final AlertDialog storedDialog = alertsMap.get(device.toolUniqueId);
        if (storedDialog != null) {
            storedDialog.dismiss();
        }
        alertsMap.remove(device.toolUniqueId);
    }

    /**
     * Same cleanup as the OK path, so a back press or an outside tap also frees the tool's slot in
     * alertsMap.
     */
    private void onInfoDialogCancelled(final Device device, final DialogInterface dialog) {
        final AlertDialog storedDialog = alertsMap.get(device.toolUniqueId);
        if (storedDialog != null) {
            storedDialog.dismiss();
        }
        alertsMap.remove(device.toolUniqueId);
    }

    @Override
    public void showError(final CharSequence message) {
        // Only non-null messages are recorded, so a null keeps the previous error for the onResume
        // check.
        if (message != null) {
            mError = message.toString();
        }
        // The message is passed to a ToolFragmentRunnable posted on mStateHandler.
        mStateHandler.post(new ToolFragmentRunnable(this, message, 4));
    }

    /**
     * Turns known error keys into screen text. An empty message and the Bluetooth-off key go to
     * the host activity, which must implement View; the invalid-PIN key becomes localized text for
     * the base class; the transfer key opens a dialog; anything else goes to the base class
     * unchanged.
     */
    private void showErrorInternal(final CharSequence message) {
        if (TextUtils.isEmpty(message.toString())) {
            ((View) obtainActivity()).showError("");
        } else if ("error_bluetooth_not_enabled".equals(message.toString())) {
            ((View) obtainActivity()).showError(getString(R.string.tool_error_bluetooth_inactive));
        } else if ("error_invalid_pin".equals(message.toString())) {
            super.showError(getString(R.string.floodlight_fragment_error_incorrect_pin));
        } else if ("error_bluetooth_transferred".equals(message.toString())) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle(R.string.tool_fragment_dashboard_error_title_transfer);
            FloodlightUtils.showMessageDialog(builder, R.string.tool_fragment_dashboard_error_text_transfer, android.R.string.ok, null);
        } else {
            super.showError(message);
        }
    }

    @Override
    public String getNameToTrack() {
        return "mytools_homeScreen";
    }

    /**
     * On 720dp tablets the device-info route carries the device id in params[0]. Choosing a
     * different tool clears the details pane first, then the row is selected and highlighted.
     * Every route still goes through the base navigation.
     */
    @Override
    public boolean go(final String nav, final Object... params) {
        if (nav.equals("navigation://app.com/tool/devices/{deviceId}/info")
                && getResources().getBoolean(R.bool.is_720_tablet)) {
            if (!TextUtils.isEmpty(mSelectedToolId) && !mSelectedToolId.equals(params[0])) {
                final TabletMainContainerView container = (TabletMainContainerView) mContext;
                container.clearDetailsContainer();
            }
            mSelectedToolId = (String) params[0];
            mListViewHolder.recountSelectedItems(getAdapterItemIdForSelectedTool(mSelectedToolId));
            mAdapter.notifyDataSetChanged();
        }
        return super.go(nav, params);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only a successful result for request 111 is handled here; a cancelled 111 and all other
        // codes go to the base class.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra("extra_added_tool_id")) {
                lastToolIdAddedToSet = data.getStringExtra("extra_added_tool_id");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on resume only when Bluetooth was not reported off earlier and the system
        // adapter is enabled right now.
        if (!"error_bluetooth_not_enabled".equals(mError)) {
            final BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager != null && manager.getAdapter().isEnabled()) {
                mPresenter.refresh();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDeviceBondingStateChanged(final DeviceBondingState state) {
        this.handleNewDeviceBondState(state);
    }

    @Override
    public void onBleStateChanged(final boolean bleEnabled) {
        super.onBleStateChanged(bleEnabled);
        if (bleEnabled) {
            // Passing "" resets mError so onResume refreshes again, and showErrorInternal sends an
            // empty error to the activity.
            this.showError("");
        }
    }

    @Override
    public void onAuthorizationCompleted() {
        clearToolData();
    }

    @Override
    public void onRefresh() {
        mPresenter.refresh();
    }

    @Override
    public boolean isFirstAppStart() {
        // The flag is written on every call, so only the first call per app data returns true.
        // Example: nothing stored reads false, returns true and stores true; every later call
        // returns false.
        final SharedPreferences preferences = mContext.getSharedPreferences("APP", Context.MODE_PRIVATE);
        final boolean isFirstAppStart = !preferences.getBoolean(KEY_FIRST_APP_START, false);
        preferences.edit().putBoolean(KEY_FIRST_APP_START, true).apply();
        return isFirstAppStart;
    }

    @Override
    public boolean isAuthorizationViewShown() {
        return isAuthorizationInfoShown;
    }

    @Override
    public void onBondingStateUpdate(final DeviceBondingState state) {
        // Shows the bond change as a snackbar with the device name, MAC address and the previous
        // and new bond states.
        showSnackBarWithText("Bond changed for device " + state.getName() + "(" + state.getMacAddress() + ")" +
                "previousBondState=" + state.getPreviousBondState() + " bondState=" + state.getBondState());
    }

    /**
     * Picks one message per packet. Data type 0 with packet 1 marks a download start; response
     * type 1 or 2 gives the title plus response type and error code; otherwise data types 14 and
     * 15 give the title and response type. Example: type 15 with response 0 gives "Image Status
     * for PTID X with: response type = 0".
     */
    @Override
    public void onFotaUpdate(final Pair<FotaPacketMetaData, ToolDevice> metaDataToolDevicePair) {
        try {
            String message = "";
            boolean showUi = false;
            final FotaPacketMetaData packetMetaData = metaDataToolDevicePair.first;
            final ToolDevice toolDevice = metaDataToolDevicePair.second;
            final int packetNumber = packetMetaData.getPacketNumber();
            final int dataType = packetMetaData.getDataType();

            if (dataType == 0 && packetNumber == 1) {
                message = "Ota download started for PTDI: " + metaDataToolDevicePair.second.toolUniqueId;
                showUi = true;
            } else if (packetMetaData.getResponseType() == 1
                    || packetMetaData.getResponseType() == 2) {
                message = getFotaToastTitle(packetMetaData) + " for PTID " + toolDevice.toolUniqueId + " with: ";
                message += "response type = " + packetMetaData.getResponseType() + " error code = " + packetMetaData.getErrorCode() + "; ";
                showUi = true;
            } else if (packetMetaData.getDataType() == 14
                    || packetMetaData.getDataType() == 15) {
                message = getFotaToastTitle(packetMetaData) + " for PTID " + toolDevice.toolUniqueId + " with: ";
                message += "response type = " + packetMetaData.getResponseType();
                showUi = true;
            } else if (packetMetaData.getDataType() == 16) {
                // Data type 16 shows nothing; it copies the tool device with the new packet number
                // and sends the copy through update so its row is refreshed.
                update(ToolDevice.builder(toolDevice.toolType).setFrom(toolDevice).setPacketNumber(packetMetaData.getPacketNumber()).build());
            }
            // No snackbar is shown for an empty message or while the activity is finishing.
            if (!TextUtils.isEmpty(message) && !isFinishing() && showUi) {
                showSnackBarWithText(message);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void showDeleteDeviceDialog(final Device device) {
        // The dialog is built later, from a DeviceActionRunnable posted on mStateHandler.
        mStateHandler.post(new DeviceActionRunnable(this, device, 2));
    }

    private void showDeleteDeviceDialogInternal(final Device device) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // The title is left out when the locale language is "zh"; the message and buttons are
        // always set.
        if (!"zh".equals(getLocale().getLanguage())) {
            builder.setTitle(R.string.tool_fragment_settings_title_alerts);
        }
        // Yes is handled by a DeviceDialogClickListener for this device; No only closes the
        // dialog.
        builder.setMessage(R.string.tool_fragment_settings_text_alert_remove_device)
                .setPositiveButton(R.string.mytools_yes, new DeviceDialogClickListener(this, device, 3))
                .setNegativeButton(R.string.mytools_no, null)
                .show();
    }

    @Override
    public void showDeviceRegisterConfirmDialog(final Device device) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.mytools_register_confirm_title);
        builder.setMessage(R.string.mytools_register_confirm_message);
        // OK is handled by a DeviceDialogClickListener for the device, and cancel by a
        // DialogActionListener.
        builder.setPositiveButton(android.R.string.ok, new DeviceDialogClickListener(this, device, 0));
        builder.setNegativeButton(R.string.tool_fragment_edit_dialog_cancel, new DialogActionListener(14));
        builder.show();
    }

    private static void onRegisterDialogDismissed(final DialogInterface dialog, final int which) {
        // no implementation
    }

    /**
     * Opens the warranty flow with the factory name of the tool type, not the user-given name.
     * Nothing happens without a navigator.
     */
    private void onRegisterWarrantyConfirmed(final Device device, final DialogInterface dialog, final int which) {
        if (mToolboxNavigator != null) {
            mToolboxNavigator.launch3YearWarranty(ToolDeviceResourceProvider.getFactoryNameForTool(mContext, device.toolType));
        }
    }

    /**
     * Skipped when no navigator was obtained, because launchRepairForm calls it unchecked.
     */
    private void onRepairConfirmed(final Device device, final DialogInterface dialog, final int which) {
        if (mToolboxNavigator != null) {
            launchRepairForm(device);
        }
    }

    @Override
    public void showDeviceRepairConfirmDialog(final Device device) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(R.string.repair_collection_confirm_message);
        builder.setPositiveButton(android.R.string.ok, new DeviceDialogClickListener(this, device, 1));
        builder.setNegativeButton(R.string.tool_fragment_edit_dialog_cancel, new DialogActionListener(15));
        builder.show();
    }

    @Override
    public void showDeviceUnlockingDialog(final Device device) {
        // The dialog carries the tool id (toolUniqueId, or id when that is empty) and the device
        // class name, which onDialogButtonClick reads back to unlock the right tool.
        final UnlockDeviceDialogFragment fragment = UnlockDeviceDialogFragment.newInstance(
                getResources(),
                getToolName(mContext, device),
                getText(android.R.string.ok),
                getText(android.R.string.cancel));
        fragment.setWhat(!TextUtils.isEmpty(device.toolUniqueId) ? device.toolUniqueId : device.id);
        fragment.setClassName(device.getClass().getName());
        // The target fragment and request code bring the button click back here under
        // REQUEST_CODE_UNLOCK_DEVICE.
        fragment.setTargetFragment(this, REQUEST_CODE_UNLOCK_DEVICE);
        fragment.show(getParentFragmentManager(), fragment.getClass().getName());
    }

    /**
     * Acts only on button 0 of an input dialog opened for unlocking, and only with non-empty
     * input. Example: input "1234" calls unlockPin with the stored id, class name and 1234. Every
     * other click just returns true.
     */
    @Override
    public boolean onDialogButtonClick(final ButtonsDialogFragment dialogFragment, final int which) {
        if (dialogFragment instanceof InputButtonsDialogFragment && which == 0) {
            final CharSequence inputCharSequence = ((InputButtonsDialogFragment) dialogFragment).getInputText();
            final String input = inputCharSequence == null ? "" : inputCharSequence.toString();
            final String id = dialogFragment.getWhat();
            final String clazz = dialogFragment.getClassName();
            if (dialogFragment.getTargetRequestCode() == REQUEST_CODE_UNLOCK_DEVICE && !TextUtils.isEmpty(input)) {
                final int code = Integer.parseInt(input);
                mPresenter.unlockPin(id, clazz, code);
                return input.length() != 0;
            }
        }
        return true;
    }

    /**
     * Clears the tool's stored per-dialog preferences before asking the presenter to delete it.
     */
    private void deleteDeviceConfirmed(final Device device, final DialogInterface dialog, final int which) {
        resetTooInteractionFlags(device);
        mPresenter.deleteDevice(device);
    }

    /**
     * Non-ToolDevice devices have no bare or serial number, so they get "" here. The new form
     * builds JSON through the presenter and submits it with the navigator's key; the older flow
     * launches the repair collection with numbers for a ToolDevice and the type only for any other
     * device.
     */
    private void launchRepairForm(final Device device) {
        final String toolType = ToolDeviceResourceProvider.getFactoryNameForTool(mContext, device.toolType);
        final String bareNumber = device instanceof ToolDevice ? ((ToolDevice) device).bareNumber : "";
        final String serialNumber = device instanceof ToolDevice ? ((ToolDevice) device).serialNumber : "";
        if (shouldUseNewRepairForm()) {
            final JSONObject data = mPresenter.prepareJsonForRepair(toolType, bareNumber, serialNumber);
            final String prefillingApiKey = mToolboxNavigator.getApiKeyForRepairPrefilling();
            mPresenter.submitToolDataForRepair(data, prefillingApiKey);
        } else {
            if (device instanceof ToolDevice) {
                mToolboxNavigator.launchRepairCollection(toolType, bareNumber, serialNumber);
            } else {
                mToolboxNavigator.launchRepairCollection(toolType);
            }
        }
    }

    @Override
    public void showRepairForm(final String responseUrl) {
        // Opens the repair collection at the URL the presenter hands back.
        mToolboxNavigator.launchNewRepairCollection(responseUrl);
    }

    @Override
    public void removeDevice(final Device device) {
        // Removal is deferred through a DeviceActionRunnable posted on mStateHandler.
        mStateHandler.post(new DeviceActionRunnable(this, device, 0));
    }

    /**
     * Deletes the seven "DIALOG" preference keys that are suffixed with this tool's toolUniqueId,
     * so a device added again starts with fresh dialog settings. Each key is removed in its own
     * apply.
     */
    private void resetTooInteractionFlags(final Device device) {
        final SharedPreferences preferences;
        preferences = mContext.getSharedPreferences("DIALOG", Context.MODE_PRIVATE);
        final List<String> keys = Arrays.asList("key_dont_show_coin_cell_alert" + device.toolUniqueId,
                "key_dont_show_edit_favorite_mode" + device.toolUniqueId,
                "key_last_show_service_reminder_info" + device.toolUniqueId,
                "key_last_show_reminder_service_alert" + device.toolUniqueId,
                "key_dont_show_info_firmware_update" + device.toolUniqueId,
                "key_last_shown_firmware_update" + device.toolUniqueId,
                "KEY_DONT_SHOW_HMI_LOCK_INFO" + device.toolUniqueId);
        for (final String key : keys) {
            preferences.edit().remove(key).apply();
        }
    }

    /**
     * Does nothing once the fragment has no view. The text is white and 1.2 times larger. The bar
     * is anchored to a CoordinatorLayout found in the root view, or to the content view when there
     * is none, and stays up until dismissed or replaced.
     */
    private void showSnackBarWithText(final String text) {
        final android.view.View view = getView();
        if (view != null) {
            final SpannableStringBuilder coloredText = new SpannableStringBuilder(text);
            coloredText.setSpan(new ForegroundColorSpan(mContext.getColor(android.R.color.white)),
                    0, coloredText.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            coloredText.setSpan(new RelativeSizeSpan(1.2F), 0, coloredText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            android.view.View layout = ViewUtils.findViewByClass(view.getRootView(), CoordinatorLayout.class);
            if (layout == null) {
                layout = view.getRootView().findViewById(android.R.id.content);
            }
            Snackbar.make(layout, coloredText, Snackbar.LENGTH_INDEFINITE).show();
        }
    }

    @Override
    public boolean onToolBottomBarItemClick(final int itemId) {
        // Returns false, so no bottom-bar click is handled here.
        return false;
    }

    /**
     * From here on, static bridges let code outside the class run private methods or read fields
     * on a given fragment instance.
     */
    public static void invokeRepairConfirm(final ToolDevicesFragment fragment, final Device device, final DialogInterface dialog, final int which) {
        fragment.onRepairConfirmed(device, dialog, which);
    }

    /**
     * Forwards to an empty handler, so the click only closes the dialog.
     */
    public static void noOpRegisterDialogClick(final DialogInterface dialog, final int which) {
        onRegisterDialogDismissed(dialog, which);
    }

    public static void removeDeviceItem(final ToolDevicesFragment fragment, final Device device) {
        fragment.removeDeviceFromList(device);
    }

    /**
     * Routes to updateDeviceInternal for the given fragment.
     */
    public static void updateDeviceItem(final ToolDevicesFragment fragment, final Device device) {
        fragment.updateDeviceInternal(device);
    }

    public static void noOpRepairDialogClick(final DialogInterface dialog, final int which) {
        onRepairDialogDismissed(dialog, which);
    }

    /**
     * Takes a raw List and passes it unchanged to updateDevicesInternal.
     */
    public static void updateDevicesFromList(final ToolDevicesFragment fragment, final List devices) {
        fragment.updateDevicesInternal(devices);
    }

    /**
     * Calls showInfoInternal directly, skipping the flag that showInfo raises.
     */
    public static void showInfoWithArgs(final ToolDevicesFragment fragment, final int type, final Object[] argh) {
        fragment.showInfoInternal(type, argh);
    }

    public static void setLoadingState(final ToolDevicesFragment fragment, final boolean loading) {
        fragment.setLoadingInternal(loading);
    }

    public static void clearItems(final ToolDevicesFragment fragment) {
        fragment.clearItemsContainer();
    }

    public static void deleteDeviceFromDialog(final ToolDevicesFragment fragment, final Device device, final DialogInterface dialog, final int which) {
        fragment.deleteDeviceConfirmed(device, dialog, which);
    }

    public static void showInfoDialogClick(final ToolDevicesFragment fragment, final Device device, final DialogInterface dialog, final int which) {
        fragment.onInfoDialogOkClicked(device, dialog, which);
    }

    public static void showDeleteDeviceDialogPost(final ToolDevicesFragment fragment, final Device device) {
        fragment.showDeleteDeviceDialogInternal(device);
    }

    /**
     * Returns the adapter as a raw ItemAdapter.
     */
    public static ItemAdapter getAdapter(final ToolDevicesFragment fragment) {
        return fragment.mAdapter;
    }

    /**
     * Null after onDestroyView.
     */
    public static ListViewHolder getListViewHolder(final ToolDevicesFragment fragment) {
        return fragment.mListViewHolder;
    }

    public static String getSelectedToolId(final ToolDevicesFragment fragment) {
        return fragment.mSelectedToolId;
    }

    /**
     * Writes the selection without redrawing; callers must recount and notify the adapter
     * themselves.
     */
    public static void setSelectedToolId(final ToolDevicesFragment fragment, final String id) {
        fragment.mSelectedToolId = id;
    }

    public static void resetToolData(final ToolDevicesFragment fragment) {
        fragment.clearToolData();
    }

    /**
     * Calls showErrorInternal directly, so mError is left unchanged.
     */
    public static void showErrorText(final ToolDevicesFragment fragment, final CharSequence sequence) {
        fragment.showErrorInternal(sequence);
    }

    public static void registerDeviceWarranty(final ToolDevicesFragment fragment, final Device device, final DialogInterface dialog, final int which) {
        fragment.onRegisterWarrantyConfirmed(device, dialog, which);
    }

    private static void onRepairDialogDismissed(final DialogInterface dialog, final int id) {
        // no implementation
    }

    /**
     * A null device is ignored. The device is merged into the container, the selection is
     * recounted, quick start is hidden, and KEY_TOOLS_IN_SET is set true, so quick start stays off
     * until a removal empties the list.
     */
    private void updateDeviceInternal(final Device device) {
        if (device != null) {
            mItemsContainer.updateData(device);
            mListViewHolder.recountSelectedItems(getAdapterItemIdForSelectedTool(mSelectedToolId));
            if (mItemsContainer.size() > 0) {
                hideQuickStart();
            }
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mQuickstart.getContext());
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(KEY_TOOLS_IN_SET, true);
            editor.apply();
        }
    }

    /**
     * Same flow as updateDeviceInternal for a whole list; a null or empty list changes nothing,
     * including the preference.
     */
    private void updateDevicesInternal(final List devices) {
        if (devices != null && !devices.isEmpty()) {
            mItemsContainer.updateData(devices);
            mListViewHolder.recountSelectedItems(getAdapterItemIdForSelectedTool(mSelectedToolId));
            if (mItemsContainer.size() > 0) {
                hideQuickStart();
            }
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mQuickstart.getContext());
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(KEY_TOOLS_IN_SET, true);
            editor.apply();
        }
    }

    /**
     * Clears the just-added tool and the info flag, then asks the presenter for a delayed device
     * refresh.
     */
    @Override
    public void cancelAuthorization() {
        clearToolData();
        mPresenter.refreshDevicesDelayed();
    }

    /**
     * Passes the number of connected modules with a pending update on to the activity.
     */
    @Override
    public void updateConnectedModulesWithPendingUpdate(final int pendingUpdateCount) {
        ((View) obtainActivity()).showInfo(42,
                pendingUpdateCount);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Stored under the same key that onViewStateRestored reads back.
        outState.putString("selected_tool_id", mSelectedToolId);
        super.onSaveInstanceState(outState);
    }
}
