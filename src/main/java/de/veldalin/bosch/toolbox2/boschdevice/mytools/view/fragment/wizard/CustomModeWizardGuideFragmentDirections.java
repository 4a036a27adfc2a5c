/*
 * Navigation actions that leave the guide step: a skip action with no arguments, and a go-to-info
 * action that carries a showBackButton flag in a map, packed into a Bundle for the navigation
 * controller.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.wizard;

import androidx.navigation.ActionOnlyNavDirections;

import androidx.navigation.NavDirections;

import android.os.Bundle;

import de.veldalin.bosch.toolbox2.boschdevice.R;


import java.util.HashMap;

public class CustomModeWizardGuideFragmentDirections {
    private CustomModeWizardGuideFragmentDirections() {
    }

    public static ActionGoToInfo actionGoToInfo(boolean showBackButton) {
        return new ActionGoToInfo(showBackButton);
    }

    /**
     * Carries no arguments, so the destination receives none.
     */
    public static NavDirections actionSkipInstructions() {
        return new ActionOnlyNavDirections(R.id.action_skip_instructions);
    }

    public static class ActionGoToInfo implements NavDirections {
        /**
         * Keyed by argument name; both the constructor and the setter store showBackButton, so the
         * getter always finds it.
         */
        private final HashMap arguments;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ActionGoToInfo actionGoToInfo = (ActionGoToInfo) obj;
            // Two actions are equal when key presence, flag value and action id all match.
            return this.arguments.containsKey("showBackButton") == actionGoToInfo.arguments.containsKey("showBackButton") && getShowBackButton() == actionGoToInfo.getShowBackButton() && getActionId() == actionGoToInfo.getActionId();
        }

        @Override
        public int getActionId() {
            return R.id.action_go_to_info;
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("showBackButton")) {
                // Written as a primitive boolean under the same key that the info fragment's args
                // class reads.
                bundle.putBoolean("showBackButton", ((Boolean) this.arguments.get("showBackButton")).booleanValue());
            }
            return bundle;
        }

        public boolean getShowBackButton() {
            return ((Boolean) this.arguments.get("showBackButton")).booleanValue();
        }

        public int hashCode() {
            // Example: showBackButton true gives (1 + 31) * 31 + actionId = 992 + actionId; false
            // gives 961 + actionId.
            return ((getShowBackButton() ? 1 : 0) + 31) * 31 + getActionId();
        }

        /**
         * Returns this, so the call can be chained after actionGoToInfo.
         */
        public ActionGoToInfo setShowBackButton(boolean showBackButton) {
            this.arguments.put("showBackButton", Boolean.valueOf(showBackButton));
            return this;
        }

        public String toString() {
            return "ActionGoToInfo(actionId=" + getActionId() + "){showBackButton=" + getShowBackButton() + "}";
        }

        private ActionGoToInfo(boolean showBackButton) {
            this.arguments = new HashMap();
            this.arguments.put("showBackButton", Boolean.valueOf(showBackButton));
        }
    }
}
