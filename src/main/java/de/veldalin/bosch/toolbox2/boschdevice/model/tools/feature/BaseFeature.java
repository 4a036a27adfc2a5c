/*
 * Holds a feature's type and value in final fields, and defines equality and hashing by type
 * alone.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

/**
 * Base implementation of the 'Feature' interface.
 */
public abstract class BaseFeature<T> implements Feature<T> {

    final protected FeatureType type;
    final protected T value;

    /**
     * Creates a Feature object.
     */
    protected BaseFeature(FeatureType type, T value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when the other object has the same concrete class and the same type; the
        // value is ignored, so two features of one class and type are equal even with different
        // values.
        return (this == o) || !(o == null || getClass() != o.getClass()) && type == ((BaseFeature) o).type;
    }

    @Override
    public int hashCode() {
        return type.hashCode();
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
    public String toString() {
        return "Feature{" +
                type + ": value=" + value +
                '}';
    }

}
