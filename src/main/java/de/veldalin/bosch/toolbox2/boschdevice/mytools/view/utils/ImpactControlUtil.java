/*
 * Static helpers for the impact-control screens. They map integer mode ids and reaction types to
 * Android string, raw, drawable and string-array resources, and they compare or rewrite lists of
 * ImpactControlSetting. A rewrite never changes an entry in place. It copies the entry through
 * ImpactControlSetting.builder().setFrom, adjusts the builder, and stores the built copy back with
 * List.set, so lists passed in must be mutable. Mode ids 1, 2, 3, 4 and 5 and reaction types 1 to
 * 4 select specific resources, and every lookup has a default branch for other values.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ImpactControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;

import java.util.ArrayList;
import java.util.List;


/**
 * Utility class for impact control.
 */
public class ImpactControlUtil {

    public static final int MAX_NUMBER_OF_CUSTOM_MODES = 20;

    private ImpactControlUtil() {
    }

    public static void activateNoneSettingsByDefault(List<ImpactControlSetting> activeSettingsList) {
        // We need to ensure that a NO REACTION is selected by default for every mode
        int nbOfSettings = activeSettingsList.size();
        // The size is read once before the loop, and entries are only replaced, never added or
        // removed, so indexes stay valid. Null entries are left as they are.
        for (int i = 0; i < nbOfSettings; i++) {
            ImpactControlSetting setting = activeSettingsList.get(i);
            if (setting != null) {
                ImpactControlSetting.ImpactControlBuilder builder = ImpactControlSetting.builder();
                builder.setFrom(setting);

                // Setting should be activated only for NONE reaction type
                builder.setIsActiveOnTool(setting.getReactionType() == 0);
                // The result is that exactly the non-null entries with reaction type 0 are active,
                // and all others are set inactive, even if they were active before.
                activeSettingsList.set(i, builder.build());
            }
        }
    }

    public static boolean areSettingsIdentical(List<ImpactControlSetting> list1,
            List<ImpactControlSetting> list2) {
        // Every setting1 is compared against every setting2. Any modeId mismatch returns false, so
        // all entries of both lists must share one modeId. An empty list1 returns true without
        // looking at list2.
        for (ImpactControlSetting setting1 : list1) {
            boolean areElementsEqual = false;
            for (ImpactControlSetting setting2 : list2) {
                if (setting1.getModeId() != setting2.getModeId()) {
                    return false;
                }
                // Only a setting2 with the same spindle motion and reaction type is compared. At
                // least one such match must exist per setting1, or the method returns false.
                if (setting1.getSpindleMotion() == setting2.getSpindleMotion()
                        && setting1.getReactionType() == setting2.getReactionType()) {
                    if (setting1.isActiveOnTool() != setting2.isActiveOnTool()) {
                        return false;
                    } else if (setting1.isImpactControlEnabled() && setting2.isImpactControlEnabled()) {
                        if (setting1.getSensitivity() != setting2.getSensitivity()) {
                            return false;
                        } else if (setting1.getDuration() != setting2.getDuration()) {
                            return false;
                        } else if (setting1.getSpeedInReaction() != setting2.getSpeedInReaction()) {
                            return false;
                        } else if (setting1.getSpeedBeforeReaction() != setting2.getSpeedBeforeReaction()) {
                            return false;
                        }
                    }
                    areElementsEqual = true;
                }
            }
            if (!areElementsEqual) {
                return false;
            }
        }
        return true;
    }

    public static int getAdvancedSectionTitle(int modeId) {
        // Mode 1 gets the auto-shut-off title; every other id, including unknown ones, gets the
        // torque title.
        if (modeId == 1) {
            return R.string.mytools_advanced_auto_shut_off_settings;
        } else {
            return R.string.mytools_advanced_torque_settings;
        }
    }

    public static List<String> getEditableParamsForDirection(List<String> newEditParamList) {

        List<String> editParamList = new ArrayList<>(2);

        // Null or empty input gives a new empty list rather than null.
        if (newEditParamList == null || newEditParamList.isEmpty()) {
            return new ArrayList<>();
        }

        // This removes duplicates and keeps the first-seen order; for example, [a, b, a] becomes
        // [a, b]. The capacity of 2 is only an initial size, not a limit.
        for (String param : newEditParamList) {
            if (!editParamList.contains(param)) {
                editParamList.add(param);
            }
        }

        return editParamList;
    }

    public static int getGifRes(int modeId, int reactionType) {
        // Reaction 1 uses the wood clip for mode 2 and the self-tapping clip otherwise. Reaction 4
        // maps mode 1 to self-tapping, mode 2 to wood, and any other mode to metal bolt. Reaction
        // 2 maps to the bolt-release clip. Any other value, including 0 and 3, falls to the
        // shut-off-after-time clip.
        if (reactionType == 1) {
            if (modeId == 1) {
                return R.raw.selftapping_auto_shut_off;
            } else if (modeId == 2) {
                return R.raw.wood_auto_shut_off;
            }
            return R.raw.selftapping_auto_shut_off;
        } else if (reactionType == 4) {
            if (modeId == 1) {
                return R.raw.selftapping_auto_slow_down;
            } else if (modeId == 2) {
                return R.raw.wood_auto_slow_down;
            }
            return R.raw.metal_bolt_auto_slow_down;
        } else if (reactionType == 2) {
            return R.raw.metal_bolt_abr;
        } else {
            return R.raw.metal_bolt_shut_off_after_time;
        }
    }

    public static String[] getModeGeneralRemarks(int modeId, Resources resources) {
        // Ids below 3, including 0 and negatives, share the self-tapping and wood remarks. Ids 3
        // and 4 share the metal remarks. Other ids get an empty array.
        if (modeId < 3) {
            return resources
                    .getStringArray(R.array.help_overlay_general_remarks_selftapping_and_wood);
        } else if (modeId == 3 || modeId == 4) {
            return resources.getStringArray(R.array.help_overlay_general_remarks_metal);
        } else {
            return new String[]{};
        }
    }

    public static String getModeName(int modeId, String modeName, Resources resources) {
        // Ids below 4 always use the built-in name and ignore modeName. From 4 upward, a null or
        // empty modeName also falls back; for example, id 5 with "" gives the concrete name, and
        // id 4 with null gives the custom-on-tool name.
        if (modeId < 4 || TextUtils.isEmpty(modeName)) {
            return getModeNameBasedOnId(modeId, resources);
        } else {
            return modeName;
        }
    }

    public static String getModeNameBasedOnId(int modeId, Resources resources) {

        if (modeId == 1) {
            return resources.getString(R.string.mytools_impact_mode_selftapping_screw);
        } else if (modeId == 2) {
            return resources.getString(R.string.mytools_impact_mode_wood_screw);
        } else if (modeId == 3) {
            return resources.getString(R.string.mytools_impact_mode_metal_bolt);
        } else if (modeId == 5) {
            return resources.getString(R.string.mytools_impact_mode_concrete);
        } else {
            return resources.getString(R.string.mytools_impact_mode_custom_on_tool);
        }
    }

    public static String getReactionDescriptionBasedOnToolModeAndType(ToolType toolType,
            int modeId, int currentReactionType, Resources resources) {
        String description;

        // Reaction 4 with mode 3 is the only case that depends on the tool category. toolType must
        // be non-null there and for reaction 3, because getCategory is called on it.
        if (currentReactionType == 4) {
            if (modeId == 3) {
                // For metal bolt mode some tools have a slow down whose sensitivity cannot be configured,
                // the others have an editable slow down

                if (noSliderInMetalAutoSlowDown(toolType)) {
                    description = resources
                            .getString(R.string.mytools_reaction_auto_slow_down_metal_help_overlay_desc);
                } else {
                    description = resources.getString(
                            R.string.mytools_reaction_editable_auto_slow_down_metal_help_overlay_desc);
                }
            } else {
                // for all other modes auto slowdown is the same
                description = resources
                        .getString(R.string.mytools_reaction_auto_slow_down_help_overlay_desc);
            }
        } else if (currentReactionType == 1) {
            description = resources
                    .getString(R.string.mytools_reaction_auto_shut_off_help_overlay_desc);
        } else if (currentReactionType == 2) {
            description = resources.getString(R.string.mytools_reaction_abr_help_overlay_desc);
        } else if (currentReactionType == 3) {
            // get base description for all other tools
            description = resources
                    .getString(R.string.mytools_reaction_shut_off_after_time_help_overlay_desc);

            // extend it with additional explanation for Bara 2 custom mode
            if ("IMPACT_BARACUS_2".equals(toolType.getCategory()) && modeId == 4) {
                // This branch returns early with the base text, one space, and the extra text. For
                // every other tool or mode, reaction 3 returns only the base text.
                return new StringBuilder(description).append(" ")
                        .append(resources.getString(
                                R.string.mytools_reaction_shut_off_after_time_help_overlay_desc_extra))
                        .toString();
            }
        } else {
            // no reaction selected yet
            description = "";
        }
        return description;
    }

    public static Drawable getReactionDrawable(int reactionType, Context context) {
        Drawable reactionDrawable;
        if (reactionType == 1) {
            reactionDrawable = context.getDrawable(R.drawable.vector_reaction_auto_stop);
        } else if (reactionType == 4) {
            reactionDrawable = context.getDrawable(R.drawable.vector_reaction_auto_slow_down);
        } else if (reactionType == 2) {
            reactionDrawable = context.getDrawable(R.drawable.vector_reaction_auto_bolt_release);
        } else {
            reactionDrawable = context.getDrawable(R.drawable.vector_reaction_shut_off_after_time);
        }

        // getDrawable can return null, and that null is passed through to the caller. Bounds are
        // fixed at 60 by 60 before tinting.
        if (reactionDrawable != null) {
            reactionDrawable.setBounds(0, 0, 60, 60);
            // mutate gives this drawable its own state, so the white tint does not affect other
            // drawables loaded from the same resource.
            Drawable whiteTintDrawable = reactionDrawable.mutate();
            whiteTintDrawable.setTint(context.getColor(R.color.white));
            return whiteTintDrawable;
        } else {
            return null;
        }
    }

    public static String getReactionNameBasedOnType(int reactionType, Resources resources) {
        if (reactionType == 4) {
            return resources
                    .getString(R.string.mytools_impact_reaction_auto_slow_down);
        } else if (reactionType == 1) {
            return resources.getString(R.string.mytools_impact_reaction_auto_shut_off);
        } else if (reactionType == 2) {
            return resources.getString(R.string.mytools_impact_reaction_abr);
        } else if (reactionType == 3) {
            return resources
                    .getString(R.string.mytools_impact_reaction_shut_off_after_time);
        } else { // no reaction
            // Any value other than 1 to 4, including 0, shows the no-reaction name.
            return resources.getString(R.string.mytools_impact_reaction_no_reaction);
        }
    }

    public static int getScrewIconResource(int modeId) {
        // Modes 1 and 5 share the self-tapping icon. Ids outside 1, 2, 3 and 5 return 0, which is
        // not a valid Android resource id, so callers must check for it.
        if (modeId == 1 || modeId == 5) {
            return R.drawable.vector_screw_selftapping;
        } else if (modeId == 2) {
            return R.drawable.vector_screw_wood;
        } else if (modeId == 3) {
            return R.drawable.vector_screw_metal_bolt;
        } else {
            return 0;
        }
    }

    public static List<Integer> getSliderNamingResources(int currentReactionType, String slider) {
        // The result is either empty, for an unrecognized slider name, or three entries: title,
        // lower label and upper label. The title is 0 when the reaction type is outside 1 to 4.
        List<Integer> namingList = new ArrayList<>();

        if ("sensitivity".equals(slider) || "duration".equals(slider)) {
            namingList.add(getSliderTitleResBasedOnReactionType(currentReactionType));
            namingList.add(R.string.tool_feature_view_kick_back_label_less);
            namingList.add(R.string.tool_feature_view_kick_back_label_more);
        } else if ("speedInReaction".equals(slider) || "speedBeforeReaction".equals(slider)) {
            namingList.add(getSliderTitleResBasedOnReactionType(currentReactionType));
            namingList.add(R.string.slower);
            namingList.add(R.string.faster);
        }

        return namingList;
    }

    public static int getSliderTitleResBasedOnReactionType(int currentReactionType) {
        // The 0 returned for unknown reaction types ends up as the first entry from
        // getSliderNamingResources.
        if (currentReactionType == 1) {
            return R.string.mytools_adjust_shut_off;
        } else if (currentReactionType == 4) {
            return R.string.mytools_adjust_slow_down;
        } else if (currentReactionType == 2) {
            return R.string.mytools_adjust_abr;
        } else if (currentReactionType == 3) {
            return R.string.mytools_adjust_torque;
        } else {
            return 0;
        }
    }

    public static boolean haveSimilarSettings(ModeConfiguration c1, ModeConfiguration c2) {
        // Short-circuit order matters: each null check comes before its getCurrentSettings call.
        // Empty lists count as not similar, unlike areSettingsIdentical, which returns true for an
        // empty first list.
        return c1 != null
                && !c1.getCurrentSettings().isEmpty()
                && c2 != null
                && !c2.getCurrentSettings().isEmpty()
                && areSettingsIdentical(c1.getCurrentSettings(), c2.getCurrentSettings());
    }

    public static boolean noSliderInMetalAutoSlowDown(ToolType toolType) {
        // The category comparisons are written with the constant first, so a null category returns
        // false. A null toolType still fails.
        return "IMPACT_BARACUS_PLUS".equals(toolType.getCategory())
                || "IMPACT_BARACUS_2"
                .equals(toolType.getCategory());
    }

    public static void updateSettingsWithParameterValue(List<ImpactControlSetting> settings, int reactionType,
            int currentEditableSpindleMotion,
            String parameterName, int value) {

        int nbOfSettings = settings.size();
        // Every non-null entry is rebuilt and stored again, even when no value changes, so after
        // the call the list holds copies rather than the original objects.
        for (int i = 0; i < nbOfSettings; i++) {
            ImpactControlSetting setting = settings.get(i);
            if (setting != null) {
                ImpactControlSetting.ImpactControlBuilder builder = ImpactControlSetting.builder();
                builder.setFrom(setting);

                // A value is written only if the setting is active, has the given reaction type
                // and spindle motion, and lists parameterName as editable. Entries that fail any
                // of these conditions keep their previous values.
                if (setting.isActiveOnTool()) {
                    if (setting.getReactionType() == reactionType
                            && setting.getSpindleMotion() == currentEditableSpindleMotion) {
                        if (setting.getEditableParameters().contains(parameterName)) {
                            builder.setParameterValue(parameterName, value);
                        }
                    }
                }
                settings.set(i, builder.build());
            }
        }
    }
}
