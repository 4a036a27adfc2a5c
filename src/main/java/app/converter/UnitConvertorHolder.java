/*
 * Exposes a UnitConvertorDataHolder through a single getter.
 */
package app.converter;

import de.veldalin.bosch.toolbox2.converter.util.UnitConvertorDataHolder;

public interface UnitConvertorHolder {
    UnitConvertorDataHolder getUnitConvertorData();
}
