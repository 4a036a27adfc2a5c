/*
 * Drives the wizard step where the user picks the untightening reaction (spindle motion 1) and
 * tunes its sliders, using a view model shared at activity scope. The defaults observer builds the
 * direction holder, the wizard-data observer fills it from the current settings, and the
 * connection observer enables or disables its controls. Reaction clicks rebuild the settings list
 * so that only the chosen reaction is active for motion 1, and send it on through the base class.
 * Slider releases are passed to the base class handlers. Next saves the data with a uniqueness
 * check, and skip asks for confirmation if anything is already configured.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.wizard;

import androidx.navigation.NavDirections;

import androidx.navigation.Navigation;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ReactionButton;
import de.veldalin.bosch.toolbox2.boschdevice.databinding.CustomWizardStepOutBinding;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ImpactControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.CustomModeWizardData;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.CustomModeWizardViewModel;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.utils.DefaultsProvider;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolModeManagementFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ImpactControlUtil;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.impactcontrol.DirectionViewHolder;


import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomModeWizardStepOutFragment extends CustomModeWizardBaseFragment implements
    SeekBar.OnSeekBarChangeListener, View.OnClickListener {

  /**
   * Created in initDirectionViewHolder once defaults data arrives, so it is null before that;
   * every handler that uses it depends on defaults having been delivered.
   */
  DirectionViewHolder directionViewLeft;

  CustomModeWizardViewModel viewModel;

  CustomWizardStepOutBinding binding;

  /**
   * Starts true, so the None button follows only the opposite-direction rule until the first
   * connection status arrives.
   */
  boolean isToolConnected = true;

  /**
   * Set only while the user has chosen the tightening reaction and that active setting has
   * reaction type 0; it then disables None here and stops the in-choice from counting in
   * areSettingsConfigured.
   */
  boolean isReactionNoneOnOppositeDirection;

  @Override
  public void updateViewModelWithData(CustomModeWizardData customModeWizardData) {
    // Posting to the shared view model returns to this fragment through onWizardDataChanged, which
    // redraws the view.
    viewModel.setWizardInProgressData(customModeWizardData);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    binding = CustomWizardStepOutBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  private void initDirectionViewHolder() {
    directionViewLeft = new DirectionViewHolder(defaultsProvider, this);
    setupViewsForLeftDirection();
  }

  @Override
  public void onStart() {
    super.onStart();
    // A method reference is a new observer object each time, so without this removal every onStart
    // would add one more observer for the same owner.
    viewModel.getToolConnectionStatus().removeObservers(getViewLifecycleOwner());
    viewModel.getToolConnectionStatus().observe(getViewLifecycleOwner(), this::onToolConnectionChanged);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    binding.layoutReactionOut.textDirection.setText(R.string.mytools_select_untightening_reaction);
    binding.layoutReactionOut.dividerReaction.setVisibility(View.GONE);
    // Taken from the activity so every wizard step reads and writes the same wizard data, defaults
    // and connection status.
    viewModel =
        new ViewModelProvider(requireActivity()).get(CustomModeWizardViewModel.class);
    viewModel.getDefaultsProviderData().observe(getViewLifecycleOwner(), this::onDefaultsProviderChanged);
    viewModel.getWizardDataInProgress().observe(getViewLifecycleOwner(), this::onWizardDataChanged);
    binding.buttonWizardNext.setOnClickListener(this::saveWizardData);
    binding.buttonWizardBack.setOnClickListener(CustomModeWizardStepOutFragment::navigateBack);
    binding.buttonGoToSkip.setOnClickListener(this::openSkipInstructionsView);
  }

  private void setupViewsForLeftDirection() {
    directionViewLeft.setupReactionButtons(createReactionsMapForLeftDirection());
    directionViewLeft.setupSimpleSlider(binding.layoutSimpleSliderOut.layoutToolFeatureSliderOut,
        binding.layoutSimpleSliderOut.seekBarSimpleParameterOut,
        binding.layoutSimpleSliderOut.textAdjustSliderOut,
        binding.layoutSimpleSliderOut.labelEarlierOut,
        binding.layoutSimpleSliderOut.labelLaterOut,
        binding.layoutSimpleSliderOut.textSliderValueOut);
    directionViewLeft.setupAdvancedSlider(
        binding.layoutAdvancedSliderOut.layoutToolFeatureAdvancedSliderOut,
        binding.layoutAdvancedSliderOut.seekBarAdvancedParameterOut,
        binding.layoutAdvancedSliderOut.textImpactForceStepOut);
    directionViewLeft.setupExplanationViews(binding.layoutExplanationOut.layoutExplanation,
        binding.layoutExplanationOut.imageExplanation);

    binding.layoutReactionOut.buttonReactionAutoSlowDownOut.setOnClickListener(this);
    binding.layoutReactionOut.buttonReactionAbrOut.setOnClickListener(this);
    binding.layoutReactionOut.buttonReactionNoneOut.setOnClickListener(this);
    binding.layoutReactionOut.imageUntighteningReactionHelp.setOnClickListener(this);

    binding.layoutSimpleSliderOut.seekBarSimpleParameterOut.setOnSeekBarChangeListener(this);
    binding.layoutAdvancedSliderOut.seekBarAdvancedParameterOut.setOnSeekBarChangeListener(this);
  }

  private Map<Integer, ReactionButton> createReactionsMapForLeftDirection() {
    // Keys are reaction type codes.
    Map<Integer, ReactionButton> reactionMap = new HashMap<>();

    reactionMap.put(4,
        binding.layoutReactionOut.buttonReactionAutoSlowDownOut);
    reactionMap
        .put(2, binding.layoutReactionOut.buttonReactionAbrOut);
    reactionMap.put(0, binding.layoutReactionOut.buttonReactionNoneOut);

    return reactionMap;
  }

  void onDefaultsProviderChanged(DefaultsProvider defaultsProvider) {
    this.defaultsProvider = defaultsProvider;
    initDirectionViewHolder();
  }

  void onWizardDataChanged(CustomModeWizardData wizardData) {
    if (wizardData != null) {
      updateViewWithWizardData(wizardData);
    }
  }

  void onToolConnectionChanged(Boolean isConnected) {
    isToolConnected = isConnected;
    // A disconnect disables None with alpha held at 1.0, so it stays fully opaque and does not
    // look greyed out.
    directionViewLeft.setEnabled(isConnected);
    if (Boolean.FALSE.equals(isConnected)) {
      binding.layoutReactionOut.buttonReactionNoneOut.setEnabled(false);
      binding.layoutReactionOut.buttonReactionNoneOut.setAlpha(1.0F);
    } else {
      // isToolConnected now equals isConnected, so on reconnect None is enabled only if the
      // opposite direction is not already None.
      enableReactionNoneButton(binding.layoutReactionOut.buttonReactionNoneOut,
          isToolConnected && !isReactionNoneOnOppositeDirection);
    }
  }

  private void updateViewWithWizardData(CustomModeWizardData wizardData) {
    this.wizardData = wizardData;
    // With no configuration, any earlier active setting is cleared and the opposite-direction flag
    // is reset, so None depends only on the connection.
    if (wizardData.getModeConfiguration() == null
        || wizardData.getModeConfiguration().getCurrentSettings() == null) {

      directionViewLeft.clearActiveSetting();
      isReactionNoneOnOppositeDirection = false;
      enableReactionNoneButton(binding.layoutReactionOut.buttonReactionNoneOut, isToolConnected);
    } else {
      updateActiveSetting();

      // Defaults are shown without a highlighted button until the user has picked an untightening
      // reaction.
      if (wizardData.isReactionOutSelectedByUser()) {
        directionViewLeft.updateView();
      } else {
        directionViewLeft.clearSelection();
      }

      enableReactionNoneButton(binding.layoutReactionOut.buttonReactionNoneOut,
              isToolConnected && !isReactionNoneOnOppositeDirection);
    }
    // Called on both branches, so Next always tracks the latest data and reactions.
    binding.buttonWizardNext.setEnabled(areSettingsConfigured());
  }

  /**
   * Only settings active on the tool are used. Motion 1 settings go to the holder, so if several
   * exist the last one wins. Any other motion updates the flag, and only once the in-reaction has
   * been chosen. Example: an active motion 2 setting with type 0 after the user chose it sets the
   * flag to true.
   */
  private void updateActiveSetting() {
    List<ImpactControlSetting> currentSettings =
        wizardData.getModeConfiguration().getCurrentSettings();

    for (ImpactControlSetting setting : currentSettings) {
      if (setting != null && setting.isActiveOnTool()) {
        List<String> editableParams = ImpactControlUtil.getEditableParamsForDirection(setting.getEditableParameters());

        // Spindle motion 1 belongs to the left direction handled by this step.
        if (setting.getSpindleMotion() == 1) {
          directionViewLeft.setActiveSetting(setting, editableParams);
        } else {
          if (wizardData.isReactionInSelectedByUser()) {
            isReactionNoneOnOppositeDirection = setting.getReactionType() == 0;
          }
        }
      }
    }
  }

  void saveWizardData(View view) {
    CustomModeWizardData.Builder newWizardDataBuilder = getWizardDataBuilder();
    // With no data received yet, the fresh builder from getWizardDataBuilder is posted unchanged
    // except for the uniqueness flag.
    if (wizardData != null) {
      newWizardDataBuilder.setFrom(wizardData);
    }
    newWizardDataBuilder.setCheckIfUniqueSettings(true);
    viewModel.setWizardInProgressData(newWizardDataBuilder.build());
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    int seekBarId = seekBar.getId();

    // Only drags by the user update the preview; progress set from code is ignored here.
    if (fromUser) {
      if (seekBarId == R.id.seek_bar_simple_parameter_out) {
        directionViewLeft.showSimpleSliderInProgressStep(progress);
      } else if (seekBarId == R.id.seek_bar_advanced_parameter_out) {
        directionViewLeft.showAdvancedSliderInProgressStep(progress);
      }
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  /**
   * The value is committed only on release, and always for spindle motion 1, with the holder's
   * current params and reaction.
   */
  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    int seekBarId = seekBar.getId();
    int progress = seekBar.getProgress();

    if (seekBarId == R.id.seek_bar_simple_parameter_out) {
      onSimpleSliderChanged(directionViewLeft.getParams(), directionViewLeft.getReaction(),
          1, progress);
    } else if (seekBarId == R.id.seek_bar_advanced_parameter_out) {
      onAdvancedSliderChanged(directionViewLeft.getReaction(), 1, progress);
    }
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.image_untightening_reaction_help) {
      // The help handler sits two fragment levels up; if that fragment is another type, the click
      // does nothing.
      Fragment parentFragment = requireParentFragment().requireParentFragment();
      if (parentFragment instanceof ToolModeManagementFragment) {
        ((ToolModeManagementFragment) parentFragment).showReactionsHelp(10, 4, 1);
      }
    } else {
      int reactionType;
      if (id == R.id.button_reaction_auto_slow_down_out) {
        reactionType = 4;
      } else if (id == R.id.button_reaction_abr_out) {
        reactionType = 2;
      } else {
        reactionType = 0;
      }

      List<ImpactControlSetting> currentSettings;
      // Nothing configured yet, so the defaults of mode 4 are used, with their None settings
      // switched on first so that the other direction also has an active setting.
      if (wizardData.getModeConfiguration() == null
          || wizardData.getModeConfiguration().getCurrentSettings() == null) {
        // Nothing configured yet: start from the default settings of mode 4.
        ModeConfiguration defaultMode = defaultsProvider.getDefaultMode(4);
        currentSettings = defaultMode.getCurrentSettings();
        ImpactControlUtil.activateNoneSettingsByDefault(currentSettings);
      } else {
        currentSettings = wizardData.getModeConfiguration().getCurrentSettings();
      }

      // Each motion 1 setting is rebuilt, active only if its type matches the choice; other
      // motions are copied unchanged. Example: picking ABR (2) makes the type 2 setting active and
      // the types 4 and 0 settings inactive.
      for (int i = 0; i < currentSettings.size(); i++) {
        ImpactControlSetting setting = currentSettings.get(i);

        if (setting != null) {
          ImpactControlSetting.ImpactControlBuilder newSetting =
              ImpactControlSetting.builder();
          newSetting.setFrom(setting);

          if (setting.getSpindleMotion() == 1) {
            newSetting.setIsActiveOnTool(setting.getReactionType() == reactionType);
          }
          currentSettings.set(i, newSetting.build());
        }
      }

      CustomModeWizardData.Builder newWizardData = getWizardDataBuilder();
      // Marks the out choice as made by the user, so updateViewWithWizardData highlights it
      // instead of clearing the selection.
      newWizardData.setReactionOutSelectedByUser(true);
      updateWizardDataWithNewSettings(currentSettings, newWizardData);
    }
  }

  void openSkipInstructionsView(View view) {
    // The confirmation dialog appears only when there is a choice that skipping would discard;
    // otherwise the skip happens at once.
    if (areSettingsConfigured()) {
      new AlertDialog.Builder(view.getContext())
          .setTitle(R.string.mytools_quit_process_title)
          .setCancelable(false)
          .setMessage(R.string.mytools_cancel_process_desc)
          .setPositiveButton(R.string.mytools_yes, this::onSkipInstructionsConfirmed)
          .setNegativeButton(R.string.mytools_no, null).show();
    } else {
      goToSkipInstructionsView();
    }
  }

  private void onSkipInstructionsConfirmed(DialogInterface dialog, int which) {
    goToSkipInstructionsView();
  }

  /**
   * True when either direction has a real choice: the in-reaction was chosen and is not None, or
   * the out-reaction was chosen and the holder's reaction is not 0. Example: in chosen as None and
   * out not chosen gives false. It needs wizardData and directionViewLeft to be set.
   */
  private boolean areSettingsConfigured() {
    return (wizardData.isReactionInSelectedByUser() && !isReactionNoneOnOppositeDirection) ||
        (wizardData.isReactionOutSelectedByUser() &&
            directionViewLeft.getReaction() != 0);
  }

  private void goToSkipInstructionsView() {
    Fragment currentNavFragment = requireParentFragment().requireParentFragment();
    if (currentNavFragment instanceof ToolModeManagementFragment) {
      ToolModeManagementFragment parentFragment =
          (ToolModeManagementFragment) currentNavFragment;

      // The stored wizard preference is cleared before leaving, and only when the grandparent
      // fragment is ToolModeManagementFragment.
      parentFragment.clearWizardPreference();
      parentFragment.navigateToAction(getSkipInstructionDirectionsWithArgs());
    }
  }


  static void navigateBack(View view) {
    Navigation.findNavController(view).navigateUp();
  }

  private NavDirections getSkipInstructionDirectionsWithArgs() {
    return CustomModeWizardStepOutFragmentDirections.actionGoToSkip();
  }

  /**
   * Sets isStepByStep explicitly to true so the name-and-photo screen knows it was reached through
   * the wizard.
   */
  public static NavDirections getPhotoDirectionsWithArgs() {
    CustomModeWizardStepOutFragmentDirections.ActionGoToNameAndPhoto actionGoToNameAndPhoto
        = CustomModeWizardStepOutFragmentDirections.actionGoToNameAndPhoto();
    actionGoToNameAndPhoto.setIsStepByStep(true);
    return actionGoToNameAndPhoto;
  }
}
