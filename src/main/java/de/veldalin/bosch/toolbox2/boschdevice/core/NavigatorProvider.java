/*
 * Declares one method that supplies the ToolboxNavigator implementation.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core;

public interface NavigatorProvider {

    ToolboxNavigator provideNavigator();
}
