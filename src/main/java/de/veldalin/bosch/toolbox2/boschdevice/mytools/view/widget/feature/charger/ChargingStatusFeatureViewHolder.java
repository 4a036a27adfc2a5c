/*
 * Renders a charger's battery slot data into a status card. inflate binds the layout's views and
 * reads the locale once. update(Device, …) hides or clears the percent, time-remaining, health,
 * last-charge and battery-type views, then picks either the cached or the live slot fields of the
 * ChargerDevice. It dims the card when the data is cached, then calls one helper per section
 * (temperature, time remaining, state of health, last charge); each helper sets the visibility of
 * its own views. The help icon passes the number stored in its view tag to the ViewCallback.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.charger;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ChargerDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotBatteryInfo;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotStateOfCharge;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotTemperature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.ChargingStatusFeature;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.utils.ChargerTimeRemaining;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ToolDeviceResourceProvider;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.FeatureViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

import util.Strings;

public class ChargingStatusFeatureViewHolder extends FeatureViewHolder<ChargingStatusFeature> {
    private RelativeLayout mLayoutLastCharge;
    private RelativeLayout mRootView;
    private ImageView mImageBatteryType;
    private TextView mTextBatteryTpe;
    private TextView mTextLastChargeInfo;
    private TextView textBatteryTemp;
    private TextView mTextTimeRemaining;
    private TextView mTextBatteryStateOfHealth;
    private TextView mTextChargingPercent;

    private RelativeLayout mLayoutTimeRemaining;
    private RelativeLayout mLayoutBatteryStateOfHealth;

    private AppCompatImageView mBatterySohHelp;
    private Locale mLocale;

    /**
     * Receives help requests from the state-of-health help icon through showHelp.
     */
    private final ViewCallback mCallback;

    public ChargingStatusFeatureViewHolder(ViewCallback callback) {
        mCallback = callback;
    }

    /**
     * Calls with only the feature change nothing; the card is drawn only from the Device in the
     * other overload.
     */
    @Override
    public void update(ChargingStatusFeature feature) {
    }

    @Override
    public void update(Device device, Collection<Feature> dependencies) {
        // Devices that are not chargers leave every view as it was.
        if (device instanceof ChargerDevice) {
            ChargerDevice chargerDevice = (ChargerDevice) device;
            chargerDevice.calculateChargerState();
            // Reset before drawing, so values from an earlier call do not stay on screen when the
            // current data lacks them; the helpers only make these views visible again when they
            // have a value to show.
            mTextTimeRemaining.setVisibility(View.INVISIBLE);
            mTextBatteryStateOfHealth.setVisibility(View.INVISIBLE);
            mTextChargingPercent.setVisibility(View.INVISIBLE);
            mLayoutBatteryStateOfHealth.setVisibility(View.GONE);
            mLayoutLastCharge.setVisibility(View.GONE);
            mTextBatteryTpe.setText("");
            // Resource id 0 clears the image.
            mImageBatteryType.setImageResource(0);

            // This one flag decides, for every section below, whether the cached or the live
            // charger fields are read.
            boolean displayCachedData = chargerDevice.isInfoFromCache();
            String batteryName = chargerDevice.getBatteryName(mLocale, mTextBatteryTpe.getResources().getString(R.string.mytools_battery_standard));


            SlotBatteryInfo slotBatteryInfo = displayCachedData ? chargerDevice.mCachedSlotBatteryInfo : chargerDevice.mSlotBatteryInfo;
            SlotStateOfCharge slotStateOfCharge = displayCachedData ? chargerDevice.mCachedSlotBatterySOC : chargerDevice.mSlotBatterySOC;

            // These two run before the null check, so dimming and temperature still apply when
            // there is no battery info and the rest of the card stays empty.
            markDisplayOfCachedData(displayCachedData);
            displayBatteryTemp(chargerDevice, displayCachedData);
            if (slotBatteryInfo == null) {
                return;
            }

            mTextBatteryTpe.setText(batteryName);
            ToolType toolType = chargerDevice.toolType;
            // A null toolType counts as not an RNA tool.
            mImageBatteryType.setImageResource(ToolDeviceResourceProvider.getBatteryResource((toolType != null && toolType.isRnaTool), slotBatteryInfo));

            if (slotStateOfCharge != null) {
                // The percentage is hidden only when the charger reports an error and the charge
                // is 0; an error at 40 % still shows the value.
                mTextChargingPercent.setVisibility(chargerDevice.hasError() && slotStateOfCharge.getValue() == 0 ? View.GONE : View.VISIBLE);
                mTextChargingPercent.setText(mTextChargingPercent.getResources().getString(R.string.battery_charging_percent, slotStateOfCharge.getValue()));

                displayTimeRemaining(chargerDevice, slotBatteryInfo, slotStateOfCharge);
            }

            // These need slotBatteryInfo to be non-null; time remaining above also needs a state
            // of charge.
            displayStateOfHealth(chargerDevice, slotBatteryInfo, displayCachedData);
            displayLastCharge(chargerDevice, displayCachedData, batteryName);
        }
    }

    /**
     * With no reading or an extreme temperature, nothing is written, so the text set by an earlier
     * call stays, because update does not clear it.
     */
    private void displayBatteryTemp(ChargerDevice chargerDevice, boolean displayCache) {
        SlotTemperature slotBatteryTemp = displayCache ? chargerDevice.cachedBatteryTemp : chargerDevice.mSlotBatteryTemperature;
        if (slotBatteryTemp == null || slotBatteryTemp.isExtremeTemperature()) {
            return;
        }
        Integer tempCelsius = slotBatteryTemp.getValue();
        // Integer arithmetic truncates: 25 °C gives 225 / 5 + 32 = 77 °F, and 37 °C gives 333 / 5
        // = 66 (not 66.6), so 98 °F.
        int tempFehrenheit = tempCelsius * 9 / 5 + 32;// F = 9 / 5 * C + 32
        textBatteryTemp.setText(mRootView.getResources().getString(R.string.mytools_charger_battery_temp, tempCelsius, tempFehrenheit));
    }

    /**
     * The last-charge block is shown only for cached data with a non-empty battery name; otherwise
     * it is hidden.
     */
    private void displayLastCharge(ChargerDevice chargerDevice, boolean displayCache, String batteryName) {
        if (displayCache && !TextUtils.isEmpty(batteryName)) {
            DateFormat dateTimeFormat = new SimpleDateFormat(AndroidUtils.getSimpleDateFormatBasedOnLocale(mLocale), mLocale);
            mLayoutLastCharge.setVisibility(View.VISIBLE);

            StringBuilder lastCharge = new StringBuilder(batteryName);
            lastCharge.append("\n");
            // A disconnected charger whose slot state is above 1 shows the last-seen time instead
            // of the last charge time; both are epoch milliseconds passed to Date.
            if (!chargerDevice.isConnected() && chargerDevice.getSlotState() > 1) {
                lastCharge.append(dateTimeFormat.format(new Date(chargerDevice.lastSeenDate)));
            } else {
                lastCharge.append(dateTimeFormat.format(new Date(chargerDevice.mLastChargeDate)));
            }
            mTextLastChargeInfo.setText(lastCharge.toString());
        } else {
            mLayoutLastCharge.setVisibility(View.GONE);
        }
    }

    private void displayStateOfHealth(ChargerDevice chargerDevice, SlotBatteryInfo slotBatteryInfo, boolean displayCache) {
        boolean displayStateOfHealth = slotBatteryInfo.hasValidCellId();
        mLayoutBatteryStateOfHealth.setVisibility(displayStateOfHealth ? View.VISIBLE : View.GONE);

        // -1 marks a missing value; any other value is used as an index into the health-state
        // string array, so it must lie within that array's bounds.
        int estimatedSoh = displayCache ? chargerDevice.mCachedEstimatedSoh : chargerDevice.mEstimatedSoh;
        // -1 means no state of health is available
        if (displayStateOfHealth && estimatedSoh != -1) {
            Resources resources = mTextBatteryStateOfHealth.getResources();
            String[] helpTitle = resources.getStringArray(R.array.mytools_battery_health_states);
            // An error hides the text but keeps the health layout visible.
            mTextBatteryStateOfHealth.setVisibility(chargerDevice.hasError() ? View.GONE : View.VISIBLE);
            mTextBatteryStateOfHealth.setText(helpTitle[estimatedSoh]);
        }
    }

    /**
     * The layout follows whether the battery supports time remaining, but the value text stays
     * INVISIBLE from update unless a non-empty string is produced below.
     */
    private void displayTimeRemaining(ChargerDevice chargerDevice, SlotBatteryInfo slotBatteryInfo, SlotStateOfCharge slotStateOfCharge) {
        boolean displayTimeRemaning = slotBatteryInfo.supportsTimeRemaining();
        mLayoutTimeRemaining.setVisibility(displayTimeRemaning ? View.VISIBLE : View.GONE);

        if (displayTimeRemaning && chargerDevice.mSlotChargingMode != null) {
            String timeRemaining = "";
            // While derating is active, a "not available" text replaces the computed minutes.
            if (chargerDevice.isDeratingActive()) {
                timeRemaining = mTextTimeRemaining.getResources().getString(R.string.mytools_not_available);
            } else {
                String strtimeRemaining = ChargerTimeRemaining.getTimeRemainingValue(slotBatteryInfo, slotStateOfCharge, chargerDevice.mSlotChargingMode);
                if (!TextUtils.isEmpty(strtimeRemaining)) {
                    // Appends a space and the minutes unit, e.g. "45" becomes "45 " plus the
                    // mins_picker string.
                    timeRemaining = Strings.newStringBuilder(strtimeRemaining, " ").append(mTextTimeRemaining.getResources().getString(R.string.mins_picker)).toString();
                }
            }

            if (!TextUtils.isEmpty(timeRemaining)) {
                mTextTimeRemaining.setVisibility(chargerDevice.hasError() ? View.GONE : View.VISIBLE);
                mTextTimeRemaining.setText(timeRemaining);
            }
        }
    }

    /**
     * Must run before update, setEnabled or remove, which all use the fields bound here; the
     * layout is attached to viewGroup, and mRootView is its inner content view.
     */
    @Override
    public void inflate(LayoutInflater inflater, ViewGroup viewGroup) {
        View parent = inflater.inflate(R.layout.tool_feature_charging_status, viewGroup);
        mRootView = parent.findViewById(R.id.layout_tool_feature_charging_status_content);

        mTextBatteryTpe = mRootView.findViewById(R.id.text_battery_type_value);
        mImageBatteryType = mRootView.findViewById(R.id.image_battery_type);
        mTextChargingPercent = mRootView.findViewById(R.id.text_percent_full_value);
        mTextTimeRemaining = mRootView.findViewById(R.id.text_time_remaining_value);
        mTextBatteryStateOfHealth = mRootView.findViewById(R.id.text_battery_health_value);

        mLayoutTimeRemaining = mRootView.findViewById(R.id.layout_time_remaining);
        mLayoutBatteryStateOfHealth = mRootView.findViewById(R.id.layout_battery_health);

        mLayoutLastCharge = mRootView.findViewById(R.id.layout_last_charge_info);
        mTextLastChargeInfo = mRootView.findViewById(R.id.text_last_charge_value);
        textBatteryTemp = mRootView.findViewById(R.id.text_battery_temperature_value);

        mBatterySohHelp = mRootView.findViewById(R.id.image_battery_health_help);
        mBatterySohHelp.setOnClickListener(this::showHelp);

        // The locale is read once here and is used later for the battery name and the last-charge
        // date format.
        mLocale = AndroidUtils.getLocale(mRootView.getResources());
    }

    @Override
    public void remove() {
        // Removes the content view's parent from that parent's own parent, so the container one
        // level above mRootView is taken out of the hierarchy.
        View viewToBeRemoved = (View) mRootView.getParent();
        ViewGroup viewGroup = (ViewGroup) viewToBeRemoved.getParent();
        viewGroup.removeView(viewToBeRemoved);
    }

    @Override
    public void setEnabled(boolean enabeld) {
        mRootView.setEnabled(enabeld);
        mTextChargingPercent.setEnabled(enabeld);
        mTextTimeRemaining.setEnabled(enabeld);
        mTextBatteryStateOfHealth.setEnabled(enabeld);
        textBatteryTemp.setEnabled(enabeld);
    }

    private void showHelp(View view) {
        // The tag must be a string of digits, or Integer.parseInt throws; the number is passed on
        // as a title string resource id.
        Object tag = view.getTag();
        mCallback.onShowFeatureHelp(Integer.parseInt(tag.toString()));
    }

    /**
     * Dims each direct child of the root to 0.55 alpha for cached data and restores full opacity
     * for live data.
     */
    private void markDisplayOfCachedData(boolean markCached) {
        int childCount = mRootView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            float alpha = markCached ? 0.55f : 1f;
            mRootView.getChildAt(i).setAlpha(alpha);

        }
    }

    public interface ViewCallback {
        void onShowFeatureHelp(int titleStringResId);

        void onFeatureUpdate(ChargingStatusFeature feature);
    }
}
