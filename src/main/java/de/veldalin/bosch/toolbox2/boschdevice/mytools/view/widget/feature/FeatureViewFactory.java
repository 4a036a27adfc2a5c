/*
 * Builds the settings views for the features of one tool type inside a container the caller
 * supplies, then sends device and feature updates to those views. inflate(ToolType) tears down any
 * earlier views and walks the tool type's feature list. For each feature it creates one view
 * holder, placed either directly in the container or inside a work-light, user-interface or
 * RPM-adjustment section that is created when first needed. Each holder is kept in a map keyed by
 * feature type, and the later calls (updates, enabling, saving, actions) reach holders through
 * that map. The defaults provider is handed to holders only when they are created, so
 * setDefaultParametersProvider has to come before inflate. The nested listener class supplies
 * empty callback defaults and funnels each typed feature update into one onFeatureChange call.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.feature.LightStatusFeatureViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.feature.ResetFeatureViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.feature.TimerFeatureViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.ResetFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.StatusFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.TimerFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.AdditionalInformationIndicatorFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.ChargeCompleteToneFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.ChargingModeFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.ChargingStatusFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.EClutchFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.FactoryResetFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.FreeSocketModeFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.HmiLockFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.IdentifyToolFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.KickBackControlFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.LaserControlFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.LedAfterglowFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.MotorLockFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.OrientationSettingFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.PowerModeFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.PowerTrainCountOfSpeedLevelsFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.PowerTrainModeOfOperationFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.PowerTrainRpmPerSpeedLevelFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.RestReminderFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.ServiceReminderFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.SoftStartFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.UserInterfaceAfterglowFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.UserInterfaceBrightnessFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.VacuumSettingsFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.WorkLightAfterglowFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.WorkLightBrightnessExtendedFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.WorkLightBrightnessFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.hammer.AdaptiveSpeedControlFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.hammer.ElectronicPrecisionControlFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.hammer.FavoriteModeFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ImpactControlFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.utils.DefaultsProvider;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.RpmAndSpeedLevelsUtil;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.charger.ChargeCompleteToneFeatureViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.charger.ChargingModeFeatureViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.charger.ChargingStatusFeatureViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.impactcontrol.ImpactControlFeatureViewHolder;

import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The container, inflater and listener are fixed at construction. The tool type, the holders and
 * the section groups are replaced whenever inflate gets a new tool type, and clear() resets them.
 */
public class FeatureViewFactory {
    private final LayoutInflater mLayoutInflater;
    /**
     * Parent for every top-level feature view and section layout. removeGroup climbs the hierarchy
     * until it reaches the direct children of this view, and removes that child.
     */
    private final ViewGroup mViewGroup;

    /**
     * One listener instance is passed to every holder's constructor, so all holder callbacks
     * arrive at the same object.
     */
    private final FeatureViewListener mFeatureViewCallback;
    /**
     * Holds at most one holder per feature type. As an EnumMap it iterates in FeatureType
     * declaration order, not in the order views were added. A put for an existing key replaces the
     * holder in the map, but the earlier holder's view is not removed. The two combined types,
     * CRASH_DETECTION and ASC_ENABLE_PER_SPEED_LEVEL, never get a key of their own.
     */
    private final Map<FeatureType, FeatureViewHolder<?>> mFeatureViewHolders;
    /**
     * Null until the first inflate. The category checks (hasSimpleLed, inflateResetFeature and
     * others) call methods on it, so no inflate helper can run before inflate has stored it.
     */
    private ToolType mToolType;
    /**
     * Set by whichever work-light method first needs the section, and reset to null by clear().
     * LayoutInflater.inflate with a non-null root attaches the layout and returns that root, so
     * the stored value is mViewGroup itself. In effect the field is a created-once flag, and
     * findViewById on it searches the whole container.
     */
    private ViewGroup mViewGroupWorkLight = null;
    /**
     * Read only at holder creation time, so changing it later does not reach holders that already
     * exist. Stays null if the setter is never called.
     */
    private DefaultsProvider defaultsProvider;
    /**
     * Created-once marker for the user-interface section, working like the work-light group field.
     */
    private ViewGroup mViewGroupUserInterface = null;
    /**
     * Created-once marker for the RPM adjustment section, set by initializeRpmAdjustmentViewGroup
     * and cleared by clear().
     */
    private ViewGroup mViewGroupRpmAdjustment = null;

    /**
     * Creates an empty factory; no view exists until inflate(ToolType) is called.
     */
    public FeatureViewFactory(FeatureViewListener featureViewCallback, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        mFeatureViewCallback = featureViewCallback;
        mLayoutInflater = layoutInflater;
        mViewGroup = viewGroup;
        // An EnumMap needs the key class up front and rejects null keys.
        mFeatureViewHolders = new EnumMap<>(FeatureType.class);
    }

    /**
     * Shared path for holders that take both the tool type and the defaults provider. Both are set
     * before inflate runs, the same order every helper in this class keeps. The holder is
     * registered under the given key before its view is attached directly to the main container.
     */
    private void addViewHolderToMapAndInflate(FeatureViewHolder<?> viewHolder, FeatureType featureType) {
        viewHolder.setToolType(mToolType);
        viewHolder.setDefaultParametersProvider(defaultsProvider);
        mFeatureViewHolders.put(featureType, viewHolder);
        viewHolder.inflate(mLayoutInflater, mViewGroup);
    }

    /**
     * Same steps as addViewHolderToMapAndInflate, except the view goes into the content area of
     * the user-interface section. inflateUserInterfaceGroup must run first; otherwise
     * mViewGroupUserInterface is null and the findViewById call throws.
     */
    private void addViewToUserInterfaceGroup(FeatureViewHolder<?> viewHolder, FeatureType featureType) {
        viewHolder.setToolType(mToolType);
        viewHolder.setDefaultParametersProvider(defaultsProvider);
        mFeatureViewHolders.put(featureType, viewHolder);
        viewHolder.inflate(mLayoutInflater, (ViewGroup) mViewGroupUserInterface.findViewById(R.id.user_interface_expandable_content));
    }

    /**
     * True only for the two tool types compared here. It switches the work-light section header to
     * the combined work-light-and-laser text.
     */
    private boolean hasAfterglowLedAndLaser() {
        return ToolType.GCM_18V_305_GDC.equals(mToolType) || ToolType.GCM_18V_12_C_RNA.equals(mToolType);
    }

    /**
     * IMPACT and RIVET_GUN tools show the work-light afterglow as a standalone row instead of
     * inside the work-light section. Calling equals on the constant keeps a null category from
     * throwing.
     */
    private boolean hasSimpleLed() {
        return "IMPACT".equals(mToolType.getCategory()) || "RIVET_GUN".equals(mToolType.getCategory());
    }

    /**
     * Repeats the steps of addViewHolderToMapAndInflate inline, so this holder also gets the tool
     * type and defaults before it is attached.
     */
    private void inflateAdaptiveSpeedControlInfoFeature(FeatureType featureType) {
        AdaptiveSpeedControlInfoFeatureViewHolder viewHolder = new AdaptiveSpeedControlInfoFeatureViewHolder(mFeatureViewCallback);
        viewHolder.setToolType(mToolType);
        viewHolder.setDefaultParametersProvider(defaultsProvider);
        mFeatureViewHolders.put(featureType, viewHolder);
        viewHolder.inflate(mLayoutInflater, mViewGroup);
    }

    private void inflateAdditionalInformationIndicator(FeatureType featureType) {
        AdditionalInformationIndicatorFeatureViewHolder viewHolder = new AdditionalInformationIndicatorFeatureViewHolder(mFeatureViewCallback);
        addViewHolderToMapAndInflate(viewHolder, featureType);
    }

    /**
     * ASC enable per speed level has no view of its own; it relies on the
     * POWERTRAIN_RPM_PER_SPEED_LEVEL holder. If the tool type lists ASC first, this call creates
     * that holder. If the RPM feature came first, its holder is found and nothing is added. Either
     * way exactly one holder ends up under the RPM key.
     */
    private void inflateAscEnablePerSpeedLevelFeature() {
        FeatureViewHolder viewHolder = mFeatureViewHolders.get(FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL);

        if (viewHolder == null) {
            inflatePowerTrainRpmPerSpeedLevelFeature(FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL);
        }
    }

    /**
     * The three charging holders, like several plain ones below, get neither the tool type nor the
     * defaults provider. They are only registered and attached to the main container.
     */
    private void inflateChargingCompleteToneFeature(FeatureType featureType) {
        ChargeCompleteToneFeatureViewHolder viewHolder = new ChargeCompleteToneFeatureViewHolder(mFeatureViewCallback);
        mFeatureViewHolders.put(featureType, viewHolder);
        viewHolder.inflate(mLayoutInflater, mViewGroup);
    }

    private void inflateChargingModeFeature(FeatureType featureType) {
        ChargingModeFeatureViewHolder viewHolder = new ChargingModeFeatureViewHolder(mFeatureViewCallback);
        mFeatureViewHolders.put(featureType, viewHolder);
        viewHolder.inflate(mLayoutInflater, mViewGroup);
    }

    private void inflateChargingStatusFeature(FeatureType featureType) {
        ChargingStatusFeatureViewHolder viewHolder = new ChargingStatusFeatureViewHolder(mFeatureViewCallback);
        mFeatureViewHolders.put(featureType, viewHolder);
        viewHolder.inflate(mLayoutInflater, mViewGroup);
    }

    private void inflateDropControlFeature() {
        // Free fall and crash detection share one view holder, stored under FREE_FALL_DETECTION
        DropControlFeatureViewHolder viewHolder = (DropControlFeatureViewHolder) mFeatureViewHolders.get(FeatureType.FREE_FALL_DETECTION);

        // Whichever of FREE_FALL_DETECTION and CRASH_DETECTION the loop reaches first creates the
        // holder. The second call finds it and adds nothing, so the pair yields a single view.
        if (viewHolder == null) {
            DropControlFeatureViewHolder dropControlFeatureViewHolder = new DropControlFeatureViewHolder(mFeatureViewCallback);
            addViewHolderToMapAndInflate(dropControlFeatureViewHolder, FeatureType.FREE_FALL_DETECTION);
        }
    }

    private void inflateEClutchFeature(FeatureType featureType) {
        EClutchFeatureViewHolder viewHolder = new EClutchFeatureViewHolder(mFeatureViewCallback);
        mFeatureViewHolders.put(featureType, viewHolder);
        viewHolder.inflate(mLayoutInflater, mViewGroup);
    }

    /**
     * The electronic precision control holder goes through the shared helper, so it gets the tool
     * type and defaults.
     */
    private void inflateFavoriteElectronicPrecisionControlFeature(FeatureType featureType) {
        ElectronicPrecisionControlFeatureViewHolder viewHolder = new ElectronicPrecisionControlFeatureViewHolder(mFeatureViewCallback);
        addViewHolderToMapAndInflate(viewHolder, featureType);
    }

    private void inflateFavoriteModeFeature(FeatureType featureType) {
        FavoriteModeFeatureViewHolder viewHolder = new FavoriteModeFeatureViewHolder(mFeatureViewCallback);
        addViewHolderToMapAndInflate(viewHolder, featureType);
    }

    private void inflateFreeSocketModeFeature(FeatureType featureType) {
        FreeSocketModeFeatureViewHolder viewHolder = new FreeSocketModeFeatureViewHolder(mFeatureViewCallback);
        mFeatureViewHolders.put(featureType, viewHolder);
        viewHolder.inflate(mLayoutInflater, mViewGroup);
    }

    /**
     * Makes sure the user-interface section exists before the HMI lock row is placed inside it.
     * The brightness and duration methods below keep the same order, and whichever of the three
     * runs first creates the section.
     */
    private void inflateHmiLockFeature(FeatureType featureType) {
        inflateUserInterfaceGroup();
        HmiLockFeatureViewHolder viewHolder = new HmiLockFeatureViewHolder(mFeatureViewCallback);
        addViewToUserInterfaceGroup(viewHolder, featureType);
    }

    /**
     * Uses the toolType argument rather than mToolType. inflate passes the value it has just
     * stored, so the two agree.
     */
    private void inflateIdentifyToolFeature(ToolType toolType, FeatureType featureType) {
        IdentifyToolFeatureViewHolder viewHolder = new IdentifyToolFeatureViewHolder(mFeatureViewCallback);
        viewHolder.setToolType(toolType);
        mFeatureViewHolders.put(featureType, viewHolder);
        viewHolder.inflate(mLayoutInflater, mViewGroup);
    }

    /**
     * Gets the tool type but not the defaults provider before being attached to the main
     * container.
     */
    private void inflateImpactControlFeature(FeatureType featureType) {
        ImpactControlFeatureViewHolder viewHolder = new ImpactControlFeatureViewHolder(mFeatureViewCallback);
        viewHolder.setToolType(mToolType);
        mFeatureViewHolders.put(featureType, viewHolder);
        viewHolder.inflate(mLayoutInflater, mViewGroup);
    }

    private void inflateKickBackFeature(FeatureType featureType) {
        KickBackControlFeatureViewHolder viewHolder = new KickBackControlFeatureViewHolder(mFeatureViewCallback);
        mFeatureViewHolders.put(featureType, viewHolder);
        viewHolder.inflate(mLayoutInflater, mViewGroup);
    }

    private void inflateLaserControlSettingFeature(FeatureType featureType) {
        LaserControlSettingFeatureViewHolder viewHolder = new LaserControlSettingFeatureViewHolder(mFeatureViewCallback);
        addViewHolderToMapAndInflate(viewHolder, featureType);
    }

    private void inflateLedAfterglowFeature(FeatureType featureType) {
        LedAfterglowFeatureViewHolder viewHolder = new LedAfterglowFeatureViewHolder(mFeatureViewCallback);
        mFeatureViewHolders.put(featureType, viewHolder);
        viewHolder.inflate(mLayoutInflater, mViewGroup);
    }

    private void inflateLightStatusFeature(FeatureType featureType) {
        LightStatusFeatureViewHolder viewHolder = new LightStatusFeatureViewHolder(mFeatureViewCallback);
        viewHolder.setToolType(mToolType);
        mFeatureViewHolders.put(featureType, viewHolder);
        viewHolder.inflate(mLayoutInflater, mViewGroup);
    }

    private void inflateModeOfOperationFeature(FeatureType featureType) {
        PowerTrainModeOfOperationFeatureViewHolder viewHolder = new PowerTrainModeOfOperationFeatureViewHolder(mFeatureViewCallback);
        mFeatureViewHolders.put(featureType, viewHolder);
        viewHolder.inflate(mLayoutInflater, mViewGroup);
    }

    private void inflateMotorLockFeature(FeatureType featureType) {
        MotorLockFeatureViewHolder viewHolder = new MotorLockFeatureViewHolder(mFeatureViewCallback);
        mFeatureViewHolders.put(featureType, viewHolder);
        viewHolder.inflate(mLayoutInflater, mViewGroup);
    }

    private void inflateOrientationSettingFeature(FeatureType featureType) {
        OrientationSettingFeatureViewHolder viewHolder = new OrientationSettingFeatureViewHolder(mFeatureViewCallback);
        viewHolder.setToolType(mToolType);
        mFeatureViewHolders.put(featureType, viewHolder);
        viewHolder.inflate(mLayoutInflater, mViewGroup);
    }

    private void inflatePowerModeFeature(FeatureType featureType) {
        PowerModeFeatureViewHolder viewHolder = new PowerModeFeatureViewHolder(mFeatureViewCallback);
        mFeatureViewHolders.put(featureType, viewHolder);
        viewHolder.inflate(mLayoutInflater, mViewGroup);
    }

    /**
     * The speed-level count always sits inside the RPM adjustment section, which is created and
     * expanded on first use.
     */
    private void inflatePowerTrainCountOfSpeedLevelsFeature(FeatureType featureType) {
        initializeRpmAdjustmentViewGroup();
        PowerTrainCountOfSpeedLevelsFeatureViewHolder viewHolder = new PowerTrainCountOfSpeedLevelsFeatureViewHolder(mFeatureViewCallback);
        viewHolder.setToolType(mToolType);
        mFeatureViewHolders.put(featureType, viewHolder);
        viewHolder.inflate(mLayoutInflater, (ViewGroup) mViewGroupRpmAdjustment.findViewById(R.id.rpm_adjustment_expandable_content));
    }

    /**
     * RpmAndSpeedLevelsUtil decides which holder is used. Tools that need confirmation before
     * editing get the RPM-per-speed-level holder inside the RPM adjustment section. All others get
     * a working-speeds holder attached directly to the main container. Both are stored under the
     * given key, which the ASC path and the combined-update path in updateFeature look up.
     */
    private void inflatePowerTrainRpmPerSpeedLevelFeature(FeatureType featureType) {
        ToolType toolType = mToolType;

        if (RpmAndSpeedLevelsUtil.requiresConfirmationForEditing(toolType)) {
            initializeRpmAdjustmentViewGroup();
            PowerTrainRpmPerSpeedLevelFeatureViewHolder viewHolder = new PowerTrainRpmPerSpeedLevelFeatureViewHolder(mFeatureViewCallback);
            viewHolder.setToolType(toolType);
            mFeatureViewHolders.put(featureType, viewHolder);
            viewHolder.inflate(mLayoutInflater, (ViewGroup) mViewGroupRpmAdjustment.findViewById(R.id.rpm_adjustment_expandable_content));
        } else {
            WorkingSpeedsFeatureViewHolder workingSpeedsFeatureViewHolder = new WorkingSpeedsFeatureViewHolder(mFeatureViewCallback);
            workingSpeedsFeatureViewHolder.setToolType(toolType);
            mFeatureViewHolders.put(featureType, workingSpeedsFeatureViewHolder);
            workingSpeedsFeatureViewHolder.inflate(mLayoutInflater, mViewGroup);
        }
    }

    /**
     * FLOODLIGHT tools get the floodlight reset holder; every other category gets the
     * factory-reset holder. Both are stored under the same key, so later lookups do not depend on
     * the category.
     */
    private void inflateResetFeature(FeatureType featureType) {
        if ("FLOODLIGHT".equals(mToolType.getCategory())) {
            ResetFeatureViewHolder viewHolder = new ResetFeatureViewHolder(mFeatureViewCallback);
            mFeatureViewHolders.put(featureType, viewHolder);
            viewHolder.inflate(mLayoutInflater, mViewGroup);
        } else {
            FactoryResetFeatureViewHolder viewHolder = new FactoryResetFeatureViewHolder(mFeatureViewCallback);
            mFeatureViewHolders.put(featureType, viewHolder);
            viewHolder.inflate(mLayoutInflater, mViewGroup);
        }
    }

    private void inflateRestReminderFeature(FeatureType featureType) {
        RestReminderFeatureViewHolder viewHolder = new RestReminderFeatureViewHolder(mFeatureViewCallback);
        mFeatureViewHolders.put(featureType, viewHolder);
        viewHolder.inflate(mLayoutInflater, mViewGroup);
    }

    /**
     * RIVET_GUN tools show the service reminder through the jaws-check holder. Both classes fit
     * FeatureViewHolder<ServiceReminderFeature>, so registration and inflation below treat them
     * the same way.
     */
    private void inflateServiceReminderFeature(FeatureType featureType) {
        FeatureViewHolder<ServiceReminderFeature> viewHolder;

        if ("RIVET_GUN".equals(mToolType.getCategory())) {
            viewHolder = new JawsCheckReminderFeatureViewHolder(mFeatureViewCallback);
        } else {
            viewHolder = new ServiceReminderFeatureViewHolder(mFeatureViewCallback);
        }

        mFeatureViewHolders.put(featureType, viewHolder);
        viewHolder.inflate(mLayoutInflater, mViewGroup);
    }

    private void inflateSoftStartFeature(FeatureType featureType) {
        SoftStartFeatureViewHolder viewHolder = new SoftStartFeatureViewHolder(mFeatureViewCallback);
        mFeatureViewHolders.put(featureType, viewHolder);
        viewHolder.inflate(mLayoutInflater, mViewGroup);
    }

    private void inflateTimerFeature(FeatureType featureType) {
        TimerFeatureViewHolder viewHolder = new TimerFeatureViewHolder(mFeatureViewCallback);
        mFeatureViewHolders.put(featureType, viewHolder);
        viewHolder.inflate(mLayoutInflater, mViewGroup);
    }

    private void inflateUserInterfaceBrightnessFeature(FeatureType featureType) {
        inflateUserInterfaceGroup();
        UserInterfaceBrightnessFeatureViewHolder viewHolder = new UserInterfaceBrightnessFeatureViewHolder(mFeatureViewCallback);
        addViewToUserInterfaceGroup(viewHolder, featureType);
    }

    private void inflateUserInterfaceDurationFeature(FeatureType featureType) {
        inflateUserInterfaceGroup();
        UserInterfaceAfterglowFeatureViewHolder viewHolder = new UserInterfaceAfterglowFeatureViewHolder(mFeatureViewCallback);
        addViewToUserInterfaceGroup(viewHolder, featureType);
    }

    /**
     * Inflates the user-interface section and cleans its header text through AndroidUtils. Later
     * calls skip this while the field is non-null. Because the field is reset only by clear(), the
     * section is built once per tool type.
     */
    private void inflateUserInterfaceGroup() {
        if (mViewGroupUserInterface == null) {
            // With a non-null root, inflate attaches the layout to mViewGroup and returns
            // mViewGroup, so this cast never sees the section's own root view.
            mViewGroupUserInterface = (ViewGroup) mLayoutInflater.inflate(R.layout.tool_feature_user_interface, mViewGroup);

            TextView textUserInterfaceHeader = (TextView) mViewGroupUserInterface.findViewById(R.id.text_user_interface_header);
            AndroidUtils.sanitizeTextViewText(textUserInterfaceHeader);
        }
    }

    /**
     * Vacuum tool types get the after-runtime holder and all others the vacuum-settings holder.
     * Both receive the tool type and defaults before inflating.
     */
    private void inflateVacuumSettingsFeature(FeatureType featureType) {
        FeatureViewHolder<VacuumSettingsFeature> viewHolder;

        if (mToolType.isVacuum()) {
            viewHolder = new AfterRuntimeFeatureViewHolder(mFeatureViewCallback);
        } else {
            viewHolder = new VacuumSettingsFeatureViewHolder(mFeatureViewCallback);
        }

        viewHolder.setToolType(mToolType);
        viewHolder.setDefaultParametersProvider(defaultsProvider);
        mFeatureViewHolders.put(featureType, viewHolder);
        viewHolder.inflate(mLayoutInflater, mViewGroup);
    }

    /**
     * Simple-LED tools get a standalone row. For other tools the row joins the work-light section.
     * The header switches to the work-light-and-laser text only when this method is the one that
     * creates the section. If a brightness feature earlier in the list created it, the header
     * keeps the layout's own text.
     */
    private void inflateWorkLightAfterglowFeature(FeatureType featureType) {
        if (hasSimpleLed()) {
            WorkLightAfterglowFeatureViewHolder viewHolder = new WorkLightAfterglowFeatureViewHolder(mFeatureViewCallback);
            viewHolder.setToolType(mToolType);
            viewHolder.setDefaultParametersProvider(defaultsProvider);
            mFeatureViewHolders.put(featureType, viewHolder);
            viewHolder.inflate(mLayoutInflater, mViewGroup);
        } else {
            if (mViewGroupWorkLight == null) {
                // Attaching appends the section at the current end of the container, so it appears
                // where the first work-light feature of the list is reached.
                mViewGroupWorkLight = (ViewGroup) mLayoutInflater.inflate(R.layout.tool_feature_work_light, mViewGroup);

                TextView textFeatureWorkLight = (TextView) mViewGroupWorkLight.findViewById(R.id.text_feature_work_light);

                if (hasAfterglowLedAndLaser()) {
                    textFeatureWorkLight.setText(R.string.mytools_work_light_and_laser);
                }

                AndroidUtils.sanitizeTextViewText(textFeatureWorkLight);
            }

            WorkLightAfterglowFeatureViewHolder viewHolder = new WorkLightAfterglowFeatureViewHolder(mFeatureViewCallback);
            viewHolder.setToolType(mToolType);
            viewHolder.setDefaultParametersProvider(defaultsProvider);
            mFeatureViewHolders.put(featureType, viewHolder);
            viewHolder.inflate(mLayoutInflater, (ViewGroup) mViewGroupWorkLight.findViewById(R.id.work_light_expandable_content));
        }
    }

    /**
     * Always placed in the work-light section. The section is created on first use without the
     * header change made in inflateWorkLightAfterglowFeature.
     */
    private void inflateWorkLightBrightnessExtendedFeature(FeatureType featureType) {
        if (mViewGroupWorkLight == null) {
            mViewGroupWorkLight = (ViewGroup) mLayoutInflater.inflate(R.layout.tool_feature_work_light, mViewGroup);

            TextView textFeatureWorkLight = (TextView) mViewGroupWorkLight.findViewById(R.id.text_feature_work_light);
            AndroidUtils.sanitizeTextViewText(textFeatureWorkLight);
        }

        WorkLightBrightnessExtendedFeatureViewHolder viewHolder = new WorkLightBrightnessExtendedFeatureViewHolder(mFeatureViewCallback);
        viewHolder.setToolType(mToolType);
        viewHolder.setDefaultParametersProvider(defaultsProvider);
        mFeatureViewHolders.put(featureType, viewHolder);
        viewHolder.inflate(mLayoutInflater, (ViewGroup) mViewGroupWorkLight.findViewById(R.id.work_light_expandable_content));
    }

    /**
     * Only the IMPACT category gets a standalone brightness row. Every other category, RIVET_GUN
     * included, places it inside the work-light section, creating the section if no earlier
     * feature did.
     */
    private void inflateWorkLightBrightnessFeature(FeatureType featureType) {
        if (mToolType.getCategory().equals("IMPACT")) {
            WorkLightBrightnessFeatureViewHolder viewHolder = new WorkLightBrightnessFeatureViewHolder(mFeatureViewCallback);
            viewHolder.setToolType(mToolType);
            viewHolder.setDefaultParametersProvider(defaultsProvider);
            mFeatureViewHolders.put(featureType, viewHolder);
            viewHolder.inflate(mLayoutInflater, mViewGroup);
        } else {
            if (mViewGroupWorkLight == null) {
                mViewGroupWorkLight = (ViewGroup) mLayoutInflater.inflate(R.layout.tool_feature_work_light, mViewGroup);

                TextView textFeatureWorkLight = (TextView) mViewGroupWorkLight.findViewById(R.id.text_feature_work_light);
                AndroidUtils.sanitizeTextViewText(textFeatureWorkLight);
            }

            WorkLightBrightnessFeatureViewHolder viewHolder = new WorkLightBrightnessFeatureViewHolder(mFeatureViewCallback);
            viewHolder.setToolType(mToolType);
            viewHolder.setDefaultParametersProvider(defaultsProvider);
            mFeatureViewHolders.put(featureType, viewHolder);
            viewHolder.inflate(mLayoutInflater, (ViewGroup) mViewGroupWorkLight.findViewById(R.id.work_light_expandable_content));
        }
    }

    /**
     * Creates the RPM adjustment section once and makes sure its expandable layout starts open.
     * The isExpanded check means expand() is called only when the layout is collapsed.
     */
    private void initializeRpmAdjustmentViewGroup() {
        if (mViewGroupRpmAdjustment == null) {
            mViewGroupRpmAdjustment = (ViewGroup) mLayoutInflater.inflate(R.layout.partial_tool_feature_rpm_adjustment, mViewGroup);

            ExpandableLinearLayout expandableLinearLayout = (ExpandableLinearLayout) mViewGroupRpmAdjustment.findViewById(R.id.layout_tool_rpm_adjustment);

            if (!expandableLinearLayout.isExpanded()) {
                expandableLinearLayout.expand();
            }
        }
    }

    /**
     * Tells every holder to drop its loading indicator, visiting them in FeatureType order.
     */
    public void cancelViewsLoadingIndicator() {
        for (Map.Entry<FeatureType, FeatureViewHolder<?>> entry : mFeatureViewHolders.entrySet()) {
            entry.getValue().cancelViewLoadingIndicator();
        }
    }

    /**
     * Tears down everything a previous inflate built. Each holder removes its own view first, then
     * the three section layouts are detached from the container. Finally the group fields are
     * nulled so the next inflate recreates the sections. With nothing inflated, the loop has no
     * entries and removeGroup skips the null groups.
     */
    public void clear() {
        for (Map.Entry<FeatureType, FeatureViewHolder<?>> entry : mFeatureViewHolders.entrySet()) {
            entry.getValue().remove();
        }

        mFeatureViewHolders.clear();

        // Each id names one child inside a section; removeGroup climbs from that child to the
        // section root.
        removeGroup(mViewGroupWorkLight, R.id.text_feature_work_light);
        removeGroup(mViewGroupUserInterface, R.id.text_user_interface_header);
        removeGroup(mViewGroupRpmAdjustment, R.id.layout_tool_rpm_adjustment);
        mViewGroupWorkLight = null;
        mViewGroupUserInterface = null;
        mViewGroupRpmAdjustment = null;
    }

    /**
     * The group field holds mViewGroup itself, so the section root is found by searching for
     * childId and climbing parents until reaching the view whose parent is mViewGroup. Example:
     * text_feature_work_light, then its parent, and so on up to the work-light layout root, whose
     * parent is mViewGroup; that root is removed. If the id is not found, nothing is removed.
     */
    private void removeGroup(ViewGroup group, int childId) {
        if (group != null) {
            View view = group.findViewById(childId);

            while (view != null && view.getParent() != mViewGroup) {
                view = (View) view.getParent();
            }

            if (view != null) {
                mViewGroup.removeView(view);
            }
        }
    }

    /**
     * Enables or disables one holder. A type with no holder, including a combined type such as
     * CRASH_DETECTION that lives under another key, is ignored.
     */
    public void enableSubOption(FeatureType featureType, boolean enabled) {
        if (mFeatureViewHolders.containsKey(featureType)) {
            FeatureViewHolder featureViewHolder = mFeatureViewHolders.get(featureType);

            if (featureViewHolder != null) {
                featureViewHolder.setEnabled(enabled);
            }
        }
    }

    /**
     * Returns false when the type has no holder of its own. For example, CRASH_DETECTION returns
     * false even while the shared drop-control holder exists under FREE_FALL_DETECTION.
     */
    public boolean hasCustomSettingsForFeature(FeatureType featureType) {
        FeatureViewHolder featureViewHolder = mFeatureViewHolders.get(featureType);

        if (featureViewHolder != null) {
            return featureViewHolder.hasCustomSettings();
        }

        return false;
    }

    /**
     * Same lookup rule as hasCustomSettingsForFeature: false for any type without its own holder.
     */
    public boolean hasUnsavedChangesInView(FeatureType featureType) {
        FeatureViewHolder featureViewHolder = mFeatureViewHolders.get(featureType);

        if (featureViewHolder != null) {
            return featureViewHolder.hasUnsavedChanges();
        }

        return false;
    }

    /**
     * Rebuilds only for a different ToolType instance, compared with !=. Passing the same instance
     * keeps the existing views and their state. clear() runs before mToolType is replaced. Holders
     * are then created in the order of getFeatureTypes(), which sets the order of attachment and
     * where each section lands: at the position of its first member.
     */
    public void inflate(ToolType toolType) {
        if (mToolType != toolType) {
            clear();
            mToolType = toolType;

            for (FeatureType featureType : toolType.getFeatureTypes()) {
                switch (featureType) {
                    case SOFT_START:
                        inflateSoftStartFeature(featureType);
                        break;
                    case KICK_BACK_CONTROL:
                        inflateKickBackFeature(featureType);
                        break;
                    case LED_AFTERGLOW:
                        inflateLedAfterglowFeature(featureType);
                        break;
                    case E_CLUTCH:
                        inflateEClutchFeature(featureType);
                        break;
                    case MOTOR_LOCK:
                        inflateMotorLockFeature(featureType);
                        break;
                    case RESET:
                        inflateResetFeature(featureType);
                        break;
                    case WORK_LIGHT_BRIGHTNESS:
                        inflateWorkLightBrightnessFeature(featureType);
                        break;
                    case WORK_LIGHT_BRIGHTNESS_EXTENDED:
                        inflateWorkLightBrightnessExtendedFeature(featureType);
                        break;
                    case WORK_LIGHT_DURATION:
                        inflateWorkLightAfterglowFeature(featureType);
                        break;
                    case USER_INTERFACE_BRIGHTNESS:
                        inflateUserInterfaceBrightnessFeature(featureType);
                        break;
                    case USER_INTERFACE_DURATION:
                        inflateUserInterfaceDurationFeature(featureType);
                        break;
                    case STATUS:
                        inflateLightStatusFeature(featureType);
                        break;
                    case TIMER:
                        inflateTimerFeature(featureType);
                        break;
                    // LOCK produces no holder. Updates for it find nothing in updateFeature and
                    // are dropped.
                    case LOCK:
                        break;
                    case IDENTIFY_TOOL:
                        inflateIdentifyToolFeature(toolType, featureType);
                        break;
                    // DEFAULT_CHARGING_MODE likewise gets no view here.
                    case DEFAULT_CHARGING_MODE:
                        break;
                    case CHARGING_MODE:
                        inflateChargingModeFeature(featureType);
                        break;
                    case CHARGING_STATUS:
                        inflateChargingStatusFeature(featureType);
                        break;
                    case CHARGING_COMPLETE_TONE:
                        inflateChargingCompleteToneFeature(featureType);
                        break;
                    case POWERTRAIN_COUNT_OF_SPEED_LEVELS:
                        inflatePowerTrainCountOfSpeedLevelsFeature(featureType);
                        break;
                    // The guard is needed because ASC_ENABLE_PER_SPEED_LEVEL, if it came earlier
                    // in the list, has already created this holder. A second put would replace the
                    // map entry while leaving the first view attached.
                    case POWERTRAIN_RPM_PER_SPEED_LEVEL:
                        if (!mFeatureViewHolders.containsKey(featureType)) {
                            inflatePowerTrainRpmPerSpeedLevelFeature(featureType);
                        }
                        break;
                    case FAVORITE_MODE:
                        inflateFavoriteModeFeature(featureType);
                        break;
                    case ORIENTATION_ANGLE_DETECTION_SETTING:
                        inflateOrientationSettingFeature(featureType);
                        break;
                    case IMPACT_CONTROL:
                        inflateImpactControlFeature(featureType);
                        break;
                    case POWER_MODE:
                        inflatePowerModeFeature(featureType);
                        break;
                    case FAVORITE_ELECTRONIC_PRECISION_CONTROL:
                        inflateFavoriteElectronicPrecisionControlFeature(featureType);
                        break;
                    case SERVICE_REMINDER:
                        inflateServiceReminderFeature(featureType);
                        break;
                    case LASER_CONTROL_SETTINGS:
                        inflateLaserControlSettingFeature(featureType);
                        break;
                    case VACUUM_SETTINGS:
                        inflateVacuumSettingsFeature(featureType);
                        break;
                    case POWER_TRAIN_MODE_OF_OPERATION:
                        inflateModeOfOperationFeature(featureType);
                        break;
                    case REST_REMINDER:
                        inflateRestReminderFeature(featureType);
                        break;
                    case ASC_TIME_AND_SENSITIVITY_INFO:
                        inflateAdaptiveSpeedControlInfoFeature(featureType);
                        break;
                    case ASC_ENABLE_PER_SPEED_LEVEL:
                        inflateAscEnablePerSpeedLevelFeature();
                        break;
                    // Both cases go through inflateDropControlFeature, which creates at most one
                    // holder for the pair.
                    case FREE_FALL_DETECTION:
                    case CRASH_DETECTION:
                        inflateDropControlFeature();
                        break;
                    case ADDITIONAL_INFORMATION_INDICATOR:
                        inflateAdditionalInformationIndicator(featureType);
                        break;
                    case HMI_LOCK:
                        inflateHmiLockFeature(featureType);
                        break;
                    case FREE_SOCKET_MODE:
                        inflateFreeSocketModeFeature(featureType);
                        break;
                    // A feature type with no case here aborts the loop. Holders created before it
                    // stay in the map and on screen. mToolType already holds the new value, so a
                    // repeat call with the same instance does not rebuild.
                    default:
                        throw new IllegalArgumentException("There is no support for the " + featureType);
                }
            }
        }
    }

    /**
     * Forwards a position-based action to one holder; nothing happens when the type has no holder.
     */
    public void performActionForView(FeatureType featureType, int position) {
        FeatureViewHolder featureViewHolder = mFeatureViewHolders.get(featureType);

        if (featureViewHolder != null) {
            featureViewHolder.performAction(position);
        }
    }

    /**
     * Asks one holder to save its pending changes; a type without a holder is skipped.
     */
    public void saveChangesForView(FeatureType featureType) {
        FeatureViewHolder featureViewHolder = mFeatureViewHolders.get(featureType);

        if (featureViewHolder != null) {
            featureViewHolder.saveChanges();
        }
    }

    /**
     * Affects only holders created afterwards, so it has to be called before inflate(ToolType).
     */
    public void setDefaultParametersProvider(DefaultsProvider defaultsProvider) {
        this.defaultsProvider = defaultsProvider;
    }

    /**
     * Applies one enabled state to every holder, whereas enableSubOption targets a single feature.
     */
    public void setEnabled(boolean enabled) {
        for (Map.Entry<FeatureType, FeatureViewHolder<?>> entry : mFeatureViewHolders.entrySet()) {
            entry.getValue().setEnabled(enabled);
        }
    }

    /**
     * A type with its own holder is handled by update(feature). Otherwise the two combined types
     * are redirected through updateWithCombinedFeature: ASC_ENABLE_PER_SPEED_LEVEL to the
     * POWERTRAIN_RPM_PER_SPEED_LEVEL holder, and CRASH_DETECTION to the FREE_FALL_DETECTION
     * holder. Any other unmatched type, such as LOCK, is dropped.
     */
    public void updateFeature(Feature feature) {
        FeatureType featureType = feature.getType();
        FeatureViewHolder viewHolder = mFeatureViewHolders.get(featureType);

        if (viewHolder != null) {
            viewHolder.update(feature);
        } else {
            // Combined features are shown by the view holder of their primary feature
            if (featureType == FeatureType.ASC_ENABLE_PER_SPEED_LEVEL) {
                viewHolder = mFeatureViewHolders.get(FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL);
            } else if (featureType == FeatureType.CRASH_DETECTION) {
                viewHolder = mFeatureViewHolders.get(FeatureType.FREE_FALL_DETECTION);
            }

            if (viewHolder != null) {
                viewHolder.updateWithCombinedFeature(feature);
            }
        }
    }

    /**
     * Pushes the whole device plus the locked features to every holder, each deciding what it
     * shows.
     */
    public void updateViewsWithDevice(Device device, Collection<Feature> lockedFeatures) {
        for (Map.Entry<FeatureType, FeatureViewHolder<?>> entry : mFeatureViewHolders.entrySet()) {
            entry.getValue().update(device, lockedFeatures);
        }
    }

    /**
     * Applies each feature in collection order through the single-feature path, so the combined
     * redirects apply here too.
     */
    public void updateFeature(Collection<Feature> updatedFeatures) {
        for (Feature feature : updatedFeatures) {
            updateFeature(feature);
        }
    }

    /**
     * Adapter that implements every holder's ViewCallback with empty or forwarding bodies, so a
     * subclass overrides only what it needs. All onFeatureUpdate overloads reduce to
     * onFeatureChange(feature, false). Being a static nested class, it holds no reference to a
     * factory instance.
     */
    public static class FeatureViewListener implements SoftStartFeatureViewHolder.ViewCallback, KickBackControlFeatureViewHolder.ViewCallback,
            LedAfterglowFeatureViewHolder.ViewCallback, EClutchFeatureViewHolder.ViewCallback, MotorLockFeatureViewHolder.ViewCallback,
            FactoryResetFeatureViewHolder.ViewCallback, WorkLightBrightnessFeatureViewHolder.ViewCallback, WorkLightAfterglowFeatureViewHolder.ViewCallback,
            UserInterfaceBrightnessFeatureViewHolder.ViewCallback, UserInterfaceAfterglowFeatureViewHolder.ViewCallback,
            LightStatusFeatureViewHolder.ViewCallback, TimerFeatureViewHolder.ViewCallback,
            IdentifyToolFeatureViewHolder.ViewCallback, LedOnOffFeatureViewHolder.ViewCallback,
            ChargingModeFeatureViewHolder.ViewCallback, ChargeCompleteToneFeatureViewHolder.ViewCallback,
            ChargingStatusFeatureViewHolder.ViewCallback, PowerTrainCountOfSpeedLevelsFeatureViewHolder.ViewCallback,
            PowerTrainRpmPerSpeedLevelFeatureViewHolder.ViewCallback, FavoriteModeFeatureViewHolder.ViewCallback,
            ResetFeatureViewHolder.ViewCallback, OrientationSettingFeatureViewHolder.ViewCallback,
            ImpactControlFeatureViewHolder.ViewCallback, WorkingSpeedsFeatureViewHolder.ViewCallback,
            PowerModeFeatureViewHolder.ViewCallback, ElectronicPrecisionControlFeatureViewHolder.ViewCallback,
            JawsCheckReminderFeatureViewHolder.ViewCallback, LaserControlSettingFeatureViewHolder.ViewCallback,
            PowerTrainModeOfOperationFeatureViewHolder.ViewCallback, RestReminderFeatureViewHolder.ViewCallback,
            ServiceReminderFeatureViewHolder.ViewCallback, VacuumSettingsFeatureViewHolder.ViewCallback,
            AdaptiveSpeedControlInfoFeatureViewHolder.ViewCallback, DropControlFeatureViewHolder.ViewCallback,
            AdditionalInformationIndicatorFeatureViewHolder.ViewCallback, WorkLightBrightnessExtendedFeatureViewHolder.ViewCallback,
            HmiLockFeatureViewHolder.ViewCallback, AfterRuntimeFeatureViewHolder.ViewCallback,
            FreeSocketModeFeatureViewHolder.ViewCallback {
        // Common sink for every typed update. Each forwarding method in this class passes false as
        // the second argument.
        public void onFeatureChange(Feature feature, boolean isDefaultModeChanged) {
        }

        // Receives the numeric action code sent by enableEditForFeature; empty unless a subclass
        // overrides it.
        public void onEditMode(int actionType, FeatureType editingViewFeatureType) {
        }

        public void onOptionSelected(int option, FeatureType from) {
        }

        public void onAdjustSettings(Feature feature, FeatureType featureType) {
        }

        public void onConfirmationDismissed(Feature feature) {
        }

        public void onStartLoading(FeatureType featureType) {
        }

        public void onStopLoading(FeatureType featureType, boolean calledFromMasterPane) {
        }

        @Override
        public void enableEditForFeature(FeatureType featureType, boolean isEditable) {
            // 1 enters edit mode for the feature, 4 leaves it.
            onEditMode(isEditable ? 1 : 4, featureType);
        }

        // Distinct from the factory method of the same name. By default a holder's request here
        // has no effect.
        @Override
        public void enableSubOption(FeatureType featureType, boolean enabled) {

        }

        @Override
        public void go(String action, Object... actionParams) {

        }

        // Floodlight reset, status and timer updates report through the same onFeatureChange path
        // as the tool features.
        @Override
        public void onFeatureUpdate(ResetFeature feature) {
            onFeatureChange(feature, false);
        }

        @Override
        public void onFeatureUpdate(StatusFeature feature) {
            onFeatureChange(feature, false);
        }

        @Override
        public void onFeatureUpdate(TimerFeature feature) {
            onFeatureChange(feature, false);
        }

        @Override
        public void onFeatureUpdate(AdditionalInformationIndicatorFeature feature) {
            onFeatureChange(feature, false);
        }

        @Override
        public void onFeatureUpdate(ChargeCompleteToneFeature feature) {
            onFeatureChange(feature, false);
        }

        @Override
        public void onFeatureUpdate(ChargingModeFeature feature) {
            onFeatureChange(feature, false);
        }

        @Override
        public void onFeatureUpdate(ChargingStatusFeature feature) {
            onFeatureChange(feature, false);
        }

        @Override
        public void onFeatureUpdate(EClutchFeature feature) {
            onFeatureChange(feature, false);
        }

        @Override
        public void onFeatureUpdate(FactoryResetFeature feature) {
            onFeatureChange(feature, false);
        }

        @Override
        public void onFeatureUpdate(FreeSocketModeFeature feature) {
            onFeatureChange(feature, false);
        }

        @Override
        public void onFeatureUpdate(HmiLockFeature feature) {
            onFeatureChange(feature, false);
        }

        @Override
        public void onFeatureUpdate(IdentifyToolFeature feature) {
            onFeatureChange(feature, false);
        }

        @Override
        public void onFeatureUpdate(KickBackControlFeature feature) {
            onFeatureChange(feature, false);
        }

        @Override
        public void onFeatureUpdate(LaserControlFeature feature) {
            onFeatureChange(feature, false);
        }

        @Override
        public void onFeatureUpdate(LedAfterglowFeature feature) {
            onFeatureChange(feature, false);
        }

        @Override
        public void onFeatureUpdate(MotorLockFeature feature) {
            onFeatureChange(feature, false);
        }

        @Override
        public void onFeatureUpdate(OrientationSettingFeature feature) {
            onFeatureChange(feature, false);
        }

        @Override
        public void onFeatureUpdate(PowerModeFeature feature) {
            onFeatureChange(feature, false);
        }

        @Override
        public void onFeatureUpdate(PowerTrainCountOfSpeedLevelsFeature feature) {
            onFeatureChange(feature, false);
        }

        @Override
        public void onFeatureUpdate(PowerTrainModeOfOperationFeature feature) {
            onFeatureChange(feature, false);
        }

        @Override
        public void onFeatureUpdate(PowerTrainRpmPerSpeedLevelFeature feature) {
            onFeatureChange(feature, false);
        }

        @Override
        public void onFeatureUpdate(RestReminderFeature feature) {
            onFeatureChange(feature, false);
        }

        @Override
        public void onFeatureUpdate(ServiceReminderFeature feature) {
            onFeatureChange(feature, false);
        }

        @Override
        public void onFeatureUpdate(SoftStartFeature feature) {
            onFeatureChange(feature, false);
        }

        @Override
        public void onFeatureUpdate(UserInterfaceAfterglowFeature feature) {
            onFeatureChange(feature, false);
        }

        @Override
        public void onFeatureUpdate(UserInterfaceBrightnessFeature feature) {
            onFeatureChange(feature, false);
        }

        @Override
        public void onFeatureUpdate(VacuumSettingsFeature feature) {
            onFeatureChange(feature, false);
        }

        @Override
        public void onFeatureUpdate(WorkLightAfterglowFeature feature) {
            onFeatureChange(feature, false);
        }

        @Override
        public void onFeatureUpdate(WorkLightBrightnessExtendedFeature feature) {
            onFeatureChange(feature, false);
        }

        @Override
        public void onFeatureUpdate(WorkLightBrightnessFeature feature) {
            onFeatureChange(feature, false);
        }

        // A batch of combined features is reported one feature at a time, in list order, each with
        // the false flag.
        @Override
        public void onFeaturesUpdate(List<Feature<?>> updatedCombinedFeatures) {
            for (Feature<?> feature : updatedCombinedFeatures) {
                onFeatureChange(feature, false);
            }
        }

        @Override
        public void onItemClicked(int position) {

        }

        @Override
        public void onShowFeatureHelp(int helpId) {

        }

        // Empty by default; nothing happens for the mode take-over request unless a subclass
        // overrides it.
        @Override
        public void onShowModeTakeOverWizard(ModeConfiguration newMode, ModeConfiguration currentMode, int featureTitle, String toolTypeName) {

        }

        // The hammer and impact feature updates forward to onFeatureChange exactly like the
        // overloads above.
        @Override
        public void onFeatureUpdate(AdaptiveSpeedControlFeature feature) {
            onFeatureChange(feature, false);
        }

        @Override
        public void onFeatureUpdate(ElectronicPrecisionControlFeature feature) {
            onFeatureChange(feature, false);
        }

        @Override
        public void onFeatureUpdate(FavoriteModeFeature feature) {
            onFeatureChange(feature, false);
        }

        @Override
        public void onFeatureUpdate(ImpactControlFeature feature) {
            onFeatureChange(feature, false);
        }
    }
}
