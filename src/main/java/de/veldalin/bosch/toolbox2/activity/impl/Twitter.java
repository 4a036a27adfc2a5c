/*
 * Gives the base launcher one fixed link for every locale, with an empty page string.
 */
package de.veldalin.bosch.toolbox2.activity.impl;

import de.veldalin.bosch.toolbox2.activity.UrlLauncher;

public class Twitter extends UrlLauncher {

  @Override
  protected String getLinkUri() {
    return "https://twitter.com/boschtoolsna";
  }

  @Override
  protected String getPage() {
    return "";
  }
}
