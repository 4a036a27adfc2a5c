package de.veldalin.bosch.toolbox2.boschdevice.model.tools.info;

/**
 * Base Info Item.
 */
public abstract class BaseInfoItem<T> implements InfoItem<T> {
    /**
     * Type of this InfoItem.
     */
    protected final InfoType type;
    /**
     * Value of this InfoItem.
     */
    protected final T value;

    /**
     * Constructor for BaseInfoItem.
     *
     * @param type  Type to be set.
     * @param value Value to be set.
     */
    public BaseInfoItem(InfoType type, T value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Equality uses only the class and the type, never the value, so a set or map keeps at most
     * one item per type even when the values differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BaseInfoItem<?> that = (BaseInfoItem<?>) o;
        return type == that.type;
    }

    /**
     * Null by default; CutOffProtectionLogInfoItem overrides it to group its types under
     * NUMBER_OF_CUT_OFF_COUNTER.
     */
    @Override
    public InfoType getCombinedType() {
        return null;
    }

    @Override
    public InfoType getType() {
        return type;
    }

    @Override
    public T getValue() {
        return value;
    }

    /**
     * Must stay consistent with equals; type must not be null or this throws NullPointerException.
     */
    @Override
    public int hashCode() {
        return type.hashCode();
    }

    @Override
    public String toString() {
        return "InfoType {" +
                type + ": " +
                "value=" + value +
                '}';
    }
}
