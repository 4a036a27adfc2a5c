// Stand-in for the Facebook Android SDK 3 (not served by Maven Central): the answer to a Graph
// request, its JSON object or its error.
package com.facebook;

import org.json.JSONObject;

public class Response {

    private final Request request;
    private final JSONObject graphObject;
    private final FacebookRequestError error;

    Response(Request request, JSONObject graphObject, FacebookRequestError error) {
        this.request = request;
        this.graphObject = graphObject;
        this.error = error;
    }

    public Request getRequest() {
        return request;
    }

    public JSONObject getGraphObject() {
        return graphObject;
    }

    public FacebookRequestError getError() {
        return error;
    }

    @Override
    public String toString() {
        return "{Response: graphObject: " + graphObject + ", error: " + error + "}";
    }
}
