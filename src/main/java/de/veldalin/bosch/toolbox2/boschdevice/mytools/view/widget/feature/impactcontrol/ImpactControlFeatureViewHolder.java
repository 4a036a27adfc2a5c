/*
 * Shows the impact-control feature card for two tool positions, keyed "6" (A) and "7" (B) in the
 * feature's map. update(feature) walks that map and, for each plain position key, derives the
 * active mode name and its in/out reactions from the active settings, then writes them into the A
 * or B views. When the device passed to update(device, ...) is connected, each position's current
 * mode is also compared with its "_SAVED_ON_TOOL" counterpart, and a difference opens the
 * take-over wizard through the callback. positionWizardTakeOverMode is shared state: it records
 * the position whose wizard is open and holds back the check of B until performAction(7),
 * setEnabled or inflate clears it. inflate must run before update(feature), because it binds the
 * views and the reaction map that update writes into.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.impactcontrol;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ImpactControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ImpactControlFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.utils.DefaultsProvider;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ImpactControlUtil;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.FeatureViewHolder;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ImpactControlFeatureViewHolder extends FeatureViewHolder<ImpactControlFeature> implements View.OnClickListener {

    /**
     * Keys into mapWithReactionViews. IN keys hold the "direction_right" text views and OUT keys
     * the "direction_left" ones, with 0/1 for position A and 2/3 for position B.
     */
    private static final int KEY_REACTION_OUT_A = 1;
    private static final int KEY_REACTION_IN_A = 0;
    private static final int KEY_REACTION_OUT_B = 3;
    private static final int KEY_REACTION_IN_B = 2;
    private final ViewCallback mCallback;
    private ExpandableLinearLayout mRootView;
    private TextView textModeNameA;
    private TextView textModeNameB;
    /**
     * Filled once in inflate with the four reaction text views. The show* methods pick two entries
     * by position and skip any that are null.
     */
    private Map<Integer, TextView> mapWithReactionViews;
    private ImageView imagePositionA;
    private ImageView imagePositionB;
    /**
     * -1 when no take-over wizard is pending, otherwise the position id (6 or 7) passed to the
     * last wizard that was shown.
     */
    private int positionWizardTakeOverMode;
    /**
     * Set by update(Device, ...); update(feature) compares modes only while it is non-null and
     * connected.
     */
    private Device device;
    /**
     * Last feature passed to update. inflate builds a default one from the tool's defaults while
     * it is still null, and performAction reads its map.
     */
    private ImpactControlFeature feature;


    public ImpactControlFeatureViewHolder(ViewCallback callback) {
        mCallback = callback;
    }

    // position A uses the key 6, position B the key 7
    private void compareModesForPositionA(Map<String, ModeConfiguration> modesValueFromTheSpindleMap) {
        String modePositionKey = String.valueOf(6);
        String modePositionSavedOnTheTool = FloodlightUtils.joinStrings(modePositionKey, "_SAVED_ON_TOOL");

        // Both the live entry and the saved entry must be present and non-null, otherwise no
        // comparison happens. Position A is compared regardless of a pending wizard.
        if (modesValueFromTheSpindleMap.containsKey(modePositionKey) && modesValueFromTheSpindleMap.containsKey(modePositionSavedOnTheTool)) {
            ModeConfiguration modeOnPositionA = modesValueFromTheSpindleMap.get(modePositionKey);
            ModeConfiguration modeSavedOnThePositionA = modesValueFromTheSpindleMap.get(modePositionSavedOnTheTool);

            if (modeOnPositionA != null && modeSavedOnThePositionA != null) {
                compareModesForPosition(modeOnPositionA, modeSavedOnThePositionA, 6);
            }
        }
    }

    private void compareModesForPositionB(Map<String, ModeConfiguration> modesValueFromTheSpindleMap) {
        String modePositionKey = String.valueOf(7);
        String modePositionSavedOnTheTool = FloodlightUtils.joinStrings(modePositionKey, "_SAVED_ON_TOOL");

        if (modesValueFromTheSpindleMap.containsKey(modePositionKey) && modesValueFromTheSpindleMap.containsKey(modePositionSavedOnTheTool)) {
            ModeConfiguration modeOnPositionB = modesValueFromTheSpindleMap.get(modePositionKey);
            ModeConfiguration modeSavedOnThePositionB = modesValueFromTheSpindleMap.get(modePositionSavedOnTheTool);

            // Position B is only compared while no wizard is pending. If A just opened one, B
            // waits until performAction(7) clears the flag and re-runs this check.
            if (positionWizardTakeOverMode == -1 && modeOnPositionB != null && modeSavedOnThePositionB != null) {
                compareModesForPosition(modeOnPositionB, modeSavedOnThePositionB, 7);
            }
        }
    }

    /**
     * Precondition: modePositionId must parse as an integer ("6" or "7"), and inflate must already
     * have set mRootView. With null or empty settings nothing on screen changes.
     */
    private void parseModeConfigForPosition(ModeConfiguration modeConfigurationByPosition, String modePositionId) {
        Resources resources = mRootView.getResources();

        if (modeConfigurationByPosition.getCurrentSettings() != null && !modeConfigurationByPosition.getCurrentSettings().isEmpty()) {
            int modeId = 0;
            int reactionTypeIn = 0;
            int reactionTypeOut = 0;

            // Only settings active on the tool count, and if several are active the last one
            // decides modeId. Each active setting's reaction goes to out when its spindle motion
            // is 2 and to in otherwise. Example: active settings (mode 4, motion 1, reaction 3)
            // and (mode 4, motion 2, reaction 5) give modeId 4, in 3, out 5.
            for (ImpactControlSetting modeSetting : modeConfigurationByPosition.getCurrentSettings()) {
                if (modeSetting != null && modeSetting.isActiveOnTool()) {
                    modeId = modeSetting.getModeId();

                    if (modeSetting.getSpindleMotion() == 2) {
                        reactionTypeOut = modeSetting.getReactionType();
                    } else {
                        reactionTypeIn = modeSetting.getReactionType();
                    }
                }
            }

            // modeId 0 means no setting was active, so the previous name and reactions stay on
            // screen.
            if (modeId != 0) {
                String modeName = ImpactControlUtil.getModeName(modeId, modeConfigurationByPosition.getName(), resources);
                updateModeNameForPosition(modeName, modePositionId);
                showReactionsForMode(modeId, Integer.parseInt(modePositionId), reactionTypeIn, reactionTypeOut, resources);
            }
        }
    }

    /**
     * Used for mode 4: both reaction views of the position are shown, each with its tightening or
     * untightening icon. Position 6 maps to the A keys and any other value to the B keys.
     */
    private void showBothReactions(String reactionNameIn, String reactionNameOut, int positionId) {
        int keyReactionOut = positionId == 6 ? KEY_REACTION_OUT_A : KEY_REACTION_OUT_B;
        int keyReactionIn = positionId == 6 ? KEY_REACTION_IN_A : KEY_REACTION_IN_B;

        TextView reactionTextViewIn = mapWithReactionViews.get(keyReactionIn);
        TextView reactionTextViewOut = mapWithReactionViews.get(keyReactionOut);

        if (reactionTextViewIn != null) {
            reactionTextViewIn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vector_tightening, 0, 0, 0);
            reactionTextViewIn.setText(reactionNameIn);
            reactionTextViewIn.setVisibility(View.VISIBLE);
        }
        if (reactionTextViewOut != null) {
            reactionTextViewOut.setText(reactionNameOut);
            reactionTextViewOut.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vector_untightening, 0, 0, 0);
            reactionTextViewOut.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows only the in reaction, without an icon, and hides the out view, so a position switched
     * away from mode 4 loses its second line.
     */
    private void showReactionIn(String reactionName, int positionId) {
        int keyReactionOut = positionId == 6 ? KEY_REACTION_OUT_A : KEY_REACTION_OUT_B;
        int keyReactionIn = positionId == 6 ? KEY_REACTION_IN_A : KEY_REACTION_IN_B;

        TextView reactionTextViewIn = mapWithReactionViews.get(keyReactionIn);
        if (reactionTextViewIn != null) {
            reactionTextViewIn.setText(reactionName);
            reactionTextViewIn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            reactionTextViewIn.setVisibility(View.VISIBLE);
        }
        TextView reactionTextViewOut = mapWithReactionViews.get(keyReactionOut);
        if (reactionTextViewOut != null) {
            reactionTextViewOut.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            reactionTextViewOut.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of showReactionIn: the out reaction is shown without an icon and the in view is
     * hidden.
     */
    private void showReactionOut(String reactionName, int positionId) {
        int keyReactionOut = positionId == 6 ? KEY_REACTION_OUT_A : KEY_REACTION_OUT_B;
        int keyReactionIn = positionId == 6 ? KEY_REACTION_IN_A : KEY_REACTION_IN_B;

        TextView reactionTextViewIn = mapWithReactionViews.get(keyReactionIn);
        TextView reactionTextViewOut = mapWithReactionViews.get(keyReactionOut);

        if (reactionTextViewIn != null) {
            reactionTextViewIn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            reactionTextViewIn.setVisibility(View.GONE);
        }
        if (reactionTextViewOut != null) {
            reactionTextViewOut.setText(reactionName);
            reactionTextViewOut.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            reactionTextViewOut.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mode 4 shows both reactions. For other modes a non-zero out reaction wins, otherwise in is
     * shown. Example: mode 2 with in 3 and out 0 falls through to showReactionIn with the name for
     * type 3.
     */
    private void showReactionsForMode(int modeId, int modePositionAsInt, int reactionTypeIn, int reactionTypeOut, Resources resources) {
        if (modeId == 4) {
            String reactionNameIn = ImpactControlUtil.getReactionNameBasedOnType(reactionTypeIn, resources);
            String reactionNameOut = ImpactControlUtil.getReactionNameBasedOnType(reactionTypeOut, resources);

            showBothReactions(reactionNameIn, reactionNameOut, modePositionAsInt);
        } else if (reactionTypeOut != 0) {
            showReactionOut(ImpactControlUtil.getReactionNameBasedOnType(reactionTypeOut, resources), modePositionAsInt);
        } else {
            showReactionIn(ImpactControlUtil.getReactionNameBasedOnType(reactionTypeIn, resources), modePositionAsInt);
        }
    }

    /**
     * Any position other than 6 writes to position B's label.
     */
    private void updateModeNameForPosition(String modeName, String position) {
        int positionAsInteger = Integer.parseInt(position);
        if (positionAsInteger == 6) {
            textModeNameA.setText(modeName);
        } else {
            textModeNameB.setText(modeName);
        }
    }

    /**
     * Both configurations need non-empty settings lists, and getCurrentSettings must not return
     * null here because isEmpty is called on it directly. When the settings differ, the position
     * is recorded before the callback so that a following compareModesForPositionB is held back.
     * The tool category comes from the inherited mToolType.
     */
    public void compareModesForPosition(ModeConfiguration modeFromTheCurrentSession, ModeConfiguration modeSavedOnTool, int positionId) {
        if ((modeFromTheCurrentSession != null && !modeFromTheCurrentSession.getCurrentSettings().isEmpty())
                && (modeSavedOnTool != null && !modeSavedOnTool.getCurrentSettings().isEmpty())) {
            if (!ImpactControlUtil.areSettingsIdentical(modeFromTheCurrentSession.getCurrentSettings(), modeSavedOnTool.getCurrentSettings())) {
                positionWizardTakeOverMode = positionId;

                mCallback.onShowModeTakeOverWizard(modeFromTheCurrentSession, modeSavedOnTool, positionId, mToolType.getCategory());
            }
        }
    }

    /**
     * A is checked first, so when both positions differ only A's wizard opens and B waits for
     * performAction(7).
     */
    public void compareModesFromMap(Map<String, ModeConfiguration> modesValueFromTheSpindleMap) {
        compareModesForPositionA(modesValueFromTheSpindleMap);
        compareModesForPositionB(modesValueFromTheSpindleMap);
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        // With a parent given, LayoutInflater.inflate attaches the layout and returns the parent,
        // so the expandable layout is looked up from there.
        mRootView = (ExpandableLinearLayout) inflater.inflate(R.layout.tool_feature_impact_control, parent)
                .findViewById(R.id.layout_tool_feature_impact_control_expandable);
        imagePositionA = mRootView.findViewById(R.id.image_position_a);
        imagePositionB = mRootView.findViewById(R.id.image_position_b);
        textModeNameA = mRootView.findViewById(R.id.text_mode_name_a);
        textModeNameB = mRootView.findViewById(R.id.text_mode_name_b);
        mapWithReactionViews = new HashMap<>();
        mapWithReactionViews.put(KEY_REACTION_IN_A, mRootView.findViewById(R.id.text_reaction_direction_right_a));
        mapWithReactionViews.put(KEY_REACTION_OUT_A, mRootView.findViewById(R.id.text_reaction_direction_left_a));
        mapWithReactionViews.put(KEY_REACTION_IN_B, mRootView.findViewById(R.id.text_reaction_direction_right_b));
        mapWithReactionViews.put(KEY_REACTION_OUT_B, mRootView.findViewById(R.id.text_reaction_direction_left_b));

        RelativeLayout layoutModeA = mRootView.findViewById(R.id.layout_mode_a);
        RelativeLayout layoutModeB = mRootView.findViewById(R.id.layout_mode_b);

        layoutModeA.setOnClickListener(this);
        layoutModeB.setOnClickListener(this);

        TextView header = mRootView.findViewById(R.id.text_tool_feature_impact_control_header);
        AndroidUtils.sanitizeTextViewText(header);
        // The card always starts expanded after inflation.
        if (!mRootView.isExpanded()) {
            mRootView.expand();
        }

        // Clears any pending wizard marker left from an earlier inflation.
        positionWizardTakeOverMode = -1;

        // Without a feature yet, default position settings are loaded from the app assets for this
        // tool category and rendered at once, so mToolType must already be set.
        if (feature == null) {
            DefaultsProvider parametersProvider = new DefaultsProvider(mToolType.getCategory());
            parametersProvider.loadToolParameters(mRootView.getContext().getAssets());
            feature = new ImpactControlFeature(parametersProvider.getDefaultsForPositions());
            update(feature);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicking a mode block reports its position id: 6 for A and 7 for B.
        int viewId = v.getId();
        if (viewId == R.id.layout_mode_a) {
            mCallback.onItemClicked(6);
        } else if (viewId == R.id.layout_mode_b) {
            mCallback.onItemClicked(7);
        }
    }

    @Override
    public void performAction(int actionId) {
        // re-check position B once a take-over wizard has been shown
        if (actionId == 7 && positionWizardTakeOverMode != -1) {
            // The flag is cleared first so the re-run of compareModesForPositionB is not blocked
            // by its own guard. This reuses the last feature's map and skips the connected-device
            // check that update applies.
            positionWizardTakeOverMode = -1;
            compareModesForPositionB(feature.getValue());
        }
    }

    @Override
    public void remove() {
        // mRootView sits inside the inflated layout; the view enclosing it is removed from its own
        // parent, which detaches the whole card.
        ViewGroup container = (ViewGroup) mRootView.getParent().getParent();
        container.removeView((View) mRootView.getParent());
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabling or disabling drops the pending wizard marker, which lets the next comparison of
        // position B run.
        positionWizardTakeOverMode = -1;
    }

    @Override
    public void update(ImpactControlFeature feature) {
        this.feature = feature;
        final Map<String, ModeConfiguration> valueFromTheSpindleMap = feature.getValue();

        // Keys containing "_SAVED_ON_TOOL" are skipped because they hold the tool's stored copy,
        // which is used only for comparison. Every other key must be a numeric position id.
        for (Map.Entry<String, ModeConfiguration> sampleEntry : valueFromTheSpindleMap.entrySet()) {
            if (!sampleEntry.getKey().contains("_SAVED_ON_TOOL")) {
                if (sampleEntry.getValue() != null) {
                    parseModeConfigForPosition(sampleEntry.getValue(), sampleEntry.getKey());
                }
            }
        }

        // Comparison needs a connected device, so it is skipped until update(Device, ...) has
        // provided one.
        if (device != null && device.isConnected()) {
            // modes saved on the tool use the position key followed by "_SAVED_ON_TOOL"
            // e.g. "6"
            // e.g. "6_SAVED_ON_TOOL"
            compareModesFromMap(valueFromTheSpindleMap);
        }
    }

    @Override
    public void update(Device device, Collection<Feature> updatedFeatures) {
        // The cast below requires a ToolDevice; any other Device type throws ClassCastException.
        this.device = device;

        // we should change the background of the image of the current mode of operation
        ToolDevice toolDevice = (ToolDevice) device;
        int id = toolDevice.activeModeOfOperation;

        // The active position gets the stroked background and the other a plain one. An id other
        // than 6 or 7 leaves both plain.
        if (id == 6) {
            imagePositionA.setBackgroundResource(R.drawable.drawable_black_rectangle_with_stroke);
            imagePositionB.setBackgroundResource(R.drawable.drawable_black_rectangle);
        } else if (id == 7) {
            imagePositionB.setBackgroundResource(R.drawable.drawable_black_rectangle_with_stroke);
            imagePositionA.setBackgroundResource(R.drawable.drawable_black_rectangle);
        } else {
            imagePositionA.setBackgroundResource(R.drawable.drawable_black_rectangle);
            imagePositionB.setBackgroundResource(R.drawable.drawable_black_rectangle);
        }
    }

    /**
     * Implemented by the owner of this card. onItemClicked receives a position id (6 or 7), and
     * onShowModeTakeOverWizard receives the differing live and saved configurations together with
     * the position and tool category.
     */
    public interface ViewCallback {

        void onFeatureUpdate(ImpactControlFeature feature);

        void onItemClicked(int modeId);

        void onShowModeTakeOverWizard(ModeConfiguration modeFromTheCurrentSession, ModeConfiguration modeSavedOnTool, int modePositionId, String toolCategory);
    }

}
