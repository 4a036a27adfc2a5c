/*
 * Shows a multi-select list of devices that ToolSelectDevicePresenter fills, and hands the checked
 * entries back to the presenter when the confirm menu action is chosen. The item container is
 * created together with the presenter, so the adapter built in onCreateView always reads from it.
 * List changes, loading state and errors from the presenter are posted through mStateHandler
 * instead of touching the list directly. When the view appears, the user may first be asked to
 * turn on location services. The trigger-tool alert is shown after that prompt, or straight away.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.View;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.ItemAdapter;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.data.AdapterItem;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.data.AdapterItemsContainer;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.ButtonsDialogFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.tools.RecyclerItemInteractionPlugin;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ListViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolSelectDevicePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.ToolSelectDeviceView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ToolDeviceResourceProvider;


import java.util.ArrayList;
import java.util.List;

/**
 * Controller for displaying a list of bosch devices, which can be combined to a set
 */
public class ToolSelectDeviceFragment extends ViewBaseFragment<ToolSelectDevicePresenter> implements ToolSelectDeviceView, SwipeRefreshLayout.OnRefreshListener, ButtonsDialogFragment.Callback {

    private ListViewHolder mListViewHolder;
    /**
     * Backing data for the adapter, shared by every update method and by addDeviceToSet; it lives
     * as long as the fragment, while mListViewHolder is tied to the view.
     */
    private AdapterItemsContainer<Device> mItemsContainer;

    @Override
    public ToolSelectDevicePresenter onCreatePresenter() {
        setHasOptionsMenu(true);
        // Created here rather than in onCreateView so the container already exists when the
        // adapter is built and keeps its items across view recreation.
        mItemsContainer = new AdapterItemsContainer<>();
        return new ToolSelectDevicePresenter();
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.tool_fragment_select_device, container, false);
        // Needs mPresenter to be set already, because item views come from the presenter's
        // factory.
        ItemAdapter<Device> adapter = new ItemAdapter<>(mItemsContainer, mPresenter.getItemViewFactory());
        mListViewHolder = new ListViewHolder(adapter, view, R.id.tool_fragment_select_list_card);
        mListViewHolder.disableChangeAnimation();
        mListViewHolder.setOnRefreshListener(this);
        RecyclerItemInteractionPlugin itemInteractionPlugin = mListViewHolder.getItemInteractionPlugin();
        // Multiple choice lets several rows be checked at once; addDeviceToSet later reads those
        // checked positions from this same plugin.
        itemInteractionPlugin.setChoiceMode(RecyclerItemInteractionPlugin.ChoiceMode.MULTIPLE);
        // The listener adds no behaviour of its own: clicks are ignored and long clicks return
        // false, reporting them as not handled.
        itemInteractionPlugin.setOnItemInteractionListener(new RecyclerItemInteractionPlugin.OnItemInteractionListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
            }

            @Override
            public boolean onItemLongClicked(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
                return false;
            }
        });
		return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released with the view hierarchy; the next onCreateView builds a new holder over the
        // same container.
        mListViewHolder = null;
    }

    @Override
    public void onViewCreated(@NonNull android.view.View view, @Nullable Bundle savedInstanceState) {
        trackView();

        // The location prompt appears only when location is off and the helper reports the device
        // is not on Android 12 or newer; in every other case the trigger alert comes up at once.
        if (!AndroidUtils.isLocationEnabled(mContext) && !AndroidUtils.isDeviceWithAndroidApi12OrGreater()) {
            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.location_services_title)
                    .setMessage(R.string.location_services_message)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        // After OK, the list is reloaded silently, so the trigger alert is shown
                        // on both paths.
                        mPresenter.silentRefresh(); //Refresh the list
                        showTriggerToolAlert(); // on click of ok, Alert shown
                    }).show();
        } else{
            showTriggerToolAlert(); // location available or not required, alert shown directly
        }
    }
    @Override
    public String getNameToTrack() {
        return "mytools_getToolsScreen";
    }

    @Override
    public void onRefresh() {
        mPresenter.refresh();
    }

    @Override
    public void openAppForDevice(Device device) {
        // A resource id of 0 means no companion app is mapped for this tool type, and the method
        // then does nothing.
        int application_id_resid = ToolDeviceResourceProvider.getAppApplicationIdForToolType(device.toolType);
        if (application_id_resid != 0) {
            String applicationId = getString(application_id_resid);
            // If the package is installed it is launched; otherwise the store page for the same
            // application id is opened.
            if (AndroidUtils.isPackageInstalled(applicationId, mContext.getPackageManager())) {
                AndroidUtils.openAppByPackage(mContext, applicationId);
            } else {
                AndroidUtils.openAppInPlayStore(mContext, applicationId);
            }
        }
    }

    @Override
    public void showDeviceTypeChooser(final ToolDevice device) {
        // The factory names are copied in the same order as the types. The dialog's click index
        // therefore maps straight back: with two candidate types, tapping the second entry gives
        // which = 1 and picks possibleDeviceTypes[1].
        final ToolType[] possibleDeviceTypes = ToolType.getTypesByEloNumber(device.eloNumber);
        final String[] itemStrings = new String[possibleDeviceTypes.length];
        for (int i = 0; i < itemStrings.length; ++i) {
            itemStrings[i] = possibleDeviceTypes[i].factoryName;
        }

        new AlertDialog.Builder(mContext, R.style.DevicesAppTheme_AlertDialog_ChooseDevice)
        .setTitle(R.string.mytools_select_your_tool)
        .setItems(itemStrings, (dialog, which) -> onDeviceTypeChosen(device, possibleDeviceTypes, dialog, which))
        .setInverseBackgroundForced(false)
        .setNegativeButton(android.R.string.cancel, null)
        .setCancelable(true)
        .show();
    }

    /**
     * The cancel button has a null listener, so only picking a list entry reaches this method. The
     * presenter is told before the dialog closes.
     */
    public void onDeviceTypeChosen(ToolDevice device, ToolType[] possibleDeviceTypes, DialogInterface dialog, int which) {
        mPresenter.onDeviceChosen(device, possibleDeviceTypes[which]);
        dialog.dismiss();
    }

    @Override
    public void update(Device model) {
        // Checked ids are recounted after the data change, so the selection count matches the new
        // items.
        mStateHandler.post(() -> {
            mItemsContainer.updateData(model);
            mListViewHolder.recountCheckedIds();
        });
    }

    @Override
    public void update(List<Device> allDevices) {
        mStateHandler.post(() -> {
            mItemsContainer.updateData(allDevices);
            mListViewHolder.recountCheckedIds();
        });
    }

    @Override
    public void clear() {
        mStateHandler.post(() -> mItemsContainer.clear());
    }

    @Override
    public void showLoading(boolean showDialog, Object... params) {
        mStateHandler.post(() -> mListViewHolder.showLoading(showDialog));
    }

    @Override
    public void refreshBasedOnDiscoveredDevices(List<String> discoveredBoschDeviceTypes) {
        // A null list is ignored and an empty list clears every item. Otherwise, any item whose
        // toolUniqueId is absent from the discovered ids is removed; for example, items A, B, C
        // with discovered [A, C] lose only B.
        mStateHandler.post(() -> {
            if (discoveredBoschDeviceTypes != null) {
                if (discoveredBoschDeviceTypes.isEmpty()) {
                    mItemsContainer.clear();
                } else {
                    // Removals are collected first and applied after the loop, so the container is
                    // not modified while getAdapterItems is being iterated.
                    List<Device> notScannedDevices = new ArrayList<>();
                    for (AdapterItem<Device> adapterItem : mItemsContainer.getAdapterItems()) {
                        Device device = adapterItem.item;
                        boolean wasScanned = false;
                        for (String discovered : discoveredBoschDeviceTypes) {
                            if (device.toolUniqueId.equals(discovered)) {
                                wasScanned = true;
                                break;
                            }
                        }

                        if (!wasScanned) {
                            notScannedDevices.add(device);
                        }
                    }

                    if (!notScannedDevices.isEmpty()) {
                        for (Device device : notScannedDevices) {
                            mItemsContainer.remove(device);
                            // Recounted after each single removal so checked ids never refer to a
                            // removed row.
                            mListViewHolder.recountCheckedIds();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void showError(CharSequence error_key) {
        mStateHandler.post(() -> {
            // Known error keys map to localized messages shown by the hosting activity, which must
            // implement View. An empty key shows an empty message, and unknown keys go to the
            // superclass handler.
            if (TextUtils.isEmpty(error_key)) {
                ((View) obtainActivity()).showError("");
            } else if ("error_bluetooth_not_enabled".equals(error_key.toString())) {
                ((View) obtainActivity()).showError(getString(R.string.tool_error_bluetooth_inactive));
            } else if ("error_invalid_pin".equals(error_key.toString())) {
                ((View) obtainActivity()).showError(getString(R.string.floodlight_fragment_error_incorrect_pin));
            } else if ("error_bluetooth_transferred".equals(error_key.toString())) {
                ((View) obtainActivity()).showError(getString(R.string.floodlight_fragment_error_not_active_device));
            } else {
                super.showError(error_key);
            }
        });
    }

    @Override
    public void onBleStateChanged(boolean enabled) {
        super.onBleStateChanged(enabled);
        if (enabled) {
            // Passing an empty string takes the empty-key branch of showError once Bluetooth comes
            // back on.
            showError("");
        }
    }

    @Override
    public Device getDeviceItemFromAdapter(String deviceMac) {
        // Runs a linear search on the calling thread, not posted, comparing toolUniqueId with the
        // given string, and returns null when nothing matches.
        for (AdapterItem<Device> adapterItem : mItemsContainer.getAdapterItems()) {
            Device device = adapterItem.item;
            if (device.toolUniqueId.equals(deviceMac)) {
                return device;
            }
        }
        return null;
    }

    @Override
    public boolean onDialogButtonClick(ButtonsDialogFragment dialog, int which) {
        // Every button of the dialog navigates back, whatever which holds, and true reports the
        // click as handled.
        go("navigation://app.com/back");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Confirm sends the checked devices to the set. The home button ends the flow through the
        // presenter instead of the default back handling.
        if (id == R.id.main_action_confirm) {
            addDeviceToSet();
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void finish() {
        mPresenter.finish();
    }

    private void addDeviceToSet() {
        SparseBooleanArray checkedItemPositions = mListViewHolder.getItemInteractionPlugin().getCheckedItemPositions();
        ArrayList<Device> selectedDevices = new ArrayList<>();

        List<AdapterItem<Device>> allItems = mItemsContainer.getAdapterItems();
        for (int i = 0; i < allItems.size(); ++i) {
            AdapterItem<Device> currentItem = allItems.get(i);
            // Position i in the container is read as position i in the checked array. Unknown tool
            // types are skipped even if checked: with items [drill, unknown, saw] and positions 0
            // and 1 checked, only the drill is added. A null array selects nothing.
            if (!ToolType.isUnknownTool(currentItem.item.toolType) && checkedItemPositions != null && checkedItemPositions.get(i)) {
                selectedDevices.add(currentItem.item);
            }
        }

        // Called even when nothing was selected, so the presenter may receive an empty list.
        mPresenter.addDevicesToSet(selectedDevices);
    }

    private void showTriggerToolAlert(){
        // Built with its title here; FloodlightUtils supplies the message text and the OK button.
        FloodlightUtils.showMessageDialog(new AlertDialog.Builder(mContext)
                .setTitle(R.string.tool_add_to_set_title_alert_trigger_drill),
                R.string.tool_add_to_set_title_alert_text_trigger,
                android.R.string.ok,
                null);
    }

}
