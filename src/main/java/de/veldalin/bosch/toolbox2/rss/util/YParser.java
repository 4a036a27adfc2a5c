/*
 * Turns JSON feed responses into lists of post models. parseYoutubeFeed reads a YouTube Data API
 * style response with org.json and builds one YoutubePost per entry of its items array from that
 * entry's id, snippet and statistics objects; if a JSONException stops it, it keeps the posts
 * already built. parseFacebookFeed lets Gson bind the response's data array through the private
 * FbFeed holder, drops status posts without text, and returns an empty list on any exception.
 * Neither method keeps state between calls, so one parser can be reused.
 */
package de.veldalin.bosch.toolbox2.rss.util;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import de.veldalin.bosch.toolbox2.rss.model.FacebookPost;
import de.veldalin.bosch.toolbox2.rss.model.YoutubePost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YParser {
    private static final String LOG_TAG = YParser.class.getSimpleName();

    /**
     * Prefix of the watch page; each post's video URL is this prefix followed by the post's id.
     */
    private final String VIDEO_URL = "https://www.youtube.com/watch?v=";

    /**
     * Every entry of items produces a post, even one without id, snippet or statistics; such a
     * post keeps its unset fields. A missing or empty items array gives an empty list.
     */
    public List<YoutubePost> parseYoutubeFeed(String jsonString) {
        List<YoutubePost> rez = new ArrayList<YoutubePost>();

        try {
            JSONObject json = new JSONObject(jsonString);

            if (json.has("items")) {
                JSONArray jsonArray = json.getJSONArray("items");

                if (jsonArray != null && jsonArray.length() > 0) {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        YoutubePost yp = new YoutubePost();

                        JSONObject videoJson = jsonArray.getJSONObject(i);
                        // The video URL is set only together with the id, so a post without an id
                        // has no URL.
                        if (videoJson != null && videoJson.has("id")) {
                            yp.setId(videoJson.getString("id"));
                            yp.setVideoUrl(VIDEO_URL + yp.getId());
                        }
                        if (videoJson != null && videoJson.has("snippet")) {
                            JSONObject videoSnippet = videoJson.getJSONObject("snippet");
                            if (videoSnippet != null) {
                                if (videoSnippet.has("publishedAt")){
                                    yp.setDate(videoSnippet.getString("publishedAt"));
                                }
                                if (videoSnippet.has("description")) {
                                    yp.setMessage(videoSnippet.getString("description"));
                                }

                                if (videoSnippet.has("title")) {
                                    yp.setTitle(videoSnippet.getString("title"));
                                }

                                // The preview takes the first thumbnail with a url in the order
                                // maxres, standard, high, and each fallback runs only while the
                                // preview is still empty. Example: thumbnails holding only
                                // standard and high yield the standard url.
                                if(videoSnippet.has("thumbnails")) {
                                    JSONObject videoThumbnails = videoSnippet.getJSONObject("thumbnails");

                                    if (videoThumbnails != null && videoThumbnails.has("maxres")) {
                                        JSONObject videoImage = videoThumbnails.getJSONObject("maxres");

                                        if (videoImage != null && videoImage.has("url")) {
                                            yp.setPreviewUrl(videoImage.getString("url"));
                                        }
                                    }
                                    if (TextUtils.isEmpty(yp.getPreviewUrl()) && videoThumbnails != null && videoThumbnails.has("standard")) {
                                        JSONObject videoImage = videoThumbnails.getJSONObject("standard");

                                        if (videoImage != null && videoImage.has("url")) {
                                            yp.setPreviewUrl(videoImage.getString("url"));
                                        }
                                    }
                                    if (TextUtils.isEmpty(yp.getPreviewUrl()) && videoThumbnails != null && videoThumbnails.has("high")) {
                                        JSONObject videoImage = videoThumbnails.getJSONObject("high");

                                        if (videoImage != null && videoImage.has("url")) {
                                            yp.setPreviewUrl(videoImage.getString("url"));
                                        }
                                    }
                                }
                            }
                        }
                        // Counts arrive as strings and are parsed with Integer.valueOf; a
                        // non-numeric or out-of-int-range value throws NumberFormatException,
                        // which the JSONException handler does not catch. A missing count becomes
                        // 0, but when the statistics object is absent neither setter is called.
                        if (videoJson != null && videoJson.has("statistics")) {
                            JSONObject videoStatistics = videoJson.getJSONObject("statistics");
                            if (videoStatistics != null && videoStatistics.has("viewCount")) {
                                yp.setViews(Integer.valueOf(videoStatistics.getString("viewCount")));
                            } else {
                                yp.setViews(0);
                            }

                            if (videoStatistics != null && videoStatistics.has("likeCount")) {
                                yp.setRating(Integer.valueOf(videoStatistics.getString("likeCount")));
                            } else {
                                yp.setRating(0);
                            }
                        }
                        rez.add(yp);
                    }
                }
            }
        } catch (JSONException exc) {
            exc.printStackTrace();
        }

        return rez;
    }

    /**
     * Posts come back in feed order. Entries of type status with an empty message are skipped,
     * while every other type is kept even without a message. Example: a status with text and a
     * photo without text are both kept, and a status without text is dropped.
     */
    public List<FacebookPost> parseFacebookFeed(String jsonString) {
        Gson gson = new Gson();
        Log.v(LOG_TAG, "jsonString: " + jsonString);

        List<FacebookPost> rez = new ArrayList<FacebookPost>();

        try {
            // Placed inside the try so that a missing data array or a post without a type, either
            // of which ends in a NullPointerException in the loop, also yields an empty list.
            FbFeed feed = gson.fromJson(jsonString, FbFeed.class);

            for (FacebookPost post: feed.mPosts) {
                if(post.getType().equals("status") && TextUtils.isEmpty(post.getMessage())) {
                    continue;
                }
                rez.add(post);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
            Log.e(LOG_TAG, "json error: " + jsonString);
            // Throws away the posts already collected, so a failed parse never returns a partial
            // list.
            rez = new ArrayList<FacebookPost>();
        }

        return rez;
    }
    /**
     * Holder for Gson, whose SerializedName annotation binds the response's data array onto
     * mPosts.
     */
    private static class FbFeed {
        @SerializedName("data")
        private List<FacebookPost> mPosts;
    }
}
