/*
 * Decides whether a URL points to an MP4 video by fetching it on a background thread and reading
 * the response's Content-Type, and if it does, hands the URL to an external viewer. matches blocks
 * the calling thread for up to one second while waiting on the ContentChecker task. Any timeout,
 * interruption or failure counts as no match. handleUrl then starts a view intent typed video/mp4.
 */
package de.veldalin.bosch.toolbox2.web.url.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.WebView;

import de.veldalin.bosch.toolbox2.web.url.UrlHandler;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Url handler to handle URLs whose content type is video/mp4
 *
 */
public class VideoHandler extends UrlHandler {

    @Override
    public boolean matches(final Uri uri) {
        Boolean result = false;
        try {
            // Runs on the shared thread pool, so the task proceeds while this thread waits in get.
            AsyncTask<String, Void, Boolean> valueFuture = new ContentChecker().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uri.toString());
            // The result stays false when get times out after 1000 ms or the task fails, so slow
            // servers are treated as non-video.
            result = valueFuture.get(1000, TimeUnit.MILLISECONDS); // this blocks until the result is available
        } catch (InterruptedException | ExecutionException | TimeoutException e) {

        }
        return result;
    }

    @Override
    public void handleUrl(final Context context, final WebView webView, final Uri uri) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/mp4");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Returns true only for URLs starting with http, which includes https, whose GET response
     * declares exactly video/mp4.
     */
    class ContentChecker extends AsyncTask<String, Void, Boolean> {


        @Override
        protected Boolean doInBackground(String... uri) {
            String contentType = "";
            Boolean result = false;
            try {

                if (!TextUtils.isEmpty(uri[0]) && uri[0].startsWith("http")) {
                    DefaultHttpClient mHttpClient = new DefaultHttpClient();
                    HttpResponse mHttpResponse;
                    try {
                        mHttpResponse = mHttpClient.execute(new HttpGet(uri[0]));
                    } finally {
                        // The client is shut down as soon as execute returns or throws, before the
                        // headers are read.
                        mHttpClient.getConnectionManager().shutdown();
                    }

                    if (mHttpResponse != null) {
                        if (mHttpResponse.getEntity() != null) {
                            if (mHttpResponse.getEntity().getContentType() != null) {
                                String ContentType = mHttpResponse.getEntity().getContentType().getValue();
                                if (!TextUtils.isEmpty(ContentType)) {
                                    contentType = ContentType.toLowerCase();
                                }
                            }
                        }
                    }

                    // The whole header value is compared, so "video/mp4" or "VIDEO/MP4" matches
                    // but "video/mp4; codecs=avc1" does not.
                    result = contentType.equalsIgnoreCase("video/mp4") ? true : false;
                }
            } catch (ClientProtocolException e) {
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IOException e) {
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            return result;
        }
    }
}
