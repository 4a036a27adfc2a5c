/*
 * Int constants for user actions on a view, kept only in source since the annotation is discarded
 * at compilation; values 1 and 4 are not assigned.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The constants representing user actions on the view
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ViewActionType {
    int ACTION_NONE = -1;

    int ACTION_BACK = 0;

    int ACTION_DISABLE_EDIT_MODE = 2;

    int ACTION_START_CREATE_CUSTOM_MODE = 3;

    int ACTION_KEEP_CURRENT_DATA = 5;

    int ACTION_RESTORE_PREVIOUS_DATA = 6;

    int ACTION_COMPARE_NEXT_VALUES = 7;

    int ACTION_CLOSE_CREATE_CUSTOM_MODE = 8;
}
