// Stand-in for the Tealium lifecycle module (not served by Maven Central): lifecycle tracking is
// only noted for the instance.
package com.tealium.lifecycle;

import com.tealium.library.Tealium;

import timber.log.Timber;

public final class LifeCycle {

    private LifeCycle() {
    }

    public static void setupInstance(String instanceName, Tealium.Config config, boolean autoTracking) {
        Timber.d("Tealium lifecycle for %s, auto tracking %s", instanceName, autoTracking);
    }
}
