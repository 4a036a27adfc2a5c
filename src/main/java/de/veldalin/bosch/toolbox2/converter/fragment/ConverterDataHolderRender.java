/*
 * Exposes a UnitConvertorDataHolder to callers through one getter that implementers provide.
 */
package de.veldalin.bosch.toolbox2.converter.fragment;

import de.veldalin.bosch.toolbox2.converter.util.UnitConvertorDataHolder;

public interface ConverterDataHolderRender {

    UnitConvertorDataHolder getDataHolder();
}
