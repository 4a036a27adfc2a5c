/*
 * Rx mapping function that combines a mode configuration fixed at construction with each emitted
 * tool modes library by passing manager, configuration and library to a static tools manager
 * helper. Mode 0 calls one helper and every other mode another; the two helper names differ only
 * in letter case, so check which branch a mode reaches before changing either.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolModesLibrary;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;

import rx.functions.Func1;

public final class ModeConfigurationFunc implements Func1{
    public final ModeConfiguration configuration;
    public final ToolsDevicesManagerImpl manager;
    public final int mode;
    
    public ModeConfigurationFunc(final ToolsDevicesManagerImpl manager, 
            final ModeConfiguration configuration, final int mode) {
        this.mode = mode;
        this.manager = manager;
        this.configuration = configuration;
    }

    @Override
    public final Object call(final Object o) {
        switch (this.mode) {
            case 0: {
                return ToolsDevicesManagerImpl.I(this.manager,
                        this.configuration, (ToolModesLibrary)o);
            }
            default: {
                return ToolsDevicesManagerImpl.i(this.manager,
                        this.configuration, (ToolModesLibrary)o);
            }
        }
    }
}
