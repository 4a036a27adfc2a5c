/*
 * Shows one discovered or saved device as a selectable list row and turns taps into numbered
 * actions for the adapter's listener. onUpdate binds name, signal level, thumbnail and, for
 * floodlights, the id text and a light switch, then finishes with handleMeasuringToolIfAny, which
 * swaps the signal indicator and select button for an app icon and link when the tool type is a
 * measuring tool. onClick maps the cover, content and plus views to select actions, or to
 * ACTION_OPEN_APP for measuring tools, and maps the light switch to on or off; onLongClick maps
 * the switch to dim or on. The floodlight branches act only when the item is a FloodlightDevice.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.adapter.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.RssiIndicatorView;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ToolDeviceResourceProvider;


import java.util.List;

public class SelectableDeviceItemViewHolder extends ItemViewHolder<Device> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Action codes sent through onItemAction; the listener tells them apart by number only.
     */
    public static final int ACTION_SELECT_UNKNOWN = 1;
    public static final int ACTION_SELECT_KNOWN = 2;
    public static final int ACTION_TURN_OFF = 3;
    public static final int ACTION_TURN_ON = 4;
    public static final int ACTION_TURN_DIM = 5;
    public static final int ACTION_OPEN_APP = 6;

    private final View mCoverView;
    private final ImageView mThumbnailImage;
    private final TextView mTextName;
    private final TextView mTextMacAddress;
    private final TextView textToolAppLink;
    private final RssiIndicatorView mRssiIndicatorView;
    private final ImageButton imageButtonSelect;
    private final ImageButton mLevelImageButtonOnOffDimSwitch;
    private final AppCompatImageView imageAppIcon;


    public SelectableDeviceItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(R.layout.tool_row_item_select_device, inflater, parent);

        mCoverView = itemView.findViewById(R.id.tool_row_item_select_cover_view);
        // The content root is not kept in a field; it is only needed as a click target.
        View contentRoot = itemView.findViewById(R.id.tool_row_item_select_content_root);
        mThumbnailImage = itemView.findViewById(R.id.tool_row_item_select_content_image);
        mTextName = itemView.findViewById(R.id.tool_row_item_select_content_title);
        mTextMacAddress = itemView.findViewById(R.id.tool_row_item_select_content_mac);
        textToolAppLink = itemView.findViewById(R.id.text_tool_app_link);
        mRssiIndicatorView = itemView.findViewById(R.id.tool_row_select_item_content_rssi);

        imageButtonSelect = itemView.findViewById(R.id.tool_row_item_select_content_plus);
        imageButtonSelect.setOnClickListener(this);
        mCoverView.setOnClickListener(this);

        contentRoot.setOnClickListener(this);

        mLevelImageButtonOnOffDimSwitch = itemView.findViewById(R.id.floodlight_row_item_select_content_switch);
        imageAppIcon = itemView.findViewById(R.id.image_app_icon);

        // The switch takes both plain clicks (on/off) and long clicks (dim or on).
        mLevelImageButtonOnOffDimSwitch.setOnClickListener(this);
        mLevelImageButtonOnOffDimSwitch.setOnLongClickListener(this);
    }

    /**
     * Runs at the end of each bind and sets all four visibilities either way, so a recycled row
     * never keeps a measuring tool's app link or hides the RSSI indicator of a normal tool. A null
     * tool type counts as not a measuring tool.
     */
    private void handleMeasuringToolIfAny(Device device) {
        boolean isMeasuringTool = device.toolType != null && device.toolType.isMeasuringTool();

        if (isMeasuringTool) {
            Glide.with(imageAppIcon)
                    .load(ToolDeviceResourceProvider.getAppIconResForToolType(device.toolType))
                    .placeholder(imageAppIcon.getDrawable())
                    .fitCenter()
                    .into(imageAppIcon);

            int appNameRes = ToolDeviceResourceProvider.getAppApplicationNameResForToolType(device.toolType);
            // Formats the chosen app's name into the redirect subtitle string.
            textToolAppLink.setText(textToolAppLink.getResources().getString(R.string.mytools_mt_app_redirect_subtitle, textToolAppLink.getResources().getString(appNameRes)));
        }

        showRssiIndicator(!isMeasuringTool);
        showSelectButton(!isMeasuringTool);

        showAppIcon(isMeasuringTool);
        showAppLink(isMeasuringTool);
    }

    private void showAppIcon(boolean isMeasuringTool) {
        imageAppIcon.setVisibility(isMeasuringTool ? View.VISIBLE : View.GONE);
    }

    private void showAppLink(boolean isMeasuringTool) {
        textToolAppLink.setVisibility(isMeasuringTool ? View.VISIBLE : View.GONE);
    }

    private void showRssiIndicator(boolean show) {
        mRssiIndicatorView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showSelectButton(boolean show) {
        imageButtonSelect.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tool_row_item_select_cover_view ||
                viewId == R.id.tool_row_item_select_content_root ||
                viewId == R.id.tool_row_item_select_content_plus) {
            // The cover view is only made visible for unknown tools, so tapping it means selecting
            // an unknown device; the content and plus views select a known one. A measuring tool
            // overrides either choice with ACTION_OPEN_APP.
            int action = viewId == R.id.tool_row_item_select_cover_view ? ACTION_SELECT_UNKNOWN : ACTION_SELECT_KNOWN;
            if (mAdapterItem.item.toolType.isMeasuringTool()) {
                action = ACTION_OPEN_APP;
            }

            if (mListener != null) {
                mListener.onItemAction(action, mAdapterItem.item);
            } else {
                // With no listener, the tap is forwarded to the row view itself so its own click
                // handling still runs.
                itemView.performClick();
            }
        }
        if (viewId == R.id.floodlight_row_item_select_content_switch) {
            if (mAdapterItem.item instanceof FloodlightDevice) {
                int lightMode = ((FloodlightDevice) mAdapterItem.item).lightMode;

                if (mListener != null) {
                    // Any non-zero light mode counts as on, so the tap turns the light off; mode 0
                    // turns it on.
                    if (lightMode != 0) {
                        mListener.onItemAction(ACTION_TURN_OFF, mAdapterItem.item);
                    } else {
                        mListener.onItemAction(ACTION_TURN_ON, mAdapterItem.item);
                    }

                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.floodlight_row_item_select_content_switch) {
            if (mAdapterItem.item instanceof FloodlightDevice) {
                int lightMode = ((FloodlightDevice) mAdapterItem.item).lightMode;
                int action = ACTION_TURN_DIM;
                // Modes 2, 3 and 4 map to ACTION_TURN_ON; every other mode, including 0, maps to
                // ACTION_TURN_DIM.
                if (lightMode == 4 || lightMode == 3 || lightMode == 2) {
                    action = ACTION_TURN_ON;
                }

                if (mListener != null) {
                    mListener.onItemAction(action, mAdapterItem.item);
                }
            }
        }
        // Returning true consumes the long press, so no plain click follows it.
        return true;
    }

    @Override
    public void onUpdate() {
        Device device = mAdapterItem.item;
        boolean isActive = (device.status != DeviceStatus.INACTIVE_SAVED);
        boolean isUnknown = ToolType.isUnknownTool(device.toolType);
        // Unknown tools are never shown as selected even when the adapter marks them.
        boolean selected = (mAdapterItem.isSelected && !isUnknown);

        itemView.setSelected(selected);

        mTextName.setText(ToolDeviceResourceProvider.getToolName(mTextName.getContext(), device));
        mRssiIndicatorView.setEnabled(isActive);
        mRssiIndicatorView.setRssiLevel(device.rssi);

        // -1 marks that no thumbnail was chosen; the load below is then skipped and the image
        // keeps its current drawable.
        int thumbnailRes = -1;
        if (isUnknown) {
            mCoverView.setVisibility(View.VISIBLE);

            // Unknown devices are cast to ToolDevice, so this branch requires one. The candidate
            // types share the device's ELO number, with the device's own type put first so the
            // thumbnail lookup considers it before the others.
            List<ToolType> typesList = ToolType.getTypesWithEloNumber(((ToolDevice) device).eloNumber);
            typesList.add(0, device.toolType);
            ToolType[] typesArray = typesList.toArray(new ToolType[0]);
            thumbnailRes = ToolDeviceResourceProvider.getThumbnailResource(typesArray);
        } else {
            if (device.toolType != null) {
                mCoverView.setVisibility(View.GONE);
                thumbnailRes = ToolDeviceResourceProvider.getThumbnailResource(device.toolType);
            }
        }

        if (thumbnailRes != -1) {
            // Using the current drawable as placeholder avoids a blank frame while the new
            // thumbnail loads.
            Glide.with(mThumbnailImage)
                    .load(thumbnailRes)
                    .placeholder(mThumbnailImage.getDrawable())
                    .fitCenter()
                    .into(mThumbnailImage);
        }

        boolean showMacAddress = false;
        boolean showLightSwitch = false;

        if (device instanceof FloodlightDevice) {
            showMacAddress = true;
            mTextMacAddress.setText(device.id);

            mLevelImageButtonOnOffDimSwitch.setImageResource(ToolDeviceResourceProvider.getBigLightIcon(((FloodlightDevice) device).lightMode));

            // The switch is hidden only for module variant 0x40; every other floodlight variant
            // shows it.
            showLightSwitch = device.bleModuleVariant != 0x40;
        } else {
            // The unique id is written but stays hidden, since showMacAddress is false here.
            mTextMacAddress.setText(device.toolUniqueId);
            showMacAddress = false;
            showLightSwitch = false;
        }

        mTextMacAddress.setVisibility(showMacAddress ? View.VISIBLE : View.GONE);
        mLevelImageButtonOnOffDimSwitch.setVisibility(showLightSwitch ? View.VISIBLE : View.GONE);

        handleMeasuringToolIfAny(device);
    }

    public interface SelectableDeviceOnActionListener extends OnActionListener<Device> {

    }
}
