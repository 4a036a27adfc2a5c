/*
 * A parcelable entry of the app hub with two sources. Gson fills the five annotated fields from
 * server JSON. The public constructor builds a custom entry, marking it custom and keeping a
 * drawable resource in place of an icon URL. The Parcel constructor and writeToParcel carry all
 * seven fields in one fixed order, so an entry survives being passed between screens either way.
 */
package de.veldalin.bosch.toolbox2.pridalor.retrofit;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One app of the app hub. Entries from the server name a package in androiddownload and an icon
 * path; custom entries carry a link there and a drawable resource as icon.
 */
public class AppItemData implements Parcelable {

    @SerializedName("appname")
    @Expose
    private String appname;

    @SerializedName("subinfo")
    @Expose
    private String subinfo;

    @SerializedName("androiddownload")
    @Expose
    private String androiddownload;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("iconurl")
    @Expose
    private String iconurl;

    /**
     * Set only by the public constructor. Entries that Gson builds from JSON without these keys
     * keep false and 0.
     */
    private boolean custom;
    private int customItemRes;

    /**
     * For custom entries the link is kept in androiddownload and iconurl stays null. The drawable
     * resource takes its place.
     */
    public AppItemData(String appname, String subinfo, String link, String description, int iconRes) {
        this.appname = appname;
        this.subinfo = subinfo;
        this.androiddownload = link;
        this.description = description;
        this.custom = true;
        this.customItemRes = iconRes;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side alone would
     * shift every later field.
     */
    protected AppItemData(Parcel in) {
        appname = in.readString();
        subinfo = in.readString();
        androiddownload = in.readString();
        description = in.readString();
        iconurl = in.readString();
        // The boolean travels as an int, with 1 for true and 0 for false.
        custom = in.readInt() != 0;
        customItemRes = in.readInt();
    }

    public String getAppname() {
        return appname;
    }

    public String getSubinfo() {
        return subinfo;
    }

    public String getAndroiddownload() {
        return androiddownload;
    }

    public String getDescription() {
        return description;
    }

    public String getIconurl() {
        return iconurl;
    }

    public boolean isCustom() {
        return custom;
    }

    public int getCustomItemRes() {
        return customItemRes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(appname);
        out.writeString(subinfo);
        out.writeString(androiddownload);
        out.writeString(description);
        out.writeString(iconurl);
        out.writeInt(custom ? 1 : 0);
        out.writeInt(customItemRes);
    }

    /**
     * Lets Android rebuild entries from a Parcel, through the Parcel constructor.
     */
    public static final Creator<AppItemData> CREATOR = new Creator<AppItemData>() {
        @Override
        public AppItemData createFromParcel(Parcel in) {
            return new AppItemData(in);
        }

        @Override
        public AppItemData[] newArray(int size) {
            return new AppItemData[size];
        }
    };
}
