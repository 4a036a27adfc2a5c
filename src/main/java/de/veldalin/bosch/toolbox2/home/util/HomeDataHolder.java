/*
 * Holds home-screen variants, each with a set of country codes and a map of trimmed tile names to
 * sizes. The variant named "default" is kept in its own field, and the other variants go into an
 * insertion-ordered map. A name must go through addVariant before addCountry or addTile use it,
 * because the lookup yields null for names it has never seen. findVariantFor picks the variant for
 * a country, and writeToParcel packs both containers into a single Bundle.
 */
package de.veldalin.bosch.toolbox2.home.util;

import creators.HomeFieldCreator;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import de.veldalin.bosch.toolbox2.helper.xml.XMLDataHolder;
import de.veldalin.bosch.toolbox2.home.model.HomeVariant;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class HomeDataHolder extends XMLDataHolder implements Parcelable {
    public static final Parcelable.Creator<HomeDataHolder> CREATOR = new HomeFieldCreator(1);
    public static final String DEFAULT_VARIANT = "default";
    /**
     * Keyed by variant name; LinkedHashMap keeps the order of addVariant calls, which decides
     * which variant findVariantFor meets first.
     */
    public Map variants = new LinkedHashMap();
    public HomeVariant defaultVariant = new HomeVariant();

    /**
     * The version named "default" is the one for countries that no other version lists.
     */
    public final void addVariant(String name) {
        if (DEFAULT_VARIANT.equals(name)) {
            // Calling addVariant("default") again replaces the default with an empty variant and
            // drops its countries and tiles.
            this.defaultVariant = new HomeVariant();
        } else {
            // A repeated name also replaces the earlier variant with an empty one.
            this.variants.put(name, new HomeVariant());
        }
    }

    public final void addCountry(String variant, String country) {
        // Countries are stored trimmed, so findVariantFor only matches a value passed without
        // surrounding spaces.
        getVariant(variant).countries.add(country.trim());
    }

    public final void addTile(String variant, String tile, int size) {
        getVariant(variant).tiles.put(tile.trim(), size);
    }

    private HomeVariant getVariant(String name) {
        return DEFAULT_VARIANT.equals(name) ? this.defaultVariant : (HomeVariant) this.variants.get(name);
    }

    // Falls back to the default variant when no entry contains the given value.
    public final HomeVariant findVariantFor(String country) {
        // The scan follows insertion order, so if a country is listed in two variants, the one
        // added first wins.
        for (Map.Entry entry : (Set<Map.Entry>) this.variants.entrySet()) {
            HomeVariant homeVariant = (HomeVariant) entry.getValue();
            if (homeVariant.countries.contains(country)) {
                return homeVariant;
            }
        }
        return this.defaultVariant;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Bundle bundle = new Bundle();
        // The map goes into the Bundle as one Serializable value, and the default variant goes in
        // as a Parcelable.
        bundle.putSerializable("map", (Serializable) this.variants);
        bundle.putParcelable("defaultVariant", this.defaultVariant);
        parcel.writeBundle(bundle);
    }
}
