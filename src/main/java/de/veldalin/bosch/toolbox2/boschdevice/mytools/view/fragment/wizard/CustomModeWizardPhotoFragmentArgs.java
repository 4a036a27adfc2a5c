/*
 * Holds the photo fragment's single navigation argument, isStepByStep, in a map and converts it to
 * and from a Bundle and a SavedStateHandle. fromBundle, fromSavedStateHandle, toBundle and
 * toSavedStateHandle all fall back to true when the key is absent, so a missing argument means
 * step-by-step mode. The Builder starts empty or from a copy of an existing instance's map.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.wizard;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;

import java.util.HashMap;

public class CustomModeWizardPhotoFragmentArgs {
    /**
     * Raw map keyed by argument name; the only key used is "isStepByStep", holding a boxed
     * Boolean.
     */
    private final HashMap arguments;

    private CustomModeWizardPhotoFragmentArgs(HashMap argumentsMap) {
        arguments = new HashMap();
        // Copies the entries, so later changes to the Builder's map do not reach this instance.
        arguments.putAll(argumentsMap);
    }

    private CustomModeWizardPhotoFragmentArgs() {
        arguments = new HashMap();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static CustomModeWizardPhotoFragmentArgs fromBundle(@NonNull Bundle bundle) {
        CustomModeWizardPhotoFragmentArgs __result = new CustomModeWizardPhotoFragmentArgs();
        // The bundle's class loader is set before any value is read.
        bundle.setClassLoader(CustomModeWizardPhotoFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("isStepByStep")) {
            boolean isStepByStep;
            isStepByStep = bundle.getBoolean("isStepByStep");
            __result.arguments.put("isStepByStep", isStepByStep);
        } else {
            // An absent key becomes true.
            __result.arguments.put("isStepByStep", true);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static CustomModeWizardPhotoFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        CustomModeWizardPhotoFragmentArgs __result = new CustomModeWizardPhotoFragmentArgs();
        if (savedStateHandle.contains("isStepByStep")) {
            boolean isStepByStep;
            //noinspection ConstantConditions
            isStepByStep = savedStateHandle.get("isStepByStep");
            __result.arguments.put("isStepByStep", isStepByStep);
        } else {
            __result.arguments.put("isStepByStep", true);
        }
        return __result;
    }

    @SuppressWarnings({"unchecked", "Cast"})
    public boolean getIsStepByStep() {
        // Instances from fromBundle and fromSavedStateHandle always hold this key.
        return (boolean)arguments.get("isStepByStep");
    }

    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("isStepByStep")) {
            boolean isStepByStep = (boolean)arguments.get("isStepByStep");
            __result.putBoolean("isStepByStep", isStepByStep);
        } else {
            // Absent key written as true, matching the readers' default.
            __result.putBoolean("isStepByStep", true);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("isStepByStep")) {
            boolean isStepByStep = (boolean)arguments.get("isStepByStep");
            __result.set("isStepByStep", isStepByStep);
        } else {
            __result.set("isStepByStep", true);
        }
        return __result;
    }

    @Override
    @SuppressWarnings("Cast")
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        CustomModeWizardPhotoFragmentArgs that = (CustomModeWizardPhotoFragmentArgs) object;
        // Two instances are equal when key presence and value both match.
        if (arguments.containsKey("isStepByStep") != that.arguments.containsKey("isStepByStep")) {
            return false;
        }
        if (getIsStepByStep() != that.getIsStepByStep()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Yields 32 for true and 31 for false.
        result = 31 * result + (getIsStepByStep() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CustomModeWizardPhotoFragmentArgs{"
            + "isStepByStep=" + getIsStepByStep()
            + "}";
    }

    /**
     * Builds instances from a map that can start as a copy of an existing instance.
     */
    public static final class Builder {
        private final HashMap arguments = new HashMap();

        public Builder(CustomModeWizardPhotoFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        public Builder() {
        }

        @NonNull
        @SuppressWarnings("CodeBlock2Expr")
        public CustomModeWizardPhotoFragmentArgs build() {
            CustomModeWizardPhotoFragmentArgs result = new CustomModeWizardPhotoFragmentArgs(arguments);
            return result;
        }

        @NonNull
        public Builder setIsStepByStep(boolean isStepByStep) {
            // Overwrites any earlier value and returns the builder for chaining.
            this.arguments.put("isStepByStep", isStepByStep);
            return this;
        }

        @SuppressWarnings({"unchecked", "Cast"})
        public boolean getIsStepByStep() {
            return (boolean)arguments.get("isStepByStep");
        }
    }
}
