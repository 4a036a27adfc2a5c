// Stand-in for the Facebook Android SDK 3 (not served by Maven Central): a Graph request. It is sent
// over HTTP to the Graph base URL that the app sets in its string resource facebook_graph_url (the
// session's context, else the active session's), its parameters as query (GET) or form (POST), on
// a background thread; the callback gets the Response on the main thread.
package com.facebook;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class Request {

    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private Session session;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? parameters : new Bundle();
        this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, final GraphUserCallback callback) {
        return new Request(session, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(Response response) {
                final JSONObject user = response.getGraphObject();
                callback.onCompleted(user == null ? null : new GraphUser() {
                    @Override
                    public String getId() {
                        return user.optString("id");
                    }
                }, response);
            }
        });
    }

    /**
     * Each request runs on its own thread with its own HTTP call, so callbacks may arrive in any
     * order. The SDK instead sends the requests together as one Graph batch request.
     */
    public static void executeBatchAsync(Request... requests) {
        for (Request request : requests) {
            request.executeAsync();
        }
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public Callback getCallback() {
        return callback;
    }

    public void executeAsync() {
        final Session current = session != null ? session : Session.getActiveSession();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Response response = execute(current);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onCompleted(response);
                        }
                    }
                });
            }
        }).start();
    }

    private Response execute(Session current) {
        if (current == null || !current.isOpened()) {
            return new Response(this, null, new FacebookRequestError(-1, "Session is not open"));
        }
        try {
            Context context = current.getContext();
            String base = context.getString(context.getResources()
                    .getIdentifier("facebook_graph_url", "string", context.getPackageName()));
            Uri.Builder params = new Uri.Builder();
            for (String key : parameters.keySet()) {
                params.appendQueryParameter(key, String.valueOf(parameters.get(key)));
            }
            params.appendQueryParameter("access_token", current.getAccessToken());
            String query = params.build().getEncodedQuery();
            HttpURLConnection connection = (HttpURLConnection) new URL(base + graphPath
                    + (httpMethod == HttpMethod.GET ? "?" + query : "")).openConnection();
            connection.setRequestMethod(httpMethod.name());
            if (httpMethod != HttpMethod.GET) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(query.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            connection.disconnect();
            JSONObject json = new JSONObject(body.size() > 0 ? body.toString("UTF-8") : "{}");
            if (status >= 400) {
                JSONObject error = json.optJSONObject("error");
                return new Response(this, null, new FacebookRequestError(status,
                        error != null ? error.optString("message") : "HTTP " + status));
            }
            return new Response(this, json, null);
        } catch (Exception e) {
            return new Response(this, null, new FacebookRequestError(-1, e.toString()));
        }
    }

    @Override
    public String toString() {
        return "{Request: " + httpMethod + " " + graphPath + ", parameters: " + parameters + "}";
    }
}
