/*
 * Shows the Facebook feed as a list that can be pulled from either end, and runs the like, share
 * and expand actions on its rows. Posts from the last session are read from a cache file in
 * onCreate and written back in onDestroy. Loading is done by RssService: each request passes a
 * "urlpath" extra, and the result arrives as a broadcast on RssService.NOTIFICATION whose JSON is
 * read from the default SharedPreferences key "json". The receiver exists only between onResume
 * and onPause, and refreshOnTop decides whether a result replaces the list or is appended to it.
 */
package de.veldalin.bosch.toolbox2.rss.activity;

import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;
import de.veldalin.bosch.toolbox2.rss.activity.support.FacebookDialogActivity;
import de.veldalin.bosch.toolbox2.rss.adapter.FacebookRssAdapter;
import de.veldalin.bosch.toolbox2.rss.model.FacebookPost;
import de.veldalin.bosch.toolbox2.rss.net.facebook.FacebookExecutor;
import de.veldalin.bosch.toolbox2.rss.service.RssService;
import de.veldalin.bosch.toolbox2.rss.util.RequestBuilder;
import de.veldalin.bosch.toolbox2.rss.util.YParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FacebookRssFeedActivity extends FacebookDialogActivity {
	private static final String LOG_TAG = FacebookRssFeedActivity.class.getSimpleName();
	private Context context;
	private View.OnClickListener expandListener;
	private View.OnClickListener viewListener;
	private View.OnClickListener likeListener;
	private View.OnClickListener shareListener;
	private ExpandInterface expander;
	private FacebookRssAdapter adapter;
	private PullToRefreshListView rssListView;
	/**
	 * Current list shown by the adapter; the receiver replaces it or appends to it, and onDestroy
	 * saves whatever it holds.
	 */
	List<FacebookPost> posts;
	private FragmentActivity activity;
	private File cacheFile;
	private static final int REQUEST_CODE_FB_CONNECT = 1;
	
	/**
	 * Value passed to RequestBuilder as the start of the page: 0 for the newest posts, or the last
	 * post's time divided by 1000 when loading older ones.
	 */
	private long startPosition = 0;
	/**
	 * Page size passed with every feed request.
	 */
	private int count = 21; // int startPosition, int count (startIndex, limit)
	/**
	 * True means the next result replaces the list, false means it is appended to it.
	 */
	private boolean refreshOnTop = true;
	private RequestBuilder rb;
	
	
	@Override
	protected CharSequence getTitle(Resources res) {
		return getString(R.string.rss_facebook_feed_head_title);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.rss_layout_main;
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		activity = this;
		
		initListeners();
		// Cache of the post list in the app's private files directory, read by loadPosts and
		// written by savePosts.
		cacheFile = new File(context.getFilesDir()+"/rssf.cache");
		
		rssListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		rssListView.setMode(PullToRefreshBase.Mode.BOTH);
		
		rssListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The pull direction picks the request: pulling from the start reloads from
				// position 0, while pulling from the end continues after the oldest post shown.
				refreshOnTop = refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START;
				if(refreshOnTop){
					startPosition = 0;
					Log.e(LOG_TAG, "onRefresh TOP");
				} else {
					// Takes the last row's time and divides it by 1000, so a value of 5,000,000
					// becomes a start position of 5,000.
					startPosition = ((FacebookPost) adapter.getItem(adapter.getCount() -1)).getDateSeconds().getTime() / 1000;
					Log.e(LOG_TAG, "onRefresh BOTTOM");
				}
					
					Intent mServiceIntent = new Intent(context, RssService.class);
					mServiceIntent.putExtra("urlpath", rb.getFacebookUrl(FacebookRssFeedActivity.this, startPosition, count));
					startService(mServiceIntent);				
			}
		});
		
		posts = loadPosts();
		        
		rssListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Reaching the last item clears the flag. onRefresh sets it from the pull direction
				// and the receiver sets it back to true after every broadcast.
				refreshOnTop = false;
			}
		});

		Log.v(LOG_TAG, "load "+posts.size() +" posts");
		adapter = new FacebookRssAdapter(this, this, viewListener, likeListener, shareListener, expandListener);
		adapter.setItems(posts);
		rssListView.setAdapter(adapter);
		// rb has to exist before the first service request below; the refresh listener only uses
		// it later, once a pull happens.
		rb = new RequestBuilder(LocaleDelegate.getPreferenceLocale(this));
		
		
		// start service for loading feed
		Intent mServiceIntent = new Intent(this, RssService.class);
		
		mServiceIntent.putExtra("urlpath", rb.getFacebookUrl(this, startPosition, count));
		startService(mServiceIntent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// The Facebook connect dialog is started with this request code, so its result is
			// passed to the active Session before the superclass sees it.
			case REQUEST_CODE_FB_CONNECT: // for Facebook-Connect-Dialog
				Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
				break;

		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Reads the cache as one serialized String holding JSON and turns it into a list with Gson. A
	 * missing file or any exception gives an empty list, so the first start and a broken cache
	 * both show an empty feed until the service answers.
	 */
	private List<FacebookPost> loadPosts() {
		List<FacebookPost> result = null;
		try {
			if (cacheFile.exists()) {
				FileInputStream fis = new FileInputStream(cacheFile);
				try {
					ObjectInputStream oin = new ObjectInputStream(fis);
					Gson gson = new Gson();
					String jsonInput = (String) oin.readObject();
					Type listType = new TypeToken<List<FacebookPost>>() {
					}.getType();
					result = gson.fromJson(jsonInput, listType);
					oin.close();
				} finally {
					fis.close();
				}
			} else {
					result = new ArrayList<FacebookPost>();
			}

		} catch (Exception exc) {
			exc.printStackTrace();
			result = new ArrayList<FacebookPost>();
		} finally {
			Log.v(LOG_TAG, "load " + (result != null?result.size():0) + " posts from cache");
		}
		
		return result;
	}

	/**
	 * Writes the list as one JSON String through an ObjectOutputStream, replacing the old file
	 * content, which is the format loadPosts expects. Errors are printed and otherwise ignored, so
	 * a failed save only loses the cache.
	 */
	private void savePosts(final List<FacebookPost> fplist) {
		try {
			if (!cacheFile.exists()) {
				cacheFile.createNewFile();
			} else {
				Log.v(LOG_TAG, "cacheFile exists");
			}

			Gson gson = new Gson();
			Log.v(LOG_TAG, "saving " + fplist.size() + " posts");

			FileOutputStream fos = new FileOutputStream(cacheFile, false);
			try {
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(gson.toJson(fplist));

				oos.flush();
				oos.close();
			} finally {
				fos.close();
			}

		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.v(LOG_TAG, "onReceive");

			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// The service reports success or failure in the "code" extra; the posts themselves
				// are not in the broadcast but in the shared preference read below.
				if (bundle.get("code").equals(RssService.RezultCode.RESULT_OK)) {

					String json = PreferenceManager.getDefaultSharedPreferences(
							FacebookRssFeedActivity.this).getString(
									"json", "");
					YParser yp = new YParser();
					List<FacebookPost> fplist = yp.parseFacebookFeed(json);
					Log.v(LOG_TAG, "incoming fplist.size() = "+fplist.size());
					
					// Pulling from the start replaces the whole list with the newest page; any
					// other case appends the page after the posts already shown.
					if(refreshOnTop){
						Log.v(LOG_TAG,"refresh top");
						posts = fplist;
					} else {
						Log.v(LOG_TAG,"refresh bottom");
						posts.addAll(fplist);
					}

					// The pull indicator is cleared on success and on failure alike, so the list
					// does not stay in its refreshing state.
					rssListView.onRefreshComplete();
					
					adapter.setItems(posts);
					adapter.notifyDataSetChanged();
					
				} else {
					rssListView.onRefreshComplete();
					Toast.makeText(context, R.string.rss_error_updating_feed,
							Toast.LENGTH_LONG).show();
				}
			}
			
			// Reset after every broadcast, including one with no extras, so the next result
			// replaces the list unless a pull from the end or reaching the last row clears the
			// flag again.
			refreshOnTop = true;
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	    // Registered here and unregistered in onPause, so broadcasts sent while the activity is
	    // paused are not received.
	    AndroidUtils.registerAppReceiver(this, receiver, new IntentFilter(RssService.NOTIFICATION));
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(receiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		savePosts(posts);
	}

	/**
	 * Builds the four row listeners that are handed to the adapter; each one reads the data it
	 * needs from the clicked view's tags.
	 */
	private void initListeners() {
		viewListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.v(LOG_TAG, "preview click");

				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The preview view's tag holds the link to open.
				intent.setData(Uri.parse(v.getTag().toString()));
				startActivity(intent);
			}
		};

		likeListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.v(LOG_TAG, "like click");
				// The like button's tag holds the post id; on success the button shows the liked
				// icon and the post's like count is raised locally, with no reload of the feed.
				final String postID = (String) v.getTag();
				final Button likeButton = (Button) v;

                FacebookExecutor.like(activity, REQUEST_CODE_FB_CONNECT, postID, new Request.Callback() {
                    @Override
                    public void onCompleted(Response response) {
                        Log.v(LOG_TAG, "response: " + response);

                        if (response != null && (response.getError() == null)) {
                            likeButton.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.rss_like_icon_liked), null, null, null);
                            Log.v(LOG_TAG, "like complete");

                            List<FacebookPost> posts = adapter.getItems();
                            // count the like on the first matching post not yet liked by the user
                            for (FacebookPost post : posts) {
                                if (post.getId() != null && post.getId().equals(postID) && !post.isLikedByCurentUser()) {
                                    post.getLikes().getSummary().setCount(post.getLikes().getSummary().getCount() + 1);
                                    post.setLikedByCurentUser(true);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        } else {
                            Toast.makeText(context, R.string.rss_error_like_action, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
			}
		};

		shareListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.v(LOG_TAG, "share click");

                boolean appInstalled = FacebookExecutor.isFacebookAppInstalled(context);

                if (appInstalled) {
                    String objectID = (String) v.getTag(R.string.rss_tag_object_id);
                    String bodyUrl = (String) v.getTag(R.id.rss_bt_share);

                    if (TextUtils.isEmpty(bodyUrl)) {
                        bodyUrl = "http://facebook.com/" + objectID;
                    }

                    if (!TextUtils.isEmpty(bodyUrl)) {
                        FacebookExecutor.shareUrl(activity, getUiHelper(), bodyUrl);
                    }
                } else {
                    FacebookExecutor.shareFacebookPost(activity, REQUEST_CODE_FB_CONNECT, (String) v.getTag(R.string.rss_tag_object_id), (String) v.getTag(R.id.rss_bt_share), new Request.Callback() {
                        @Override
                        public void onCompleted(Response response) {
                            Log.v(LOG_TAG, "response: " + response);

                            if (response != null && (response.getError() == null)) {
                                adapter.notifyDataSetChanged();
                            } else {
                                Log.v(LOG_TAG, "response.getError(): " + (response != null ? response.getError().getErrorMessage() : null));
                                Log.v(LOG_TAG, "on request: " + (response != null ? response.getRequest().toString() : ""));

                                Toast.makeText(context, R.string.rss_error_share_action, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
			}
		};

		expandListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				expander = adapter;
				Log.v(LOG_TAG, "show more click");

				// An empty or null tag means the row is collapsed, so the first click expands it;
				// the tag then switches between "expand" and "" to remember the state, and the tag
				// under rss_tag_object_id holds the row view that is expanded or collapsed.
				boolean isCollapse = TextUtils.isEmpty((String) v.getTag());
				if (isCollapse) {
					((TextView) v).setText(R.string.rss_hide);
					expander.expand((View) v.getTag(R.string.rss_tag_object_id));
					v.setTag("expand");
				} else {
					((TextView) v).setText(R.string.rss_show_more);
					expander.collapse((View) v.getTag(R.string.rss_tag_object_id));
					v.setTag("");
				}
			}
		};

	}
	
	/**
	 * Expand and collapse of a row's view; the adapter is assigned to this type, so
	 * FacebookRssAdapter implements it.
	 */
	public interface ExpandInterface {
		void expand(View rootView);
		void collapse(View rootView);
	}
	
	@Override
	protected int getSelfNavDrawerItem() {
		return 6;
	}
}
