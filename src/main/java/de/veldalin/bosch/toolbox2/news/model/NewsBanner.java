/*
 * Holds one news banner that Gson fills from the JSON fields text, signet and background, plus
 * title and priority. It is passed between components as a Parcelable. writeToParcel and the
 * Parcel constructor must keep the same field order: title, text, signet, background. Any change
 * to one side must be mirrored in the other, or fields are read into the wrong slots.
 */
package de.veldalin.bosch.toolbox2.news.model;

import app.parcel.ParcelCreators;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class NewsBanner implements Parcelable {
    public String title;
    @SerializedName("text")
    private String text;
    @SerializedName("signet")
    private ImageObject signet;
    @SerializedName("background")
    private ImageObject background;
    public int priority;

    public NewsBanner() {
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final ImageObject getSignet() {
        return signet;
    }

    public final void setSignet(ImageObject signet) {
        this.signet = signet;
    }

    public final ImageObject getBackground() {
        return background;
    }

    public final void setBackground(ImageObject background) {
        this.background = background;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(text);
        dest.writeParcelable(signet, flags);
        dest.writeParcelable(background, flags);
    }

    public NewsBanner(Parcel in) {
        // title must have been written non-null, because a null title throws here when the banner
        // is read back.
        title = Objects.requireNonNull(in.readString());
        text = in.readString();
        // Both images are read with ImageObject's class loader so their Parcelable type can be
        // resolved during unmarshalling.
        signet = in.readParcelable(ImageObject.class.getClassLoader());
        background = in.readParcelable(ImageObject.class.getClassLoader());
    }

    public NewsBanner(int i) {
    }

    public static final Creator<NewsBanner> CREATOR = new ParcelCreators(17);
}
