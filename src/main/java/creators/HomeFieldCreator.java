/*
 * Parcel creator for three home models, chosen by kind. Kinds 0 and 1 rebuild a HomeVariant or
 * HomeDataHolder from a single Bundle, and any other kind passes the Parcel to HomeField's
 * constructor. newArray follows the same choice, so arrays match the type that createFromParcel
 * returns.
 */
package creators;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import de.veldalin.bosch.toolbox2.home.model.HomeField;
import de.veldalin.bosch.toolbox2.home.model.HomeVariant;
import de.veldalin.bosch.toolbox2.home.util.HomeDataHolder;

import java.util.List;
import java.util.Map;

/**
 * Parcel creators of the home models: kind 0 HomeVariant, 1 HomeDataHolder, 29 HomeField. Each
 * reads what the model's writeToParcel wrote.
 */
public final class HomeFieldCreator implements Parcelable.Creator {

    public final int kind;

    public HomeFieldCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        switch (kind) {
            case 0: {
                // This class's loader is used to read the bundle's contents. The keys below must
                // match the ones the writer used.
                Bundle bundle = in.readBundle(getClass().getClassLoader());
                HomeVariant variant = new HomeVariant(0);
                // These are unchecked raw casts, so a missing key leaves the field null.
                variant.countries = (List) bundle.getSerializable("countries");
                variant.tiles = (Map) bundle.getSerializable("tiles");
                return variant;
            }
            case 1: {
                Bundle bundle = in.readBundle(getClass().getClassLoader());
                HomeDataHolder holder = new HomeDataHolder();
                holder.variants = (Map) bundle.getSerializable("map");
                holder.defaultVariant = bundle.getParcelable("defaultVariant");
                return holder;
            }
            default:
                // Reached by kind 29 and by any kind other than 0 or 1.
                return new HomeField(in);
        }
    }

    /**
     * The array's element type must match what createFromParcel returns for the same kind.
     */
    @Override
    public final Object[] newArray(int size) {
        switch (kind) {
            case 0:
                return new HomeVariant[size];
            case 1:
                return new HomeDataHolder[size];
            default:
                return new HomeField[size];
        }
    }
}
