package de.veldalin.bosch.toolbox2.converter.util;

import app.parcel.ParcelCreators;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import de.veldalin.bosch.toolbox2.helper.xml.XMLDataHolder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class UnitConvertorDataHolder extends XMLDataHolder implements Parcelable {
    public Map unitsByQuantity = new LinkedHashMap();
    public Map currentQuantity;

    public void addBaseUnit(final String quantity, final String unit) {
        addUnit(quantity, unit);
    }

    /**
     * Stores the factor that converts a value in the base unit into the target unit.
     */
    public void addConversion(final String quantity, final String baseUnit, final String toUnit, final double factor) {
        addUnit(quantity, baseUnit);
        ((Map) ((Map) this.unitsByQuantity.get(quantity)).get(baseUnit)).put(toUnit, factor);
    }

    /**
     * The quantity must already exist; otherwise the get returns null and containsKey throws. A
     * unit already present keeps its existing map of values.
     */
    public void addUnit(final String quantity, final String unit) {
        final Map resultQuantity = (Map) this.unitsByQuantity.get(quantity);
        if (!resultQuantity.containsKey(unit)) {
            final Map resultUnit = new HashMap();
            resultQuantity.put(unit, resultUnit);
        }
    }

    /**
     * The LinkedHashMap keeps units in the order they were added. Adding an existing quantity
     * again does nothing.
     */
    public void addQuantity(final String quantity) {
        if (!this.unitsByQuantity.containsKey(quantity)) {
            final Map units = new LinkedHashMap();
            this.unitsByQuantity.put(quantity, units);
        }
    }

    /**
     * Get the Value for the current quantity and provided unit name.
     * If no value returns 0
     *
     * @param quantity the key looked up in the current quantity
     * @param unit the name of the unit
     * @return the value
     */
    public Double getValue(final String quantity, final String unit) {
        Double result = null;
        if (this.currentQuantity != null && quantity != null && unit != null &&
            this.currentQuantity.get(quantity) != null) {
            // The value is looked up two levels deep, as currentQuantity[quantity][unit]. A stored
            // value that is not a Double throws ClassCastException.
            result = (Double) ((Map) this.currentQuantity.get(quantity)).get(unit);
        }
        return result != null ? result : 0.0;
    }

    /**
     * This returns the names of the available quantities.
     *
     * @return a string[]
     */
    public String[] getQuantityNames() {
        // An empty map gives an empty array.
        return (String[]) this.unitsByQuantity.keySet().toArray(new String[this.unitsByQuantity.keySet().size()]);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        final Bundle bundle = new Bundle();
        // Both maps must be Serializable, or these casts throw.
        bundle.putSerializable("map", (Serializable) this.unitsByQuantity);
        bundle.putSerializable("currentQuantity", (Serializable) this.currentQuantity);
        out.writeBundle(bundle);
    }

    public static final Parcelable.Creator<UnitConvertorDataHolder> CREATOR = new ParcelCreators(24);
}
