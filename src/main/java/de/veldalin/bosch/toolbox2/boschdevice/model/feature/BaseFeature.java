/*
 * Base for features: holds a feature type and a typed value. Equality and hashing depend only on
 * the type, so two instances of the same subclass with equal types are equal whatever their
 * values. Tracking data is just the value under the key "value", with an empty tracking name.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.feature;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseFeature<T> implements Feature<T> {

    protected T value;
    protected FeatureType type;

    public BaseFeature() {
    }

    public BaseFeature(FeatureType type, T value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public boolean equals(Object object) {
        // Requires the exact same runtime class, so different subclasses are never equal even with
        // the same type; the value is ignored.
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        BaseFeature that = (BaseFeature) object;
        return type == that.type;
    }

    @Override
    public Map<String, Object> getDataToTrack() {
        Map<String, Object> data = new HashMap<>();
        data.put("value", value);
        return data;
    }

    @Override
    public String getNameToTrack() {
        return "";
    }

    @Override
    public FeatureType getType() {
        return type;
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        // Needs a non-null type, so a feature made with the no-argument constructor must get a
        // type before it is hashed.
        return type.hashCode();
    }

    @Override
    public boolean needsHmiConfirmation() {
        return false;
    }

    @Override
    public String toString() {
        return "Feature{" + type + ": value=" + value + '}';
    }
}
