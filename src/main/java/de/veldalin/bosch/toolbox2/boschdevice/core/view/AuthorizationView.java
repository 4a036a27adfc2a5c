/*
 * View that starts, retries and cancels device authorization, either for a feature or with a class
 * to run afterwards. It also defines info codes and an error identifier for unconfirmed
 * authorization.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;

public interface AuthorizationView extends View {

    Integer INFO_AUTHORIZE_APP = 14;
    Integer INFO_CONFIRM_APP_AUTHORIZATION_TOKEN = 15;
    Integer INFO_AUTHORIZE_APP_AFTER_ADDING_TO_SET = 16;

    String ERROR_AUTHORIZATION_NOT_CONFIRMED = "error_authorization_not_confirmed";

    void triggerAuthorization(String deviceHandle, Feature feature);

    void triggerAuthorization(String deviceHandle, Class afterAuthorizationAction);

    void cancelAuthorization();

    void retryAuthorization(String deviceHandle, Class afterAuthorizationAction);
}
