/*
 * Holds one video of the feed, with its title, links and counts on top of Post's id and message.
 * The publish time comes in as feed text through setDate, is kept as a Date, and goes out through
 * getDate in a long, readable form.
 */
package de.veldalin.bosch.toolbox2.rss.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One video of the channel's upload playlist.
 */
public class YoutubePost extends Post {

    private String title;
    private String videoUrl;
    private String previewUrl;
    private int views;
    private int rating;

    @Override
    public String getDate() {
        // Formats in the device's default locale and time zone, so 2015-06-01T12:30:00 UTC shows
        // as "Monday, June 01 2015 14:30" on an English device two hours ahead of UTC; no date
        // gives an empty string.
        return date != null ? new SimpleDateFormat("EEEE, MMMM dd yyyy HH:mm").format(date) : "";
    }

    /**
     * Takes publishedAt, e.g. 2015-06-01T12:30:00.000Z; other text leaves the date unset.
     */
    @Override
    public void setDate(String date) {
        try {
            // The pattern has no zone, so UTC is set on the format; parse reads only up to the
            // seconds and leaves the ".000Z" tail unread.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            this.date = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }
}
