/*
 * Supplies a fixed web address from getLinkUri and an empty page name from getPage to the
 * UrlLauncher base class.
 */
package de.veldalin.bosch.toolbox2.activity.impl;

import de.veldalin.bosch.toolbox2.activity.UrlLauncher;

public class EcTool extends UrlLauncher
{

    @Override
    protected String getLinkUri()
    {
        return "http://www.promo-site.example/hvac";
    }

    @Override
    protected String getPage()
    {
        return "";
    }

}
