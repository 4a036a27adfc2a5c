/*
 * Gson maps a social-network post onto this model. Each annotated field takes the JSON key named
 * in its annotation. The nested Comments, Likes, Summary and Like classes mirror the nested
 * objects of the post. The creation time is kept as a raw string and parsed only when it is read:
 * getDate formats it for display and getDateSeconds returns it as a Date. Both fall back to a
 * default value when parsing fails.
 */
package de.veldalin.bosch.toolbox2.rss.model;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FacebookPost extends Post {



    @SerializedName("link")
    private String mLink;

    @SerializedName("source")
    private String videoUrl;

    @SerializedName("picture")
    private String mPictureUrl;

    @SerializedName("created_time")
    private String mDateString;

    @SerializedName("comments")
    private Comments mComments;

    /**
     * Only the summary object of the comments is mapped, so a caller gets the comment count but no
     * comment bodies.
     */
    public static class Comments {
        @SerializedName("summary")
        private Summary summary;

        public Summary getSummary() {
            return summary;
        }
    }

    @SerializedName("likes")
    private Likes mLikes;

    @SerializedName("type")
    private String mType;

    @SerializedName("object_id")
    private String mObjectId;

    /**
     * Carries no annotation, so Gson would map it under its own field name; the setter lets code
     * record whether the current user likes the post.
     */
    private boolean likedByCurentUser;

    /**
     * A count may arrive either as total_count or inside summary, and each is exposed separately.
     */
    public static class Likes {

        @SerializedName("data")
        private Like[] mLikes;

        @SerializedName("total_count")
        private int likesCount;

        @SerializedName("summary")
        private Summary summary;

        public Like[] getLike() {
            return mLikes;
        }

        public int getLikesCount() {
            return likesCount;
        }

        public Summary getSummary() {
            return summary;
        }
    }

    public static class Summary {
        @SerializedName("total_count")
        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    public static class Like {

        @SerializedName("id")
        private String mUserId;

        @SerializedName("name")
        private String mUserName;

        public String getUserId() {
            return mUserId;
        }
    }

    public String getObjectId() {
        return mObjectId;
    }

    public String getPictureUrl() {
        return mPictureUrl;
    }

    public String getDateString() {
        return mDateString;
    }

    public Likes getLikes() {
        return mLikes;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public Comments getComments() {
        return mComments;
    }

    public String getLink() {
        return mLink;
    }

    @Override
    public String getDate() {
        String dateString = "it's now";
        try {
             // The input must look like yyyy-MM-ddTHH:mm:ss+0000, where the Z letter reads the
             // numeric offset. Output uses the default locale and time zone, for example a
             // weekday, month name, day, year and 24-hour time. Any failure leaves the text "it's
             // now", including a null date string, which makes parse throw.
             dateString = new SimpleDateFormat("EEEE, MMMM dd yyyy HH:mm").format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(mDateString));
        } catch (Exception e) {
        }
        return dateString;
    }

    public Date getDateSeconds() {
        Date result;
        try {
            result = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(mDateString);
        } catch (Exception e) {
            // An unparsable or missing creation time becomes the current moment.
            result = new Date();
        }
        return result;
    }

    @Override
    public void setDate(String date) {
        try {
            // Parses an offset-free pattern in the default time zone into the inherited date
            // field; on a parse error that field keeps its old value.
            this.date = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss").parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public String getType() {
        return mType;
    }

    public boolean isLikedByCurentUser() {
        return likedByCurentUser;
    }

    public void setLikedByCurentUser(boolean likedByCurentUser) {
        this.likedByCurentUser = likedByCurentUser;
    }
}
