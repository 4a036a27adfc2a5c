// Stand-in for the Facebook Android SDK 3 (not served by Maven Central): the error of a failed Graph request.
package com.facebook;

public class FacebookRequestError {

    private final int statusCode;
    private final String errorMessage;

    public FacebookRequestError(int statusCode, String errorMessage) {
        this.statusCode = statusCode;
        this.errorMessage = errorMessage;
    }

    public int getRequestStatusCode() {
        return statusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "{HttpStatus: " + statusCode + ", errorMessage: " + errorMessage + "}";
    }
}
