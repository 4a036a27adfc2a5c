package de.veldalin.bosch.toolbox2.boschdevice.core.view;

import de.veldalin.bosch.toolbox2.boschdevice.core.Navigator;

/**
 * Root interface of view hierarchy that defines basic methods that should be implemented by all
 * Views.
 */

public interface View extends Navigator {

    /**
     * These identifiers go to the CharSequence overloads of showError. The int overload takes a
     * string resource id instead.
     */
    String ERROR_CONNECTION = "error_bluetooth_connection_lost";
    String ERROR_TRANSFERRED = "error_bluetooth_transferred";
    String ERROR_TRANSFERRED_MULTIPLE = "error_bluetooth_transferred_multiple";
    String ERROR_INVALID_PIN = "error_invalid_pin";
    String ERROR_NO_BLUETOOTH = "error_bluetooth_not_enabled";
    String ERROR_PERMISSION_NOT_GRANTED_FOR_SCANNING =
            "error_permission_not_granted_for_scanning";
    String ERROR_NULL = "error_null";

    /**
     * Lifecycle states passed to Presenter.updateViewStateChanging. They are matched by exact
     * value, so changing one breaks that switch.
     */
    int STATE_CREATED = 0;
    int STATE_STARTED = 10;
    int STATE_STOPPED = 20;
    int STATE_DESTROYED = 30;

    /**
     * Integer constants unbox when passed to showInfo. They must not collide with the info ids in
     * AuthorizationView or InfoArgument.
     */
    Integer INFO_ENABLED = 50;
    Integer INFO_DISABLED = 51;
    Integer INFO_BLUETOOTH_PERMISSION_NOT_GRANTED = 55;
    Integer INFO_SCHEDULE_EXACT_ALARM_PERMISSION_NEEDED = 56;

    void showLoading(boolean show, @LoadingArgument Object... args);

    /**
     * @param infoId is the id of the info message that should be shown
     */
    void showInfo(int infoId, @InfoArgument Object... args);

    /**
     * @param message error message string id
     */
    void showError(int message);

    /**
     * @param errorIdentifier is the identifier of the error as {@link CharSequence }.
     */
    void showError(CharSequence errorIdentifier);

    /**
     * @param errorIdentifier is the identifier of the error as {@link CharSequence }.
     */
    void showError(CharSequence errorIdentifier, Object... args);

    /**
     * Shows the warning as popup sheet to the user.
     */
    void showWarningAsPopup(int heading, int message);
}
