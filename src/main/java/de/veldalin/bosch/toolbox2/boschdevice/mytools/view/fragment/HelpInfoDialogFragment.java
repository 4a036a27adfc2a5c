/*
 * Builds a cancelable help dialog whose title, body text and optional banner image are picked by
 * an info id from the arguments, along with an optional tool ordinal, mode id and direction. A
 * newInstance overload stores those values, and onCreateView reads them back. It then builds every
 * help body up front into one list whose positions match the INFO_ constants, and shows the entry
 * at the info id. Most bodies are HTML strings made from string resources with the BOLD, SPACES
 * and NEW_LINES markup and tool-specific battery placeholders. The reaction body is a spannable
 * with icons and bullet points.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.BaseDialogFragment;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.utils.DefaultsProvider;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.FavoriteModeLevelsProvider;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ImpactControlUtil;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ToolDeviceResourceProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HelpInfoDialogFragment extends BaseDialogFragment {
    /**
     * Closes the bold tag that SPACES opens, so SPACES + label + BOLD renders as an indented "-
     * label:" in bold, followed by a plain space before the description.
     */
    private static final String BOLD = ":</b> ";
    /**
     * Two HTML line breaks, giving one blank line between paragraphs or list entries.
     */
    private static final String NEW_LINES = "<br/><br/>";
    /**
     * Six non-breaking spaces, a dash and an opening bold tag; any text appended after it stays
     * bold until BOLD closes the tag.
     */
    private static final String SPACES = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;- <b>";

    /**
     * Each id is a position in both the titles resource array and the texts list built in
     * onCreateView; ids 0 to 2 also index the banner image array.
     */
    public static final int INFO_SERIAL_NUMBER = 0;
    public static final int INFO_MANUFACTURE_DATE = 1;
    public static final int INFO_BARE_NUMBER = 2;
    public static final int INFO_CHARGING_MODE = 3;
    public static final int INFO_DEFAULT_CHARGING_MODE = 4;
    public static final int INFO_BATTERY_HEALTH = 5;
    public static final int INFO_RPM_ECO_MODE = 6;
    public static final int INFO_FAVORITE_MODE = 7;
    static final int INFO_RPM_ADJUSTMENT = 8;
    public static final int INFO_LEVELING = 9;
    public static final int INFO_REACTION = 10;
    public static final int INFO_POWER_MODE = 11;
    public static final int INFO_SERVICE_REMINDER = 12;
    public static final int INFO_ADAPTIVE_SPEED_SETTINGS_CONTROL = 13;
    public static final int INFO_MODE_OF_OPERATION = 14;
    public static final int INFO_VACUUM_SETTINGS = 15;
    public static final int INFO_HMI_LOCK_SETTINGS = 16;
    public static final int INFO_SPEED_BEFORE_REACTION = 17;

    /**
     * Argument keys shared by the newInstance overloads and onCreateView.
     */
    private static final String TOOL_ORDINAL = "toolOrdinal";
    private static final String ID_INFO = "helpInfoId";
    private static final String MODE_ID = "modeId";
    private static final String DIRECTION = "direction";

    public static HelpInfoDialogFragment newInstance(final int idInfo) {
        final HelpInfoDialogFragment helpInfoDialogFragment = new HelpInfoDialogFragment();
        // The id is written only when an argument bundle is present; in onCreateView, keys this
        // overload does not write read back as 0.
        if (helpInfoDialogFragment.getArguments() != null) {
            helpInfoDialogFragment.getArguments().putInt(ID_INFO, idInfo);
        }
        helpInfoDialogFragment.setCancelable(true);
        return helpInfoDialogFragment;
    }

    public static HelpInfoDialogFragment newInstance(final int idInfo, final int toolOrdinal) {
        final HelpInfoDialogFragment helpInfoDialogFragment = new HelpInfoDialogFragment();
        if (helpInfoDialogFragment.getArguments() != null) {
            helpInfoDialogFragment.getArguments().putInt(ID_INFO, idInfo);
            helpInfoDialogFragment.getArguments().putInt(TOOL_ORDINAL, toolOrdinal);
        }
        helpInfoDialogFragment.setCancelable(true);
        return helpInfoDialogFragment;
    }

    /**
     * A modeId of 0 makes the reaction body empty, because getModeReactionsOverlayDesc returns
     * early for it.
     */
    public static HelpInfoDialogFragment newInstance(final int idInfo, final int toolOrdinal, int modeId, int direction) {
        final HelpInfoDialogFragment helpInfoDialogFragment = new HelpInfoDialogFragment();
        if (helpInfoDialogFragment.getArguments() != null) {
            helpInfoDialogFragment.getArguments().putInt(ID_INFO, idInfo);
            helpInfoDialogFragment.getArguments().putInt(TOOL_ORDINAL, toolOrdinal);
            helpInfoDialogFragment.getArguments().putInt(MODE_ID, modeId);
            helpInfoDialogFragment.getArguments().putInt(DIRECTION, direction);
        }
        helpInfoDialogFragment.setCancelable(true);
        return helpInfoDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bundle.getInt returns 0 for an absent key, so a missing tool ordinal, mode id or
        // direction becomes 0.
        final int infoId = getArguments().getInt(ID_INFO);
        final int toolOrdinal = getArguments().getInt(TOOL_ORDINAL);
        final int modeId = getArguments().getInt(MODE_ID);
        final int direction = getArguments().getInt(DIRECTION);
        final String[] titles = getResources().getStringArray(R.array.tool_dialog_help_info_titles);
        // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList to allow the
        // add calls below.
        List<CharSequence> texts = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.tool_dialog_help_info_texts)));
        // Banner images indexed by info id; only ids 0 to 2 have one, matching
        // shouldHideImageBanner.
        final int[] imagesWithoutAbsoluteDesign = new int[]{
                R.drawable.vis_serialnumber,
                R.drawable.vis_manufacturing_date,
                R.drawable.vis_baretoolnumber,
        };


        // Appended in INFO_ order from INFO_CHARGING_MODE (3) to INFO_SPEED_BEFORE_REACTION (17).
        // These positions match the constants only when the texts resource array holds exactly
        // three entries, for ids 0 to 2. Every body is built here whatever the info id, so each
        // builder runs for every dialog.
        texts.add(getChargingModeOverlayDesc(toolOrdinal, getResources()));
        texts.add(getDefaultChargingModeOverlayDesc());
        texts.add(getBatteryHealthOverlayDesc(toolOrdinal));
        texts.add(getEcoModeOverlayDesc(toolOrdinal));
        texts.add(getFavoriteModeDesc(toolOrdinal));
        texts.add(getRpmDesc(toolOrdinal));
        texts.add(getString(R.string.mytools_custom_user_angle_help_overlay_desc));
        // The only entry that is not a plain String; it is kept as a SpannableStringBuilder so its
        // icons and bullet spans survive.
        texts.add(getModeReactionsOverlayDesc(toolOrdinal, modeId, direction, getResources()));
        texts.add(getPowerModeDesc(toolOrdinal));
        texts.add(getString(R.string.mytools_help_jaws_check_reminder));
        texts.add(getString(R.string.mytools_adaptive_speed_control_overlay_desc));
        texts.add(getString(R.string.mytools_high_altitude_mode_help_overlay_desc));
        texts.add(getString(R.string.mytools_dust_extraction_overlay_desc));
        texts.add(getString(R.string.mytools_extended_lock_help_overlay_desc));
        texts.add(getString(R.string.mytools_impact_reaction_rpm_help_overlay_desc));

        final View view = inflater.inflate(R.layout.dialog_help_info, container, false);

        final TextView titleInfo = view.findViewById(R.id.dialog_help_info_title);
        final TextView descriptionTextView = view.findViewById(R.id.dialog_help_info_text);
        final AppCompatImageView imageBanner = view.findViewById(R.id.dialog_help_info_image_banner);

        // The title is shown only when the titles array reaches this id and the entry is not
        // empty; otherwise the title view is removed.
        if (infoId < titles.length && !TextUtils.isEmpty(titles[infoId])) {
            titleInfo.setText(titles[infoId]);
        } else {
            titleInfo.setVisibility(View.GONE);
            // With the title gone, the scroll view gets its own padding instead.
            adjustPaddingForScrollViewContainer(view);
        }

        // The reaction body is set as a spannable directly. Converting it with toString and
        // parsing it as HTML, as the other branch does, would drop its image and bullet spans.
        if (shouldDisplayAsSpannable(infoId)) {
            // No extra spacing is added; the line height is multiplied by 1.2.
            descriptionTextView.setLineSpacing(0, 1.2f);
            descriptionTextView.setText(texts.get(infoId), TextView.BufferType.SPANNABLE);
        } else {
            descriptionTextView.setText(AndroidUtils.fromHtml(texts.get(infoId).toString()));
        }

        // Ids 0 to 2 show their banner image; for any higher id the banner is removed and the
        // title is centred instead.
        if (shouldHideImageBanner(infoId)) {
            imageBanner.setVisibility(View.GONE);
            titleInfo.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            imageBanner.setImageResource(imagesWithoutAbsoluteDesign[infoId]);
        }
        view.findViewById(R.id.dialog_help_info_button_cancel).setOnClickListener(v -> dismissFromCancelButton(this, v));

        return view;
    }

    public static void dismissFromCancelButton(final HelpInfoDialogFragment helpInfoDialogFragment, final View view) {
        helpInfoDialogFragment.dismissDialog(view);
    }


    /**
     * For example, INFO_BARE_NUMBER (2) keeps the banner, while INFO_CHARGING_MODE (3) hides it.
     */
    private boolean shouldHideImageBanner(int infoId) {
        return infoId > INFO_BARE_NUMBER;
    }

    private boolean shouldDisplayAsSpannable(int infoId) {
        return infoId == INFO_REACTION;
    }

    /**
     * Applies the 14dp padding dimension to all four sides of the scroll view in the inflated
     * layout.
     */
    private void adjustPaddingForScrollViewContainer(final View view) {
        final ScrollView scrollView = view.findViewById(R.id.scrollview_overlay);
        final int margin = getResources().getDimensionPixelSize(R.dimen.padding_14dp);
        scrollView.setPadding(margin, margin, margin, margin);
    }

    /**
     * Joins the first two enhanced-visibility texts for the tool with a blank line, so the
     * provider's array must hold at least two entries.
     */
    private String getPowerModeDesc(int toolOrdinal) {
        final ToolType toolType = ToolType.getToolTypeFromOrdinal(toolOrdinal);
        String[] desc = ToolDeviceResourceProvider.getEnhancedVisibilityTexts(getResources(), toolType);
        return desc[0] + NEW_LINES + desc[1];
    }

    private String getFormattedTextWithBattery(final String text, final ToolType toolType) {
        // TextUtils.isEmpty covers both null and "", so such text is returned unchanged.
        // Otherwise, String.replace swaps every "_ProCORE_" placeholder for the tool-specific
        // battery name.
        if(!TextUtils.isEmpty(text) && text.contains("_ProCORE_")) {
            final String batteryText = ToolDeviceResourceProvider.getCorrectProcoreNaming(toolType);
            return text.replace("_ProCORE_", batteryText);
        }
        return text;
    }

    /**
     * These four tool types get the shorter favorite-mode text from getFavoriteModeDescForVirgo
     * instead of the settings-driven one.
     */
    private boolean isVirgoTool(final ToolType toolType) {
        return ToolType.GBH_187_LI == toolType
                || ToolType.GBH_18V_24_C == toolType
                || ToolType.GBH_18V_24_C_RNA == toolType
                || ToolType.GBH_187_LI_ONE_CHUCK == toolType;
    }


    /**
     * Intro paragraph, then a single indented bold "performance" entry and its description. The
     * separators passed to appendFragmentString supply the break, the indent and the closing bold
     * tag.
     */
    private String getFavoriteModeDescForVirgo() {
        final StringBuilder text = new StringBuilder();
        FloodlightUtils.appendFragmentString(this, R.string.mytools_favorite_mode_help_overlay_desc, text, NEW_LINES + SPACES);
        FloodlightUtils.appendFragmentString(this, R.string.mytools_performance, text, BOLD);
        text.append(getString(R.string.mytools_performance_drilling_chiselling_help_overlay_desc));
        return text.toString();
    }

    /**
     * @return a description text based on the used tool, using the Favorite Mode overlays as base
     */
    private String getFavoriteModeDesc(int toolOrdinal) {
        // Virgo tools return early, so their description does not depend on the supported
        // favorite-mode settings.
        final ToolType toolType = ToolType.getToolTypeFromOrdinal(toolOrdinal);
        if (isVirgoTool(toolType)) {
            return getFavoriteModeDescForVirgo();
        }
        // The supported settings decide which optional sections are added; whether drilling works
        // in both directions also decides which strings those sections use.
        final List<Integer> supportedSettings = FavoriteModeLevelsProvider.getSupportedFavoriteModeSettings(toolType);
        final boolean hasDrillingInBothDirections = FavoriteModeLevelsProvider.hasDrillingInBothDirections(supportedSettings);
        String[] favoriteModeElectronicPrecisionTitles = getFavoriteModeElectronicPrecisionTitles(toolType);
        String[] favoriteModeElectronicPrecisionDescriptions = getFavoriteModeElectronicPrecisionDescriptions(toolType);

        final StringBuilder text = new StringBuilder(getString(R.string.mytools_favorite_mode_help_overlay_desc));
        text.append(NEW_LINES);
        //electronic precision
        text.append(SPACES).append(favoriteModeElectronicPrecisionTitles[0]).append(BOLD).append(favoriteModeElectronicPrecisionDescriptions[0]).append(NEW_LINES);
        text.append(SPACES).append(favoriteModeElectronicPrecisionTitles[1]).append(BOLD).append(favoriteModeElectronicPrecisionDescriptions[1]).append(NEW_LINES);
        //kick back control / activate earlier
        if (FavoriteModeLevelsProvider.hasKickBackSetting(supportedSettings)) {
            if (hasDrillingInBothDirections) {
                text.append(SPACES);
                FloodlightUtils.appendFragmentString(this, R.string.mytools_kick_back_control_off, text, BOLD);
                FloodlightUtils.appendFragmentString(this, R.string.mytools_kick_back_control_help_overlay_desc, text, NEW_LINES);
            }
            text.append(SPACES);
            // The same "activate earlier" description gets a different bold label depending on
            // drilling direction. The trailing NEW_LINES + SPACES starts the next indented entry
            // in advance.
            FloodlightUtils.appendFragmentString(this, hasDrillingInBothDirections ? R.string.mytools_activate_earlier
                    : R.string.mytools_kick_back_control_activate_earlier_help_overlay_desc, text, BOLD);
            FloodlightUtils.appendFragmentString(this, R.string.mytools_activate_earlier_help_overlay_desc, text, NEW_LINES + SPACES);
        }
        //chiselling and soft start
        if (FavoriteModeLevelsProvider.hasAdaptiveSpeedPrecision(supportedSettings)
                && FavoriteModeLevelsProvider.hasAdaptiveSpeedSoftStart(supportedSettings)) {

            FloodlightUtils.appendFragmentString(this, R.string.mytools_chiseling_performance, text, BOLD);
            FloodlightUtils.appendFragmentString(this, R.string.mytools_chiseling_performance_help_overlay_desc, text, NEW_LINES + SPACES);
            FloodlightUtils.appendFragmentString(this, R.string.mytools_asc_soft_start, text, BOLD);
            text.append(getString(hasDrillingInBothDirections ? R.string.mytools_soft_start_help_overlay_desc_34_36 : R.string.mytools_soft_start_help_overlay_desc_45));

        }

        return text.toString();
    }

    public String[] getFavoriteModeElectronicPrecisionTitles(ToolType toolType) {
        String[] favoriteModeElectronicPrecisionTitles;
        // The three GBH_18V_28 variants use one title array; every other tool type falls to the
        // default array.
        switch (toolType) {
            case GBH_18V_28_C:
            case GBH_18V_28_CF:
            case GBH_18V_28_C_RNA:
                favoriteModeElectronicPrecisionTitles = getResources().
                        getStringArray(R.array.quick_help_electronic_precision_titles_dragon_platform);
                break;
            default:
                favoriteModeElectronicPrecisionTitles = getResources().
                        getStringArray(R.array.quick_help_electronic_precision_titles_blue_fire_platform);
                break;
        }
        return favoriteModeElectronicPrecisionTitles;
    }

    public String[] getFavoriteModeElectronicPrecisionDescriptions(ToolType toolType) {
        String[] favoriteModeElectronicPrecisionDescriptions;
        // Three groups: the GBH_18V_28 variants, the GBH_18V_34 and GBH_18V_36 variants, and the
        // default array for all remaining tool types.
        switch (toolType) {
            case GBH_18V_28_C:
            case GBH_18V_28_CF:
            case GBH_18V_28_C_RNA:
                favoriteModeElectronicPrecisionDescriptions = getResources().
                        getStringArray(R.array.quick_help_favorite_mode_descriptions_28);
                break;
            case GBH_18V_34_CF:
            case GBH_18V_34_CQ:
            case GBH_18V_36_C:
            case GBH_18V_36_C_RNA:
                favoriteModeElectronicPrecisionDescriptions = getResources().
                        getStringArray(R.array.quick_help_electronic_precision_descriptions_gbh_34_36);
                break;
            default:
                favoriteModeElectronicPrecisionDescriptions = getResources().
                        getStringArray(R.array.quick_help_favorite_mode_descriptions_40_45);
                break;
        }
        return favoriteModeElectronicPrecisionDescriptions;
    }

    private String getRpmDesc(int toolOrdinal) {
        final ToolType toolType = ToolType.getToolTypeFromOrdinal(toolOrdinal);
        final String rpmDesc;
        // Picks the rated-speed text by tool type group; any type not listed gets the real-speeds
        // text.
        if (ToolType.GWS_18V_15_SC == toolType || ToolType.GWS_18V_15_C == toolType
                || ToolType.GWX_18V_15_SC == toolType || ToolType.GWX_18V_15_C == toolType
                || ToolType.GWS_18V_15_PSC == toolType || ToolType.GWX_18V_15_PSC == toolType) {
            rpmDesc = getString(R.string.mytools_rpm_rated_speed_overlay_desc_125);
        } else if (ToolType.GWS_18V_15_SC_SLOW == toolType) {
            rpmDesc = getString(R.string.mytools_rpm_rated_speed_overlay_desc_150);
        } else if (ToolType.GWS_18V_13_C == toolType || ToolType.GWX_18V_13_C == toolType) {
            rpmDesc = getString(R.string.mytools_rpm_rated_speed_overlay_desc_6);
        } else if (ToolType.GWS_18V_180_PC == toolType) {
            rpmDesc = getString(R.string.mytools_rpm_rated_speed_overlay_desc_180);
        } else if (ToolType.GCM_18V_216_DC == toolType) {

            rpmDesc = getString(R.string.mytools_rpm_overlay_desc_lion);
        } else {
            rpmDesc = getString(R.string.mytools_rpm_real_speeds_overlay_desc);
        }
        // The chosen text may contain the "_ProCORE_" placeholder, which is resolved for this
        // tool.
        return getFormattedTextWithBattery(rpmDesc, toolType);
    }

    private String getEcoModeOverlayDesc(int toolOrdinal) {
        final ToolType toolType = ToolType.getToolTypeFromOrdinal(toolOrdinal);
        final StringBuilder text = new StringBuilder();
        // Each listed type gets an intro, a blank line and a closing paragraph. The GCM_18V_216_DC
        // closing paragraph differs from the others.
        switch (toolType) {
            case GKT_18V_20_GC:
            case GKT_18V_52_GC:
                FloodlightUtils.appendFragmentString(this, R.string.mytools_help_eco_mode_desc_20, text, NEW_LINES);
                text.append(getString(R.string.mytools_eco_mode_overlay_1));
                break;
            case GKS_18V_25_GC:
            case GKS_18V_68_GC:
                FloodlightUtils.appendFragmentString(this, R.string.mytools_help_eco_mode_desc_30, text, NEW_LINES);
                text.append(getString(R.string.mytools_eco_mode_overlay_1));
                break;
            case GCM_18V_216_DC:
                FloodlightUtils.appendFragmentString(this, R.string.mytools_help_eco_mode_desc_lion, text, NEW_LINES);
                text.append(getString(R.string.mytools_eco_mode_overlay_extra_lion));
                break;
            case GCM_18V_305_GDC:
            case GCM_18V_12_C_RNA:
                FloodlightUtils.appendFragmentString(this, R.string.mytools_help_overlay_desc_miter_saw, text, NEW_LINES);
                text.append(getString(R.string.mytools_eco_mode_overlay_1));
                break;
            // Other tool types produce an empty string, which getFormattedTextWithBattery returns
            // unchanged.
            default:
                break;
        }
        return getFormattedTextWithBattery(text.toString(), toolType);
    }


    private SpannableStringBuilder getModeReactionsOverlayDesc(final int toolOrdinal, final int actualModeId,
                                                               final int actualModeDirection, final Resources res) {
        // Mode id 0 is also what onCreateView reads when no mode was passed, so such dialogs build
        // no reactions or general remarks.
        if (actualModeId == 0) {
            return new SpannableStringBuilder();
        }

        final ToolType toolType = ToolType.getToolTypeFromOrdinal(toolOrdinal);
        // Tool parameters are loaded from the app assets for the tool's category before querying
        // the reactions for this mode and direction.
        final DefaultsProvider defaultsProvider = new DefaultsProvider(toolType.getCategory());
        defaultsProvider.loadToolParameters(getResources().getAssets());
        final List<Integer> reactionsSupportedForCurrentModeAndDirection = defaultsProvider.getReactionsSupportedByModeForDirection(actualModeId, actualModeDirection);
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        // Each reaction adds a bold name line with its icon, a line with its description and then
        // a blank line.
        for (int reactionId : reactionsSupportedForCurrentModeAndDirection) {
            final Drawable reactionIcon = ImpactControlUtil.getReactionDrawable(reactionId, getContext());
            final String reactionName = ImpactControlUtil.getReactionNameBasedOnType(reactionId, res);
            final String reactionDescription = ImpactControlUtil.getReactionDescriptionBasedOnToolModeAndType(toolType, actualModeId, reactionId, res);

            final SpannableString boldReactionName = AndroidUtils.getBoldSpanForText(reactionName + "  ");
            // For example, the name "Stop" becomes "Stop  " (length 6). The icon span covers [5,
            // 6), which is the second space, so one plain space separates the name from the icon.
            final ImageSpan reactionImageSpan = AndroidUtils.getImageSpanForDrawable(reactionIcon, DynamicDrawableSpan.ALIGN_BASELINE);
            //+1 because of the constructed string: "XXXX  " => replace second space with icon
            boldReactionName.setSpan(reactionImageSpan, reactionName.length() + 1, reactionName.length() + 2,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(boldReactionName).append("\n").append(reactionDescription).append("\n\n");
        }

        // After the reactions comes a bold "general remark" headline, then one bullet span per
        // remark for the mode.
        final SpannableString generalRemarksHeadline = AndroidUtils.getBoldSpanForText(res.getString(R.string.mytools_general_remark));
        spannableStringBuilder.append(generalRemarksHeadline).append("\n");
        String[] generalRemarks = ImpactControlUtil.getModeGeneralRemarks(actualModeId, res);
        final int generalRemarkPadding = getResources().getDimensionPixelSize(R.dimen.padding_10dp);
        final SpannableStringBuilder remarksSpans = new SpannableStringBuilder();
        for (int i = 0; i < generalRemarks.length; i++) {
            remarksSpans.append(AndroidUtils.getBulletPointSpanForText(generalRemarks[i], generalRemarkPadding));
            // Newlines go only between remarks, so three remarks get two newlines and the body
            // ends without a trailing break.
            if(i + 1 < generalRemarks.length){
                remarksSpans.append("\n");
            }
        }
        spannableStringBuilder.append(remarksSpans);

        return spannableStringBuilder;
    }

    private String getDefaultChargingModeOverlayDesc() {
        final StringBuilder text = new StringBuilder();
        // Two paragraphs separated by a blank line.
        FloodlightUtils.appendFragmentString(this, R.string.mytools_default_charging_mode_overlay_desc1, text, NEW_LINES);
        text.append(getString(R.string.mytools_default_charging_mode_overlay_desc2));
        return text.toString();
    }

    private String getChargingModeOverlayDesc(final int toolOrdinal, final Resources res) {
        final ToolType toolType = ToolType.getToolTypeFromOrdinal(toolOrdinal);
        final StringBuilder text = new StringBuilder();
        // Intro, then four indented bold-labelled entries: power boost, standard, max lifetime and
        // storage. Each separator ends with NEW_LINES + SPACES so the next label starts indented.
        FloodlightUtils.appendFragmentString(this, R.string.mytools_charging_mode_overlay, text, NEW_LINES + SPACES);
        FloodlightUtils.appendFragmentString(this, R.string.mytools_power_boost, text, BOLD);
        FloodlightUtils.appendFragmentString(this, R.string.mytools_power_boost_overlay_description, text, NEW_LINES + SPACES);
        FloodlightUtils.appendFragmentString(this, R.string.mytools_standard, text, BOLD);
        FloodlightUtils.appendFragmentString(this, R.string.mytools_standard_overlay_description, text, NEW_LINES + SPACES);
        FloodlightUtils.appendFragmentString(this, R.string.mytools_max_lifetime, text, BOLD);
        FloodlightUtils.appendFragmentString(this, R.string.mytools_max_lifetime_overlay_description, text, NEW_LINES + SPACES);
        FloodlightUtils.appendFragmentString(this, R.string.mytools_storage, text, BOLD);
        text.append(getString(R.string.mytools_storage_overlay_description));

        String chargingOverlayDesc = text.toString();
        // "_GBA_" placeholders are replaced first, with the short battery name for the tool, and
        // then "_ProCORE_" placeholders. String.replace swaps every occurrence of each.
        if (chargingOverlayDesc.contains("_GBA_")) {
            final String batteryText = ToolDeviceResourceProvider.getShortGBANaming(toolType, res, true);
            chargingOverlayDesc = chargingOverlayDesc.replace("_GBA_", batteryText);
        }
        if (chargingOverlayDesc.contains("_ProCORE_")) {
            final String batteryText = ToolDeviceResourceProvider.getCorrectProcoreNaming(toolType);
            chargingOverlayDesc = chargingOverlayDesc.replace("_ProCORE_", batteryText);
        }
        return chargingOverlayDesc;
    }

    private String getBatteryHealthOverlayDesc(final int toolOrdinal) {
        final ToolType toolType = ToolType.getToolTypeFromOrdinal(toolOrdinal);
        final StringBuilder text = new StringBuilder();
        // Intro, a statuses heading, then three indented bold entries (excellent, good, fair) with
        // their descriptions.
        FloodlightUtils.appendFragmentString(this, R.string.mytools_battery_health_overlay, text, NEW_LINES);
        FloodlightUtils.appendFragmentString(this, R.string.mytools_health_statuses, text, NEW_LINES + SPACES);
        FloodlightUtils.appendFragmentString(this, R.string.mytools_battery_health_excellent, text, BOLD);
        FloodlightUtils.appendFragmentString(this, R.string.mytools_health_excellent_desc, text, NEW_LINES + SPACES);
        FloodlightUtils.appendFragmentString(this, R.string.mytools_battery_health_good, text, BOLD);
        FloodlightUtils.appendFragmentString(this, R.string.mytools_health_good_desc, text, NEW_LINES + SPACES);
        FloodlightUtils.appendFragmentString(this, R.string.mytools_battery_health_fair, text, BOLD);
        text.append(getString(R.string.mytools_health_fair_desc));

        String formattedTextForHealthStatus = text.toString();
        // Resolves any "_ProCORE_" placeholder for the tool, just as the charging text does.
        return getFormattedTextWithBattery(formattedTextForHealthStatus, toolType);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog's own title bar and applies the dialog theme before any view is
        // created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BigScreenThemeDialog);
    }

    /**
     * Called only through dismissFromCancelButton; the passed view is not used.
     */
    private void dismissDialog(final View view) {
        dismiss();
    }
}
