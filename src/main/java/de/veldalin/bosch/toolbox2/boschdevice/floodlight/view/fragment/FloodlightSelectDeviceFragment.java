/*
 * Lists floodlight devices with multiple selection and sends the checked ones to a presenter built
 * with the hosting activity's groupId intent extra, which adds them to a set. onCreatePresenter
 * creates both mItemsContainer and the presenter, and onCreateView relies on both to build the
 * adapter. The presenter's showError, showLoading and update calls are not applied at once; they
 * are posted to mStateHandler as runnables and applied later by the matching run methods.
 * mIsEnabled, toggled by showInfo, decides together with the checked count whether the confirm
 * menu item is enabled. When loading ends with no devices, a dialog that cannot be cancelled
 * explains this, and its button navigates back.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import runnables.TaskRunnable;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.ItemAdapter;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.data.AdapterItem;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.data.AdapterItemsContainer;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.ButtonsDialogFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.tools.RecyclerItemInteractionPlugin;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ListViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.FloodlightSelectDevicePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.FloodlightSelectDeviceView;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.utils.EdgeToEdgeUtil;

import java.util.ArrayList;

public class FloodlightSelectDeviceFragment
        extends ViewBaseFragment<FloodlightSelectDevicePresenter>
        implements FloodlightSelectDeviceView,
        SwipeRefreshLayout.OnRefreshListener,
        ButtonsDialogFragment.Callback {

    /**
     * Holds the list, its refresh control and its loading state; it is set to null in
     * onDestroyView and rebuilt by onCreateView.
     */
    private ListViewHolder mListViewHolder;
    /**
     * The list holder's selection plugin, kept so the checked item count can be read whenever the
     * confirm item is re-evaluated.
     */
    private RecyclerItemInteractionPlugin mInteractionPlugin;

    /**
     * Data shared with the adapter; each AdapterItem carries a device and its isSelected flag,
     * which addDeviceToSet reads.
     */
    private AdapterItemsContainer<FloodlightDevice> mItemsContainer;
    /**
     * Set to false while the presenter reports INFO_DISABLED, which keeps confirm disabled even
     * when rows are checked.
     */
    private boolean mIsEnabled = true;
    /**
     * Confirm action from the options menu; it is enabled only when mIsEnabled holds and at least
     * one row is checked.
     */
    private MenuItem mMenuItemConfirm;

    /**
     * Collects the devices whose items are flagged selected, in container order, and passes them
     * to the presenter in one call. For example, three rows with only the second checked send a
     * one-element list; with none checked, nothing is sent.
     */
    private void addDeviceToSet() {
        final ArrayList<FloodlightDevice> floodlightDevices = new ArrayList<>();
        for (AdapterItem<FloodlightDevice> container : mItemsContainer.getAdapterItems()) {
            if (container.isSelected) {
                floodlightDevices.add(container.item);
            }
        }
        if (!floodlightDevices.isEmpty()) {
            mPresenter.addDevicesToSet(floodlightDevices);
        }
    }

    @Override
    public void cancelAuthorization() {
        mPresenter.refreshImpl();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.floodlight_devices_select, menu);
        mMenuItemConfirm = menu.findItem(R.id.main_action_confirm);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.floodlight_fragment_select_device, container, false);
        // The adapter reads from the container created in onCreatePresenter and builds its rows
        // with the presenter's view factory.
        ItemAdapter mAdapter = new ItemAdapter(mItemsContainer, mPresenter.getItemViewFactory());

        mListViewHolder = new ListViewHolder(mAdapter, root, R.id.floodlight_fragment_select_list_card);
        mListViewHolder.setOnRefreshListener(this);
        mInteractionPlugin = mListViewHolder.getItemInteractionPlugin();
        // Multiple choice lets any number of devices be checked for the set.
        mInteractionPlugin.setChoiceMode(RecyclerItemInteractionPlugin.ChoiceMode.MULTIPLE);
        mInteractionPlugin.setOnItemInteractionListener(new RecyclerItemInteractionPlugin.OnItemInteractionListener() {
            @Override
            public void onItemClicked(RecyclerView parent, RecyclerView.ViewHolder holder) {
                // Re-evaluated on every click: unchecking the last row gives a count of 0 and
                // disables confirm, and while mIsEnabled is false confirm stays disabled whatever
                // the count.
                mMenuItemConfirm.setEnabled(mIsEnabled && mInteractionPlugin.getCheckedItemCount() > 0);
            }

            @Override
            public boolean onItemLongClicked(RecyclerView rv, RecyclerView.ViewHolder viewHolder) {
                // Returning false leaves long clicks unconsumed.
                return false;
            }
        });

        // Outside tablet layouts the list is padded with the window insets
        if (!getResources().getBoolean(R.bool.is_720_tablet)) {
            EdgeToEdgeUtil.applyInsetsAsPadding(
                    mListViewHolder.getRecyclerView(), 2, false,
                    false, false, true);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the holder with its view means the next onCreateView builds a fresh one.
        mListViewHolder = null;
    }

    @Override
    public boolean onDialogButtonClick(ButtonsDialogFragment dialog, int result) {
        go("navigation://app.com/back");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Confirm submits the checked devices, and the home button asks the presenter to finish;
        // any other item falls through to the superclass.
        int itemId = item.getItemId();
        if (itemId == R.id.main_action_confirm) {
            addDeviceToSet();
            return true;
        } else if (itemId == android.R.id.home) {
            mPresenter.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        mPresenter.refresh();
    }

    @Override
    public void showError(CharSequence message) {
        mStateHandler.post(new TaskRunnable(18, this, message));
    }

    /**
     * Maps three known error keys to localized floodlight messages; for example, the
     * Bluetooth-not-enabled key becomes the Bluetooth-inactive string, and any other text is shown
     * unchanged by the superclass. message must not be null, because toString is called on it.
     */
    public void runShowError(CharSequence message) {
        if ("error_bluetooth_not_enabled".equals(message.toString())) {
            super.showError(getString(R.string.floodlight_error_bluetooth_inactive));
        } else {
            if ("error_invalid_pin".equals(message.toString())) {
                super.showError(getString(R.string.floodlight_fragment_error_incorrect_pin));
            } else {
                if ("error_bluetooth_transferred".equals(message.toString())) {
                    super.showError(getString(R.string.floodlight_fragment_error_not_active_device));
                } else {
                    super.showError(message);
                }
            }
        }
    }

    @Override
    public void showInfo(int actionId, Object... args) {
        if (actionId == de.veldalin.bosch.toolbox2.boschdevice.core.view.View.INFO_ENABLED) {
            mIsEnabled = true;
            mMenuItemConfirm.setEnabled(!(mInteractionPlugin.getCheckedItemCount() <= 0));
            showLoading(false);
        } else if (actionId == de.veldalin.bosch.toolbox2.boschdevice.core.view.View.INFO_DISABLED) {
            mIsEnabled = false;
            mMenuItemConfirm.setEnabled(false);
            showLoading(true);
        } else {
            super.showInfo(actionId, args);
        }
    }

    @Override
    public void showLoading(boolean isVisible, Object... args) {
        mStateHandler.post(new FragmentDispatchRunnable(2, this, isVisible));
    }

    /**
     * Besides toggling the spinner, it shows a one-button notice targeting this fragment when a
     * load finishes with an empty container. The notice cannot be cancelled, so the user must
     * press its button, which reaches onDialogButtonClick and navigates back.
     */
    void runShowLoading(boolean isVisible) {
        mListViewHolder.showLoading(isVisible);
        if (!isVisible && mItemsContainer.size() == 0) {
            final ButtonsDialogFragment fragment = ButtonsDialogFragment
                    .newInstance(null,
                            getString(R.string.floodlight_add_to_set_empty_text),
                            getString(android.R.string.ok));
            fragment.setTargetFragment(this, 0);
            fragment.setCancelable(false);
            FragmentManager manager = getParentFragmentManager();
            if (manager != null) {
                // The dialog is tagged with its class name.
                fragment.show(manager, fragment.getClass().getName());
            }
        }
    }

    @Override
    public void triggerAuthorization(String deviceMacAddress, Feature feature) {
        mPresenter.authorizeAppToAdjustDeviceSettings(deviceMacAddress, feature);
    }

    @Override
    public void update(FloodlightDevice item) {
        // Posted like the other callbacks, with the changed device passed to the TaskRunnable.
        mStateHandler.post(new TaskRunnable(19, this, item));
    }

    /**
     * Merges the changed device into the container, then recounts the checked ids so the plugin's
     * count used for the confirm item matches the new data.
     */
    public void runUpdate(FloodlightDevice item) {
        mItemsContainer.updateData(item);
        mListViewHolder.recountCheckedIds();
    }

    @Override
    public FloodlightSelectDevicePresenter onCreatePresenter() {
        setHasOptionsMenu(true);
        mItemsContainer = new AdapterItemsContainer<>();
        return new FloodlightSelectDevicePresenter(
                ((Activity) this.mContext).getIntent().getStringExtra("groupId"));
    }
}
