/*
 * Web view screen that uses the inherited WebviewActivityParent behaviour unchanged and adds
 * nothing of its own.
 */
package de.veldalin.bosch.toolbox2.general.privacy;

import de.veldalin.bosch.toolbox2.activity.impl.WebviewActivityParent;

public class WebviewActivity extends WebviewActivityParent {

}
