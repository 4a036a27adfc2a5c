/*
 * Holds a FeatureType and a value in final fields, as the shared base for floodlight feature
 * implementations.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature;

public abstract class BaseFeature<T> implements Feature<T> {

	protected final FeatureType type;

	protected final T value;

	protected BaseFeature(FeatureType type, T value) {
		this.type = type;
		this.value = value;
	}

	/**
	 * Equality and hashCode use only the class and the type, never the value, so two features of
	 * one type with different values are equal; type must be non-null for hashCode.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		BaseFeature<?> that = (BaseFeature<?>) o;

		if (type != that.type) return false;

		return true;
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
				type + ": " +
				"value=" + value +
				'}';
	}

}
