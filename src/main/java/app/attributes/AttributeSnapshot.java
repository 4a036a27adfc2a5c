/*
 * Holds a creation timestamp and four AttributeGroup instances (dates, flags, metrics,
 * properties), each built in the constructor from the matching collection. equals and hashCode
 * both cover the timestamp and all four groups, so two snapshots act as the same map key exactly
 * when those five values match. The hash is computed on first use and kept in hashCache.
 */
package app.attributes;

import com.tealium.collect.attribute.AttributeGroup;
import com.tealium.collect.attribute.DateAttribute;
import com.tealium.collect.attribute.FlagAttribute;
import com.tealium.collect.attribute.MetricAttribute;
import com.tealium.collect.attribute.PropertyAttribute;

import java.util.Collection;

public abstract class AttributeSnapshot {

    public final long creationTimestamp;
    public final AttributeGroup<FlagAttribute> flags;
    public final AttributeGroup<MetricAttribute> metrics;
    public final AttributeGroup<PropertyAttribute> properties;
    public final AttributeGroup<DateAttribute> dates;

    /**
     * Zero means not yet computed, so a snapshot whose real hash is 0 recomputes it on every call.
     * Because the field is public and non-final, a write from outside changes what hashCode
     * returns.
     */
    public volatile int hashCache;

    /**
     * Parameter order is dates, flags, metrics, properties, which differs from the order the
     * fields are declared in.
     */
    public AttributeSnapshot(long timestamp,
                             Collection<DateAttribute> dates,
                             Collection<FlagAttribute> flags,
                             Collection<MetricAttribute> metrics,
                             Collection<PropertyAttribute> properties) {
        this.creationTimestamp = timestamp;
        this.flags = new AttributeGroup<>(flags);
        this.metrics = new AttributeGroup<>(metrics);
        this.properties = new AttributeGroup<>(properties);
        this.dates = new AttributeGroup<>(dates);
    }

    @Override
    public boolean equals(Object o) {
        // Uses instanceof rather than a class check, so snapshots of different subclasses with
        // equal fields compare equal.
        if (o == null || !(o instanceof AttributeSnapshot)) return false;
        AttributeSnapshot that = (AttributeSnapshot) o;

        return this.creationTimestamp == that.creationTimestamp
                && this.flags.equals(that.flags)
                && this.metrics.equals(that.metrics)
                && this.properties.equals(that.properties)
                && this.dates.equals(that.dates);
    }

    @Override
    public int hashCode() {
        if (hashCache != 0) {
            return hashCache;
        }

        int hash = 17;
        // Folds the 64-bit timestamp into 32 bits. For example, timestamp 5 folds to 5, giving
        // 31*17+5 = 532 before the groups are mixed in.
        hash = 31 * hash + (int) (creationTimestamp ^ (creationTimestamp >>> 32));
        hash = 31 * hash + dates.hashCode();
        hash = 31 * hash + flags.hashCode();
        hash = 31 * hash + metrics.hashCode();
        hash = 31 * hash + properties.hashCode();
        hashCache = hash;
        return hash;
    }

    /**
     * Returns the creation timestamp of this snapshot.
     *
     * @return the creation timestamp
     */
    public final long getCreationTimestamp() {
        return creationTimestamp;
    }

    /**
     * Returns this snapshot's {@link DateAttribute DateAttribute(s)}.
     *
     * @return the dates for this snapshot
     */
    public AttributeGroup<DateAttribute> getDates() {
        return dates;
    }

    /**
     * Returns this snapshot's {@link FlagAttribute FlagAttribute(s)}.
     *
     * @return the flags for this snapshot
     */
    public AttributeGroup<FlagAttribute> getFlags() {
        return flags;
    }

    /**
     * Returns this snapshot's {@link MetricAttribute MetricAttribute(s)}.
     *
     * @return the metrics for this snapshot
     */
    public AttributeGroup<MetricAttribute> getMetrics() {
        return metrics;
    }

    /**
     * Returns this snapshot's {@link PropertyAttribute PropertyAttribute(s)}.
     *
     * @return the properties for this snapshot
     */
    public AttributeGroup<PropertyAttribute> getProperties() {
        return properties;
    }

}
