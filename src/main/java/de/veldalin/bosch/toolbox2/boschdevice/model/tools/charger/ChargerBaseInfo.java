package de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger;

/**
 * <p>Class is used by Charger model objects to carry a value for a given charger slot.
 * Equality and hash code depend on the slot number only.
 * </p>
 */
public class ChargerBaseInfo<T> implements ChargerInfo<T> {
    protected final int slotNumber;
    protected final T value;

    public ChargerBaseInfo(int slotNumber, T value) {
        this.slotNumber = slotNumber;
        this.value = value;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        // Classes must match exactly, so a SlotBuzzer and a SlotDerating for the same slot are
        // never equal and can sit in one set.
        if (object == null || getClass() != object.getClass()) return false;
        // Only the slot number is compared. A new value for a slot replaces nothing in a set,
        // because it equals the old entry.
        ChargerBaseInfo<T> chargerInfo = (ChargerBaseInfo) object;
        return slotNumber == chargerInfo.slotNumber;
    }

    @Override
    public int getSlotNumber() {
        return slotNumber;
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        return slotNumber;
    }

    @Override
    public String toString() {
        return "ChargerBaseInfo" + " {" + slotNumber + ": value=" + value + '}';
    }
}
