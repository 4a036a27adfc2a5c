/*
 * Binds one impact-control setting (an ImpactControlSetting plus its list of editable parameter
 * ids) to a map of reaction buttons, up to three seek bars and an expandable explanation image.
 * The owner first hands over views through the setup methods and a setting through
 * setActiveSetting, then calls updateView. updateView highlights the matching button, chooses the
 * visible sliders from the reaction type and the editable ids, places each slider by finding the
 * stored value in a DefaultsProvider level list, and loads an explanation GIF with Glide. The
 * show...InProgressStep methods mirror live progress into the step labels. Most methods use the
 * views and the setting without null checks, so those calls must come first; only the rpm slider
 * views are optional.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.impactcontrol;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ReactionButton;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ImpactControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.utils.DefaultsProvider;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ImpactControlUtil;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.CustomSeekBar;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.bumptech.glide.signature.ObjectKey;

public class DirectionViewHolder {

    private final DefaultsProvider parametersProvider;
    private ViewGroup layoutRpmSlider;
    private CustomSeekBar rpmSeekBar;
    private TextView textRpmSliderStep;
    private RelativeLayout layoutSimpleSlider;
    private CustomSeekBar simpleSeekBar;
    private TextView textSimpleSlider;
    private TextView labelSimpleSliderEarlier;
    private TextView labelSimpleSliderLater;
    private TextView textSimpleSliderStep;
    private ViewGroup layoutAdvancedSlider;
    private CustomSeekBar advancedSeekBar;
    private TextView textAdvancedSliderStep;
    private Map<Integer, ReactionButton> reactionButtons;
    private ExpandableLinearLayout layoutExplanation;
    private ImageView imageExplanation;

    /**
     * Reattached after every programmatic progress change in setSeekBarProgress, so it should only
     * see changes the user makes.
     */
    private final SeekBar.OnSeekBarChangeListener seekBarChangeListener;
    private ImpactControlSetting activeSetting;
    /**
     * Resource id of the GIF last handed to Glide; 0 means none, which forces the next loadGif to
     * load.
     */
    private int lastGifRes;
    /**
     * Only the first entry decides what the simple slider edits, while "speedBeforeReaction" and
     * "speedInReaction" anywhere in the list can enable the rpm and advanced sliders.
     */
    private List<String> editableParams;

    public DirectionViewHolder(DefaultsProvider parametersProvider, SeekBar.OnSeekBarChangeListener seekBarChangeListener) {
        this.parametersProvider = parametersProvider;
        this.seekBarChangeListener = seekBarChangeListener;
    }

    private void clearReactionButtonSelection() {
        for (Map.Entry<Integer, ReactionButton> entry : reactionButtons.entrySet()) {
            ReactionButton reactionButton = entry.getValue();
            reactionButton.setHighlighted(false);
        }
    }

    /**
     * Dims the parent rather than the bar so its surrounding labels fade too; does nothing when no
     * rpm slider was set up.
     */
    private void enableRpmSlider(boolean rpmSliderEnabled, float rpmSliderAlpha) {
        if (rpmSeekBar != null) {
            rpmSeekBar.setEnabled(rpmSliderEnabled);
            ((View) rpmSeekBar.getParent()).setAlpha(rpmSliderAlpha);
        }
    }

    /**
     * Checks only the first editable id, unlike hasEditableSpeedBeforeReaction, which searches the
     * whole list.
     */
    private boolean hasEditableDuration() {
        return hasFirstParameter(editableParams, "duration");
    }

    private boolean hasEditableSensitivity() {
        return hasFirstParameter(editableParams, "sensitivity");
    }

    private boolean hasEditableSpeedBeforeReaction() {
        return editableParams.contains("speedBeforeReaction");
    }

    private boolean hasEditableSpeedInReaction() {
        return hasFirstParameter(editableParams, "speedInReaction");
    }

    /**
     * An empty list gives false instead of failing on get(0); for ["sensitivity",
     * "speedBeforeReaction"], "sensitivity" matches and "speedBeforeReaction" does not.
     */
    private boolean hasFirstParameter(List<String> editableParameters, String parameterId) {
        return !editableParameters.isEmpty() && editableParameters.get(0).equals(parameterId);
    }

    private void hideExplanation() {
        layoutExplanation.setVisibility(View.GONE);
    }

    /**
     * The Integer key is unboxed for the comparison, so value equality holds; every other button
     * is unhighlighted in the same pass.
     */
    private void highlightReactionButton(int reactionId) {
        for (Map.Entry<Integer, ReactionButton> entry : reactionButtons.entrySet()) {
            entry.getValue().setHighlighted(entry.getKey() == reactionId);
        }
    }

    /**
     * Runs as the explanation layout's expand listener. Collapsing resets lastGifRes and clears
     * the image, so the next expansion reloads even the same GIF.
     */
    public void updateExplanationForExpand(boolean expanded) {
        if (expanded) {
            loadGif();
        } else {
            lastGifRes = 0;
            imageExplanation.setImageResource(0);
        }
    }

    /**
     * A resource id of 0 is skipped. The time-based signature and the disabled disk cache keep
     * Glide from reusing an earlier decode, while the lastGifRes check stops repeat loads of the
     * same GIF.
     */
    private void loadGif() {
        int gifResId = ImpactControlUtil.getGifRes(activeSetting.getModeId(), activeSetting.getReactionType());
        if (gifResId != 0 && lastGifRes != gifResId) {
            lastGifRes = gifResId;
            Glide.with(imageExplanation.getContext())
                .load(gifResId)
                .signature(new ObjectKey(System.currentTimeMillis()))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .fitCenter().into(imageExplanation);
        }
    }

    /**
     * Reaction types -1 (the value getReaction reports without a setting) and 0 get no simple
     * slider.
     */
    private boolean shouldShowSimpleSlider() {
        return activeSetting.getReactionType() != -1 && activeSetting.getReactionType() != 0;
    }

    /**
     * The rpm section appears only for reaction type 3 with "speedBeforeReaction" editable; its
     * label is refreshed only when shown.
     */
    private void showRpmSlider() {
        if (layoutRpmSlider != null) {
            boolean shouldShowRpmSlider = shouldShowAdjustRpmSlider();
            layoutRpmSlider.setVisibility(shouldShowRpmSlider ? View.VISIBLE : View.GONE);
            if (shouldShowRpmSlider) {
                showRpmSliderStep();
            }
        }
    }

    /**
     * Afterwards updateView returns early and getReaction reports -1, but methods that read the
     * setting, such as highlightActiveReactionButton, would throw.
     */
    public void clearActiveSetting() {
        activeSetting = null;
        clearSelection();
    }

    /**
     * Hides every section and clears highlights but keeps activeSetting and editableParams.
     */
    public void clearSelection() {
        clearReactionButtonSelection();
        layoutSimpleSlider.setVisibility(View.GONE);
        layoutAdvancedSlider.setVisibility(View.GONE);
        hideExplanation();
        if (layoutRpmSlider != null) {
            layoutRpmSlider.setVisibility(View.GONE);
        }
    }

    public List<String> getParams() {
        return editableParams;
    }

    /**
     * -1 doubles as the answer when no setting is active.
     */
    public int getReaction() {
        return activeSetting != null ? activeSetting.getReactionType() : -1;
    }

    public void highlightActiveReactionButton() {
        highlightReactionButton(activeSetting.getReactionType());
    }

    public void setActiveSetting(ImpactControlSetting setting, List<String> list) {
        activeSetting = setting;
        editableParams = list;
    }

    /**
     * The button keyed 0 is never enabled or disabled here. Alpha (1.0 enabled, 0.5 disabled) goes
     * to container views: the grandparent of whichever button the map's values() yields first, the
     * simple bar's parent and the advanced bar's grandparent.
     */
    public void setEnabled(boolean enabled) {
        simpleSeekBar.setEnabled(enabled);
        advancedSeekBar.setEnabled(enabled);
        float alpha = enabled ? 1.0F : 0.5F;
        for (Map.Entry<Integer, ReactionButton> entry : reactionButtons.entrySet()) {
            if (entry.getKey() != 0) {
                entry.getValue().setEnabled(enabled);
            }
        }
        ((View) ((ReactionButton) reactionButtons.values().toArray()[0]).getParent().getParent()).setAlpha(alpha);
        ((View) simpleSeekBar.getParent()).setAlpha(alpha);
        ((View) advancedSeekBar.getParent().getParent()).setAlpha(alpha);
        enableRpmSlider(enabled, alpha);
    }

    /**
     * Detaching the listener first keeps this programmatic progress change from reaching the
     * caller's listener.
     */
    public void setSeekBarProgress(CustomSeekBar seekBar, int progress) {
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
    }

    public void setupAdvancedSlider(ExpandableLinearLayout layoutAdvancedSlider, CustomSeekBar advancedSeekBar, TextView textAdvancedSliderStep) {
        this.layoutAdvancedSlider = layoutAdvancedSlider;
        this.advancedSeekBar = advancedSeekBar;
        this.textAdvancedSliderStep = textAdvancedSliderStep;
    }

    public void setupExplanationViews(ExpandableLinearLayout layoutExplanation, ImageView imageExplanation) {
        this.layoutExplanation = layoutExplanation;
        this.imageExplanation = imageExplanation;
        // Ties GIF loading and clearing to expanding and collapsing the explanation layout.
        layoutExplanation.setOnExpandListener(this::updateExplanationForExpand);
    }

    public void setupReactionButtons(Map<Integer, ReactionButton> map) {
        reactionButtons = map;
    }

    public void setupSimpleSlider(RelativeLayout layoutSimpleSlider, CustomSeekBar simpleSeekBar, TextView textSimpleSlider, TextView labelSimpleSliderEarlier, TextView labelSimpleSliderLater, TextView textSimpleSliderStep) {
        this.layoutSimpleSlider = layoutSimpleSlider;
        this.simpleSeekBar = simpleSeekBar;
        this.textSimpleSlider = textSimpleSlider;
        this.labelSimpleSliderEarlier = labelSimpleSliderEarlier;
        this.labelSimpleSliderLater = labelSimpleSliderLater;
        this.textSimpleSliderStep = textSimpleSliderStep;
    }

    public void setupSliderForRpm(ViewGroup layoutRpmSlider, CustomSeekBar rpmSeekBar, TextView textRpmSliderStep) {
        this.layoutRpmSlider = layoutRpmSlider;
        this.rpmSeekBar = rpmSeekBar;
        this.textRpmSliderStep = textRpmSliderStep;
    }

    /**
     * Also used by showRpmSlider to decide visibility.
     */
    public boolean shouldShowAdjustRpmSlider() {
        return activeSetting.getReactionType() == 3 && hasEditableSpeedBeforeReaction();
    }

    /**
     * Uses contains, so "speedInReaction" anywhere in the list counts, though
     * hasEditableSpeedInReaction only checks the first entry.
     */
    public boolean shouldShowAdvancedSlider() {
        return activeSetting.getReactionType() == 3
            && editableParams.contains("speedInReaction");
    }

    /**
     * Shows a 1-based step: progress 0 displays "1".
     */
    public void showAdvancedSliderInProgressStep(int progress) {
        textAdvancedSliderStep.setText(String.valueOf(progress + 1));
    }

    /**
     * Only reaction type 3 has an advanced slider; its label shows the 1-based index, not the
     * speed level itself.
     */
    public void showAdvancedSliderInStep() {
        if (activeSetting.getReactionType() != -1 && activeSetting.getReactionType() == 3) {
            List<Integer> levels = parametersProvider.getSpeedInReactionLevels();
            updateSliderWithStep(advancedSeekBar, textAdvancedSliderStep, activeSetting.getSpeedInReaction(), false, levels, false);
        }
    }

    public void showExplanation() {
        if (activeSetting == null) {
            hideExplanation();
        } else {
            layoutExplanation.setVisibility(activeSetting.getReactionType() != 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the level value rather than an index: with levels [1000, 2000, 3000], progress 2
     * displays "3000". Progress beyond the list leaves the label unchanged.
     */
    public void showRpmSliderInProgressStep(int progress) {
        if (activeSetting.getReactionType() == 3 && hasEditableSpeedBeforeReaction()) {
            List<Integer> levels = parametersProvider.getSpeedBeforeReactionLevels();
            if (progress < levels.size()) {
                textRpmSliderStep.setText(String.valueOf(levels.get(progress)));
            }
        }
    }

    public void showRpmSliderStep() {
        if (activeSetting.getReactionType() == 3 && hasEditableSpeedBeforeReaction()) {
            List<Integer> levels = parametersProvider.getSpeedBeforeReactionLevels();
            updateSliderWithStep(rpmSeekBar, textRpmSliderStep, activeSetting.getSpeedBeforeReaction(), false, levels, true);
        }
    }

    /**
     * Sensitivity or speed-in-reaction as first id gives a 1-based index. Duration shows the
     * minimum text at progress 0, otherwise the level in milliseconds as seconds with one decimal
     * in the default locale, e.g. 1500 becomes "1.5" inside the seconds format string.
     */
    public void showSimpleSliderInProgressStep(int progress) {
        int reactionId = activeSetting.getReactionType();
        if (hasEditableSensitivity() || hasEditableSpeedInReaction()) {
            textSimpleSliderStep.setText(String.valueOf(progress + 1));
        } else if (hasEditableDuration()) {
            if (progress == 0) {
                textSimpleSliderStep.setText(R.string.minimum_short);
            } else {
                List<Integer> durationLevels = parametersProvider.getDurationLevelsForReaction(reactionId);
                Object[] formatArgs = new Object[1];
                formatArgs[0] = String.format(Locale.getDefault(), "%.1f", (float) durationLevels.get(progress) / 1000.0f);
                textSimpleSliderStep.setText(
                        textSimpleSliderStep.getResources().getString(R.string.format_time_in_seconds_as_string, formatArgs));
            }
        }
    }

    /**
     * Picks the level list and the stored value from the first editable id. With no match, value
     * -1 and null levels make updateSliderWithStep change nothing.
     */
    public void showSimpleSliderStep() {
        int value;
        List<Integer> levels;
        boolean isTime;
        if (hasEditableSensitivity()) {
            levels = parametersProvider.getSensitivityLevels();
            isTime = false;
            value = activeSetting.getSensitivity();
        } else if (hasEditableSpeedInReaction()) {
            levels = parametersProvider.getSpeedInReactionLevels();
            isTime = false;
            value = activeSetting.getSpeedInReaction();
        } else if (hasEditableDuration()) {
            levels = parametersProvider.getDurationLevelsForReaction(activeSetting.getReactionType());
            isTime = true;
            value = activeSetting.getDuration();
        } else {
            levels = null;
            value = -1;
            isTime = false;
        }
        updateSliderWithStep(simpleSeekBar, textSimpleSliderStep, value, isTime, levels, false);
    }

    /**
     * step is the stored value, not an index, and its position in levels becomes the progress. Max
     * is size - 1 so every progress maps to one level. Example with levels [500, 1000, 1500] and
     * step 1000: progress 1; format gives "1.0" seconds, value gives "1000", neither gives "2". A
     * step missing from levels updates only the max.
     */
    public void updateSliderWithStep(CustomSeekBar seekBar, TextView seekBarTextView, int step, boolean format, List<Integer> levels, boolean value) {
        int progress;
        if (step != -1 && levels != null) {
            seekBar.setMax(levels.size() - 1);
            if ((progress = levels.indexOf(step)) != -1) {
                setSeekBarProgress(seekBar, progress);
                if (format) {
                    if (progress == 0) {
                        seekBarTextView.setText(R.string.minimum_short);
                    } else {
                        Object[] args = new Object[1];
                        args[0] = String.format(Locale.getDefault(), "%.1f", (float) step / 1000.0f);
                        seekBarTextView.setText(seekBarTextView.getResources().getString(R.string.format_time_in_seconds_as_string, args));
                    }
                } else {
                    if (value) {
                        seekBarTextView.setText(String.valueOf(step));
                    } else {
                        seekBarTextView.setText(String.valueOf(progress + 1));
                    }
                }
            }
        }
    }

    /**
     * A non-empty naming list is read as title, earlier label and later label, so it needs at
     * least three entries. Labels are set before the sliders are shown, then simple, advanced and
     * rpm sliders follow in turn.
     */
    public void updateSliders() {
        if (!editableParams.isEmpty()) {
            String param = editableParams.get(0);
            List<Integer> sliderNamingResources = ImpactControlUtil.getSliderNamingResources(activeSetting.getReactionType(), param);
            if (!sliderNamingResources.isEmpty()) {
                textSimpleSlider.setText(sliderNamingResources.get(0));
                labelSimpleSliderEarlier.setText(sliderNamingResources.get(1));
                labelSimpleSliderLater.setText(sliderNamingResources.get(2));
            }
        }
        boolean shouldShowSimpleSlider = shouldShowSimpleSlider();
        layoutSimpleSlider.setVisibility(shouldShowSimpleSlider ? View.VISIBLE : View.GONE);
        if (shouldShowSimpleSlider) {
            showSimpleSliderStep();
        }
        boolean shouldShowAdvancedSlider = shouldShowAdvancedSlider();
        layoutAdvancedSlider.setVisibility(shouldShowAdvancedSlider ? View.VISIBLE : View.GONE);
        if (shouldShowAdvancedSlider) {
            showAdvancedSliderInStep();
        }
        showRpmSlider();
    }

    /**
     * Without an active setting nothing happens. The GIF is requested even when the explanation is
     * hidden; loadGif skips it if the same id is already loaded.
     */
    public void updateView() {
        if (activeSetting == null) {
            return;
        }
        highlightActiveReactionButton();
        updateSliders();
        showExplanation();
        loadGif();
    }
}
