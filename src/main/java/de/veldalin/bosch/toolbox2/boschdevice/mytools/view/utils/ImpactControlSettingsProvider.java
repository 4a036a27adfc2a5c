/*
 * Maps numeric impact-control mode ids and reaction types to display resources: names, help texts,
 * remark arrays, icons, GIF animations and slider labels. Every member is static and stateless,
 * and the private constructor prevents instances. Mode ids 1, 2 and 3 select self-tapping, wood
 * and metal-bolt content. Reaction types 1 to 4 select auto shut-off, abr, shut-off after time and
 * auto slow-down. Unmatched values fall into a default branch that differs from method to method.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;

import java.util.ArrayList;
import java.util.List;

public class ImpactControlSettingsProvider {
    public static final int MAX_NUMBER_OF_CUSTOM_MODES = 20;

    private ImpactControlSettingsProvider() {
        // not instantiable
    }

    public static int getGifRes(int toolModeId, int reactionType) {
        // Modes 1 and 2 choose between shut-off for reaction 1 and slow-down for any other
        // reaction. Every other mode, 3 or unknown, uses metal-bolt GIFs: 2 gives abr, 4 gives
        // slow-down, and anything else gives shut-off after time. For example, mode 5 with
        // reaction 1 yields metal_bolt_shut_off_after_time.
        if (toolModeId == 1) {
            if (reactionType == 1) {
                return R.raw.selftapping_auto_shut_off;
            } else {
                return R.raw.selftapping_auto_slow_down;
            }
        } else if (toolModeId == 2) {
            if (reactionType == 1) {
                return R.raw.wood_auto_shut_off;
            } else {
                return R.raw.wood_auto_slow_down;
            }
        } else {
            if (reactionType == 2) {
                return R.raw.metal_bolt_abr;
            } else if (reactionType == 4) {
                return R.raw.metal_bolt_auto_slow_down;
            } else {
                return R.raw.metal_bolt_shut_off_after_time;
            }
        }
    }

    public static String[] getModeGeneralRemarks(int modeId, Resources resources) {
        String[] generalRemarks;
        // Ids below 3, including 0 and negatives, share the self-tapping and wood remarks. Ids
        // above 3 get an empty array, never null.
        if (modeId < 3) {
            generalRemarks = resources.getStringArray(R.array.help_overlay_general_remarks_selftapping_and_wood);
        } else if (modeId == 3) {
            generalRemarks = resources.getStringArray(R.array.help_overlay_general_remarks_metal);
        } else {
            generalRemarks = new String[0];
        }
        return generalRemarks;
    }

    public static String getModeNameBasedOnId(int toolModeId, Resources resources) {
        // Any id outside 1 to 3 is named as a custom mode stored on the tool.
        if (toolModeId == 1) {
            return resources.getString(R.string.mytools_impact_mode_selftapping_screw);
        } else if (toolModeId == 2) {
            return resources.getString(R.string.mytools_impact_mode_wood_screw);
        } else if (toolModeId == 3) {
            return resources.getString(R.string.mytools_impact_mode_metal_bolt);
        } else {
            return resources.getString(R.string.mytools_impact_mode_custom_on_tool);
        }
    }

    public static String getReactionDescriptionBasedOnToolModeAndType(ToolType toolType, int toolModeId, int reaction, Resources resources) {
        // Only reaction 4 depends on the mode, with a metal-specific text for mode 3; reactions
        // outside 1 to 4 get the no-reaction label.
        if (reaction == 4) {
            if (toolModeId == 3) {
                return resources.getString(R.string.mytools_reaction_auto_slow_down_metal_help_overlay_desc);
            }
            return resources.getString(R.string.mytools_reaction_auto_slow_down_help_overlay_desc);
        }
        if (reaction == 1) {
            return resources.getString(R.string.mytools_reaction_auto_shut_off_help_overlay_desc);
        }
        if (reaction == 2) {
            return resources.getString(R.string.mytools_reaction_abr_help_overlay_desc);
        }
        if (reaction == 3) {
            return resources.getString(R.string.mytools_reaction_shut_off_after_time_help_overlay_desc);
        } else {
            return resources.getString(R.string.mytools_impact_reaction_no_reaction);
        }

    }

    public static Drawable getReactionDrawable(int reaction, Context context) {
        Drawable drawable;
        // Reaction 3 and unknown values both get the shut-off-after-time icon.
        if (reaction == 1) {
            drawable = ContextCompat.getDrawable(context, R.drawable.vector_reaction_auto_stop);
        } else if (reaction == 4) {
            drawable = ContextCompat.getDrawable(context, R.drawable.vector_reaction_auto_slow_down);
        } else if (reaction == 2) {
            drawable = ContextCompat.getDrawable(context, R.drawable.vector_reaction_auto_bolt_release);
        } else {
            drawable = ContextCompat.getDrawable(context, R.drawable.vector_reaction_shut_off_after_time);
        }
        // getDrawable may return null, which is passed back unchanged. Bounds are fixed at 60 by
        // 60 pixels, and mutate() before setTint keeps the white tint from reaching other
        // drawables loaded from the same resource.
        if (drawable != null) {
            drawable.setBounds(0, 0, 60, 60);
            drawable = drawable.mutate();
            drawable.setTint(ContextCompat.getColor(context, R.color.white));
        }
        return drawable;
    }

    public static String getReactionNameBasedOnType(int reaction, Resources resources) {
        // Unknown types, 0 included, map to the no-reaction label.
        if (reaction == 4) {
            return resources.getString(R.string.mytools_impact_reaction_auto_slow_down);
        } else if (reaction == 1) {
            return resources.getString(R.string.mytools_impact_reaction_auto_shut_off);
        } else if (reaction == 2) {
            return resources.getString(R.string.mytools_impact_reaction_abr);
        } else if (reaction == 3) {
            return resources.getString(R.string.mytools_impact_reaction_shut_off_after_time);
        } else {
            return resources.getString(R.string.mytools_impact_reaction_no_reaction);
        }
    }

    /**
     * Modes other than 1 to 3 get 0, which is not a valid resource id, so callers have to check
     * for it before use.
     */
    public static int getScrewIconResource(int mode) {
        if (mode == 1) {
            return R.drawable.vector_screw_selftapping;
        } else if (mode == 2) {
            return R.drawable.vector_screw_wood;
        } else if (mode == 3) {
            return R.drawable.vector_screw_metal_bolt;
        }
        return 0;
    }

    /**
     * Returns the title, the low-end label and the high-end label, in that order. type uses the
     * same names as the sensitivity, duration and speedInReaction nodes of the parameters file.
     * Sensitivity and duration share the less/more labels, speed uses slower/faster, and any other
     * type yields an empty list.
     */
    public static List<Integer> getSliderNamingResources(int typeParam, String type) {
        List<Integer> titlesAndLabels = new ArrayList<>();
        if ("sensitivity".equals(type) || "duration".equals(type)) {
            // The title is 0 when typeParam is not a known reaction; for example, 0 gives [0,
            // less, more].
            titlesAndLabels.add(getSliderTitleResBasedOnReactionType(typeParam));
            titlesAndLabels.add(R.string.tool_feature_view_kick_back_label_less);
            titlesAndLabels.add(R.string.tool_feature_view_kick_back_label_more);
        } else if ("speedInReaction".equals(type)) {
            titlesAndLabels.add(getSliderTitleResBasedOnReactionType(typeParam));
            titlesAndLabels.add(R.string.slower);
            titlesAndLabels.add(R.string.faster);
        }
        return titlesAndLabels;
    }

    /**
     * Reaction 3 gets the torque title; anything outside 1 to 4 gives 0.
     */
    public static int getSliderTitleResBasedOnReactionType(int reaction) {
        if (reaction == 1) {
            return R.string.mytools_adjust_shut_off;
        } else if (reaction == 4) {
            return R.string.mytools_adjust_slow_down;
        } else if (reaction == 2) {
            return R.string.mytools_adjust_abr;
        } else if (reaction == 3) {
            return R.string.mytools_adjust_torque;
        }
        return 0;
    }
}
