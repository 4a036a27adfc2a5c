/*
 * Shows a refreshable list of floodlight devices and passes user actions to a presenter.
 * onCreateView builds its adapter on mItemsContainer and mPresenter, so both must already exist,
 * which means onCreatePresenter has to run first. The presenter callbacks update, updateList and
 * showError post their work to mStateHandler instead of changing the list directly. The rename and
 * unlock dialogs report back through onDialogButtonClick. It tells them apart by their target
 * request code and reads the device id from the dialog's "what" value.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.ItemAdapter;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.data.AdapterItem;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.data.AdapterItemsContainer;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.ButtonsDialogFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.InputButtonsDialogFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.UnlockDeviceDialogFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ListViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.FloodlightNavigatorImpl;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.FloodlightDevicesPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.FloodlightDevicesView;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;

import java.util.List;

import rx.Observable;

public class FloodlightDevicesFragment extends ViewBaseFragment<FloodlightDevicesPresenter> implements FloodlightDevicesView, SwipeRefreshLayout.OnRefreshListener, ButtonsDialogFragment.Callback, View.OnClickListener
{
    /**
     * The request codes are set as each dialog's target request code, so onDialogButtonClick can
     * tell which dialog produced a result.
     */
    private static final int REQUEST_CODE_RENAME_DEVICE = 0;
    private static final int REQUEST_CODE_UNLOCK_DEVICE = 1;

    private AdapterItemsContainer<FloodlightDevice> mItemsContainer;
    private ListViewHolder mListViewHolder;

    @Override
    public FloodlightDevicesPresenter onCreatePresenter()
    {
        // The cast requires mContext to be an Activity; any other context type would fail here.
        setNavigator(new FloodlightNavigatorImpl((Activity) mContext));
        mItemsContainer = new AdapterItemsContainer<FloodlightDevice>();

        return new FloodlightDevicesPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.floodlight_fragment_devices, container, false);

        // The adapter reads from mItemsContainer, so later updates to that container are what the
        // list displays.
        ItemAdapter<FloodlightDevice> itemAdapter = new ItemAdapter<>(mItemsContainer, mPresenter.getItemViewFactory());
        mListViewHolder = new ListViewHolder(itemAdapter, view, R.id.floodlight_fragment_list_card);
        mListViewHolder.setOnRefreshListener(this);

        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The view holder is released with the view, so onBackPressed and showLoading may only be
        // called while the view exists.
        mListViewHolder = null;
    }

    @Override
    public boolean onBackPressed()
    {
        // While loading, a back press only hides the loading indicator and is consumed by
        // returning true, so the base back handling is skipped.
        if (mListViewHolder.isLoading())
        {
            mListViewHolder.showLoading(false);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public boolean onDialogButtonClick(ButtonsDialogFragment dialogFragment, int button)
    {
        // Only button 0 of an input dialog is acted on; every other button or dialog type falls
        // through to return true.
        if(dialogFragment instanceof InputButtonsDialogFragment && button == 0)
        {
            CharSequence inputText = ((InputButtonsDialogFragment) dialogFragment).getInputText();
            // A null input is treated as an empty string, so the later checks never see null.
            String name = (inputText == null) ? "" : inputText.toString();

            String deviceId = dialogFragment.getWhat();

            if(dialogFragment.getTargetRequestCode() == REQUEST_CODE_RENAME_DEVICE)
            {
                // takeFirst emits at most one item whose id matches the dialog's device id; if no
                // item matches, nothing is renamed.
                Observable.from(mItemsContainer.getAdapterItems())
                        .takeFirst(item -> isSameDevice(deviceId, item))
                        .subscribe(item -> applyDeviceRename(deviceId, name, item));
                return true;
            }

            if(dialogFragment.getTargetRequestCode() == REQUEST_CODE_UNLOCK_DEVICE)
            {
                // An empty PIN is ignored, and the dialog result is still reported as handled.
                if (!TextUtils.isEmpty(name))
                {
                    // The input must be all digits for parseInt; for example "1234" gives the PIN
                    // 1234.
                    int pin = Integer.parseInt(name);
                    mPresenter.unlockPin(deviceId, pin);
                    return name.length() != 0;
                }

                return true;
            }
        }
        return true;
    }

    @Override
    public void update(FloodlightDevice device)
    {
        // The container change is posted to mStateHandler, so it runs on the handler's thread
        // rather than the caller's.
        mStateHandler.post(() -> applyDeviceUpdate(device));
    }

    private void applyDeviceUpdate(FloodlightDevice device)
    {
        mItemsContainer.updateData(device);
    }

    @Override
    public void showDeviceRenameDialog(FloodlightDevice device)
    {
        InputButtonsDialogFragment fragmentDialog = InputButtonsDialogFragment.newInstance(getText(R.string.action_title_rename_device_title),
                getText(R.string.action_title_rename_device_text),
                getText(android.R.string.ok),
                getText(android.R.string.cancel));
        fragmentDialog.setWhat(device.id);
        // The rename field is prefilled with the device name, or with the id when the name is
        // empty; a device with id "A1" and no name shows "A1".
        fragmentDialog.setDefaultText(TextUtils.isEmpty(device.name)?device.id:device.name);
        fragmentDialog.setTargetFragment(this, REQUEST_CODE_RENAME_DEVICE);
        fragmentDialog.show(getParentFragmentManager(), fragmentDialog.getClass().getName());
    }

    @Override
    public void showDeviceUnlockingDialog(FloodlightDevice device)
    {
        UnlockDeviceDialogFragment fragmentDialog = UnlockDeviceDialogFragment.newInstance(getResources(),
                device.name,
                getText(android.R.string.ok),
                getText(android.R.string.cancel));
        fragmentDialog.setWhat(device.id);
        fragmentDialog.setTargetFragment(this, REQUEST_CODE_UNLOCK_DEVICE);
        fragmentDialog.show(getParentFragmentManager(), fragmentDialog.getClass().getName());
    }

    @Override
    public void showLoading(boolean pull, Object... params)
    {
        // This call is not posted to the handler, so it touches the view holder on whatever thread
        // calls it.
        mListViewHolder.showLoading(pull);
    }

    @Override
    public void updateList(List<FloodlightDevice> deviceList)
    {
        mStateHandler.post(() -> applyItemList(deviceList));
    }

    private void applyItemList(List<FloodlightDevice> deviceList)
    {
        // An empty list clears the container outright instead of passing an empty list to
        // updateData.
        if(deviceList.isEmpty())
        {
            mItemsContainer.clear();
        }
        else
        {
            mItemsContainer.updateData(deviceList);
        }
    }

    @Override
    public void onClick(View v)
    {
        int viewId = v.getId();

        // Only clicks on the fab are handled, and they ask the presenter to add devices; other
        // views are ignored.
        if (viewId == R.id.fab)
        {
            mPresenter.addDevicesToSet();
        }
    }

    @Override
    public void onRefresh()
    {
        mPresenter.refresh();
    }

    @Override
    public void showError(CharSequence message)
    {
        mStateHandler.post(() -> showLocalizedErrorMessage(message));
    }

    private static Boolean isSameDevice(String deviceId, AdapterItem item)
    {
        // The cast assumes every item in mItemsContainer wraps a FloodlightDevice.
        FloodlightDevice device = (FloodlightDevice) item.item;
        return device.id.equals(deviceId);
    }

    private void applyDeviceRename(String deviceId, String newName, AdapterItem item)
    {
        FloodlightDevice device = (FloodlightDevice) item.item;
        // A blank new name falls back to the device id; for example, clearing the field for device
        // "A1" renames it to "A1".
        mPresenter.renameDevice(device, TextUtils.isEmpty(newName) ? deviceId : newName);
    }

    // Known error keys are replaced by their localized messages.
    private void showLocalizedErrorMessage(CharSequence message)
    {
        if ("error_bluetooth_not_enabled".equals(message.toString()))
        {
            // The call goes to the base showError, not this class's override, because the override
            // would post the message again and loop.
            FloodlightDevicesFragment.super.showError(getString(R.string.floodlight_error_bluetooth_inactive));
        }
        else if ("error_invalid_pin".equals(message.toString()))
        {
            FloodlightDevicesFragment.super.showError(getString(R.string.floodlight_fragment_error_incorrect_pin));
        }
        else if ("error_bluetooth_transferred".equals(message.toString()))
        {
            FloodlightDevicesFragment.super.showError(getString(R.string.floodlight_fragment_error_not_active_device));
        }
        else
        {
            // Any message that matches none of the keys is passed on unchanged.
            FloodlightDevicesFragment.super.showError(message);
        }
    }
}
