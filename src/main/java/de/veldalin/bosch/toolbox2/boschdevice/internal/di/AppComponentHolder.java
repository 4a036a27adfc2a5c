/*
 * Keeps the app-wide dependency container and two optional feature modules in static fields, so
 * any code can reach them without passing them around. initialize must run once before any getter.
 * Each sub-component getter first checks that its module was installed, then asks the stored
 * AppComponent to build the sub-component from that module. The Tools and Floodlight modules are
 * installed independently, so either, both or neither may be active.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di;

import de.veldalin.bosch.toolbox2.boschdevice.internal.di.component.AppComponent;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.component.FloodlightAppSubComponent;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.component.ToolsAppSubComponent;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.FloodlightAppModule;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.ToolsAppModule;

/**
 * app dependency container holder
 * provides access to the components
 */
public final class AppComponentHolder {

    /**
     * Null until initialize is called, and set at most once because initialize refuses a second
     * call.
     */
    private static AppComponent appComponent;

    // may be null
    private static ToolsAppModule toolsAppModule;
    private static FloodlightAppModule floodlightAppModule;

    private AppComponentHolder() {
        // Throwing here stops instantiation even through reflection, so the class is only used
        // through its static members.
        throw new AssertionError("No instances");
    }

    // getter methods

    public static AppComponent getAppComponent() {
        if (appComponent == null) {
            throw new IllegalStateException("AppComponentHolder isn't initialized, use AppComponentHolder#initialize() first");
        }
        return appComponent;
    }

    public static ToolsAppSubComponent getToolsAppComponent() {
        if (toolsAppModule == null) {
            throw new IllegalStateException("AppComponentHolder has not installed ToolsAppModule, call the installToolsAppModule() method first");
        }
        // appComponent is used here without its own null check, so initialize must already have
        // run. The module is handed over again on each call, and nothing is cached here.
        return appComponent.getToolsAppSubComponent(toolsAppModule);
    }

    public static FloodlightAppSubComponent getFloodlightAppComponent() {
        if (floodlightAppModule == null) {
            throw new IllegalStateException("AppComponentHolder has not installed FloodlightAppModule, call the installFloodlightAppModule() method first");
        }
        return appComponent.getFloodlightAppSubComponent(floodlightAppModule);
    }

    /**
     * initialize the app components
     *
     * @param appComponent app component
     * @throws IllegalStateException if {@link AppComponentHolder} is already initialized
     */
    public static void initialize(AppComponent appComponent) {
        if (AppComponentHolder.appComponent != null) {
            throw new IllegalStateException("AppComponentHolder is already initialized");
        }

        AppComponentHolder.appComponent = appComponent;
    }

    // installer methods

    /**
     * Installs / activates the Floodlight module
     *
     * @param module module
     */
    public static void installFloodlightAppModule(FloodlightAppModule module) {
        // Overwrites any earlier module without a check, and passing null makes
        // getFloodlightAppComponent throw again.
        floodlightAppModule = module;
    }

    /**
     * Installs / activates the Tools module
     *
     * @param module module
     */
    public static void installToolsAppModule(ToolsAppModule module) {
        toolsAppModule = module;
    }
}
