/*
 * Builds a tool's help screen by inflating layout sections into one container, choosing layouts
 * and texts by tool model, category and supported features. inflate is the only public entry
 * point. It adds a few fixed sections, then walks the tool's feature list and sends each feature
 * to a private helper. Many helpers fill a description container through the
 * loadDescriptionsArrayIntoLayout overloads, which create one TextView per entry and add bullet,
 * bold-prefix or indent spans. The stored tool type is shared state that most helpers read, so it
 * is set before any of them runs. A listener supplied by the caller receives the how-to-video
 * action.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.FavoriteModeLevelsProvider;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.RpmAndSpeedLevelsUtil;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ToolDeviceResourceProvider;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.CustomSeekBar;

import java.util.List;

/**
 * View factory to provide dynamically generated views to the tool help screens.
 */
public class ToolHelpViewFactory {

    /**
     * Closes the bold tag that is opened before a section name and adds a non-breaking space.
     * After fromHtml, "<b>" + name + this + text shows the name and colon in bold, kept on the
     * same line as the start of its description.
     */
    private static final String DESCRIPTION_SPACE = ":</b>&nbsp;";

    /**
     * Used for every section; most calls pass mViewGroup as root, which attaches the inflated
     * layout at once.
     */
    private final LayoutInflater mLayoutInflater;
    /**
     * Container that receives the sections in the order inflate adds them; inflateHmiLockView also
     * searches it by id for a list added earlier.
     */
    private final ViewGroup mViewGroup;
    /**
     * Receiver for help actions; openHowToVideo is the method this class calls on it.
     */
    private final OnHelpItemActionListener listener;
    /**
     * Tool type of the last build. It starts null, so the first inflate call always builds.
     * Helpers read this field instead of taking a parameter, so it must be assigned before they
     * run.
     */
    private ToolType mToolType;

    /**
     * Only stores its collaborators; nothing is inflated until inflate is called.
     */
    public ToolHelpViewFactory(LayoutInflater layoutInflater, ViewGroup viewGroup, OnHelpItemActionListener listener) {
        mLayoutInflater = layoutInflater;
        mViewGroup = viewGroup;
        this.listener = listener;
    }

    public void clear() {}

    /**
     * Appends the help sections for toolType to the container. A call with the type already built
     * returns at once, so repeated calls with one type do not add duplicate sections. The order is
     * the edit picture/name section, then battery or power plug, then connect, then one section
     * per supported feature.
     */
    public void inflate(ToolType toolType) {
        if (mToolType != toolType) {
            clear();
            // Assigned before the helpers run, because every helper below reads mToolType rather
            // than the argument.
            mToolType = toolType;
            inflateEditPicView();
            // Exactly one power-source section appears: battery status for cordless tools, power
            // plug for corded ones.
            if(!mToolType.isCordedTool) {
                inflateBatteryView();
            } else {
                inflatePowerPlugView();
            }

            // Inflate common views before iterate through specific feature views
            mLayoutInflater.inflate(R.layout.tool_help_connect_view, mViewGroup);

            // Sections follow the order returned by getFeatureTypes, and features without a case
            // add nothing. This order matters for HMI_LOCK, whose entries are written into the
            // user interface list only if that list was inflated before it.
            for (FeatureType feature : mToolType.getFeatureTypes()) {
                switch (feature) {
                    case KICK_BACK_CONTROL:
                        inflateKickBackView();
                        break;

                    case SOFT_START:
                        inflateSoftStartView();
                        break;

                    case WORK_LIGHT_BRIGHTNESS:
                        inflateWorkLightView();
                        break;

                    // The extended brightness feature reuses the basic work light section, so a
                    // tool with both features gets that section twice.
                    case WORK_LIGHT_BRIGHTNESS_EXTENDED:
                        inflateWorkLightView();
                        break;

                    case USER_INTERFACE_BRIGHTNESS:
                        inflateUserInterfaceView();
                        break;

                    case HMI_LOCK:
                        inflateHmiLockView();
                        break;

                    case LED_AFTERGLOW:
                        inflateLedAfterglow();
                        break;

                    // IMPACT and RIVET_GUN tools get the plain LED afterglow section. The three
                    // models checked by hasAfterglowLedAndLaser get a work light afterglow section
                    // built from the feature type. Every other tool gets nothing for this feature.
                    case WORK_LIGHT_DURATION:
                        if (inflateSimpleWorkLightAfterglow()) {
                            inflateLedAfterglow();
                        } else if (hasAfterglowLedAndLaser()) {
                            inflateAfterglowForFeatureType(feature);
                        }
                        break;

                    case E_CLUTCH:
                        inflateEClutchView();
                        break;

                    case CHARGING_MODE:
                        inflateChargingModesView();
                        break;

                    case CHARGING_STATUS:
                        inflateChargingStatusView();
                        break;

                    case CHARGING_COMPLETE_TONE:
                        inflateChargingCompleteToneView();
                        break;

                    // When the tool needs authorization, its help is placed directly before the
                    // reset help. Otherwise only the reset section is added.
                    case RESET:
                        inflateAuthorizationView();
                        inflateResetView();
                        break;

                    // Besides the RPM section, this may append a separate eco mode section after
                    // it.
                    case POWERTRAIN_RPM_PER_SPEED_LEVEL:
                        inflateRpmAdjustmentView();
                        break;

                    case FAVORITE_MODE:
                        inflateFavoriteModeView();
                        break;

                    case ORIENTATION_ANGLE_DETECTION_SETTING:
                        inflateOrientationAngleDetectionView();
                        break;

                    case IMPACT_CONTROL:
                        inflateImpactControlModesView();
                        break;

                    case POWER_MODE:
                        inflatePowerModeView();
                        break;

                    case FAVORITE_ELECTRONIC_PRECISION_CONTROL:
                        inflateFavoriteElectronicPrecisionControlView();
                        break;

                    case SERVICE_REMINDER:
                        inflateServiceReminderView();
                        break;

                    // The afterglow builder is reused here; passing LASER_CONTROL_SETTINGS selects
                    // the laser title, subtitle and text.
                    case LASER_CONTROL_SETTINGS:
                        inflateAfterglowForFeatureType(feature);
                        break;
                    case VACUUM_SETTINGS:
                        inflateVacuumSettingsView();
                        break;
                    case POWER_TRAIN_MODE_OF_OPERATION:
                        inflateModeOfOperationView();
                        break;
                    case REST_REMINDER:
                        inflateRestReminderView();
                        break;
                    case ASC_ENABLE_PER_SPEED_LEVEL:
                        inflateAscView();
                        break;

                    case CRASH_DETECTION:
                        inflateDropControlView();
                        break;
                    case ADDITIONAL_INFORMATION_INDICATOR:
                        inflateAdditionalInformationIndicatorView();
                        break;
                }
            }
        }
    }

    private void inflateModeOfOperationView() {
        mLayoutInflater.inflate(R.layout.tool_help_mode_of_operation_view, mViewGroup);
    }

    /**
     * Inflates nothing. It returns true for the IMPACT and RIVET_GUN categories, and inflate uses
     * the result to choose the plain LED afterglow section for WORK_LIGHT_DURATION.
     */
    private boolean inflateSimpleWorkLightAfterglow() {
        return mToolType.getCategory().equals("IMPACT") || "RIVET_GUN".equals(mToolType.getCategory());
    }

    private void inflateLedAfterglow() {
        // When a root is given, LayoutInflater.inflate attaches the layout and returns the root
        // itself. So view here is mViewGroup, and the lookup searches the whole container, not
        // only the layout just added.
        View view = mLayoutInflater.inflate(R.layout.tool_help_led_afterglow_view, mViewGroup);
        TextView text = (TextView) view.findViewById(R.id.text_tool_help_led_afterglow_desc);
        // The listed six models share one alternate text.
        switch (mToolType) {
            case GDS_18V_200_C:
            case GDS_18V_1800_C:
            case GDR_18V_200_C:
            case GDR_18V_1800_C:
            case GDX_18V_200_C:
            case GDX_18V_1800_C:
                text.setText(text.getContext().getString(R.string.mytools_help_led_afterglow_baracus_desc));
                break;
            default:
                text.setText(text.getContext().getString(R.string.tool_fragment_help_text_led));
                break;
        }

    }

    private void inflateBatteryView() {
        mLayoutInflater.inflate(R.layout.tool_help_battery_status_view, mViewGroup);
    }

    private void inflatePowerPlugView() {
        mLayoutInflater.inflate(R.layout.tool_help_power_plug_view, mViewGroup);
    }

    private void inflateEClutchView() {
        mLayoutInflater.inflate(R.layout.tool_help_precision_clutch_view, mViewGroup);
    }

    private void inflateKickBackView() {
        mLayoutInflater.inflate(R.layout.tool_help_kickback_control_view, mViewGroup);
    }

    private void inflateSoftStartView() {
        // The returned view is the container, as in inflateLedAfterglow. Every model listed below
        // gets the baracus soft start text; any other model gets the generic soft start text.
        View view = mLayoutInflater.inflate(R.layout.tool_help_soft_start_view, mViewGroup);
        TextView descriptionTextView = (TextView) view.findViewById(R.id.text_tool_help_soft_start_desc);
        switch (mToolType) {
            case GDS_18V_200_C:
            case GDS_18V_1800_C:
            case GDR_18V_200_C:
            case GDR_18V_1800_C:
            case GDX_18V_200_C:
            case GDX_18V_1800_C:

            case GGS_18V_23_LC:
            case GGS_18V_23_PLC:
            case GGS_18V_10_SLC:

            case GKF_12V_8_C:
            case GKF_12V_8_C_PRO:

            case GDS_18V_210_C:
            case GDS_18V_1860_C:
            case GDX_18V_210_C:
            case GDX_18V_1860_C:
            case GDR_18V_210_C:
            case GDR_18V_1860_C:
            case GDS_18V_1000_C:
            case GDS_18V_1000_PC:
            case GDS_18V_1050_HC:
            case GDS_18V_740_C:
            case GDS_18V_740_PC:
            case GDS_18V_770_C:
            case GDS_450_HC:
            case GDS_330_C_RNA:
            case GDS_450_PC:
            case GDS_330_PC_RNA:
            case GDS_18V_330_HC:
            case GDS_18V_320_C:
            case GDS_18V_230_C:
            case GDR_18V_220_C:
            case GDS_18V_1600_HC:
            case GDS_18V_1180_C:
            case GDR_18V_1950_C:
            case GDS_18V_550_C:
            case GDS_18V_750_C:
                descriptionTextView.setText(descriptionTextView.getResources().getString(R.string.mytools_help_soft_start_baracus_desc));
                break;
            default:
                descriptionTextView.setText(descriptionTextView.getResources().getString(R.string.tool_fragment_help_text_soft_start));
                break;
        }
    }

    /**
     * IMPACT tools get a fixed LED layout with no generated list. Other tools get a bulleted list
     * with an LED entry, an optional brightness entry and an afterglow entry, in that order.
     */
    private void inflateWorkLightView() {
        if (mToolType.getCategory().equals("IMPACT")) {
            mLayoutInflater.inflate(R.layout.tool_help_led_view, mViewGroup);
        } else {
            View view = mLayoutInflater.inflate(R.layout.tool_help_work_light_view, mViewGroup);
            LinearLayout helpDescriptionLayout =
                    (LinearLayout) view.findViewById(R.id.layout_tool_help_work_light_description);

            AndroidUtils.sanitizeTextViewText((TextView) view.findViewById(R.id.text_help_work_light_title));

            // names and descriptions must have the same length, because the loader reads both with
            // one index. Example: for GBH_18V_28_C, hideBrightness is true, so both arrays have
            // two slots and the afterglow title moves from index 2 to index 1.
            boolean hideBrightness = shouldHideBrightness();
            String[] names = new String[hideBrightness ? 2 : 3];
            String[] descriptions = new String[hideBrightness ? 2 : 3];

            names[0] = mViewGroup.getResources().getString(R.string.led) + ":";
            if (!hideBrightness) {
                names[1] = mViewGroup.getResources().getString(R.string.work_light_brightness) + ":";
                names[2] = mViewGroup.getResources().getString(R.string.tool_fragment_help_title_led) + ":";
            } else {
                names[1] = mViewGroup.getResources().getString(R.string.tool_fragment_help_title_led) + ":";
            }

            // Each description starts with its own name and a space. The loader finds that name at
            // index 0 and bolds exactly that prefix, e.g. "LED:" in "LED: text" is bolded over
            // characters 0 to 4.
            descriptions[0] = names[0] + " " +
                    mViewGroup.getResources().getString(R.string.help_desc_work_light_led);

            if (!hideBrightness) {
                descriptions[1] = names[1] + " " +
                        mViewGroup.getResources().getString(R.string.help_desc_work_light_brightness);
                descriptions[2] = names[2] + " " +
                        mViewGroup.getResources().getString(R.string.tool_fragment_help_text_led);
            } else {
                descriptions[1] = names[1] + " " +
                        mViewGroup.getResources().getString(R.string.tool_fragment_help_text_led);
            }
            loadDescriptionsArrayIntoLayout(descriptions, names, helpDescriptionLayout);

        }
    }

    /**
     * When the resource provider reports an auto user-interface mode, that layout is used and only
     * its title is set. Otherwise a list is built with a brightness entry, plus an afterglow entry
     * if the tool also has USER_INTERFACE_DURATION.
     */
    private void inflateUserInterfaceView() {
        boolean hasCustomUi = ToolDeviceResourceProvider.hasUserInterfaceAuto(mToolType);
        boolean hasAfterglow = mToolType.hasFeature(FeatureType.USER_INTERFACE_DURATION);
        int layoutResId = hasCustomUi
            ? R.layout.tool_help_user_interface_with_auto_view
            : R.layout.tool_help_user_interface_view;
        View rootView = mLayoutInflater.inflate(layoutResId, mViewGroup);
        TextView title = (TextView) rootView.findViewById(R.id.text_user_interface_title);
        Context context = rootView.getContext();
        // Any colon in the section string is removed, so the heading shows without one.
        title.setText(context.getString(R.string.user_interface_section).replace(":", ""));
        if(!hasCustomUi){
            LinearLayout helpDescriptionLayout =
                (LinearLayout) rootView.findViewById(R.id.layout_tool_help_user_interface_description);

            // The arrays get two slots with afterglow and one without. The brightness entry is
            // always at index 0.
            String[] descriptions = new String[hasAfterglow ? 2 : 1];
            String[] names = new String[hasAfterglow ? 2 : 1];

            names[0] = mViewGroup.getResources().getString(R.string.user_interface_brightness) + ":";
            if(hasAfterglow) {
                names[1] = mViewGroup.getResources().getString(R.string.user_interface_afterglow) + ":";
            }

            descriptions[0] = names[0] + " " +
                mViewGroup.getResources().getString(R.string.help_desc_user_interface_brightness);
            if(hasAfterglow) {
                descriptions[1] = names[1] + " " +
                    mViewGroup.getResources().getString(R.string.help_desc_afterglow_user_interface);
            }

            loadDescriptionsArrayIntoLayout(descriptions, names, helpDescriptionLayout);

        }
    }

    /**
     * Adds no layout of its own. Instead it appends the HMI lock entries to the user interface
     * description list already in the container. When no view with that id is present, nothing is
     * added for this feature.
     */
    private void inflateHmiLockView() {
        LinearLayout descriptionLayout = (LinearLayout) mViewGroup.findViewById(R.id.layout_tool_help_user_interface_description);
        if (descriptionLayout != null) {
            // The two arrays pair up by index. The loop runs over the subtitle count, so the
            // description array needs at least as many entries as the subtitle array.
            String[] subTitlesArray = mViewGroup.getResources().getStringArray(R.array.tool_help_hmi_lock_subtitles);
            String[] descArray = mViewGroup.getResources().getStringArray(R.array.tool_help_hmi_lock_descriptions);

            String[] names = new String[subTitlesArray.length];
            String[] descriptions = new String[subTitlesArray.length];

            for (int i = 0; i < subTitlesArray.length; i++) {
                names[i] = subTitlesArray[i] + ":";
                descriptions[i] = names[i] + " " + descArray[i];
            }
            loadDescriptionsArrayIntoLayout(descriptions, names, descriptionLayout);
        }

    }

    /**
     * Tools that need authorization get a model-specific reset text with a levels count. All
     * others get the generic reset string.
     */
    private void inflateResetView() {
        View view = mLayoutInflater.inflate(R.layout.tool_help_reset_view, mViewGroup);
        TextView description = (TextView) view.findViewById(R.id.tool_help_reset_description);
        if (mToolType.needsAuthorization) {
            description.setText(getResetTextForToolType(view.getResources(), mToolType));
        } else {
            description.setText(R.string.tool_fragment_help_text_reset);
        }
    }

    /**
     * Fills the RPM section's content layout in this order: an optional count-of-speed-levels
     * block followed by a divider, then the edit RPM block. After that, the eco mode section may
     * be appended to the container as a separate section.
     */
    private void inflateRpmAdjustmentView() {
        View view = mLayoutInflater.inflate(R.layout.tool_help_rpm_adjustment_view, mViewGroup);
        // Works as a flag. It is set to 1 once the count-of-speed-levels block is added, which
        // tells the edit block to show its own heading and icon so the two blocks can be told
        // apart.
        int dividerCount = 0;
        ViewGroup contentLayout = (LinearLayout) view.findViewById(R.id.layout_help_rpm_adjustment_content);

        // Count of speed levels section
        if (mToolType.hasFeature(FeatureType.POWERTRAIN_COUNT_OF_SPEED_LEVELS)) {
            dividerCount = 1;
            View countOfSpeedLevelsView =
                mLayoutInflater.inflate(R.layout.partial_tool_help_count_of_speed_levels, contentLayout, false);
            LinearLayout speedDescriptionLayout =
                (LinearLayout) countOfSpeedLevelsView.findViewById(R.id.layout_tool_help_speed_levels_description);
            Resources countOfSpeedLevelsRes = countOfSpeedLevelsView.getResources();

            String[] speedLevelsDescArray =
                countOfSpeedLevelsRes.getStringArray(R.array.tool_help_speed_levels_descriptions);
            loadDescriptionsArrayIntoLayout(speedLevelsDescArray, speedDescriptionLayout);
            contentLayout.addView(countOfSpeedLevelsView);
            contentLayout.addView(mLayoutInflater.inflate(R.layout.divider, contentLayout, false));
        }

        // Edit RPM Section
        boolean embeddedSpm = RpmAndSpeedLevelsUtil.hasSpmInsteadOfRpm(mToolType);
        TextView rpmAdjustment = (TextView) view.findViewById(R.id.text_help_rpm_adjustment);
        rpmAdjustment.setText(embeddedSpm ? R.string.mytools_feature_spm_adjustment :
            R.string.mytools_feature_rpm_adjustment);
        View helpRpmView = mLayoutInflater.inflate(R.layout.partial_tool_help_edit_rpm, contentLayout, false);
        if (dividerCount != 0) {
            TextView editRpmTextView = (TextView) helpRpmView.findViewById(R.id.tool_help_edit_rpm_section);
            ImageView editRpmIcon = (ImageView) helpRpmView.findViewById(R.id.tool_help_edit_rpm_icon);
            editRpmTextView.setText(embeddedSpm ? R.string.mytools_edit_spm :
                R.string.mytools_edit_rpm);
            editRpmIcon.setVisibility(View.VISIBLE);
            editRpmTextView.setVisibility(View.VISIBLE);
        }
        LinearLayout editRpmDescriptionLayout =
            (LinearLayout) helpRpmView.findViewById(R.id.layout_tool_help_edit_rpm_description);
        // The chosen array depends on whether editing needs confirmation and on SPM versus RPM;
        // see getRpmTexts.
        String[] editRpmDescArray = getRpmTexts(mToolType, helpRpmView.getResources());
        loadDescriptionsArrayIntoLayout(editRpmDescArray, editRpmDescriptionLayout);
        contentLayout.addView(helpRpmView);

        // ECO mode Section
        inflateEcoModeView();
    }

    /**
     * Tools that need confirmation get either the SPM or the RPM array, depending on the measure.
     * Tools without confirmation get one shared array, whatever measure they use.
     */
    private String[] getRpmTexts(ToolType toolType, Resources resources) {
        String[] descriptionArray;
        if (RpmAndSpeedLevelsUtil.requiresConfirmationForEditing(toolType)) {
            if (RpmAndSpeedLevelsUtil.hasSpmInsteadOfRpm(toolType)) {
                descriptionArray = resources.getStringArray(R.array.tool_help_edit_spm_descriptions);
            } else {
                descriptionArray = resources.getStringArray(R.array.tool_help_edit_rpm_descriptions);
            }
        } else {
            descriptionArray =
                resources.getStringArray(R.array.tool_help_edit_rpm_descriptions_without_confirmation);
        }
        return descriptionArray;
    }

    /**
     * Every tool with this feature gets the same pegasus description array. It is bulleted when it
     * has more than one entry.
     */
    private void inflateAscView() {
        View view = mLayoutInflater.inflate(R.layout.partial_tool_help_asc_settings, mViewGroup);
        LinearLayout descriptionLayout =
            (LinearLayout) view.findViewById(R.id.layout_tool_help_asc_settings_description);
        String[] descArray = view.getResources().getStringArray(R.array.tool_help_asc_settings_descriptions_pegasus);
        loadDescriptionsArrayIntoLayout(descArray, descriptionLayout);
    }

    private void inflateDropControlView() {
        mLayoutInflater.inflate(R.layout.partial_tool_help_drop_control, mViewGroup);
    }

    /**
     * Only the CIRCULAR_SAW_GC category gets this section. It is attached to the container after
     * the RPM section, not inside that section's content layout.
     */
    private void inflateEcoModeView() {
        if ("CIRCULAR_SAW_GC".equals(mToolType.getCategory())) {
            View view =
                mLayoutInflater.inflate(R.layout.tool_help_eco_mode_view, mViewGroup);
            LinearLayout descriptionEcoModeLayout =
                (LinearLayout) view.findViewById(R.id.layout_tool_help_eco_mode_description);
            Resources ecoModeRes = view.getResources();
            String[] ecoModeDescArray = ToolDeviceResourceProvider.getEcoModeHelpTexts(ecoModeRes, mToolType);
            loadDescriptionsArrayIntoLayout(ecoModeDescArray, descriptionEcoModeLayout);
        }
    }

    /**
     * The hammer drilling list is always filled. The chiseling list is filled only when both
     * adaptive speed soft start and adaptive speed precision are supported.
     */
    private void inflateFavoriteModeView() {
        View view = mLayoutInflater.inflate(R.layout.tool_help_favorite_mode_adjustment_view, mViewGroup);
        LinearLayout hammerDrillingLayout =
            (LinearLayout) view.findViewById(R.id.layout_tool_help_hammer_drilling_description);
        LinearLayout chiselingLayout =
            (LinearLayout) view.findViewById(R.id.layout_tool_help_chiseling_description);

        TextView sectionHammerDrillingDescription =
            (TextView) view.findViewById(R.id.text_tool_help_hammer_drilling_section);
        TextView sectionChiselingDescription =
            (TextView) view.findViewById(R.id.text_tool_help_chiseling_section);

        Resources favoriteModeRes = view.getResources();
        sectionHammerDrillingDescription.setText(favoriteModeRes.getString(R.string.mytools_hammer_drilling));
        sectionHammerDrillingDescription.append(":");

        List<Integer> supportedFavoriteModeSettings =
            FavoriteModeLevelsProvider.getSupportedFavoriteModeSettings(mToolType);

        String[] favoriteModeHammerDrillingDescArray =
            ToolDeviceResourceProvider.getFavoriteModeHammerDrillingHelpTexts(favoriteModeRes, mToolType);
        // When the kick-back setting is supported, the entry at index 3 (the fourth) is shown as
        // an indented dash sub-item under the previous bullet. Otherwise, with two or more
        // entries, all of them are plain bullets.
        if (FavoriteModeLevelsProvider.hasKickBackSetting(supportedFavoriteModeSettings)) {
            loadDescriptionsArrayIntoLayout(favoriteModeHammerDrillingDescArray, new int[] { 3 },
                hammerDrillingLayout);
        } else {
            loadDescriptionsArrayIntoLayout(favoriteModeHammerDrillingDescArray, hammerDrillingLayout);
        }

        if (FavoriteModeLevelsProvider.hasAdaptiveSpeedSoftStart(supportedFavoriteModeSettings)
            && FavoriteModeLevelsProvider.hasAdaptiveSpeedPrecision(supportedFavoriteModeSettings)) {
            sectionChiselingDescription.setText(favoriteModeRes.getString(R.string.mytools_chiseling));
            sectionChiselingDescription.append(":");

            String[] favoriteModeChiselingDescArray =
                ToolDeviceResourceProvider.getFavoriteModeChiselingHelpTexts(favoriteModeRes, mToolType);
            loadDescriptionsArrayIntoLayout(favoriteModeChiselingDescArray, chiselingLayout);

        } else {
            // Without chiseling, both section headings are hidden. The hammer drilling entries
            // stay visible, just without a heading.
            sectionChiselingDescription.setVisibility(View.GONE);
            sectionHammerDrillingDescription.setVisibility(View.GONE);
            chiselingLayout.setVisibility(View.GONE);
        }
    }

    private void inflateImpactControlModesView() {
        mLayoutInflater.inflate(R.layout.tool_help_modes_view, mViewGroup);
    }

    private void inflateOrientationAngleDetectionView() {
        mLayoutInflater.inflate(R.layout.tool_help_orientation_angle_detection_view, mViewGroup);
    }

    private void inflateFavoriteElectronicPrecisionControlView() {
        View view =
            mLayoutInflater.inflate(R.layout.partial_tool_help_favorite_electronic_precision_control_view,
                mViewGroup);
        LinearLayout eEPC_InfoLayout =
            (LinearLayout) view.findViewById(R.id.layout_tool_help_electronic_precision_control_description);
        String[] descArray =
            view.getResources().getStringArray(R.array.tool_help_hammer_electronic_precision_virgo);
        loadDescriptionsArrayIntoLayout(descArray, eEPC_InfoLayout);
    }

    private void inflateChargingCompleteToneView() {
        mLayoutInflater.inflate(R.layout.tool_help_charging_complete_tone_view, mViewGroup);
    }

    /**
     * Shows a fixed explanation of the four charging modes. The seek bar is disabled so it only
     * illustrates the modes and cannot be dragged.
     */
    private void inflateChargingModesView() {
        View view = mLayoutInflater.inflate(R.layout.tool_help_charging_modes_view, mViewGroup);
        CustomSeekBar seekBar = (CustomSeekBar) view.findViewById(R.id.seekbar_tool_feature_charging_modes);

        TextView maxLifetimeDescription = (TextView) view.findViewById(R.id.text_help_charging_modes_max_lifetime_desc);
        TextView standardDescription = (TextView) view.findViewById(R.id.text_help_charging_modes_standard_desc);
        TextView powerBoostDescription = (TextView) view.findViewById(R.id.text_help_charging_modes_power_boost_desc);
        TextView storageDescription = (TextView) view.findViewById(R.id.text_help_charging_modes_storage_desc);

        seekBar.setEnabled(false);

        Resources res = mViewGroup.getResources();
        // Each line is rendered by fromHtml from "<b>" + name + DESCRIPTION_SPACE + description,
        // which gives a bold name followed by plain text.
        maxLifetimeDescription.setText(AndroidUtils.fromHtml("<b>" + res.getString(R.string.mytools_max_lifetime)
            + DESCRIPTION_SPACE + res.getString(R.string.mytools_help_max_lifetime_desc)));

        standardDescription.setText(AndroidUtils.fromHtml("<b>" + res.getString(R.string.mytools_standard)
            + DESCRIPTION_SPACE + res.getString(R.string.mytools_help_standard_desc)));

        String powerBoostDescString = "<b>" + res.getString(R.string.mytools_power_boost)
            + DESCRIPTION_SPACE + res.getString(R.string.mytools_help_power_boost_desc);
        // Replace the battery and ProCORE placeholders in the power boost description
        if (!TextUtils.isEmpty(powerBoostDescString)) {
            if (powerBoostDescString.contains("_GBA_")) {
                powerBoostDescString = powerBoostDescString.replace("_GBA_",
                        ToolDeviceResourceProvider.getShortGBANaming(mToolType, res, true));
            }
            if (powerBoostDescString.contains("_ProCORE_")) {
                powerBoostDescString = powerBoostDescString.replace("_ProCORE_",
                        ToolDeviceResourceProvider.getCorrectProcoreNaming(mToolType));
            }
        }
        powerBoostDescription.setText(AndroidUtils.fromHtml(powerBoostDescString));

        storageDescription.setText(AndroidUtils.fromHtml("<b>" + res.getString(R.string.mytools_storage)
                + ":</b>&nbsp;" + res.getString(R.string.mytools_help_storage_desc)));
    }

    /**
     * Does the same _ProCORE_ substitution as getFormattedTextWithBattery, on a single string that
     * is set as plain text without HTML parsing.
     */
    private void inflateChargingStatusView() {
        View view = mLayoutInflater.inflate(R.layout.tool_help_charging_status_view, mViewGroup);
        TextView descriptionHelpView = (TextView) view.findViewById(R.id.tool_help_charging_status_description);
        Resources res = view.getResources();
        String stringWithPlaceholder = res.getString(R.string.mytools_help_charging_status_description);
        String result;
        if(!TextUtils.isEmpty(stringWithPlaceholder)
                && stringWithPlaceholder.contains("_ProCORE_")) {
            result = stringWithPlaceholder.replace("_ProCORE_",
                            ToolDeviceResourceProvider.getCorrectProcoreNaming(mToolType));
        } else {
            result = stringWithPlaceholder;
        }
        descriptionHelpView.setText(result);
    }

    /**
     * The provider must return at least two strings. Index 0 goes to the first description, index
     * 1 to the second, and any further entries are ignored.
     */
    private void inflatePowerModeView() {
        View view = mLayoutInflater.inflate(R.layout.partial_tool_help_power_mode, mViewGroup);
        Resources res = view.getResources();
        String[] powerModeTexts = ToolDeviceResourceProvider.getEnhancedVisibilityTexts(res, mToolType);
        TextView powerModeDescription1 = (TextView) view.findViewById(R.id.tool_help_power_mode_description_1);
        TextView powerModeDescription2 = (TextView) view.findViewById(R.id.tool_help_power_mode_description_2);
        powerModeDescription1.setText(powerModeTexts[0]);
        powerModeDescription2.setText(powerModeTexts[1]);
    }

    private void inflateRestReminderView() {
        mLayoutInflater.inflate(R.layout.tool_help_rest_reminder_view, mViewGroup);
    }

    /**
     * The RIVET_GUN category shows the jaws check reminder title and text. Every other category
     * shows the maintenance reminder.
     */
    private void inflateServiceReminderView() {
        View view = mLayoutInflater.inflate(R.layout.partial_tool_help_service_reminder, mViewGroup);
        TextView titleTextView = (TextView) view.findViewById(R.id.text_help_service_reminder_title);
        TextView descriptionTextView = (TextView) view.findViewById(R.id.tool_help_service_reminder_description);

        if ("RIVET_GUN".equals(mToolType.getCategory())) {
            titleTextView.setText(R.string.mytools_jaws_check_reminder);
            descriptionTextView.setText(R.string.mytools_help_jaws_check_reminder);
        } else {
            titleTextView.setText(R.string.mytools_maintenance_reminder);
            descriptionTextView.setText(R.string.mytools_help_maintenance_reminder);
        }
    }

    /**
     * Inflated with attachToRoot false, so lookups stay inside this new work light view even if
     * another work light section is already in the container. The view is added to the container
     * only after it is filled. It holds a single bulleted entry whose bold prefix is the subtitle.
     */
    private void inflateAfterglowForFeatureType(FeatureType featureType) {
        View view = mLayoutInflater.inflate(R.layout.tool_help_work_light_view, mViewGroup, false);
        LinearLayout helpDescriptionLayout =
            (LinearLayout) view.findViewById(R.id.layout_tool_help_work_light_description);

        TextView textViewHelpTitle = (TextView) view.findViewById(R.id.text_help_work_light_title);
        String helpTitle = getAfterglowTitleForFeatureType(featureType, textViewHelpTitle.getResources());

        String title = getAfterglowSubtitleForFeatureType(featureType, textViewHelpTitle.getResources());
        String description = getAfterglowDescriptionForFeatureType(featureType, textViewHelpTitle.getResources());

        textViewHelpTitle.setText(helpTitle);
        String[] names = new String[1];
        names[0] = title;
        String[] descriptions = new String[1];
        descriptions[0] = title + " " + description;
        loadDescriptionsArrayIntoLayout(descriptions, names, helpDescriptionLayout);
        mViewGroup.addView(view);
    }

    /**
     * True only for the three listed models. They share the afterglow section for
     * WORK_LIGHT_DURATION, but only the first two get the work-light-and-laser wording.
     */
    private boolean hasAfterglowLedAndLaser() {
        return ToolType.GCM_18V_305_GDC.equals(mToolType) ||
                ToolType.GCM_18V_12_C_RNA.equals(mToolType) ||
                ToolType.GCM_18V_216_DC.equals(mToolType);
    }

    /**
     * LASER_CONTROL_SETTINGS gives the laser title. For the feature type, GCM_18V_305_GDC and
     * GCM_18V_12_C_RNA get the work light and laser title, and other models, including
     * GCM_18V_216_DC, get the work light section title. Colons are removed from every result.
     */
    private String getAfterglowTitleForFeatureType(FeatureType featureType, Resources res) {
        String title;
        if (featureType == FeatureType.LASER_CONTROL_SETTINGS) {
            title = res.getString(R.string.mytools_laser);
        } else {
            switch (mToolType) {
                case GCM_18V_305_GDC:
                case GCM_18V_12_C_RNA:
                    title = res.getString(R.string.mytools_work_light_and_laser);
                    break;
                default:
                    title = res.getString(R.string.work_light_section);
                    break;
            }
        }
        return title.replace(":", "");
    }

    /**
     * Every branch appends a colon, matching the name prefix that the description line is built
     * with and that the loader bolds.
     */
    private String getAfterglowSubtitleForFeatureType(FeatureType featureType, Resources res) {
        String subtitle;
        if (featureType == FeatureType.LASER_CONTROL_SETTINGS) {
            subtitle = res.getString(R.string.user_interface_afterglow) + ":";
        } else {
            switch (mToolType) {
                case GCM_18V_305_GDC:
                case GCM_18V_12_C_RNA:
                    subtitle = res.getString(R.string.user_interface_afterglow) + ":";
                    break;
                default:
                    subtitle = res.getString(R.string.tool_feature_view_led_afterglow_title) + ":";
                    break;
            }
        }

        return subtitle;
    }

    /**
     * Uses the same three-way choice as the title and subtitle, so the heading, the bold prefix
     * and the text always describe the same case.
     */
    private String getAfterglowDescriptionForFeatureType(FeatureType featureType, Resources res) {
        String afterglowDescription;
        if (featureType == FeatureType.LASER_CONTROL_SETTINGS) {
            afterglowDescription = res.getString(R.string.mytools_help_laser_afterglow_desc);
        } else {
            switch (mToolType) {
                case GCM_18V_305_GDC:
                case GCM_18V_12_C_RNA:
                    afterglowDescription = res.getString(R.string.mytools_work_light_laser_afterglow_help_desc);
                    break;
                default:
                    afterglowDescription = res.getString(R.string.tool_fragment_help_text_led);
                    break;
            }
        }

        return afterglowDescription;
    }

    /**
     * The levels count is passed as a format argument to getString. Example: GST_18V_155_SC gets
     * the impact reset text with 6, GSR_18V_150_C gets the generic reset text with 7, and any
     * unlisted type gets the generic text with 5.
     */
    private String getResetTextForToolType(Resources res, ToolType toolType) {
        String descText;
        int levelsCount;
        switch (toolType) {
            case GDS_18V_210_C:
            case GDS_18V_1860_C:
            case GDX_18V_210_C:
            case GDX_18V_1860_C:
            case GDR_18V_210_C:
            case GDR_18V_1860_C:
            case GDS_18V_1000_C:
            case GDS_18V_1000_PC:
            case GDS_18V_1050_HC:
            case GDS_18V_740_C:
            case GDS_18V_740_PC:
            case GDS_18V_770_C:
            case GDS_450_HC:
            case GDS_330_C_RNA:
            case GDS_450_PC:
            case GDS_330_PC_RNA:
            case GDS_18V_330_HC:
            case GDS_18V_320_C:
            case GDS_18V_230_C:
            case GDR_18V_220_C:
            case GAS_18V_12_M:
            case GAS_18V_110_RNA:
            case GDS_18V_1600_HC:
            case GDS_18V_1180_C:
            case GDR_18V_1950_C:
            case GDS_18V_550_C:
            case GDS_18V_750_C:
                levelsCount = 7;
                descText = res.getString(R.string.mytools_help_reset_with_impact_desc_generic, levelsCount);
                break;
            case GST_18V_155_SC:
            case GST_18V_60_C_RNA:
            case GST_18V_155_BC:
            case GST_18V_60_BC_RNA:
                levelsCount = 6;
                descText = res.getString(R.string.mytools_help_reset_with_impact_desc_generic, levelsCount);
                break;
            case GSR_18V_150_C:
            case GSR_18V_1330_C:
            case GSB_18V_150_C:
            case GSB_18V_1330_C:
            case GSR_18V_90_C:
            case GSB_18V_90_C:
            case GSR_18V_90_FC:
            case GSR_18V_800_C:
            case GSR_18V_800_FC:
            case GSB_18V_800_C:
            case GBH_18V_24_C:
            case GBH_18V_24_C_RNA:
            case GBH_187_LI:
            case GBH_18V_28_C:
            case GBH_18V_28_CF:
            case GBH_18V_28_C_RNA:
            case GSH_14_C_PRO:
            case GSH_14_C_PRO_2:
            case GSH_14_C_PRO_LOW_VOLTAGE:
            case GBH_187_LI_ONE_CHUCK:
                levelsCount = 7;
                descText = res.getString(R.string.mytools_help_reset_desc_generic, levelsCount);
                break;
            default:
                levelsCount = 5;
                descText = res.getString(R.string.mytools_help_reset_desc_generic, levelsCount);
                break;
        }

        return descText;
    }

    /**
     * Returns one list entry: a bullet span over the whole first argument and a bold span over the
     * first place the second argument occurs inside it. Callers pass the full line first and the
     * name second, and each line starts with its name, so start is 0. Example: "LED: text" with
     * "LED:" gives start 0 and end 4.
     */
    private SpannableStringBuilder getTextAsSpannable(String title, String desc, int margin) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString text = new SpannableString(title);
        int ulTextLength = desc.length();
        int start = title.indexOf(desc);
        // The end index should be exclusive. Do not subtract 1
        int end = start + ulTextLength;
        text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The bullet span's argument is the gap in pixels between the bullet and the text.
        text.setSpan(new BulletSpan(margin), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(text);
        return builder;
    }

    /**
     * contentTitlesArray needs at least as many entries as contentArray, because both are read at
     * the same index. Each entry gets its own TextView, inflated unattached and then added, so the
     * lines keep the array order. No placeholder substitution happens here.
     */
    private void loadDescriptionsArrayIntoLayout(String[] contentArray, String[] contentTitlesArray, ViewGroup layout) {
        String description;
        String title;
        TextView tv;
        SpannableStringBuilder builder;
        // The 10dp dimension is converted to pixels for the current display density.
        int margin = layout.getResources().getDimensionPixelSize(R.dimen.padding_10dp);
        for (int i = 0; i < contentArray.length; i++) {
            description = contentArray[i];
            title = contentTitlesArray[i];

            tv = (TextView) mLayoutInflater.inflate(R.layout.partial_help_text_layout, layout, false);
            builder = getTextAsSpannable(description, title, margin);
            tv.setText(builder, TextView.BufferType.SPANNABLE);

            layout.addView(tv);

        }
    }

    /**
     * Returns the text unchanged when it is null, empty or has no _ProCORE_ placeholder;
     * TextUtils.isEmpty treats null as empty. Otherwise every occurrence is replaced with the
     * tool-specific naming.
     */
    private String getFormattedTextWithBattery(String text) {
        String result;
        if (!TextUtils.isEmpty(text)
                && text.contains("_ProCORE_")) {
            result = text.replace("_ProCORE_",
                    ToolDeviceResourceProvider.getCorrectProcoreNaming(mToolType));
        } else {
            result = text;
        }
        return result;
    }

    /**
     * Builds a bullet-only entry with no bold part, for arrays whose entries have no separate
     * name.
     */
    private SpannableStringBuilder getTextAsSpannable(String text, int margin) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString title = new SpannableString(text);
        title.setSpan(new BulletSpan(margin), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(title);
        return builder;
    }

    /**
     * Each entry goes through the _ProCORE_ substitution first. A single-entry array is shown as
     * plain text without a bullet, and arrays with two or more entries get a bullet on each line.
     */
    private void loadDescriptionsArrayIntoLayout(String[] contentArray, ViewGroup layout) {
        String description;
        TextView tv;
        SpannableStringBuilder builder;
        Resources layoutResources = layout.getResources();
        int padding10dp = layoutResources.getDimensionPixelSize(R.dimen.padding_10dp);
        for (int i = 0; i < contentArray.length; i++) {
            description = contentArray[i];
            String formattedDescription = getFormattedTextWithBattery(description);
            tv = (TextView) mLayoutInflater.inflate(R.layout.partial_help_text_layout, layout, false);

            if (contentArray.length > 1) {
                builder = getTextAsSpannable(formattedDescription, padding10dp);
                tv.setText(builder, TextView.BufferType.SPANNABLE);
            }
            else {
                tv.setText(formattedDescription);
            }

            layout.addView(tv);
        }
    }

    private void loadDescriptionsArrayIntoLayout(String[] contentArray, int[] indentedTextIndexes, ViewGroup layout) {
        TextView tv;
        int padding10dp = layout.getResources().getDimensionPixelSize(R.dimen.padding_10dp);
        SpannableStringBuilder builder;
        for (int i = 0; i < contentArray.length; i++) {
            tv =
            (TextView) mLayoutInflater.inflate(R.layout.partial_help_text_layout, layout, false);
            boolean isIndented = false;
            // A linear scan of the index array, which is short in the only call here.
            for (int currentIndentedItem : indentedTextIndexes) {
                if (currentIndentedItem == i) {
                    isIndented = true;
                    break;
                }
            }
            if (isIndented) {
                LeadingMarginSpan.Standard leadingMarginSpan =
                    new LeadingMarginSpan.Standard(padding10dp * 2, padding10dp * 2 +
                        layout.getResources().getDimensionPixelSize(R.dimen.control_side_padding));
                builder = new SpannableStringBuilder("- " + contentArray[i]);
                builder.setSpan(leadingMarginSpan, 0, contentArray[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(builder);
            } else {
                builder = getTextAsSpannable(contentArray[i], padding10dp);
                tv.setText(builder, TextView.BufferType.SPANNABLE);
            }
            layout.addView(tv);
        }
    }

    /**
     * Added first for every tool, before the power-source section.
     */
    private void inflateEditPicView() {
        mLayoutInflater.inflate(R.layout.tool_help_edit_pic_name_view, mViewGroup);
    }

    private void inflateAdditionalInformationIndicatorView() {
        mLayoutInflater.inflate(R.layout.tool_help_view_with_switch, mViewGroup);
    }

    /**
     * Only tools with needsAuthorization get this section; for all others the call adds nothing.
     */
    private void inflateAuthorizationView() {
        if (mToolType.needsAuthorization) {
            View view = mLayoutInflater.inflate(R.layout.tool_help_authorization_view, mViewGroup);

            LinearLayout authorizationDescriptionLayout =
                (LinearLayout) view.findViewById(R.id.layout_tool_help_authorization_description);
            String[] authorizationDescArray =
                view.getResources().getStringArray(R.array.tool_help_authorization_descriptions);
            loadDescriptionsArrayIntoLayout(authorizationDescArray, authorizationDescriptionLayout);

        }
    }

    /**
     * True for the seven listed hammer models and for the whole IMPACT category. A true result
     * removes the brightness entry from the work light list.
     */
    private boolean shouldHideBrightness() {
        return ToolType.GBH_18V_45_C.equals(mToolType) ||
                ToolType.GBH_18V_45_C_RNA.equals(mToolType) ||
                ToolType.GBH_18V_40_C.equals(mToolType) ||
                ToolType.GBH_18V_40_C_RNA.equals(mToolType) ||
                ToolType.GBH_18V_28_C.equals(mToolType) ||
                ToolType.GBH_18V_28_CF.equals(mToolType) ||
                ToolType.GBH_18V_28_C_RNA.equals(mToolType) ||
                "IMPACT".equals(mToolType.getCategory());
    }

    /**
     * Tools that report isVacuum get the after-runtime layout. Any other tool with this feature
     * gets the vacuum settings layout.
     */
    private void inflateVacuumSettingsView() {
        boolean isVacuum = mToolType.isVacuum();
        // Vacuum employs different layout
        int layoutId = isVacuum
            ? R.layout.tool_help_after_runtime_view
            : R.layout.tool_help_vacuum_settings_view;
        mLayoutInflater.inflate(layoutId, mViewGroup);
    }

    /**
     * Adds the how-to-video row and gives its click to a SwitchingClickListener built with this
     * factory.
     */
    private void inflateHowToVideoView() {
        View view =
            mLayoutInflater.inflate(R.layout.partial_tool_help_how_to_video_view, mViewGroup);
        View howToVideoLayout = view.findViewById(R.id.layout_how_to_video);
        howToVideoLayout.setOnClickListener(new SwitchingClickListener(11, this));
    }

    /**
     * Actions on how to video row clicked switch listener.
     */
    public static void onHowToVideoClick(ToolHelpViewFactory toolHelpViewFactory, View view) {
        toolHelpViewFactory.onHowToVideoClicked(view);
    }

    /**
     * Hands the action to the listener supplied to the constructor.
     */
    private void onHowToVideoClicked(View view) {
        listener.openHowToVideo();
    }

    /**
     * Listener interface for tool feature items' actions.
     */
    public interface OnHelpItemActionListener {
        void openUserManual();

        /**
         * Called through onHowToVideoClicked when the how-to-video row is clicked.
         */
        void openHowToVideo();
    }



}
