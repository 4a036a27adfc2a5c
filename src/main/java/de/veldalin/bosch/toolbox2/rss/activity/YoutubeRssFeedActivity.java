/*
 * Shows a channel's uploaded videos from the YouTube Data API in a pull-to-refresh list, caches
 * them in a file between runs, and lets each item be shared to Facebook or opened. onCreate first
 * shows the cached posts, then starts GetYoutubeData. On a background thread that task resolves
 * the uploads playlist id, kept in shared preferences, and reads one page of at most MAX_RESULTS
 * video ids; it then hands a videos URL to RssService. The service's result arrives through the
 * broadcast receiver, which parses the JSON stored in preferences and either replaces or extends
 * posts. The refreshOnTop and pageToken fields are shared by the refresh listeners, the task and
 * the receiver, and decide which page is fetched and whether results replace or append.
 */
package de.veldalin.bosch.toolbox2.rss.activity;

import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;
import de.veldalin.bosch.toolbox2.rss.activity.support.FacebookDialogActivity;
import de.veldalin.bosch.toolbox2.rss.adapter.YoutubeRssAdapter;
import de.veldalin.bosch.toolbox2.rss.model.YoutubePost;
import de.veldalin.bosch.toolbox2.rss.net.facebook.FacebookExecutor;
import de.veldalin.bosch.toolbox2.rss.service.RssService;
import de.veldalin.bosch.toolbox2.rss.util.RequestBuilder;
import de.veldalin.bosch.toolbox2.rss.util.YParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends FacebookDialogActivity, whose getUiHelper is used for sharing and whose getTitle,
 * getLayoutId and getSelfNavDrawerItem hooks are overridden below.
 */
public class YoutubeRssFeedActivity extends FacebookDialogActivity {

    private static final String LOG_TAG = YoutubeRssFeedActivity.class.getSimpleName();

    /**
     * Request code passed to the Facebook share flow; onActivityResult forwards results with this
     * code to the active Session.
     */
    private static final int REQUEST_CODE_FB_CONNECT = 1;
    /**
     * Page size sent as maxResults, so each refresh asks for at most ten playlist entries and
     * therefore at most ten ids in the videos request.
     */
    private static final String MAX_RESULTS = "10";

    /**
     * Both hold this activity, so the anonymous listeners and the receiver can reach it where an
     * inner this would refer to the anonymous object.
     */
    private Context context;
    private FragmentActivity activity;
    private PullToRefreshListView rssListView;
    private YoutubeRssAdapter adapter;

    /**
     * List shown by the adapter; replaced on a top refresh, appended to on a bottom refresh, and
     * serialized to cacheFile in onDestroy.
     */
    private List<YoutubePost> posts;
    private File cacheFile;

    /**
     * Token of the next playlist page; empty means start from the first page on a top refresh, or
     * that no further page exists on a bottom refresh.
     */
    private String pageToken = "";
    /**
     * Uploads playlist id, read from and written back to the playlistID preference, so the channel
     * lookup runs only while it is empty.
     */
    private String playlistID = "";

    private SharedPreferences preferences;
    private RequestBuilder rb;

    /**
     * True when the next result should replace posts, false when it should be appended; set false
     * when the last item becomes visible and reset to true after every result.
     */
    private boolean refreshOnTop = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        activity = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        playlistID = preferences.getString("playlistID", "");
        cacheFile = new File(context.getFilesDir() + "/rssy.cache");

        rssListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        // BOTH enables pulling from the top and from the bottom, and the listener tells the two
        // apart through getCurrentMode.
        rssListView.setMode(PullToRefreshBase.Mode.BOTH);
        rssListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull from the top starts again at the first page. A pull from the bottom after
                // the last item has been seen keeps the stored pageToken and fetches the next page.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) refreshOnTop = true;
                if (refreshOnTop) pageToken = "";
                
                new GetYoutubeData().execute();
            }
        });
        
        // Cached posts are shown at once, before the network refresh started below finishes;
        // loadPosts gives an empty list when nothing usable is cached.
        posts = loadPosts();
        rssListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Marks the next refresh as a bottom pull, so onRefresh keeps pageToken and the
                // receiver appends.
                refreshOnTop = false;
            }
        });

        adapter = new YoutubeRssAdapter(this, shareListener, watchListener);
        rssListView.setAdapter(adapter);
        adapter.setItems(posts);
        adapter.notifyDataSetChanged();
        
        // rb must exist before the first GetYoutubeData runs, because getPlaylistID reads the
        // channel identification from it.
        rb = new RequestBuilder(LocaleDelegate.getPreferenceLocale(this));
        
        // Initial refresh with refreshOnTop still true, so the first page replaces the cached
        // posts.
        new GetYoutubeData().execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_FB_CONNECT: {
                // The Facebook share flow started with REQUEST_CODE_FB_CONNECT expects its login
                // result to reach the active Session.
                Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * SAVE posts to FILE
     * @param yplist posts to cache
     */
    private void savePosts(List<YoutubePost> yplist) {
        try {
            if (!cacheFile.exists()) cacheFile.createNewFile();
            else Log.v(LOG_TAG, "cacheFile exists");
            
            Log.v(LOG_TAG, "saving " + yplist.size() + " posts");
            // Opening with append set to false truncates the file, so each save replaces the
            // previous cache instead of adding a second serialized list after it.
            FileOutputStream fos = new FileOutputStream(cacheFile, false); // false - rewrite whole file
            try {
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                // Writes the whole list with Java serialization, which needs the list and every
                // YoutubePost in it to be Serializable; failures are only logged by the catch
                // below.
                oos.writeObject(yplist);
                oos.flush();
                oos.close();
            } finally {
                fos.close();
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    private void clearPosts() {
        Log.v(LOG_TAG, "delete cache file");
        // Removes the cache, so a later loadPosts finds no file and returns an empty list.
        if (cacheFile != null) cacheFile.delete();
    }
    
    /**
     * LOAD posts from FILE
     * @return the cached posts, or an empty list
     */
    @SuppressWarnings("unchecked")
    private List<YoutubePost> loadPosts() {
        List<YoutubePost> loaded = new ArrayList<YoutubePost>();
        try {
            try {
                // A missing file leaves loaded as the empty list created above.
                if(cacheFile.exists()) {
                    FileInputStream fis = new FileInputStream(cacheFile);
                    try {
                        ObjectInputStream oin = new ObjectInputStream(fis);
                        loaded = (List<YoutubePost>) oin.readObject();
                        oin.close();
                    } finally {
                        fis.close();
                    }
                }
            } catch (Exception exc) {
                exc.printStackTrace();
                // A corrupt or incompatible cache falls back to an empty list instead of failing
                // onCreate.
                loaded = new ArrayList<YoutubePost>();
            }
        } finally {
            Log.v(LOG_TAG, "load " + loaded.size() + " posts from cache");
            // Returning inside finally hands back whichever list was set last, and the logged
            // count matches it.
            return loaded;
        }
    }
    
    
    /**
     * INIT actionbar with title string from resources
     */
    @Override
    protected CharSequence getTitle(Resources res) {
        return getString(R.string.rss_youtube_feed_head_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rss_layout_main;
    }
    
    /**
     * UPDATE POSTS FROM NETWORK WITH RECEIVER
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v(LOG_TAG, "onReceive");
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Only a RESULT_OK code applies new data; any other code shows an error toast and
                // just ends the refresh animation.
                if (bundle.get("code").equals(RssService.RezultCode.RESULT_OK)) {
                    // The response body is read from the json preference, not from the intent
                    // extras.
                    String json = preferences.getString("json", "");
                    YParser yp = new YParser();
                    List<YoutubePost> yplist = yp.parseYoutubeFeed(json);
                    
                    // Example: after a bottom pull with 10 posts shown and a parsed page of 10,
                    // addAll leaves 20; after a top pull the list becomes only the parsed page.
                    if (refreshOnTop) {
                        Log.v(LOG_TAG, "refresh top");
                        posts = yplist;
                    } else {
                        Log.v(LOG_TAG, "refresh bottom");
                        posts.addAll(yplist);
                    }
                    
                    adapter.setItems(posts);
                    adapter.notifyDataSetChanged();
                    rssListView.onRefreshComplete();
                } else {
                    String text = context.getString(R.string.rss_error_updating_feed);
                    Toast.makeText(context, text, Toast.LENGTH_LONG).show();
                    rssListView.onRefreshComplete();
                }
            }
            // Reset after every broadcast, even one without extras, so the next refresh counts as
            // a top pull unless the last item is reached again.
            refreshOnTop = true;
        }
    };

    
    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, so results are applied to the list only while the
        // activity is in the foreground.
        AndroidUtils.registerAppReceiver(this, receiver, new IntentFilter(RssService.NOTIFICATION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        this.unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saving here keeps the posts, appended pages included, for the next onCreate.
        savePosts(posts);
    }

    /**
     * GET uploads playlist id of the channel
     */
    private String getPlaylistID() {
        // Runs on the background thread from doInBackground, since makeGetRequest does blocking
        // network I/O. It queries the channels endpoint by id or by username, depending on
        // rb.useChannelID, and follows items[0].contentDetails.relatedPlaylists.uploads; any
        // missing step, an empty response or invalid JSON gives null.
        String idendificationString = rb.getYoutubeChannelIdentification();
        String uri = Uri.parse(getString(R.string.youtube_api_url))
                .buildUpon()
                .appendPath("channels")
                .appendQueryParameter("part", "contentDetails")
                .appendQueryParameter(rb.useChannelID() ? "id" : "forUsername", idendificationString)
                .appendQueryParameter("key", getString(R.string.youtube_api_key))
                .build().toString();
        
        String jsonString = makeGetRequest(uri);
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject.has("items")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("items");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        JSONObject itemFirst = jsonArray.getJSONObject(0);
                        if (itemFirst.has("contentDetails")) {
                            JSONObject contentObject = itemFirst.getJSONObject("contentDetails");
                            if (contentObject != null && contentObject.has("relatedPlaylists")) {
                                JSONObject playlistObject = contentObject.getJSONObject("relatedPlaylists");
                                if (playlistObject != null && playlistObject.has("uploads")) {
                                    return playlistObject.getString("uploads");
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
    
    
    /**
     * GET playlist items
     */
    private List<String> getPlaylistItems() {
        List<String> videoIDs = null;
        // A bottom pull with no stored token means the last page was already loaded, or none yet,
        // so no request is made and null comes back; onPostExecute then only ends the refresh.
        if (!refreshOnTop && TextUtils.isEmpty(pageToken)) return videoIDs;
        Uri.Builder uri = Uri.parse(getString(R.string.youtube_api_url))
                .buildUpon()
                .appendPath("playlistItems")
                .appendQueryParameter("part", "snippet")
                .appendQueryParameter("maxResults", MAX_RESULTS)
                .appendQueryParameter("playlistId", playlistID)
                .appendQueryParameter("key", getString(R.string.youtube_api_key));
        
        // An empty token leaves the parameter out, which requests the first page.
        if (!TextUtils.isEmpty(pageToken)) {
            uri.appendQueryParameter("pageToken", pageToken);
        }
        
        String jsonString = makeGetRequest(uri.build().toString());
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject.has("nextPageToken")) {
                    // If a response has no nextPageToken, the last page has been reached and the
                    // token is cleared.
                    pageToken = jsonObject.getString("nextPageToken");
                } else {
                    pageToken = "";
                }
                
                // Entries without snippet.resourceId.videoId are skipped; the list stays null when
                // items is absent or empty, which onPostExecute treats like no result.
                if (jsonObject.has("items")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("items");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        videoIDs = new ArrayList<String>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject videoItem = jsonArray.getJSONObject(i);
                            if (videoItem != null && videoItem.has("snippet")) {
                                JSONObject videoSnippet = videoItem.getJSONObject("snippet");
                                if (videoSnippet != null && videoSnippet.has("resourceId")) {
                                    JSONObject videoResource = videoSnippet.getJSONObject("resourceId");
                                    if (videoResource != null && videoResource.has("videoId")) {
                                        videoIDs.add(videoResource.getString("videoId"));
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A parsing error discards any ids collected so far, while pageToken may already
                // have been updated above.
                videoIDs = null;
            }
        }
        return videoIDs;
    }


    /**
     * Runs the two lookup requests off the main thread and, back on it, starts RssService with the
     * videos request; the final result arrives through receiver, not through this task.
     */
    public class GetYoutubeData extends AsyncTask<Void, Void, List<String>> {

        @Override
        protected List<String> doInBackground(Void... params) {
            List<String> videosIds = null;
            try {
                // first try to get playlist id
                if (TextUtils.isEmpty(playlistID)) playlistID = getPlaylistID(); 
                
                if (!TextUtils.isEmpty(playlistID)) {
                    // commit writes synchronously, which is acceptable here because doInBackground
                    // runs off the main thread.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("playlistID", playlistID);
                    editor.commit();
                    
                    videosIds = getPlaylistItems();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any unexpected failure yields null, which onPostExecute handles like an empty
                // result.
                return null;
            }
            return videosIds;
        }

        @Override
        protected void onPostExecute(List<String> videosIds) {
            if (videosIds != null && videosIds.size()>0) { // videos found for id, get data
                String paramVideos = "";
                String paramPart = "snippet,statistics";
                // Joins the ids with commas, so for example a, b and c become a,b,c and a single
                // videos request fetches snippet and statistics for the whole page.
                for (int i = 0; i < videosIds.size(); i++) {
                    paramVideos += videosIds.get(i);
                    if (i < videosIds.size() - 1) paramVideos += ",";
                }
                
                String uri = Uri.parse(getString(R.string.youtube_api_url))
                        .buildUpon()
                        .appendPath("videos")
                        .appendQueryParameter("part", paramPart)
                        .appendQueryParameter("id", paramVideos)
                        .appendQueryParameter("key", getString(R.string.youtube_api_key))
                        .build().toString();

                // RssService receives the full URL in the urlpath extra; the refresh animation
                // keeps running until receiver handles the broadcast.
                Intent mServiceIntent = new Intent(YoutubeRssFeedActivity.this, RssService.class);
                mServiceIntent.putExtra("urlpath", uri);
                startService(mServiceIntent);

            } else { // no videos received, clear feed only if the user could not be identified
                // An empty playlistID means the channel could not be resolved, so the cached and
                // shown posts are dropped; with a known playlist, an empty result keeps the list
                // as it is.
                if (TextUtils.isEmpty(playlistID)) {
                    clearPosts();
                    adapter.clearItems();
                    adapter.notifyDataSetChanged();
                }
                rssListView.onRefreshComplete();
                // No broadcast follows on this path, so the refresh state is reset here instead of
                // in receiver.
                refreshOnTop = true;
            }
        }
    }

    /**
     * GET DATA
     */
    private String makeGetRequest(String url) {
        // Returns the body with a newline after each line, or an empty string on any I/O failure,
        // which callers test with TextUtils.isEmpty.
        String jsonString = "";
        HttpURLConnection httpURLConnection = null;
        try {
            URL u = new URL(url);
            httpURLConnection = (HttpURLConnection) u.openConnection();
            httpURLConnection.setRequestMethod("GET");
            // getInputStream throws IOException for error statuses of 400 and above, so an HTTP
            // error also ends up as an empty string.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));

            StringBuilder stringBuilder = new StringBuilder();
            for (String line; (line = bufferedReader.readLine()) != null; stringBuilder.append(line).append('\n'))
                ;
            jsonString = stringBuilder.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Disconnect runs after both success and failure.
            if (httpURLConnection != null) httpURLConnection.disconnect();
        }
        return jsonString;
    }
    
    @Override
    protected int getSelfNavDrawerItem() {
        return 7;
    }
    
    /**
     * SOCIAL NETWORK share implementation
     */
    View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view tag holds the video id. With the Facebook app installed, the watch URL
            // built from it is shared; otherwise the bare id goes to shareYouTubeVideo with
            // REQUEST_CODE_FB_CONNECT, whose result returns through onActivityResult.
            String text = v.getTag().toString();
            if (FacebookExecutor.isFacebookAppInstalled(YoutubeRssFeedActivity.this)) {
                FacebookExecutor.shareUrl(
                        YoutubeRssFeedActivity.this,
                        getUiHelper(),
                        "http://www.youtube.com/watch?v=" + text);
            } else {
                FacebookExecutor.shareYouTubeVideo(activity, REQUEST_CODE_FB_CONNECT, text,
                        new Request.Callback() {
                            @Override
                            public void onCompleted(Response response) {
                                Log.v(LOG_TAG, "response: " + response);
                                // A null response and one carrying an error both show the share
                                // error toast; success is only logged.
                                if (response == null || response.getError() != null) {
                                    Toast.makeText(context, R.string.rss_error_share_action,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        }
    };
    
    /**
     * WATCHER APP implementation
     */
    View.OnClickListener watchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.v(LOG_TAG, "video url: " + v.getTag().toString());
            
            Intent i = new Intent(Intent.ACTION_VIEW);
            // Unlike shareListener, this listener parses its tag as a complete URI, and the system
            // picks the viewer for ACTION_VIEW.
            i.setData(Uri.parse(v.getTag().toString()));
            startActivity(i);
        }
    };
}
