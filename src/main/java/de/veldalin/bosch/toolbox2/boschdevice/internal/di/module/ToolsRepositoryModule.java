/*
 * Defines where each tool repository keeps its data and which storage strategy backs it. Five
 * methods open a separate private SharedPreferences file per repository and tag it with a distinct
 * annotation so injection points can tell the same-typed instances apart. Five more methods return
 * their SharedPreferences-based strategy argument unchanged, typed as the matching strategy
 * interface, so code that depends on the interface receives that implementation. Pairs of methods
 * line up by topic: tools, alert, feature, info and modes library.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import android.content.Context;
import android.content.SharedPreferences;

import de.veldalin.bosch.toolbox2.boschdevice.internal.di.identifier.ToolAlertPreferences;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.identifier.ToolFeaturePreferences;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.identifier.ToolInfoPreferences;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.identifier.ToolModesLibraryPreferences;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.identifier.ToolsPreferences;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.SharedPreferencesToolsDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.ToolsDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.feature.SharedPreferencesToolFeatureDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.feature.ToolFeatureDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.info.SharedPreferencesToolInfoDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.info.ToolInfoDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.modeslibrary.SharedPreferencesToolModesLibraryDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.modeslibrary.ToolModesLibraryDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.toolalert.SharedPreferencesToolAlertDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.toolalert.ToolAlertDataStorageStrategy;

public class ToolsRepositoryModule {

    /**
     * These are the file names passed to Context.getSharedPreferences, one per repository.
     * Renaming one makes the app open a new, empty file, and data already stored stays in the file
     * under the old name.
     */
    private static final String PREFERENCES_TOOLS_NAME = "ToolsRepository";
    private static final String PREFERENCES_TOOL_ALERT_NAME = "ToolAlertRepository";
    private static final String PREFERENCES_TOOL_FEATURE_NAME = "ToolFeatureRepository";
    private static final String PREFERENCES_TOOL_INFO_NAME = "ToolInfoRepository";
    private static final String PREFERENCES_TOOL_MODES_LIBRARY_NAME = "ToolModesLibraryRepository";

    /**
     * All five SharedPreferences methods return the same type, so this annotation is what lets an
     * injection point marked the same way receive the ToolsRepository file and not one of the
     * others.
     */
    @ToolsPreferences
    public SharedPreferences provideToolsSharedPreferences(Context context) {
        // getSharedPreferences returns the file of that name, creating it if it does not exist.
        // MODE_PRIVATE limits access to the calling app.
        return context.getSharedPreferences(PREFERENCES_TOOLS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns its argument as is. The only effect is that a request for ToolsDataStorageStrategy
     * is met with the SharedPreferences-backed implementation.
     */
    public ToolsDataStorageStrategy provideToolsDataStorageStrategy(SharedPreferencesToolsDataStorageStrategy storageStrategy) {
        return storageStrategy;
    }

    /**
     * Marks the alert file so it is not confused with the other four SharedPreferences bindings of
     * the same type.
     */
    @ToolAlertPreferences
    public SharedPreferences provideToolAlertSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_TOOL_ALERT_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Same pass-through as for tools data: the alert storage interface resolves to its
     * SharedPreferences implementation.
     */
    public ToolAlertDataStorageStrategy provideToolAlertDataStorageStrategy(SharedPreferencesToolAlertDataStorageStrategy storageStrategy) {
        return storageStrategy;
    }

    /**
     * Only injection points carrying this annotation receive the ToolFeatureRepository file.
     */
    @ToolFeaturePreferences
    public SharedPreferences provideToolFeatureSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_TOOL_FEATURE_NAME, Context.MODE_PRIVATE);
    }

    public ToolFeatureDataStorageStrategy provideToolFeatureDataStorageStrategy(SharedPreferencesToolFeatureDataStorageStrategy storageStrategy) {
        return storageStrategy;
    }

    /**
     * Annotation that routes the ToolInfoRepository file to matching injection points.
     */
    @ToolInfoPreferences
    public SharedPreferences provideToolInfoSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_TOOL_INFO_NAME, Context.MODE_PRIVATE);
    }

    public ToolInfoDataStorageStrategy provideToolInfoDataStorageStrategy(
            SharedPreferencesToolInfoDataStorageStrategy storageStrategy) {
        return storageStrategy;
    }

    /**
     * Annotation selecting the ToolModesLibraryRepository file among the five same-typed bindings.
     */
    @ToolModesLibraryPreferences
    public SharedPreferences provideToolModesLibrarySharedPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_TOOL_MODES_LIBRARY_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Unlike the other four strategy methods, this name has no "Data" before "StorageStrategy".
     * Anything that refers to it by name must use this exact spelling.
     */
    public ToolModesLibraryDataStorageStrategy provideToolModesLibraryStorageStrategy(
            SharedPreferencesToolModesLibraryDataStorageStrategy storageStrategy) {
        return storageStrategy;
    }
}
