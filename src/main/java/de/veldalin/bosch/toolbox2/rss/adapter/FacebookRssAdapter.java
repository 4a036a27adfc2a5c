/*
 * Binds Facebook posts into list rows. Each row inflates rss_post_item once and keeps its child
 * views in a ViewHolder stored as the row's tag. getView chooses row content by the post's type
 * string (status, link, photo, video, or anything else). It stores the post id, link and
 * FacebookPostType on the share button as keyed tags, so the share listener can read them from the
 * clicked view. After layout, a one-shot listener shows the "show more" label only when the
 * message runs past three lines. expand and collapse animate a TextView's maxLines between 3 and
 * 10.
 */
package de.veldalin.bosch.toolbox2.rss.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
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
import de.veldalin.bosch.toolbox2.rss.activity.FacebookRssFeedActivity;
import de.veldalin.bosch.toolbox2.rss.model.FacebookPost;
import de.veldalin.bosch.toolbox2.rss.net.facebook.FacebookPostType;

/**
 * Click listeners come from the caller; the adapter only attaches them to row views and defines no
 * click handling of its own.
 */
public class FacebookRssAdapter extends RssAdapter<FacebookPost> implements FacebookRssFeedActivity.ExpandInterface {

    private static final String LOG_TAG = FacebookRssAdapter.class.getSimpleName();

    private View.OnClickListener mLikeListener;
    private View.OnClickListener mShareListener;
    private View.OnClickListener mPreviewListener;
    /**
     * Attached to every row's showMore label, which carries that row's message TextView under the
     * rss_tag_object_id key.
     */
    private View.OnClickListener mExpandListener;


    public FacebookRssAdapter(Activity act, Context context, View.OnClickListener watchListener,
                              View.OnClickListener likeListener, View.OnClickListener shareListener, View.OnClickListener expandListener){
        super(context);
        // The watch listener is kept as the preview listener and is attached only to video
        // thumbnails.
        this.mPreviewListener = watchListener;
        this.mLikeListener = likeListener;
        this.mShareListener = shareListener;
        this.mExpandListener = expandListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // A null convertView means no row is available for reuse, so a new one is inflated and its
        // views are looked up once.
        if (convertView == null) {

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
            viewHolder.separator = (TextView)convertView.findViewById(R.id.rss_tv_separator);
            viewHolder.addit3 = (TextView)convertView.findViewById(R.id.rss_tv_addit_3);
            viewHolder.addit4 = (TextView)convertView.findViewById(R.id.rss_tv_addit_4);
            viewHolder.shareButton = (Button)convertView.findViewById(R.id.rss_bt_share);

            // Storing the holder as the tag lets a recycled row skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // Rows are recycled across posts of any type, so per-row state is reset before the type
        // branches. addit1, addit2 and separator are never shown for Facebook posts.
        viewHolder.addit1.setVisibility(View.GONE);
        viewHolder.addit2.setVisibility(View.GONE);
        viewHolder.separator.setVisibility(View.GONE);

        FacebookPost post = (FacebookPost)getItem(position);

        viewHolder.title.setText("it's a " + post.getType());
        // The title text is set but the title stays hidden for every type.
        viewHolder.title.setVisibility(View.GONE);

        viewHolder.date.setText(post.getDate());
        // Every bind starts collapsed at three lines, which undoes any expansion left on a
        // recycled row.
        viewHolder.message.setMaxLines(3);
        viewHolder.showMore.setText(R.string.rss_show_more);
        // Clears whatever plain tag the showMore label of a recycled row still held.
        viewHolder.showMore.setTag("");

        viewHolder.playButton.setVisibility(View.GONE);

        // Types are matched as exact, case-sensitive strings. Status and link rows tag the share
        // button with the post id, while photo and video rows use the object id.
        if(post.getType().equals("status")){
            viewHolder.thumbnail.setVisibility(View.GONE);
            viewHolder.message.setText(post.getMessage());
            viewHolder.shareButton.setTag(R.string.rss_tag_object_id, post.getId());
            viewHolder.shareButton.setTag(R.id.rss_bt_share, post.getLink());
            viewHolder.shareButton.setTag(R.string.rss_tag_object_type, FacebookPostType.STATUS);
        }else if(post.getType().equals("link")){
            viewHolder.thumbnail.setVisibility(View.GONE);
            // Link posts show the link itself as the message text.
            viewHolder.message.setText(post.getLink());
            viewHolder.shareButton.setTag(R.string.rss_tag_object_id, post.getId());
            viewHolder.shareButton.setTag(R.id.rss_bt_share, post.getLink());
            viewHolder.shareButton.setTag(R.string.rss_tag_object_type, FacebookPostType.LINK);
        }else if(post.getType().equals("photo")){
            viewHolder.thumbnail.setVisibility(View.VISIBLE);
            // Drops the video URL and preview listener that a recycled video row may have left on
            // the thumbnail.
            viewHolder.thumbnail.setTag(null);
            viewHolder.thumbnail.setOnClickListener(null);
            viewHolder.message.setText(post.getMessage());
            viewHolder.shareButton.setTag(R.string.rss_tag_object_id, post.getObjectId());
            viewHolder.shareButton.setTag(R.id.rss_bt_share, post.getLink());
            viewHolder.title.setText("id: "+post.getObjectId());
            viewHolder.shareButton.setTag(R.string.rss_tag_object_type, FacebookPostType.PHOTO);
            // Photo URLs pass through changePictureQuality before loading, while video preview
            // URLs are loaded unchanged.
            Picasso.with(context).load(changePictureQuality(post.getPictureUrl())).into(viewHolder.thumbnail);
        }else if(post.getType().equals("video")){
            viewHolder.playButton.setVisibility(View.VISIBLE);
            viewHolder.thumbnail.setVisibility(View.VISIBLE);
            // The thumbnail tag carries the video URL to the preview listener.
            viewHolder.thumbnail.setTag(post.getVideoUrl());
            viewHolder.thumbnail.setOnClickListener(mPreviewListener);
            viewHolder.message.setText(post.getMessage());
            viewHolder.shareButton.setTag(R.string.rss_tag_object_id, post.getObjectId());
            viewHolder.shareButton.setTag(R.id.rss_bt_share, post.getLink());
            viewHolder.shareButton.setTag(R.string.rss_tag_object_type, FacebookPostType.VIDEO);
            Picasso.with(context).load(post.getPictureUrl()).into(viewHolder.thumbnail);
        }else{
            // Unknown types get no object-type tag, so the share button keeps whatever type tag a
            // recycled row had.
            Log.e(LOG_TAG, "something else");
            viewHolder.title.setText("empty");
            viewHolder.thumbnail.setVisibility(View.GONE);
            viewHolder.message.setText(post.getMessage());
            viewHolder.shareButton.setTag(R.string.rss_tag_object_id, post.getId());
            viewHolder.shareButton.setTag(R.id.rss_bt_share, post.getLink());
        }
        viewHolder.shareButton.setOnClickListener(mShareListener);
        viewHolder.showMore.setTag(R.string.rss_tag_object_id, viewHolder.message);
        viewHolder.showMore.setOnClickListener(mExpandListener);

        final ViewHolder finalViewHolder = viewHolder;
        // The line count is only known after layout, so the check for "show more" waits for the
        // next global layout pass.
        ViewTreeObserver vto = viewHolder.message.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = finalViewHolder.message.getViewTreeObserver();
                // removeOnGlobalLayoutListener exists from API 16 (JELLY_BEAN); older versions use
                // the deprecated removeGlobalOnLayoutListener. Removing the listener makes it fire
                // once per bind.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }

                // More than three laid-out lines means the message exceeds the collapsed height,
                // so the toggle is shown; otherwise it is hidden.
                if (finalViewHolder.message.getLineCount() > 3) {
                    finalViewHolder.showMore.setVisibility(View.VISIBLE);
                } else {
                    finalViewHolder.showMore.setVisibility(View.GONE);
                }
            }

        });

        // Posts without comment data show a count of 0.
        if (post.getComments() != null) {
            viewHolder.addit3.setText(Integer.toString(post.getComments().getSummary().getCount()));
        } else {
            viewHolder.addit3.setText(Integer.toString(0));
        }

        viewHolder.addit4.setText(context.getString(R.string.rss_comments_count_title));

        viewHolder.addit3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        viewHolder.addit4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);

        return convertView;
    }

    // Replaces the character right before the file extension with "n".
    private String changePictureQuality(String src){

        // Requires a '.' at index 1 or later, otherwise substring throws. For example, "a/p_s.jpg"
        // gives x = 5, and "a/p_" + "n" + ".jpg" becomes "a/p_n.jpg".
        int x = src.lastIndexOf('.');
        String rez = src.substring(0, x-1)+"n"+src.substring(x);
        return rez;
    }

    @Override
    public void expand(View view) {
        // ObjectAnimator drives the "maxLines" property through setMaxLines(int), so the view must
        // have that setter. The animation always starts from 3, whatever the current value is.
        ObjectAnimator expandAnimation = ObjectAnimator.ofInt(view, "maxLines", 3, 10);
        expandAnimation.setDuration(AnimationHelper.DURATION_MEDIUM);
        expandAnimation.start();
    }

    @Override
    public void collapse(View view) {
        // Mirrors expand and always starts from 10, so collapse should follow an expand.
        ObjectAnimator collapseAnimation = ObjectAnimator.ofInt(view, "maxLines", 10, 3);
        collapseAnimation.setDuration(AnimationHelper.DURATION_MEDIUM);
        collapseAnimation.start();
    }
}
