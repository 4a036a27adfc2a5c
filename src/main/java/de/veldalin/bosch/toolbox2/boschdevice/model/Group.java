package de.veldalin.bosch.toolbox2.boschdevice.model;

import java.util.Set;

/**
 * Membership is held as device id strings, not as Device objects.
 */
public interface Group {

    /**
     * Id of the group
     *
     * @return The unique identifier of the group
     */
    String getId();

    /**
     * Name used in the group
     *
     * @return The name of the group
     */
    String getName();

    /**
     * Devices associated with the group
     *
     * @return The IDs of the devices that are associated with that group.
     */
    Set<String> getDevices();

    long getCreatedDate();

}
