// Stand-in for the Facebook Android SDK 3 (not served by Maven Central): how a Session logs in.
package com.facebook;

public enum SessionLoginBehavior {
    SSO_WITH_FALLBACK, SSO_ONLY, SUPPRESS_SSO
}
