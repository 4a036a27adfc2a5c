/*
 * Immutable descriptor for a GATT service or characteristic: a display name, a type string and a
 * UUID parsed once from text.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.profile;

import java.util.UUID;

public class Attribute {
    public final String name;
    public final String type;
    public final UUID uuid;

    public Attribute(String name, String type, String uuidString) {
        this.name = name;
        this.type = type;
        // UUID.fromString throws IllegalArgumentException on malformed text, so a bad UUID fails
        // when the object is built.
        uuid = UUID.fromString(uuidString);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Attribute that = (Attribute) o;

        // All three fields must match, so two attributes that share a UUID but have different
        // names are not equal.
        return name.equals(that.name)
                && type.equals(that.type)
                && uuid.equals(that.uuid);
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + type.hashCode();
        result = 31 * result + uuid.hashCode();
        return result;
    }
}
