/*
 * Typed holder for the info step's single required argument, showBackButton, kept in a map. It can
 * be read from a Bundle or a SavedStateHandle and written back to either, and a nested Builder
 * produces changed copies. Both read paths throw when the key is missing, so every instance holds
 * the flag.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.wizard;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;

import java.util.HashMap;

public class CustomModeWizardInfoFragmentArgs {
    private final HashMap arguments = new HashMap();

    private CustomModeWizardInfoFragmentArgs() {
    }

    public static CustomModeWizardInfoFragmentArgs fromBundle(Bundle bundle) {
        CustomModeWizardInfoFragmentArgs customModeWizardInfoFragmentArgs = new CustomModeWizardInfoFragmentArgs();
        // The class loader is set before any value is read, so values are unparcelled with this
        // class's loader.
        bundle.setClassLoader(CustomModeWizardInfoFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("showBackButton")) {
            boolean showBackButton = bundle.getBoolean("showBackButton");
            customModeWizardInfoFragmentArgs.arguments.put("showBackButton", Boolean.valueOf(showBackButton));
            return customModeWizardInfoFragmentArgs;
        }
        // The argument has no default, so a missing key is an error rather than false.
        throw new IllegalArgumentException("Required argument \"showBackButton\" is missing and does not have an android:defaultValue");
    }

    public static CustomModeWizardInfoFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
        CustomModeWizardInfoFragmentArgs customModeWizardInfoFragmentArgs = new CustomModeWizardInfoFragmentArgs();
        if (savedStateHandle.contains("showBackButton")) {
            // The stored value is cast and unboxed, so it must be a non-null Boolean.
            boolean showBackButton = ((Boolean) savedStateHandle.get("showBackButton")).booleanValue();
            customModeWizardInfoFragmentArgs.arguments.put("showBackButton", Boolean.valueOf(showBackButton));
            return customModeWizardInfoFragmentArgs;
        }
        throw new IllegalArgumentException("Required argument \"showBackButton\" is missing and does not have an android:defaultValue");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CustomModeWizardInfoFragmentArgs customModeWizardInfoFragmentArgs = (CustomModeWizardInfoFragmentArgs) obj;
        // Compares key presence and flag value; unlike the directions class, no action id is
        // involved.
        return this.arguments.containsKey("showBackButton") == customModeWizardInfoFragmentArgs.arguments.containsKey("showBackButton") && getShowBackButton() == customModeWizardInfoFragmentArgs.getShowBackButton();
    }

    public boolean getShowBackButton() {
        return ((Boolean) this.arguments.get("showBackButton")).booleanValue();
    }

    public int hashCode() {
        // Example: true gives 1 + 31 = 32, and false gives 31.
        return (getShowBackButton() ? 1 : 0) + 31;
    }

    /**
     * Mirrors fromBundle with the same key and a primitive boolean, so a round trip restores an
     * equal instance.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("showBackButton")) {
            bundle.putBoolean("showBackButton", ((Boolean) this.arguments.get("showBackButton")).booleanValue());
        }
        return bundle;
    }

    /**
     * Stores the flag boxed, matching the Boolean cast in fromSavedStateHandle.
     */
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle savedStateHandle = new SavedStateHandle();
        if (this.arguments.containsKey("showBackButton")) {
            savedStateHandle.set("showBackButton", Boolean.valueOf(((Boolean) this.arguments.get("showBackButton")).booleanValue()));
        }
        return savedStateHandle;
    }

    public String toString() {
        return "CustomModeWizardInfoFragmentArgs{showBackButton=" + getShowBackButton() + "}";
    }

    private CustomModeWizardInfoFragmentArgs(HashMap hashMap) {
        // Copies the builder's map, so later setter calls on the Builder do not change an instance
        // already built.
        this.arguments.putAll(hashMap);
    }

    public static final class Builder {
        private final HashMap arguments = new HashMap();

        /**
         * Starts from an existing instance's flag; the map entries are copied, so the caller can
         * change the flag without touching the original.
         */
        public Builder(CustomModeWizardInfoFragmentArgs customModeWizardInfoFragmentArgs) {
            this.arguments.putAll(customModeWizardInfoFragmentArgs.arguments);
        }

        public CustomModeWizardInfoFragmentArgs build() {
            return new CustomModeWizardInfoFragmentArgs(this.arguments);
        }

        public boolean getShowBackButton() {
            return ((Boolean) this.arguments.get("showBackButton")).booleanValue();
        }

        public Builder setShowBackButton(boolean showBackButton) {
            this.arguments.put("showBackButton", Boolean.valueOf(showBackButton));
            return this;
        }

        /**
         * Starts a new argument set directly from a flag value.
         */
        public Builder(boolean showBackButton) {
            this.arguments.put("showBackButton", Boolean.valueOf(showBackButton));
        }
    }
}
