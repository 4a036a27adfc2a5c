/*
 * Binds YouTube posts into list rows, using the same rss_post_item layout and ViewHolder fields as
 * FacebookRssAdapter. Each bind fills the title, message, view count and rating. It puts the post
 * id on the share button and the video URL on the thumbnail for the watch listener, and always
 * shows the play overlay. Unlike the Facebook adapter, the expand and collapse toggle is handled
 * inside getView: a per-bind click listener flips a captured flag and starts one of two maxLines
 * animators built for that row's message.
 */
package de.veldalin.bosch.toolbox2.rss.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.animator.AnimationHelper;
import de.veldalin.bosch.toolbox2.rss.model.YoutubePost;

public class YoutubeRssAdapter extends RssAdapter<YoutubePost> {

    private static final String LOG_TAG = YoutubeRssAdapter.class.getSimpleName();

    private View.OnClickListener mShareListener;
    private View.OnClickListener mWatchListener;

    /**
     * Held as a field rather than a local, so it is reassigned on every getView call and points at
     * the holder of the most recently bound row.
     */
    private ViewHolder viewHolder;

    public YoutubeRssAdapter(Context context,  View.OnClickListener shareListener, View.OnClickListener watchListener){
        super(context);
        mShareListener = shareListener;
        mWatchListener = watchListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row without a ViewHolder tag is treated like a missing row and inflated anew.
        viewHolder = (convertView == null) ? null : (ViewHolder)convertView.getTag();

        if (viewHolder == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.rss_post_item, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.date = (TextView)convertView.findViewById(R.id.rss_tv_date);
            viewHolder.title = (TextView)convertView.findViewById(R.id.rss_tv_title);
            viewHolder.message = (TextView)convertView.findViewById(R.id.rss_tv_message);
            viewHolder.showMore = (TextView)convertView.findViewById(R.id.rss_tv_show_more);
            viewHolder.playButton = (ImageView) convertView.findViewById(R.id.rss_iv_play_button);
            viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.rss_iv_image);
            viewHolder.addit1 = (TextView)convertView.findViewById(R.id.rss_tv_addit_1);
            viewHolder.addit2 = (TextView)convertView.findViewById(R.id.rss_tv_addit_2);
            viewHolder.addit3 = (TextView)convertView.findViewById(R.id.rss_tv_addit_3);
            viewHolder.addit4 = (TextView)convertView.findViewById(R.id.rss_tv_addit_4);
            viewHolder.shareButton = (Button)convertView.findViewById(R.id.rss_bt_share);

            // The share listener is attached only when the row is created, since it never varies
            // per post; the post id tag is refreshed on every bind.
            viewHolder.shareButton.setOnClickListener(mShareListener);

            convertView.setTag(viewHolder);
        }

        YoutubePost post = (YoutubePost)getItem(position);

        viewHolder.date.setText(post.getDate());
        viewHolder.title.setText(post.getTitle());
        viewHolder.message.setText(post.getMessage());
        // Resetting to three lines matches the collapsed state assumed by the flag below, even
        // when a recycled row was left expanded.
        viewHolder.message.setMaxLines(3);
        viewHolder.showMore.setText(R.string.rss_show_more);
        // addit1 and addit4 hold labels, while addit2 and addit3 hold the view count and rating
        // numbers.
        viewHolder.addit1.setText(context.getString(R.string.rss_views_count_title));
        viewHolder.addit2.setText(Integer.toString(post.getViews()));
        viewHolder.addit3.setText(Integer.toString(post.getRating()));
        viewHolder.addit4.setText(context.getString(R.string.rss_ratings_title));

        viewHolder.addit1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        viewHolder.addit2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        viewHolder.addit3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        viewHolder.addit4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);

        viewHolder.shareButton.setTag(post.getId());

        // Every YouTube post is a video, so the play overlay is always visible.
        viewHolder.playButton.setVisibility(View.VISIBLE);

        Picasso.with(context).load(post.getPreviewUrl()).into(viewHolder.thumbnail);
        viewHolder.thumbnail.setOnClickListener(mWatchListener);
        viewHolder.thumbnail.setTag(post.getVideoUrl());

        // Copied into a final local so the anonymous listener keeps this row's holder even after
        // the field is reassigned.
        final ViewHolder finalViewHolder = viewHolder;
        ViewTreeObserver vto = viewHolder.message.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = finalViewHolder.message.getViewTreeObserver();
                // removeOnGlobalLayoutListener needs API 16. The listener removes itself so the
                // line-count check runs once after this bind's layout.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }

                if (finalViewHolder.message.getLineCount() > 3) {
                    finalViewHolder.showMore.setVisibility(View.VISIBLE);
                } else {
                    finalViewHolder.showMore.setVisibility(View.GONE);
                }
            }

        });

        // The animators target this row's message view and are rebuilt on each bind, so a recycled
        // row never animates a previous post's view.
        final ObjectAnimator collapseAnimation = ObjectAnimator.ofInt(viewHolder.message,"maxLines",10,3);
        final ObjectAnimator expandAnimation = ObjectAnimator.ofInt(viewHolder.message,"maxLines",3,10);

        collapseAnimation.setDuration(AnimationHelper.DURATION_MEDIUM);
        expandAnimation.setDuration(AnimationHelper.DURATION_MEDIUM);

        // A one-element array lets the anonymous listener change the flag, because captured locals
        // must be effectively final. It starts as true on every bind.
        final boolean[] rowCollapsed = {true};

        viewHolder.showMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v(LOG_TAG, "show more click");
                // When collapsed, the label switches to the hide text and the message grows from 3
                // to 10 lines; otherwise it reverses.
                if(rowCollapsed[0]){
                    ((TextView) view).setText(R.string.rss_hide);
                    expandAnimation.start();
                }else{
                    ((TextView) view).setText(R.string.rss_show_more);
                    collapseAnimation.start();
                }
                // The flag flips after each click, so clicks alternate between expanding and
                // collapsing, starting with expand.
                rowCollapsed[0] = !rowCollapsed[0];
            }
        });

        return convertView;
    }
}
