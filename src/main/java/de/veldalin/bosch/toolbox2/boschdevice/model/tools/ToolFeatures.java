/*
 * Pairs a device's ids with its set of features: the builder collects features, with an equal
 * feature replacing the stored one, and build() copies them into the instance's own set.
 * getFeature and the builder's getToolFeature scan the set for the first feature of a given type,
 * returning null if there is none. Equality uses toolUniqueId when both sides have one, otherwise
 * deviceId.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools;

import android.text.TextUtils;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;

import java.util.HashSet;
import java.util.Set;

public class ToolFeatures {
    public final String deviceId;
    public final String toolUniqueId;
    public final Set<Feature> features = new HashSet<>(5);

    public ToolFeatures(Builder<? extends ToolFeatures> builder) {
        deviceId = builder.deviceId;
        toolUniqueId = builder.toolUniqueId;
        features.addAll(builder.features);
    }

    public static Builder<ToolFeatures> builder() {
        return new Builder<ToolFeatures>() {
            @Override
            public ToolFeatures build() {
                return new ToolFeatures(this);
            }
        };
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Unlike ToolDevice, this requires the exact same runtime class.
        if (o == null || getClass() != o.getClass()) return false;
        final ToolFeatures that = (ToolFeatures) o;
        if(!TextUtils.isEmpty(toolUniqueId) && !TextUtils.isEmpty(that.toolUniqueId)) {
            return toolUniqueId.equals(that.toolUniqueId);
        }
        return deviceId.equals(that.deviceId);
    }

    /**
     * HashSet iteration order is unspecified, so if two features share a type either may be
     * returned.
     */
    public Feature<?> getFeature(FeatureType type){
        for (Feature feature : features) {
            if(feature.getType() == type){
                return feature;
            }
        }
        return null;
    }

    @Override
    public int hashCode() {
        // equals may match by toolUniqueId or by deviceId, so neither field alone gives equal
        // instances the same hash; only the class is shared by all equal instances.
        return getClass().hashCode();
    }

    @Override
    public String toString() {
        return "ToolFeatures{" +
                "deviceId='" + deviceId + '\'' +
                ", features=" + features +
                '}';
    }

    public static abstract class Builder<T extends ToolFeatures> {
        protected String deviceId;
        protected String toolUniqueId;
        protected Set<Feature> features = new HashSet<>(5);

        public Builder() {
        }

        public Builder<T> addToolFeature(Feature feature) {
            // A false return means an equal feature is already stored; removing and re-adding it
            // replaces the stored instance with the new one, so the newest values win.
            if(!features.add(feature)) {
                features.remove(feature);
                features.add(feature);
            }
            return this;
        }

        public Feature getToolFeature(FeatureType type) {
            for (Feature feature : features) {
                if(feature.getType() == type){
                    return feature;
                }
            }
            return null;
        }

        public boolean isEmpty() {
            return features.isEmpty();
        }

        public abstract T build();

        public Builder<T> setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder<T> setFrom(ToolFeatures orig) {
            this.deviceId = orig.deviceId;
            this.toolUniqueId = orig.toolUniqueId;
            // addAll keeps features already in the builder and does not replace equal ones, unlike
            // addToolFeature.
            this.features.addAll(orig.features);
            return this;
        }

        public Builder<T> setToolUniqueId(String toolUniqueId) {
            this.toolUniqueId = toolUniqueId;
            return this;
        }
    }
}
