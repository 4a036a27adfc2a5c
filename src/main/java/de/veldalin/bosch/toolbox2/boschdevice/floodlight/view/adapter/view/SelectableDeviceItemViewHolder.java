/*
 * Binds one FloodlightDevice to a selectable row with a radio button, a name label and a switch
 * image, and turns taps on the switch into actions for the listener. onUpdate draws the row from
 * the current adapter item, and the click handlers read that same item's lightMode to choose which
 * action code to send.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;

public class SelectableDeviceItemViewHolder extends ItemViewHolder<FloodlightDevice>
        implements View.OnClickListener, View.OnLongClickListener {

    private final RadioButton mRadioButton;
    private final TextView mTextName;
    /**
     * Its image level is set to the raw lightMode, so the drawable picks its state by that number.
     */
    private final ImageButton mLevelImageButtonOnOffDimSwitch;

    public SelectableDeviceItemViewHolder(final LayoutInflater inflater,
            final ViewGroup parent) {
        super(R.layout.floodlight_row_item_select_device, inflater, parent);

        this.mRadioButton = itemView
                .findViewById(R.id.floodlight_row_item_select_content_radio);
        this.mTextName = itemView
                .findViewById(R.id.floodlight_row_item_select_content_title);
        this.mLevelImageButtonOnOffDimSwitch = itemView
                .findViewById(R.id.floodlight_row_item_select_content_switch);
        this.mLevelImageButtonOnOffDimSwitch.setOnClickListener(this);
        this.mLevelImageButtonOnOffDimSwitch.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (null == mListener) {
            return;
        }
        if (v.getId() == R.id.floodlight_row_item_select_content_switch) {
            // lightMode 2 or 1 sends ACTION_TURN_OFF; any other value, for example 0, sends
            // ACTION_TURN_ON.
            if (mAdapterItem.item.lightMode == 2
                    || mAdapterItem.item.lightMode == 1) {
                this.mListener.onItemAction(SelectableDeviceItemViewHolder.OnActionListener.ACTION_TURN_OFF, mAdapterItem.item);
            } else {
                this.mListener.onItemAction(SelectableDeviceItemViewHolder.OnActionListener.ACTION_TURN_ON, mAdapterItem.item);
            }

        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.floodlight_row_item_select_content_switch) {
            // A long press sends ACTION_TURN_ON when lightMode is 2 and ACTION_TURN_DIM for every
            // other value; returning true consumes the event, so no ordinary click follows.
            this.mListener.onItemAction(mAdapterItem.item.lightMode == 2
                            ? SelectableDeviceItemViewHolder.OnActionListener.ACTION_TURN_ON
                            : SelectableDeviceItemViewHolder.OnActionListener.ACTION_TURN_DIM,
                    mAdapterItem.item);

        }
        return true;
    }

    @Override
    public void onUpdate() {
        // An empty or null name falls back to the device id.
        mTextName.setText(TextUtils.isEmpty(mAdapterItem.item.name)
                ? mAdapterItem.item.id
                : mAdapterItem.item.name);

        mLevelImageButtonOnOffDimSwitch.setImageLevel(mAdapterItem.item.lightMode);
        mRadioButton.setChecked(mAdapterItem.isSelected);
    }

    /**
     * Action codes passed as the first argument of onItemAction.
     */
    public interface OnActionListener extends ItemViewHolder.OnActionListener<FloodlightDevice> {
        int ACTION_TURN_OFF = 0x01;
        int ACTION_TURN_ON = 0x02;
        int ACTION_TURN_DIM = 0x03;
    }

}
