/*
 * Second wizard step, which explains how to start the custom mode. It observes the activity-scoped
 * wizard view model, so the mode sentence and the tool image follow the wizard's position, and it
 * draws a help icon into the description text. The showBackButton navigation argument decides
 * whether the back button is shown, and start navigates by the tightening action.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.wizard;

import androidx.navigation.Navigation;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.BaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.databinding.CustomWizardStep1Binding;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.CustomModeWizardData;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.CustomModeWizardViewModel;

public class CustomModeWizardInfoFragment extends BaseFragment {
    /**
     * Assigned in onCreateView and used by every binding method, so those methods must run after
     * the view is created.
     */
    CustomWizardStep1Binding binding;

    private void bindModeText(CustomModeWizardData customModeWizardData) {
        // Null data leaves the previous text and image in place.
        if (customModeWizardData != null) {
            String modeName;
            String selectModeText;
            Drawable drawable;
            // Position 6 selects mode A; every other position selects mode B.
            if (6 == customModeWizardData.getPosition()) {
                modeName = getString(R.string.mytools_mode_a);
                selectModeText = getString(R.string.mytools_select_mode_a_or_b, modeName);
                drawable = this.mContext.getDrawable(R.drawable.hmi_mode_a);
            } else {
                modeName = getString(R.string.mytools_mode_b);
                selectModeText = getString(R.string.mytools_select_mode_a_or_b, modeName);
                drawable = this.mContext.getDrawable(R.drawable.hmi_mode_b);
            }
            SpannableString spannableString = new SpannableString(selectModeText);
            // Relies on the formatted sentence containing the mode name. The span is exclusive at
            // both ends, so only the name is emphasised.
            int modeNameStart = selectModeText.indexOf(modeName);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), modeNameStart, modeName.length() + modeNameStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.binding.imageToolHmi.setImageDrawable(drawable);
            this.binding.textSelectMode.setText(spannableString);
        }
    }

    private static void navigateUp(View view) {
        Navigation.findNavController(view).navigateUp();
    }

    private static void navigateToTightening(View view) {
        // Passes a null argument bundle, so the tightening destination gets no arguments from
        // here.
        Navigation.findNavController(view).navigate(R.id.action_go_to_tightening, null);
    }

    // Entry points for the listeners created in onViewCreated.
    public static void onBackButtonClick(View view) {
        navigateUp(view);
    }

    public static void onStartButtonClick(View view) {
        navigateToTightening(view);
    }

    public static void onWizardDataChanged(CustomModeWizardInfoFragment fragment, CustomModeWizardData data) {
        // Rebinds the mode text and image for the given data.
        fragment.bindModeText(data);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        CustomWizardStep1Binding inflate = CustomWizardStep1Binding.inflate(layoutInflater, viewGroup, false);
        this.binding = inflate;
        return inflate.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // fromBundle throws when the argument is absent, so this fragment must be opened with
        // showBackButton set.
        boolean showBackButton = CustomModeWizardInfoFragmentArgs.fromBundle(getArguments()).getShowBackButton();
        (new ViewModelProvider(requireActivity()).get(CustomModeWizardViewModel.class)).getWizardDataInProgress().observe(getViewLifecycleOwner(), new WizardCallbacks(0, this));
        String string = getString(R.string.mytools_information_desc);
        // The icon span covers the first '@' in the description, so the string must contain one;
        // without it indexOf returns -1 and setSpan gets an invalid range.
        int indexOf = string.indexOf("@");
        SpannableString spannableString = new SpannableString(string);
        Drawable drawable = this.mContext.getDrawable(R.drawable.vector_new_help);
        if (drawable != null) {
            // An image span draws the drawable at its bounds, so the bounds are fixed here at 42
            // by 42 pixels.
            drawable.setBounds(0, 0, 42, 42);
            spannableString.setSpan(AndroidUtils.getImageSpanForDrawable(drawable, 0), indexOf, indexOf + 1, 17);
            // The text is replaced only when the icon loaded; otherwise the layout's own text
            // stays.
            this.binding.textAdditionalDescription.setText(spannableString);
        }
        if (!showBackButton) {
            // Hidden with GONE, so the button also takes no layout space.
            this.binding.buttonWizardBack.setVisibility(View.GONE);
        }
        this.binding.buttonWizardBack.setOnClickListener(new WizardClickListener(0));
        this.binding.buttonWizardStart.setOnClickListener(new WizardClickListener(1));
    }
}
