/*
 * Immutable pair of an event name and its data map. Both fields are final and the map is kept as
 * passed.
 */
package de.veldalin.bosch.toolbox2.boschdevice.tracking;

import java.util.Map;

public class TealiumEvent {

    private final Map<String, ?> data;
    private final String name;

    public TealiumEvent(String name, Map<String, ?> data) {
        this.name = name;
        this.data = data;
    }

    public Map<String, ?> getData() {
        return data;
    }

    public String getName() {
        return name;
    }
}
