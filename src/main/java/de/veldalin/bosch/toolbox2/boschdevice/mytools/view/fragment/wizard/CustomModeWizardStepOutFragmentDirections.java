/*
 * Builds the navigation actions for this step. The skip action carries no arguments. The
 * name-and-photo action carries one boolean, isStepByStep, which is true unless it is set
 * otherwise. The value is kept in a map and copied into a Bundle when it is requested. Equality
 * also checks whether the value was set explicitly.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.wizard;

import androidx.navigation.ActionOnlyNavDirections;

import androidx.navigation.NavDirections;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import de.veldalin.bosch.toolbox2.boschdevice.R;


import java.util.HashMap;

public class CustomModeWizardStepOutFragmentDirections {
  private CustomModeWizardStepOutFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionGoToSkip() {
    return new ActionOnlyNavDirections(R.id.action_go_to_skip);
  }

  @NonNull
  public static ActionGoToNameAndPhoto actionGoToNameAndPhoto() {
    return new ActionGoToNameAndPhoto();
  }

  public static class ActionGoToNameAndPhoto implements NavDirections {
    /**
     * The key exists only after setIsStepByStep is called, which lets the getters tell an unset
     * value from an explicit one.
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
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // When unset, true is written, so the receiver always finds the key in the Bundle.
      if (this.arguments.containsKey("isStepByStep")) {
        boolean isStepByStep = (boolean) this.arguments.get("isStepByStep");
        __outBundle.putBoolean("isStepByStep", isStepByStep);
      } else {
        __outBundle.putBoolean("isStepByStep", true);
      }
      return __outBundle;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_go_to_name_and_photo;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsStepByStep() {
      return this.arguments.containsKey("isStepByStep") ? (boolean) this.arguments.get("isStepByStep") : true;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return  true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionGoToNameAndPhoto that = (ActionGoToNameAndPhoto) object;
      // Because presence is compared, an unset action and one set to true are not equal even
      // though getIsStepByStep returns true for both.
      if (this.arguments.containsKey("isStepByStep") != that.arguments.containsKey("isStepByStep")) {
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
    public int hashCode() {
      int result = 1;
      // The hash uses the effective flag and the action id, so objects that are equal always share
      // a hash; an unset action and one set to true also share a hash while still not being equal.
      result = 31 * result + (getIsStepByStep() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGoToNameAndPhoto(actionId=" + getActionId() + "){"
          + "isStepByStep=" + getIsStepByStep()
          + "}";
    }
  }
}
