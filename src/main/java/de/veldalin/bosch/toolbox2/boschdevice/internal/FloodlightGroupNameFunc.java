/*
 * Rx mapping function that applies a floodlight manager helper to each emitted floodlight group
 * together with a group name fixed at construction; mode 0 calls one static helper and every other
 * mode calls another, both taking manager, name and group in that order.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal;

import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;

import rx.functions.Func1;

public final class FloodlightGroupNameFunc implements Func1{

    public final int mode;
    
    public final FloodlightDevicesManagerImpl manager;
    
    public final String groupName;
    
    public FloodlightGroupNameFunc(final FloodlightDevicesManagerImpl manager,
            final String groupName, final int mode) {
        this.mode = mode;
        this.manager = manager;
        this.groupName = groupName;
    }

    @Override
    public final Object call(final Object o) {
        switch (this.mode) {
            case 0: {
                return FloodlightDevicesManagerImpl.l(this.manager, this.groupName,
                        (FloodlightGroup)o);
            }
            default: {
                return FloodlightDevicesManagerImpl.t(this.manager, this.groupName,
                        (FloodlightGroup)o);
            }
        }
    }
}
