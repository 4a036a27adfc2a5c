// Stand-in for the Facebook Android SDK 3 (not served by Maven Central): the HTTP method of a Graph request.
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
