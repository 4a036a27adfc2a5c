/*
 * Binds one FloodlightDevice to a selectable row that shows signal strength, a thumbnail, a name,
 * a radio button and a light switch button, and turns taps on the switch into actions for the
 * listener. onUpdate redraws every view from the current adapter item each time it is called. The
 * click handlers read that item's lightMode to pick the action code.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.RssiIndicatorView;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ToolDeviceResourceProvider;

public class SelectableDeviceItemViewHolderMigrated extends ItemViewHolder<FloodlightDevice>
        implements View.OnClickListener, View.OnLongClickListener {

    private final RadioButton mRadioButton;
    private final TextView mTextName;
    private final RssiIndicatorView mRssiIndicatorView;
    private final ImageButton mLevelImageButtonOnOffDimSwitch;
    private final ImageView mThumbnailImage;

    public SelectableDeviceItemViewHolderMigrated(final LayoutInflater inflater,
            final ViewGroup parent) {
        super(R.layout.floodlight_row_item_select_device_migrated, inflater, parent);

        this.mRssiIndicatorView = itemView.findViewById(
                R.id.tool_row_select_item_content_rssi);
        this.mThumbnailImage = itemView.findViewById(
                R.id.tool_row_item_select_content_image);
        this.mRadioButton = itemView
                .findViewById(R.id.floodlight_row_item_select_content_radio);
        this.mTextName = itemView
                .findViewById(R.id.tool_row_item_select_content_title);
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
            // Any nonzero lightMode sends ACTION_TURN_OFF, so only 0 leads to ACTION_TURN_ON; for
            // example, lightMode 4 sends turn off.
            if (mAdapterItem.item.lightMode != 0) {
                this.mListener.onItemAction(
                        SelectableDeviceItemViewHolderMigrated.OnActionListener.ACTION_TURN_OFF,
                        mAdapterItem.item);
            } else {
                this.mListener.onItemAction(
                        SelectableDeviceItemViewHolderMigrated.OnActionListener.ACTION_TURN_ON,
                        mAdapterItem.item);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.floodlight_row_item_select_content_switch) {
            // A long press sends ACTION_TURN_ON only when lightMode is 4 and ACTION_TURN_DIM
            // otherwise, then returns true so the press is consumed.
            this.mListener.onItemAction(
                    (mAdapterItem.item.lightMode == 4)
                            ? SelectableDeviceItemViewHolderMigrated.OnActionListener.ACTION_TURN_ON
                            : SelectableDeviceItemViewHolderMigrated.OnActionListener.ACTION_TURN_DIM,
                    mAdapterItem.item);
        }
        return true;
    }

    @Override
    public void onUpdate() {
        // The RSSI view is drawn disabled only for devices whose status is INACTIVE_SAVED.
        boolean currentlyActive =
                mAdapterItem.item.status != DeviceStatus.INACTIVE_SAVED;
        // The switch is shown when the device either should be connected or already is; otherwise
        // it is GONE and takes no space.
        boolean showlightInfo =
                mAdapterItem.item.shouldConnectWithDevice() || mAdapterItem.item.connected;

        mRssiIndicatorView.setEnabled(currentlyActive);
        mRssiIndicatorView.setRssiLevel(
                mAdapterItem.item.rssi);

        mTextName.setText(TextUtils.isEmpty(mAdapterItem.item.name)
                ? mAdapterItem.item.id
                : mAdapterItem.item.name);

        // The icon resource is looked up from lightMode on each update, whether or not the button
        // ends up visible.
        mLevelImageButtonOnOffDimSwitch.setImageResource(
                ToolDeviceResourceProvider.getBigLightIcon(
                        mAdapterItem.item.lightMode));
        mLevelImageButtonOnOffDimSwitch.setVisibility(
                showlightInfo ? View.VISIBLE : View.GONE);
        mRadioButton.setChecked(mAdapterItem.isSelected);

        // Visibility is reset first because the final branch may have made the thumbnail INVISIBLE
        // on an earlier update of this row.
        mThumbnailImage.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mAdapterItem.item.imageUrl)) {

            // Only the path of the URI is kept, and the bitmap is decoded from that file on the
            // calling thread; BitmapFactory returns null when it cannot decode, which then clears
            // the image.
            String imageUrlPath = Uri.parse(mAdapterItem.item.imageUrl).getPath();
            mThumbnailImage.setScaleType(
                    ImageView.ScaleType.FIT_CENTER);

            mThumbnailImage.setImageBitmap(
                    BitmapFactory.decodeFile(imageUrlPath));
        } else if (mAdapterItem.item.toolType != null) {
            mThumbnailImage.setScaleType(
                    ImageView.ScaleType.CENTER_CROP);
            mThumbnailImage.setImageResource(
                    ToolDeviceResourceProvider.getThumbnailResource(mAdapterItem.item.toolType));
        } else {
            // With neither source the thumbnail is INVISIBLE rather than GONE, so the row layout
            // keeps its space.
            mThumbnailImage.setVisibility(View.INVISIBLE);
        }
    }

    public interface OnActionListener extends ItemViewHolder.OnActionListener<FloodlightDevice> {
        int ACTION_TURN_OFF = 0x01;
        int ACTION_TURN_ON = 0x02;
        int ACTION_TURN_DIM = 0x03;
    }

}
