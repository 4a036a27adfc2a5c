package de.veldalin.bosch.toolbox2.boschdevice.core;

/**
 * Navigator interface to facilitate navigation in the library
 */

public interface Navigator {

    /**
     * Fixed links for stepping back or restarting, meant to be passed to go() like any other link.
     */
    String LINK_BACK = "navigation://app.com/back";
    String LINK_RESTART = "navigation://app.com/restart";

    boolean go(String link, Object... args);

    /**
     * Interface to propagate navigator to core library's components
     * @param navigator {@link Navigator} implementation
     */
    void setNavigator(Navigator navigator);
}
