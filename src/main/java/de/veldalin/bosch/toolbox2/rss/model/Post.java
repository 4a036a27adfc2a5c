package de.veldalin.bosch.toolbox2.rss.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * One entry of a social feed. The feed screens cache their posts with Java serialization.
 */
public abstract class Post implements Serializable {

    @SerializedName("id")
    protected String id;

    @SerializedName("message")
    protected String message;

    protected Date date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The date as shown in the feed.
     */
    public abstract String getDate();

    /**
     * Takes the date in the form the feed sends it.
     */
    public abstract void setDate(String date);
}
