// Stand-in for the Facebook Android SDK 3 (not served by Maven Central): the user a "me" request returns.
package com.facebook.model;

public interface GraphUser {

    String getId();
}
