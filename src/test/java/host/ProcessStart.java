package host;

import androidx.core.content.FileProvider;
import androidx.startup.AppInitializer;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import javax.inject.Named;

import org.robolectric.android.internal.AndroidTestEnvironment;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * Each test starts the app as Android starts its process: the manifest's content providers
 * (androidx.startup's InitializationProvider, which initializes WorkManager) are created before
 * Application.onCreate, and the libraries' process-wide instances start afresh. Robolectric takes
 * this environment through META-INF/services.
 */
public class ProcessStart extends AndroidTestEnvironment {

    public static class Spec extends AndroidSandbox.TestEnvironmentSpec {
        public Spec() {
            super(ProcessStart.class);
        }
    }

    public ProcessStart(@Named("runtimeSdk") Sdk runtimeSdk, @Named("compileSdk") Sdk compileSdk,
            ShadowProvider[] shadowProviders, TestEnvironmentLifecyclePlugin[] lifecyclePlugins) {
        super(runtimeSdk, compileSdk, shadowProviders, lifecyclePlugins);
        setInstallContentProviders(true);
    }

    /** The test's process ends: its WorkManager stops, and the next one starts without it and without the providers' caches. */
    @Override
    public void resetState() {
        WorkManagerImpl work = WorkManagerImpl.getInstance();
        if (work != null) {
            Configuration configuration = work.getConfiguration();
            for (Executor executor : new Executor[] {configuration.getExecutor(), configuration.getTaskExecutor()}) {
                if (executor instanceof ExecutorService) {
                    ((ExecutorService) executor).shutdownNow();
                }
            }
        }
        WorkManagerImpl.setDelegate(null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        super.resetState();
    }
}
