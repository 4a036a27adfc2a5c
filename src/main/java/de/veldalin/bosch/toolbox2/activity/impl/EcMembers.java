/*
 * Supplies a fixed web address from getLinkUri and an empty page name from getPage to the
 * UrlLauncher base class.
 */
package de.veldalin.bosch.toolbox2.activity.impl;

import de.veldalin.bosch.toolbox2.activity.UrlLauncher;

public class EcMembers extends UrlLauncher
{

    @Override
    protected String getLinkUri()
    {
        return "http://promo-site.example/ecclub/member/index.asp";
    }

    @Override
    protected String getPage()
    {
        return "";
    }

}
