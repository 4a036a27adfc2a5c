/*
 * Builds the navigation directions for the two actions that leave the skip screen. Each inner
 * class implements NavDirections and keeps its single boolean argument in a raw map. The
 * navigation library then reads that argument as a Bundle through getArguments and reads the
 * target through getActionId. The isStepByStep flag of ActionGoToNameAndPhoto is optional and
 * reads as true until it is set. The showBackButton flag of ActionOpenStepByStep is stored by its
 * constructor, so it is always present. equals and hashCode compare the flag values and the action
 * id.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.wizard;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import de.veldalin.bosch.toolbox2.boschdevice.R;

import java.util.HashMap;

public class CustomModeWizardSkipFragmentDirections {

    /**
     * No instances are made; the class only serves its static factory methods.
     */
    private CustomModeWizardSkipFragmentDirections() {
    }

    @NonNull
    public static ActionGoToNameAndPhoto actionGoToNameAndPhoto() {
        // Leaves isStepByStep unset, so getIsStepByStep and getArguments report true until
        // setIsStepByStep is called.
        return new ActionGoToNameAndPhoto();
    }

    @NonNull
    public static ActionOpenStepByStep actionOpenStepByStep(boolean showBackButton) {
        return new ActionOpenStepByStep(showBackButton);
    }

    public static class ActionGoToNameAndPhoto implements NavDirections {
        /**
         * Maps argument names to boxed booleans. Whether a key is present matters to equals, not
         * only its value.
         */
        private final HashMap arguments = new HashMap();

        private ActionGoToNameAndPhoto() {
        }

        @NonNull
        public ActionGoToNameAndPhoto setIsStepByStep(boolean isStepByStep) {
            this.arguments.put("isStepByStep", isStepByStep);
            return this;
        }

        @Override
        @Nullable
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // The Bundle always carries the flag. An unset flag is written as true, so the
            // destination sees the same default that getIsStepByStep reports.
            if (arguments.containsKey("isStepByStep")) {
                boolean isStepByStep = (Boolean) arguments.get("isStepByStep");
                __result.putBoolean("isStepByStep", isStepByStep);
            } else {
                __result.putBoolean("isStepByStep", true);
            }
            return __result;
        }

        @Override
        @IdRes
        public int getActionId() {
            return R.id.action_go_to_name_and_photo;
        }

        @SuppressWarnings("unchecked")
        public boolean getIsStepByStep() {
            // Uses the same default of true as getArguments when the flag was never set.
            return arguments.containsKey("isStepByStep") ? (boolean) arguments.get("isStepByStep") : true;
        }

        @Override
        @SuppressLint("RestrictedApi")
        public int hashCode() {
            // Built from the read value, so an unset flag hashes like an explicit true. For
            // example, a true flag gives 31 * 1 + 1 = 32, then 32 * 31 + the action id.
            int __result = 1;
            __result = 31 * __result + (getIsStepByStep() ? 1 : 0);
            __result = 31 * __result + getActionId();
            return __result;
        }

        @Override
        public boolean equals(@Nullable Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionGoToNameAndPhoto that = (ActionGoToNameAndPhoto) object;
            // An unset flag and an explicit true are unequal here, even though both read as true.
            // Their hash codes still match, which the equals and hashCode contract allows.
            if (arguments.containsKey("isStepByStep") != that.arguments.containsKey("isStepByStep")) {
                return false;
            }
            if (getIsStepByStep() != that.getIsStepByStep()) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public String toString() {
            return "ActionGoToNameAndPhoto(actionId=" + getActionId() + "){"
                    + "isStepByStep=" + getIsStepByStep()
                    + "}";
        }
    }

    public static class ActionOpenStepByStep implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * The flag is stored at once, so getShowBackButton can always unbox a value and needs no
         * default.
         */
        private ActionOpenStepByStep(boolean showBackButton) {
            arguments.put("showBackButton", showBackButton);
        }

        @NonNull
        public ActionOpenStepByStep setShowBackButton(boolean showBackButton) {
            this.arguments.put("showBackButton", showBackButton);
            return this;
        }

        @Override
        @Nullable
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // The key is always present after construction, so unlike ActionGoToNameAndPhoto this
            // has no fallback branch.
            if (arguments.containsKey("showBackButton")) {
                boolean showBackButton = (Boolean) arguments.get("showBackButton");
                __result.putBoolean("showBackButton", showBackButton);
            }
            return __result;
        }

        @Override
        @IdRes
        public int getActionId() {
            return R.id.action_open_step_by_step;
        }

        @SuppressWarnings("unchecked")
        public boolean getShowBackButton() {
            // Relies on the constructor having put the key. The cast unboxes the stored Boolean.
            return (boolean) arguments.get("showBackButton");
        }

        @Override
        @SuppressLint("RestrictedApi")
        public int hashCode() {
            int __result = 1;
            // Same scheme as in ActionGoToNameAndPhoto: start at 1, fold in the flag as 1 or 0,
            // then the action id, each step multiplied by 31.
            __result = 31 * __result + (getShowBackButton() ? 1 : 0);
            __result = 31 * __result + getActionId();
            return __result;
        }

        @Override
        public boolean equals(@Nullable Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionOpenStepByStep that = (ActionOpenStepByStep) object;
            if (arguments.containsKey("showBackButton") != that.arguments.containsKey("showBackButton")) {
                return false;
            }
            if (getShowBackButton() != that.getShowBackButton()) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public String toString() {
            return "ActionOpenStepByStep(actionId=" + getActionId() + "){"
                    + "showBackButton=" + getShowBackButton()
                    + "}";
        }
    }
}
