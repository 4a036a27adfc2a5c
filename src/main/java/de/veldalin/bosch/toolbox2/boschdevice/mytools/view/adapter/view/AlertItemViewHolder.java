/*
 * Binds one ToolAlert row: a category-dependent icon, a timestamp or log-event counter, the tool
 * or battery name, the alert title and a background that depends on isActive. onUpdate reads the
 * alert from mAdapterItem, so the base class must set that item before onUpdate runs. The private
 * display helpers each set one view and share only the locale and date format built in the
 * constructor.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.adapter.view;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotBatteryInfo;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ToolAlertBodyProvider;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ToolDeviceResourceProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds all the views for the alerts. It's subclass of {@link de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewHolder}
 * that defines the generic bindings and listeners.
 */

public class AlertItemViewHolder extends ItemViewHolder<ToolAlert> {

    /*
     * UI components
     */
    private final RelativeLayout    mContent;
    private final ImageView         mThumbnailImage;
    private final TextView          mTextToolName;
    private final TextView          mTextAlertName;
    private final TextView          mTextTime;

    /*
     * Utils
     */
    private final Locale            mLocale;
    /**
     * Built once per holder with a locale-specific pattern and reused for every alert bound to
     * this row.
     */
    private final DateFormat        mDateFormat;

    /**
     * Inflates the alert row layout through {@link ItemViewHolder} and looks up its views.
     */
    public AlertItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(R.layout.tool_row_item_alert_content, inflater, parent);

        mContent = itemView.findViewById(R.id.tool_row_item_content_root);
        mThumbnailImage = itemView.findViewById(R.id.tool_row_item_content_image);
        mTextToolName = itemView.findViewById(R.id.tool_row_item_content_title_device);
        mTextAlertName = itemView.findViewById(R.id.tool_row_item_content_title_alert);
        mTextTime = itemView.findViewById(R.id.tool_row_item_content_timestamp);

        // Taken from the parent's resources. getToolName also uses it, so battery names and dates
        // follow the same locale.
        mLocale = AndroidUtils.getLocale(parent.getResources());
        mDateFormat = new SimpleDateFormat(AndroidUtils.getSimpleDateFormatBasedOnLocale(mLocale), mLocale);

    }

    @Override
    public void onUpdate() {

        /*
         * Get the alert
         */
        ToolAlert alert = mAdapterItem.item;
        // Titles are loaded for the alert's tool category on every bind. The list may be empty or
        // shorter than the alert-type enum, and getAlertTitle handles both cases.
        List<String> titles = ToolDeviceResourceProvider.loadAlertsTitles(itemView.getResources(), alert.toolType.getCategory());

        /*
         * Set the device icon
         */
        setIconForAlert(alert);

        /*
         * Set the timeframe of the alert
         */
        displayAlertTimeStamp(alert);

        /*
         * Set tool name
         */
        mTextToolName.setText(getToolName(alert));

        /*
         * Set alert title
         */
        mTextAlertName.setText(getAlertTitle(alert, titles));

        /*
         * Set the item background
         */
        mContent.setBackground(mContent.getContext().getDrawable(alert.isActive ? R.drawable.bg_action_button_selector : R.drawable.bg_disabled_action_button_selector));

    }

    private void setIconForAlert(ToolAlert alert) {
        // For the DRILL category, one drawable is set and the picture is chosen by image level,
        // using the alert type's ordinal. Reordering the alert-type enum therefore changes which
        // picture is shown.
        if ("DRILL".equals(alert.toolType.getCategory())) {
            mThumbnailImage.setImageResource(R.drawable.ic_tool_alert_old);
            mThumbnailImage.setImageLevel(alert.type.ordinal());
        } else {
            // Every other category gets a separate icon resource per alert type from
            // ToolAlertBodyProvider.
            Drawable iconDrawable = mThumbnailImage.getContext().getDrawable(ToolAlertBodyProvider.getIconResource(alert.type));
            mThumbnailImage.setImageDrawable(iconDrawable);
        }
    }

    private void displayAlertTimeStamp(ToolAlert alert) {
        // A log event shows a counter (deltaLogCounter) instead of a time, and only when
        // shouldDisplayAlertDelta is true; otherwise the label is removed. Any other alert formats
        // timestamp as epoch milliseconds.
        if (alert.isAlertOfTypeLogEvent()) {
            if (alert.shouldDisplayAlertDelta()) {
                showTimeStampLabel(true);
                mTextTime.setText(mTextTime.getContext().getString(R.string.mytools_log_event_counter, alert.deltaLogCounter));
            } else {
                showTimeStampLabel(false);
            }
        } else {
            showTimeStampLabel(true);
            mTextTime.setText(mDateFormat.format(new Date(alert.timestamp)));
        }
    }

    private String getAlertTitle(ToolAlert alert, List<String> titles) {
        String alertTitle;
        // The title is picked by ordinal. For example, with 3 loaded titles and an ordinal of 5,
        // the generic title resource for the type is used instead of indexing out of range.
        if (titles.isEmpty() || alert.type.ordinal() >= titles.size()) {
            alertTitle = itemView.getResources().getString(ToolAlertBodyProvider.getTitleResource(alert.type));
        } else {
            alertTitle = titles.get(alert.type.ordinal());
        }
        return alertTitle;
    }

    private String getToolName(ToolAlert alert) {
        String toolName;
        // With no battery info, the device name is shown. Otherwise the battery's localized name
        // is shown, and it is replaced by the standard battery string when it contains "GBA" and
        // the tool type is an RNA tool.
        if (alert.batteryInfo == null) {
            toolName = alert.deviceName;
        } else {
            toolName = alert.batteryInfo.getName(mLocale, alert.toolType);
            if (!TextUtils.isEmpty(toolName) && toolName.contains("GBA") && alert.toolType.isRnaTool) {
                toolName =itemView.getResources().getString(R.string.mytools_battery_standard);
            }
        }
        return toolName;
    }

    /**
     * GONE removes the label from layout, so the other views can take its space.
     */
    private void showTimeStampLabel(boolean visible) {
        mTextTime.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
