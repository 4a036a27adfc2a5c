/*
 * Declares a final sign-in client that adds nothing to GoogleApiClientBase.
 */
package app.adapters;

import app.connection.GoogleApiClientBase;

public final class SignInApiClient extends GoogleApiClientBase {
}
