/*
 * A parcelable holder for a single image URL. Gson fills the url field from the JSON key "url",
 * and a Parcel carries it as one string.
 */
package de.veldalin.bosch.toolbox2.news.model;

import app.parcel.ParcelCreators;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An image of the news banner, given by its URL.
 */
public class ImageObject implements Parcelable {
    @SerializedName("url")
    private String url;

    public ImageObject() {
    }

    public ImageObject(Parcel in) {
        // Reads the single string that writeToParcel writes. The two must stay in step.
        url = in.readString();
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    /**
     * The creator comes from a shared factory selected by the value 16. It has to rebuild this
     * type from the one string written above.
     */
    public static final Parcelable.Creator<ImageObject> CREATOR = new ParcelCreators(16);
}
