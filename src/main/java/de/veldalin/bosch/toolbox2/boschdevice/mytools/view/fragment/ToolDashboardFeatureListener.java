/*
 * Receives user actions from the tool dashboard's feature widgets and turns them into presenter
 * calls, navigation or dialogs on the owning ToolDashboardFragment. Most feature changes go
 * straight to the fragment's presenter through updateFeature. A few changes first pass a guard:
 * the kick-back and speed-level-count changes ask for confirmation, the charging-mode change is
 * paired with the device's current charging-mode feature, and the reset change is tracked first.
 * Edit mode and take-over progress live in the fragment and are read and written through its
 * static helpers, so this listener keeps no state of its own besides the fragment reference.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.ResetFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.StatusFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.TimerFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.AdditionalInformationIndicatorFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.ChargeCompleteToneFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.ChargingModeFeature;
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
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolDashboardPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.RpmAndSpeedLevelsUtil;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.FeatureViewFactory;
import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumHelper;

import java.util.List;
import java.util.Set;

class ToolDashboardFeatureListener extends FeatureViewFactory.FeatureViewListener  {

    /**
     * Owning dashboard; every callback reads its edit-mode state, device and feature view factory
     * through ToolDashboardFragment's static accessors and sends updates through its mPresenter.
     */
    final ToolDashboardFragment fragment;

    public ToolDashboardFeatureListener(ToolDashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void enableEditForFeature(FeatureType type, boolean enable) {
        if (!enable && ToolDashboardFragment.isEditModeEnabledForFeature(fragment) && ToolDashboardFragment.getFeatureTypeInEditMode(fragment) != null &&
                FeatureType.isEditTypeFeature(ToolDashboardFragment.getFeatureTypeInEditMode(fragment)) &&
                ToolDashboardFragment.getFeatureViewFactory(fragment).hasUnsavedChangesInView(ToolDashboardFragment.getFeatureTypeInEditMode(fragment))) {
            // User has unsaved changes on a feature
            ToolDashboardFragment.markActionTypeSave(fragment);
            ToolDashboardFragment.showSaveChangesAlert(fragment);
        } else {
            // The flag and the type are stored together, so on disable the passed type is recorded
            // as the type in edit mode even though edit mode is now off.
            ToolDashboardFragment.setEditModeEnabledForFeature(fragment,enable);
            ToolDashboardFragment.setFeatureTypeInEditMode(fragment, type);
        }
    }

    @Override
    public void enableSubOption(FeatureType type, boolean enable) {
        // Passed straight through to the feature view factory, which owns the sub-option views.
        ToolDashboardFragment.getFeatureViewFactory(fragment).enableSubOption(type, enable);
    }

    @Override
    public void go(String cdlLink, Object... args) {
        // All navigation from this listener goes through the presenter's go, with a link template
        // and its arguments.
        fragment.mPresenter.go(cdlLink, args);
    }

    @Override
    public void onFeatureUpdate(SoftStartFeature feature) {
        fragment.mPresenter.updateFeature(feature);
    }

    @Override
    public void onFeaturesUpdate(List<Feature<?>> features) {
        fragment.mPresenter.updateFeatures(features);
    }

    @Override
    public void onItemClicked(int position) {
        // Opens the modes screen; the link keeps its {deviceId} placeholder and the device id and
        // clicked position travel as arguments.
        go("navigation://app.com/tool/devices/{deviceId}/modes", ToolDashboardFragment.getDeviceId(fragment), position);
    }

    @Override
    public void onShowFeatureHelp(int featureHeadLine) {
        // The local variable shadows the field, so the dashboard is reached through this.fragment.
        // Without a device the help dialog gets only the headline; with one it also gets the
        // ordinal of the device's tool type.
        HelpInfoDialogFragment fragment = ToolDashboardFragment.getDevice(this.fragment) == null ? HelpInfoDialogFragment.newInstance(featureHeadLine) : HelpInfoDialogFragment.newInstance(featureHeadLine, ToolDashboardFragment.getDevice(this.fragment).toolType.ordinal());
        // The headline resource id, turned into a string, is passed along with the dialog to the
        // fragment's help display.
        ToolDashboardFragment.showHelpFragment(this.fragment, fragment, String.valueOf(featureHeadLine));
    }

    @Override
    public void onShowModeTakeOverWizard(ModeConfiguration modeConfiguration, ModeConfiguration originModeConfiguration, int defaultModeOnPositionLine, String workBit) {
        // Opens the wizard only for a connected device and only while no take-over is already
        // running.
        if (ToolDashboardFragment.getDevice(fragment) != null && ToolDashboardFragment.getDevice(fragment).isConnected() && !ToolDashboardFragment.isFeatureTakeOverInProgress(fragment)) {
            // The in-progress flag is set before navigating, so a second call arriving before the
            // flag is cleared elsewhere opens nothing.
            ToolDashboardFragment.markFeatureTakeOverInProgress(fragment);
            go("navigation://app.com/tool/devices/{deviceId}/modes/select", fragment.intentLauncher, modeConfiguration, originModeConfiguration, defaultModeOnPositionLine, workBit);
        }
    }

    @Override
    public void onFeatureUpdate(KickBackControlFeature feature){
        // The dialog needs an attached fragment and a context; otherwise the change is dropped
        // without reaching the presenter.
        if (fragment.isAdded() && fragment.getContext() != null) {
            // The kick-back change is not sent here: the OK button gets a DialogClickDispatcher
            // holding this listener and the feature, and Cancel has a null listener, so it only
            // closes the dialog.
            new AlertDialog.Builder(fragment.getContext())
                    .setTitle(R.string.tool_fragment_settings_title_alerts)
                    .setMessage(R.string.tool_fragment_settings_text_alert_kick_back)
                    .setPositiveButton(android.R.string.ok, new DialogClickDispatcher(1, ToolDashboardFeatureListener.this, feature))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    /**
     * Public static entry that reaches the private kick-back update on a given listener instance.
     */
    public static void invokeKickBackUpdate(ToolDashboardFeatureListener toolDashboardFeatureListener, KickBackControlFeature feature, DialogInterface dialogInterface, int i) {
        toolDashboardFeatureListener.updateKickBackFeature(feature, dialogInterface, i);
    }

    private void updateKickBackFeature(KickBackControlFeature feature, final DialogInterface dialogInterface, final int i) {
        // Sends the confirmed kick-back feature to the presenter.
        fragment.mPresenter.updateFeature(feature);
    }

    @Override
    public void onFeatureUpdate(MotorLockFeature feature) {
        // Like most overloads below, this forwards the changed feature to the presenter unchanged.
        fragment.mPresenter.updateFeature(feature);
    }

    @Override
    public void onFeatureUpdate(FactoryResetFeature feature) {
        fragment.mPresenter.updateFeature(feature);
    }

    @Override
    public void onFeatureUpdate(EClutchFeature feature) {
        fragment.mPresenter.updateFeature(feature);
    }

    @Override
    public void onFeatureUpdate(LedAfterglowFeature feature) {
        fragment.mPresenter.updateFeature(feature);
    }

    @Override
    public void onFeatureUpdate(UserInterfaceBrightnessFeature feature) {
        fragment.mPresenter.updateFeature(feature);
    }

    @Override
    public void onFeatureUpdate(UserInterfaceAfterglowFeature feature) {
        fragment.mPresenter.updateFeature(feature);
    }

    @Override
    public void onFeatureUpdate(WorkLightBrightnessFeature feature) {
        fragment.mPresenter.updateFeature(feature);
    }

    @Override
    public void onFeatureUpdate(WorkLightBrightnessExtendedFeature feature) {
        fragment.mPresenter.updateFeature(feature);
    }

    @Override
    public void onFeatureUpdate(WorkLightAfterglowFeature feature) {
        fragment.mPresenter.updateFeature(feature);
    }

    @Override
    public void onFeatureUpdate(StatusFeature feature) {
        fragment.mPresenter.updateFeature(feature);
    }

    @Override
    public void onFeatureUpdate(TimerFeature feature) {
        fragment.mPresenter.updateFeature(feature);
    }

    @Override
    public void onFeatureUpdate(IdentifyToolFeature feature) {
        fragment.mPresenter.updateFeature(feature);
    }

    @Override
    public void onFeatureUpdate(ChargingModeFeature feature) {
        // The presenter gets two features for a charging-mode change: the device's stored
        // charging-mode feature and the new value.
        final Set<Feature> features = ToolDashboardFragment.getToolFeaturesOf(fragment).features;

        // Only the first CHARGING_MODE feature in the set is used. If the device has none, the
        // loop ends without calling the presenter and the change is dropped.
        for (final Feature featureOfDevice : features) {
            if (featureOfDevice.getType() == FeatureType.CHARGING_MODE) {
                fragment.mPresenter.updateFeature(featureOfDevice, feature);
                break;
            }
        }
    }

    @Override
    public void onFeatureUpdate(ChargeCompleteToneFeature feature) {
        fragment.mPresenter.updateFeature(feature);
    }

    @Override
    public void onFeatureUpdate(PowerTrainCountOfSpeedLevelsFeature feature) {
        // A confirmation is needed when changing the level count could drop RPM-per-level
        // settings. That is the case when the RPM-per-speed-level feature is being edited with
        // unsaved changes, or when it already has custom settings, whatever the edit mode. For
        // example, if custom per-level RPMs are stored and the user changes the count, the dialog
        // appears before anything is sent.
        if ((ToolDashboardFragment.isEditModeEnabledForFeature(fragment) && ToolDashboardFragment.getFeatureTypeInEditMode(fragment) == FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL &&
                ToolDashboardFragment.getFeatureViewFactory(fragment).hasUnsavedChangesInView(ToolDashboardFragment.getFeatureTypeInEditMode(fragment))) ||
                ToolDashboardFragment.getFeatureViewFactory(fragment).hasCustomSettingsForFeature(FeatureType.POWERTRAIN_RPM_PER_SPEED_LEVEL)) {
            // Picks SPM or RPM wording for the dialog from the device's tool type.
            boolean hasSpm = RpmAndSpeedLevelsUtil.hasSpmInsteadOfRpm(ToolDashboardFragment.getDevice(fragment).toolType);
            // Yes hands the feature to a DialogClickDispatcher with this listener; No has a null
            // listener, so it only closes the dialog and the count change is not sent.
            new AlertDialog.Builder(fragment.getContext())
                    .setTitle(!hasSpm ? R.string.mytools_rpm_settings_not_saved_on_levels_count_title : R.string.mytools_spm_settings_not_saved_on_levels_count_title)
                    .setMessage(!hasSpm ? R.string.mytools_rpm_settings_not_saved_on_levels_count_desc : R.string.mytools_spm_settings_not_saved_on_levels_count_desc)
                    .setPositiveButton(R.string.mytools_yes, new DialogClickDispatcher(0, ToolDashboardFeatureListener.this, feature))
                    .setNegativeButton(R.string.mytools_no, null)
                    .show();
        } else {
            // With no per-level settings at risk, the new count is sent at once.
            fragment.mPresenter.updateFeature(feature);
        }
    }

    /**
     * Public static entry that reaches the private speed-level-count update on a given listener
     * instance.
     */
    public static void invokeSpeedLevelsCountUpdate(ToolDashboardFeatureListener toolDashboardFeatureListener, PowerTrainCountOfSpeedLevelsFeature feature, DialogInterface dialogInterface, int i) {
        toolDashboardFeatureListener.updateSpeedLevelsCountFeature(feature, dialogInterface, i);
    }

    private void updateSpeedLevelsCountFeature(PowerTrainCountOfSpeedLevelsFeature feature, final DialogInterface dialogInterface, final int i) {
        // Sends the confirmed level count to the presenter.
        fragment.mPresenter.updateFeature(feature);
    }

    @Override
    public void onFeatureUpdate(PowerTrainRpmPerSpeedLevelFeature feature) {
        fragment.mPresenter.updateFeature(feature);
    }

    @Override
    public void onFeatureUpdate(FavoriteModeFeature feature) {
        fragment.mPresenter.updateFeature(feature);
    }

    @Override
    public void onFeatureUpdate(ResetFeature resetFeature) {
        // Tracking needs the device for its default data, so without a device the event is
        // skipped. The reset is still sent to the presenter in both cases.
        if (ToolDashboardFragment.getDevice(fragment) != null) {
            TealiumHelper.trackEvent(resetFeature.getNameToTrack(), TealiumHelper.getDefaultDataToTrack(ToolDashboardFragment.getDevice(fragment)));
        }

        fragment.mPresenter.updateFeature(resetFeature);
    }

    @Override
    public void onFeatureUpdate(OrientationSettingFeature orientationSettingFeature) {
        // The plain forwarding below is the same for every remaining feature type: the overload
        // picked by the widget's static feature type decides which presenter updateFeature is
        // called.
        fragment.mPresenter.updateFeature(orientationSettingFeature);
    }

    @Override
    public void onFeatureUpdate(ElectronicPrecisionControlFeature ePC) {
        fragment.mPresenter.updateFeature(ePC);
    }

    @Override
    public void onFeatureUpdate(PowerModeFeature powerMode) {
        fragment.mPresenter.updateFeature(powerMode);
    }
    @Override
    public void onFeatureUpdate (ServiceReminderFeature serviceReminderFeature) {
        fragment.mPresenter.updateFeature(serviceReminderFeature);
    }
    @Override
    public void onFeatureUpdate(AdaptiveSpeedControlFeature adaptiveSpeedControlFeature) {
        fragment.mPresenter.updateFeature(adaptiveSpeedControlFeature);
    }
    @Override
    public void onFeatureUpdate(LaserControlFeature laserControlFeature) {
        fragment.mPresenter.updateFeature(laserControlFeature);
    }
    @Override
    public void onFeatureUpdate(VacuumSettingsFeature vacuumSettingsFeature) {
        fragment.mPresenter.updateFeature(vacuumSettingsFeature);
    }
    @Override
    public void onFeatureUpdate(PowerTrainModeOfOperationFeature powerTrainModeOfOperationFeature) {
        fragment.mPresenter.updateFeature(powerTrainModeOfOperationFeature);
    }
    @Override
    public void onFeatureUpdate(RestReminderFeature restReminderFeature) {
        fragment.mPresenter.updateFeature(restReminderFeature);
    }
    @Override
    public void onFeatureUpdate(AdditionalInformationIndicatorFeature additionalInformationIndicatorFeature) {
        fragment.mPresenter.updateFeature(additionalInformationIndicatorFeature);
    }
    @Override
    public void onFeatureUpdate(HmiLockFeature hmiLockFeature) {
        fragment.mPresenter.updateFeature(hmiLockFeature);
    }

    /**
     * Last forwarding overload; free-socket mode has no guard or dialog and goes straight to the
     * presenter.
     */
    @Override
    public void onFeatureUpdate(FreeSocketModeFeature freeSocketMode) {
        fragment.mPresenter.updateFeature(freeSocketMode);
    }
}
