/*
 * Groups a list of countries with an insertion-ordered map of tiles and writes both to a parcel
 * inside one Bundle.
 */
package de.veldalin.bosch.toolbox2.home.model;

import creators.HomeFieldCreator;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeVariant implements Parcelable {

    public static final Parcelable.Creator<HomeVariant> CREATOR = new HomeFieldCreator(0);
    public List countries;
    public Map tiles;

    public HomeVariant() {
        this.countries = new ArrayList();
        this.tiles = new LinkedHashMap();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        Bundle bundle = new Bundle();
        // Both collections go in as Serializable, so their elements must be Serializable as well.
        bundle.putSerializable("countries", (Serializable) this.countries);
        bundle.putSerializable("tiles", (Serializable) this.tiles);

        dest.writeBundle(bundle);
    }

    /**
     * Leaves countries and tiles null, unlike the no-argument constructor.
     */
    public HomeVariant(int i) {}
}
