/*
 * Declares the actions the library asks its host app to perform: closing the tools screen, opening
 * legal pages, launching repair or warranty flows with support checks, and supplying the repair
 * prefill API key and a build-variant flag.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core;

import android.content.Context;

import de.veldalin.bosch.toolbox2.boschdevice.utils.LegalViewUtils;

public interface ToolboxNavigator {

    void closeMyTools(Context context);

    void launchLegalSite(Context context, LegalViewUtils.LegalOption legalOption);

    boolean isRepairCollectionSupported();

    void launchRepairCollection(Object... args);

    void launchNewRepairCollection(String url);

    boolean is3YearWarrantySupported();

    void launch3YearWarranty(Object... args);

    String getApiKeyForRepairPrefilling();

    boolean isPreviewBuiltVariant();
}
