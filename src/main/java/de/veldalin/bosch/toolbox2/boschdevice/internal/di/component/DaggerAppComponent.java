/*
 * Wires the library's object graph. A root component built from an AppModule holds the
 * application-wide context, Bluetooth, GATT and serialization bindings, plus the tool and
 * floodlight repository implementations. It hands out child components for tools and for
 * floodlights, and each of those can create a repository child that builds
 * SharedPreferences-backed storage strategies. Bindings wrapped in Dagger's DoubleCheck are built
 * once per owning component instance and then reused; the others are rebuilt from their factory or
 * module method on every request. Child components keep a reference to the root and read its
 * provider fields directly, so the root's initialize must have run before a child exists, which
 * the root constructor ensures.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.component;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.HostGattGate;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.locker.GattOperationLocker;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.locker.GattOperationLockerImpl_Factory;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.HostGattGateImpl;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.HostGattGateImpl_Factory;
import de.veldalin.bosch.toolbox2.boschdevice.ble.scan.DeviceScanner;
import de.veldalin.bosch.toolbox2.boschdevice.configuration.FloodlightConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.configuration.ToolsConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.internal.FloodlightDevicesManager;
import de.veldalin.bosch.toolbox2.boschdevice.internal.FloodlightDevicesManagerImpl;
import de.veldalin.bosch.toolbox2.boschdevice.internal.FloodlightDevicesManagerImpl_Factory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.FloodlightTimerNotificationManager;
import de.veldalin.bosch.toolbox2.boschdevice.internal.FloodlightTimerNotificationManagerImpl;
import de.veldalin.bosch.toolbox2.boschdevice.internal.FloodlightTimerNotificationManagerImpl_Factory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.NotificationSchedulerImpl;
import de.veldalin.bosch.toolbox2.boschdevice.internal.NotificationSchedulerImpl_Factory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.ToolsDevicesManager;
import de.veldalin.bosch.toolbox2.boschdevice.internal.ToolsDevicesManagerImpl;
import de.veldalin.bosch.toolbox2.boschdevice.internal.ToolsDevicesManagerImpl_Factory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.AppModule;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.AppModule_ProvideAssetManagerFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.AppModule_ProvideBluetoothAdapterFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.AppModule_ProvideBluetoothManagerFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.AppModule_ProvideContextFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.AppModule_ProvideGattOperationLockerFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.AppModule_ProvideGsonFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.AppModule_ProvideHostGattGateFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.AppModule_ProvideSerializerFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.FloodlightAppModule;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.FloodlightAppModule_ProvideDeviceProfileFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.FloodlightAppModule_ProvideDeviceScannerFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.FloodlightAppModule_ProvideFloodlightConfigurationFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.FloodlightAppModule_ProvideFloodlightDeviceManagerFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.FloodlightAppModule_ProvideFloodlightGroupRepositoryFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.FloodlightAppModule_ProvideFloodlightRepositoryFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.FloodlightAppModule_ProvideFloodlightTimerNotificationManagerFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.FloodlightAppModule_ProvideNotificationSchedulerFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.FloodlightRepositoryModule;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.FloodlightRepositoryModule_ProvideFloodlightDataStorageStrategyFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.FloodlightRepositoryModule_ProvideFloodlightGroupDataStorageStrategyFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.FloodlightRepositoryModule_ProvideFloodlightGroupSharedPreferencesFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.FloodlightRepositoryModule_ProvideFloodlightSharedPreferencesFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.ToolsAppModule;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.ToolsAppModule_ProvideDeviceProfilesFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.ToolsAppModule_ProvideDeviceScannerFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.ToolsAppModule_ProvideToolAlertRepositoryFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.ToolsAppModule_ProvideToolFeatureRepositoryFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.ToolsAppModule_ProvideToolInfoRepositoryFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.ToolsAppModule_ProvideToolModesLibraryRepositoryFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.ToolsAppModule_ProvideToolsConfigurationFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.ToolsAppModule_ProvideToolsDeviceManagerFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.ToolsAppModule_ProvideToolsRepositoryFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.ToolsAppModule_ProvideToolsStorageHolderFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.ToolsRepositoryModule;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.ToolsRepositoryModule_ProvideToolAlertDataStorageStrategyFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.ToolsRepositoryModule_ProvideToolAlertSharedPreferencesFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.ToolsRepositoryModule_ProvideToolFeatureDataStorageStrategyFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.ToolsRepositoryModule_ProvideToolFeatureSharedPreferencesFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.ToolsRepositoryModule_ProvideToolInfoDataStorageStrategyFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.ToolsRepositoryModule_ProvideToolInfoSharedPreferencesFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.ToolsRepositoryModule_ProvideToolModesLibrarySharedPreferencesFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.ToolsRepositoryModule_ProvideToolModesLibraryStorageStrategyFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.ToolsRepositoryModule_ProvideToolsDataStorageStrategyFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.module.ToolsRepositoryModule_ProvideToolsSharedPreferencesFactory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.GsonSerializer;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.Serializer;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.FloodlightDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.FloodlightRepositoryImpl;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.FloodlightRepositoryImpl_Factory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.SharedPreferencesFloodlightDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.group.FloodlightGroupDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.group.FloodlightGroupRepositoryImpl_Factory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.group.SharedPreferencesFloodlightGroupDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.SharedPreferencesToolsDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.ToolsDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.ToolsRepository;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.ToolsRepositoryImpl;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.ToolsRepositoryImpl_Factory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.ToolsStorageHolder;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.feature.SharedPreferencesToolFeatureDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.feature.ToolFeatureDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.feature.ToolFeatureRepository;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.feature.ToolFeatureRepositoryImpl;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.feature.ToolFeatureRepositoryImpl_Factory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.info.SharedPreferencesToolInfoDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.info.ToolInfoDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.info.ToolInfoRepository;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.info.ToolInfoRepositoryImpl;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.info.ToolInfoRepositoryImpl_Factory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.modeslibrary.SharedPreferencesToolModesLibraryDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.modeslibrary.ToolModesLibraryDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.modeslibrary.ToolModesLibraryRepository;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.modeslibrary.ToolModesLibraryRepositoryImpl;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.modeslibrary.ToolModesLibraryRepositoryImpl_Factory;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.toolalert.SharedPreferencesToolAlertDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.toolalert.ToolAlertDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.toolalert.ToolAlertRepository;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.toolalert.ToolAlertRepositoryImpl;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.toolalert.ToolAlertRepositoryImpl_Factory;

/**
 * The outer class only groups the nested implementations; its private constructor blocks
 * instantiation, so builder() is the only way in.
 */
public final class DaggerAppComponent {
  private DaggerAppComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the one required module. Each build() call yields an independent component with its
   * own set of cached singletons.
   */
  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // Preconditions.checkNotNull throws NullPointerException, so a null module fails here and
      // not later in build().
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponent build() {
      // An unset module is reported as an IllegalStateException naming the module class; no
      // default module is ever constructed.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new AppComponentImpl(appModule);
    }
  }

  /**
   * Root component. Its provider fields have package visibility, and the nested child components
   * read them directly rather than going through accessor methods.
   */
  public static final class AppComponentImpl implements AppComponent {
    /**
     * Self-reference handed to child components and to getAppModule, so every lookup resolves
     * against this same instance.
     */
    private final AppComponentImpl appComponentImpl = this;

    private final AppModule appModule;

    /**
     * Cached by DoubleCheck in initialize, so one Context is shared by this component, every child
     * and every storage strategy.
     */
    Provider<Context> provideContextProvider;

    /**
     * Cached, so every HostGattGateImpl, whether built by hostGattGateImpl() or by
     * hostGattGateImplProvider, receives this same locker instance.
     */
    Provider<GattOperationLocker> provideGattOperationLockerProvider;

    Provider<BluetoothManager> provideBluetoothManagerProvider;

    /**
     * Left uncached: each get() calls the module's adapter method again.
     */
    Provider<BluetoothAdapter> provideBluetoothAdapterProvider;

    /**
     * Uncached factory, so each get() constructs a new HostGattGateImpl from the adapter, manager
     * and locker providers.
     */
    Provider<HostGattGateImpl> hostGattGateImplProvider;

    /**
     * Cached in the root, so every floodlight child component receives the same repository
     * implementation.
     */
    Provider<FloodlightRepositoryImpl> floodlightRepositoryImplProvider;

    /**
     * Uncached; each get() passes a newly built HostGattGateImpl through the module method.
     */
    Provider<HostGattGate> provideHostGattGateProvider;

    /**
     * This provider and the four tool repository providers below are DoubleCheck-cached in the
     * root, so every tools child, storage holder and device manager sees the same repository
     * objects.
     */
    Provider<ToolsRepositoryImpl> toolsRepositoryImplProvider;

    Provider<ToolAlertRepositoryImpl> toolAlertRepositoryImplProvider;

    Provider<ToolFeatureRepositoryImpl> toolFeatureRepositoryImplProvider;

    Provider<ToolInfoRepositoryImpl> toolInfoRepositoryImplProvider;

    Provider<ToolModesLibraryRepositoryImpl> toolModesLibraryRepositoryImplProvider;

    /**
     * Uncached; the module method runs on each get().
     */
    Provider<AssetManager> provideAssetManagerProvider;

    public AppComponentImpl(AppModule appModuleParam) {
      this.appModule = appModuleParam;
      // initialize runs inside the constructor, so all provider fields are set before the
      // component can reach callers or children.
      initialize(appModuleParam);
    }

    // Gives the sub components access to the app module.
    public static AppModule getAppModule(AppComponentImpl impl) {
      return impl.appModule;
    }

    public Serializer serializer() {
      // Each call builds a fresh GsonSerializer, with a freshly obtained Gson, and passes it
      // through the module's serializer method; as a result, every storage strategy gets its own
      // serializer.
      return AppModule_ProvideSerializerFactory.provideSerializer(getAppModule(this.appComponentImpl), gsonSerializer());
    }

    public GsonSerializer gsonSerializer() {
      return new GsonSerializer(AppModule_ProvideGsonFactory.provideGson(getAppModule(this.appComponentImpl)));
    }

    public HostGattGateImpl hostGattGateImpl() {
      // Direct-call counterpart of hostGattGateImplProvider. The adapter comes straight from the
      // module, while the manager and locker come from the cached providers, so each new gate
      // shares those two objects.
      return new HostGattGateImpl(AppModule_ProvideBluetoothAdapterFactory.provideBluetoothAdapter(getAppModule(this.appComponentImpl)), provideBluetoothManagerProvider.get(), provideGattOperationLockerProvider.get());
    }

    /**
     * Order matters: each Factory.create captures the provider objects passed in at that moment. A
     * provider must therefore be assigned before any line that passes it on, or the factory would
     * hold a null field value.
     */
    private void initialize(final AppModule appModuleParam) {
      // DoubleCheck.provider memoizes the first get() result with double-checked locking, so
      // concurrent first calls still yield a single instance.
      this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModuleParam));
      // The locker comes from its own factory, the module method decides what is exposed as
      // GattOperationLocker, and DoubleCheck keeps that one result.
      this.provideGattOperationLockerProvider = DoubleCheck.provider(AppModule_ProvideGattOperationLockerFactory.create(appModuleParam, GattOperationLockerImpl_Factory.create()));
      this.provideBluetoothManagerProvider = DoubleCheck.provider(AppModule_ProvideBluetoothManagerFactory.create(appModuleParam));
      this.provideBluetoothAdapterProvider = AppModule_ProvideBluetoothAdapterFactory.create(appModuleParam);
      // Takes no dependencies, so its position among these assignments does not matter.
      this.floodlightRepositoryImplProvider = DoubleCheck.provider(FloodlightRepositoryImpl_Factory.create());
      // Needs the adapter, manager and locker providers, which are assigned above.
      this.hostGattGateImplProvider = HostGattGateImpl_Factory.create(provideBluetoothAdapterProvider, provideBluetoothManagerProvider, provideGattOperationLockerProvider);
      // Wraps the uncached gate factory, so each consumer that asks for a HostGattGate gets a
      // separately built gate.
      this.provideHostGattGateProvider = AppModule_ProvideHostGattGateFactory.create(appModuleParam, hostGattGateImplProvider);
      this.toolsRepositoryImplProvider = DoubleCheck.provider(ToolsRepositoryImpl_Factory.create());
      this.toolAlertRepositoryImplProvider = DoubleCheck.provider(ToolAlertRepositoryImpl_Factory.create());
      this.toolFeatureRepositoryImplProvider = DoubleCheck.provider(ToolFeatureRepositoryImpl_Factory.create());
      this.toolInfoRepositoryImplProvider = DoubleCheck.provider(ToolInfoRepositoryImpl_Factory.create());
      this.toolModesLibraryRepositoryImplProvider = DoubleCheck.provider(ToolModesLibraryRepositoryImpl_Factory.create());
      // Uncached, and read only by tools child components.
      this.provideAssetManagerProvider = AppModule_ProvideAssetManagerFactory.create(appModuleParam);
    }

    @Override
    public ToolsAppSubComponent getToolsAppSubComponent(ToolsAppModule toolsAppModule) {
      // A null module throws NullPointerException here. Each call creates a new tools child with
      // its own cached device manager, while the repositories stay shared through this root.
      Preconditions.checkNotNull(toolsAppModule);
      return new ToolsAppSubComponentImpl(appComponentImpl, toolsAppModule);
    }

    @Override
    public FloodlightAppSubComponent getFloodlightAppSubComponent(
        FloodlightAppModule floodlightAppModule) {
      Preconditions.checkNotNull(floodlightAppModule);
      // Like the tools variant, each call yields a separate child with its own cached device
      // manager and notification objects.
      return new FloodlightAppSubComponentImpl(appComponentImpl, floodlightAppModule);
    }

    @Override
    public Context getContext() {
      // Returns the cached context; repeated calls give the same object.
      return provideContextProvider.get();
    }

    @Override
    public GattOperationLocker getGattOperationLocker() {
      return provideGattOperationLockerProvider.get();
    }

    @Override
    public HostGattGate getHostGattGate() {
      // Builds a new gate on every call through hostGattGateImpl(), unlike getGattOperationLocker,
      // which returns the cached locker each time.
      return AppModule_ProvideHostGattGateFactory.provideHostGattGate(getAppModule(this.appComponentImpl), hostGattGateImpl());
    }
  }

  /**
   * Tools child component. Its DoubleCheck-wrapped bindings are cached for the life of this
   * instance, and its repository bindings resolve to the root's shared objects.
   */
  public static final class ToolsAppSubComponentImpl implements ToolsAppSubComponent {
    private final ToolsAppModule toolsAppModule;

    private final AppComponentImpl appComponentImpl;

    private final ToolsAppSubComponentImpl toolsAppSubComponentImpl = this;

    /**
     * Raw Provider type; its only consumer here is the device scanner factory.
     */
    Provider provideDeviceProfilesProvider;

    Provider<DeviceScanner> provideDeviceScannerProvider;

    Provider<ToolsConfiguration> provideToolsConfigurationProvider;

    Provider<ToolsRepository> provideToolsRepositoryProvider;

    Provider<ToolAlertRepository> provideToolAlertRepositoryProvider;

    Provider<ToolFeatureRepository> provideToolFeatureRepositoryProvider;

    Provider<ToolInfoRepository> provideToolInfoRepositoryProvider;

    Provider<ToolModesLibraryRepository> provideToolModesLibraryRepositoryProvider;

    Provider<ToolsStorageHolder> provideToolsStorageHolderProvider;

    Provider<ToolsDevicesManagerImpl> toolsDevicesManagerImplProvider;

    Provider<ToolsDevicesManager> provideToolsDeviceManagerProvider;

    public ToolsAppSubComponentImpl(AppComponentImpl appComponentImpl, ToolsAppModule toolsAppModuleParam) {
      this.appComponentImpl = appComponentImpl;
      this.toolsAppModule = toolsAppModuleParam;
      initialize(toolsAppModuleParam);
    }

    public ToolAlertRepository toolAlertRepository() {
      // These five repository accessors serve getStorageHolder. Each reads the root's cached
      // implementation and lets the tools module map it to the interface type.
      return ToolsAppModule_ProvideToolAlertRepositoryFactory.provideToolAlertRepository(this.toolsAppModule, this.appComponentImpl.toolAlertRepositoryImplProvider.get());
    }

    public ToolModesLibraryRepository toolModesLibraryRepository() {
      return ToolsAppModule_ProvideToolModesLibraryRepositoryFactory.provideToolModesLibraryRepository(this.toolsAppModule, this.appComponentImpl.toolModesLibraryRepositoryImplProvider.get());
    }

    public ToolsRepository toolsRepository() {
      return ToolsAppModule_ProvideToolsRepositoryFactory.provideToolsRepository(this.toolsAppModule, this.appComponentImpl.toolsRepositoryImplProvider.get());
    }

    public ToolInfoRepository toolInfoRepository() {
      return ToolsAppModule_ProvideToolInfoRepositoryFactory.provideToolInfoRepository(this.toolsAppModule, this.appComponentImpl.toolInfoRepositoryImplProvider.get());
    }

    public ToolFeatureRepository toolFeatureRepository() {
      return ToolsAppModule_ProvideToolFeatureRepositoryFactory.provideToolFeatureRepository(this.toolsAppModule, this.appComponentImpl.toolFeatureRepositoryImplProvider.get());
    }

    private void initialize(final ToolsAppModule toolsAppModuleParam) {
      // Order: the scanner needs the profiles provider, the storage holder needs the five
      // repository providers, and the device manager needs the scanner, configuration and holder.
      // Each one must be assigned before it is captured.
      this.provideDeviceProfilesProvider = ToolsAppModule_ProvideDeviceProfilesFactory.create(toolsAppModuleParam);
      // Context and adapter come from the root's providers, so the adapter is fetched from the
      // module again whenever this scanner factory runs.
      this.provideDeviceScannerProvider = ToolsAppModule_ProvideDeviceScannerFactory.create(toolsAppModuleParam, this.appComponentImpl.provideContextProvider, this.appComponentImpl.provideBluetoothAdapterProvider, provideDeviceProfilesProvider);
      this.provideToolsConfigurationProvider = ToolsAppModule_ProvideToolsConfigurationFactory.create(toolsAppModuleParam);
      this.provideToolsRepositoryProvider = ToolsAppModule_ProvideToolsRepositoryFactory.create(toolsAppModuleParam, this.appComponentImpl.toolsRepositoryImplProvider);
      this.provideToolAlertRepositoryProvider = ToolsAppModule_ProvideToolAlertRepositoryFactory.create(toolsAppModuleParam, this.appComponentImpl.toolAlertRepositoryImplProvider);
      this.provideToolFeatureRepositoryProvider = ToolsAppModule_ProvideToolFeatureRepositoryFactory.create(toolsAppModuleParam, this.appComponentImpl.toolFeatureRepositoryImplProvider);
      this.provideToolInfoRepositoryProvider = ToolsAppModule_ProvideToolInfoRepositoryFactory.create(toolsAppModuleParam, this.appComponentImpl.toolInfoRepositoryImplProvider);
      this.provideToolModesLibraryRepositoryProvider = ToolsAppModule_ProvideToolModesLibraryRepositoryFactory.create(toolsAppModuleParam, this.appComponentImpl.toolModesLibraryRepositoryImplProvider);
      // Uncached: each get() builds a holder from the five repository providers, which resolve to
      // the root's shared objects.
      this.provideToolsStorageHolderProvider = ToolsAppModule_ProvideToolsStorageHolderFactory.create(toolsAppModuleParam, provideToolsRepositoryProvider, provideToolAlertRepositoryProvider, provideToolFeatureRepositoryProvider, provideToolInfoRepositoryProvider, provideToolModesLibraryRepositoryProvider);
      // Cached, so the first getDeviceManager call builds the manager along with the scanner,
      // configuration, holder and host gate it receives; later calls reuse all of them.
      this.toolsDevicesManagerImplProvider = DoubleCheck.provider(ToolsDevicesManagerImpl_Factory.create(provideDeviceScannerProvider, provideToolsConfigurationProvider, provideToolsStorageHolderProvider, this.appComponentImpl.provideHostGattGateProvider, this.appComponentImpl.provideBluetoothAdapterProvider, this.appComponentImpl.provideAssetManagerProvider, this.appComponentImpl.provideContextProvider));
      // A second DoubleCheck caches the module's mapping of the implementation to the
      // ToolsDevicesManager interface.
      this.provideToolsDeviceManagerProvider = DoubleCheck.provider(ToolsAppModule_ProvideToolsDeviceManagerFactory.create(toolsAppModuleParam, toolsDevicesManagerImplProvider));
    }

    @Override
    public ToolsDevicesManager getDeviceManager() {
      return provideToolsDeviceManagerProvider.get();
    }

    @Override
    public ToolsConfiguration getConfiguration() {
      // Calls the module method directly on each request; no provider is involved.
      return ToolsAppModule_ProvideToolsConfigurationFactory.provideToolsConfiguration(toolsAppModule);
    }

    @Override
    public DeviceScanner getDeviceScanner() {
      // Skips provideDeviceScannerProvider and builds a scanner on each call from the cached
      // context, a freshly obtained adapter and freshly obtained device profiles, independently of
      // the scanner given to the device manager.
      return ToolsAppModule_ProvideDeviceScannerFactory.provideDeviceScanner(toolsAppModule, this.appComponentImpl.provideContextProvider.get(), AppModule_ProvideBluetoothAdapterFactory.provideBluetoothAdapter(AppComponentImpl.getAppModule(this.appComponentImpl)), ToolsAppModule_ProvideDeviceProfilesFactory.provideDeviceProfiles(toolsAppModule));
    }

    @Override
    public ToolsStorageHolder getStorageHolder() {
      // Builds a new holder on each call, although its five repositories are the root's shared
      // instances.
      return ToolsAppModule_ProvideToolsStorageHolderFactory.provideToolsStorageHolder(toolsAppModule, toolsRepository(), toolAlertRepository(), toolFeatureRepository(), toolInfoRepository(), toolModesLibraryRepository());
    }

    @Override
    public ToolsRepositorySubComponent getRepositorySubComponent() {
      // Each call creates a new repository child, which builds its own ToolsRepositoryModule.
      return new ToolsRepositorySubComponentImpl(appComponentImpl, toolsAppSubComponentImpl);
    }

    @Override
    public void inject(ToolsDevicesManager manager) {
    }
  }

  /**
   * Tools repository child. Nothing here is cached: every method rebuilds its result from the
   * module, the root's context and a new serializer from the root.
   */
  public static final class ToolsRepositorySubComponentImpl implements ToolsRepositorySubComponent {
    private final ToolsRepositorySubComponentImpl toolsRepositorySubComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final ToolsAppSubComponentImpl toolsAppSubComponentImpl;

    private final ToolsRepositoryModule toolsRepositoryModule;

    public ToolsRepositorySubComponentImpl(AppComponentImpl appComponentImpl,
        ToolsAppSubComponentImpl toolsAppSubComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.toolsAppSubComponentImpl = toolsAppSubComponentImpl;
      // Built with its no-argument constructor, not supplied by callers, so every repository child
      // has its own module instance.
      this.toolsRepositoryModule = new ToolsRepositoryModule();
    }

    public SharedPreferences toolAlertPreferencesSharedPreferences() {
      // Each of the five preference methods calls a distinct module method with the root's cached
      // context, so each data kind uses the SharedPreferences that its own module method returns.
      return ToolsRepositoryModule_ProvideToolAlertSharedPreferencesFactory.provideToolAlertSharedPreferences(toolsRepositoryModule, appComponentImpl.provideContextProvider.get());
    }

    public SharedPreferencesToolAlertDataStorageStrategy sharedPreferencesToolAlertDataStorageStrategy(
        ) {
      // Builds a new strategy on each call, pairing the alert preferences with a new serializer
      // from appComponentImpl.serializer(); the other four strategy methods below follow the same
      // pattern.
      return new SharedPreferencesToolAlertDataStorageStrategy(toolAlertPreferencesSharedPreferences(), appComponentImpl.serializer());
    }

    public SharedPreferences toolModesLibraryPreferencesSharedPreferences() {
      return ToolsRepositoryModule_ProvideToolModesLibrarySharedPreferencesFactory.provideToolModesLibrarySharedPreferences(toolsRepositoryModule, appComponentImpl.provideContextProvider.get());
    }

    public SharedPreferencesToolModesLibraryDataStorageStrategy sharedPreferencesToolModesLibraryDataStorageStrategy(
        ) {
      return new SharedPreferencesToolModesLibraryDataStorageStrategy(toolModesLibraryPreferencesSharedPreferences(), appComponentImpl.serializer());
    }

    public SharedPreferences toolsPreferencesSharedPreferences() {
      return ToolsRepositoryModule_ProvideToolsSharedPreferencesFactory.provideToolsSharedPreferences(toolsRepositoryModule, appComponentImpl.provideContextProvider.get());
    }

    public SharedPreferencesToolsDataStorageStrategy sharedPreferencesToolsDataStorageStrategy(
        ) {
      return new SharedPreferencesToolsDataStorageStrategy(toolsPreferencesSharedPreferences(), appComponentImpl.serializer());
    }

    public SharedPreferences toolFeaturePreferencesSharedPreferences() {
      return ToolsRepositoryModule_ProvideToolFeatureSharedPreferencesFactory.provideToolFeatureSharedPreferences(toolsRepositoryModule, appComponentImpl.provideContextProvider.get());
    }

    public SharedPreferencesToolFeatureDataStorageStrategy sharedPreferencesToolFeatureDataStorageStrategy(
        ) {
      return new SharedPreferencesToolFeatureDataStorageStrategy(toolFeaturePreferencesSharedPreferences(), appComponentImpl.serializer());
    }

    public SharedPreferences toolInfoPreferencesSharedPreferences() {
      return ToolsRepositoryModule_ProvideToolInfoSharedPreferencesFactory.provideToolInfoSharedPreferences(toolsRepositoryModule, appComponentImpl.provideContextProvider.get());
    }

    public SharedPreferencesToolInfoDataStorageStrategy sharedPreferencesToolInfoDataStorageStrategy(
        ) {
      return new SharedPreferencesToolInfoDataStorageStrategy(toolInfoPreferencesSharedPreferences(), appComponentImpl.serializer());
    }

    @Override
    public ToolsDataStorageStrategy getDeviceDataStorageStrategy() {
      // The interface getters pass a newly built concrete strategy through the module, which
      // decides the returned type. Calling a getter twice builds two separate strategy objects.
      return ToolsRepositoryModule_ProvideToolsDataStorageStrategyFactory.provideToolsDataStorageStrategy(toolsRepositoryModule, sharedPreferencesToolsDataStorageStrategy());
    }

    @Override
    public ToolInfoDataStorageStrategy getInfoDataStorageStrategy() {
      return ToolsRepositoryModule_ProvideToolInfoDataStorageStrategyFactory.provideToolInfoDataStorageStrategy(toolsRepositoryModule, sharedPreferencesToolInfoDataStorageStrategy());
    }

    @Override
    public ToolFeatureDataStorageStrategy getFeatureDataStorageStrategy() {
      return ToolsRepositoryModule_ProvideToolFeatureDataStorageStrategyFactory.provideToolFeatureDataStorageStrategy(toolsRepositoryModule, sharedPreferencesToolFeatureDataStorageStrategy());
    }

    @Override
    public ToolModesLibraryDataStorageStrategy getToolModesLibraryStorageStrategy() {
      return ToolsRepositoryModule_ProvideToolModesLibraryStorageStrategyFactory.provideToolModesLibraryStorageStrategy(toolsRepositoryModule, sharedPreferencesToolModesLibraryDataStorageStrategy());
    }

    @Override
    public ToolAlertDataStorageStrategy getAlertDataStorageStrategy() {
      return ToolsRepositoryModule_ProvideToolAlertDataStorageStrategyFactory.provideToolAlertDataStorageStrategy(toolsRepositoryModule, sharedPreferencesToolAlertDataStorageStrategy());
    }
  }

  /**
   * Floodlight child component. It caches its device manager, notification scheduler and timer
   * notification manager per instance and takes the device repository from the root.
   */
  public static final class FloodlightAppSubComponentImpl implements FloodlightAppSubComponent {
    private final FloodlightAppModule floodlightAppModule;

    private final AppComponentImpl appComponentImpl;

    private final FloodlightAppSubComponentImpl floodlightAppSubComponentImpl = this;

    Provider provideDeviceProfileProvider;

    Provider<DeviceScanner> provideDeviceScannerProvider;

    Provider<FloodlightConfiguration> provideFloodlightConfigurationProvider;

    /**
     * Raw Provider type, as are the group repository and scheduler providers below.
     */
    Provider provideFloodlightRepositoryProvider;

    Provider provideFloodlightGroupRepositoryProvider;

    Provider<FloodlightDevicesManagerImpl> floodlightDevicesManagerImplProvider;

    Provider<FloodlightDevicesManager> provideFloodlightDeviceManagerProvider;

    Provider<NotificationSchedulerImpl> notificationSchedulerImplProvider;

    Provider provideNotificationSchedulerProvider;

    Provider<FloodlightTimerNotificationManagerImpl> floodlightTimerNotificationManagerImplProvider;

    Provider<FloodlightTimerNotificationManager> provideFloodlightTimerNotificationManagerProvider;

    public FloodlightAppSubComponentImpl(AppComponentImpl appComponentImpl, FloodlightAppModule floodlightAppModuleParam) {
      this.appComponentImpl = appComponentImpl;
      this.floodlightAppModule = floodlightAppModuleParam;
      initialize(floodlightAppModuleParam);
    }

    /**
     * Order: the scanner needs the profile provider, the device manager needs both repositories
     * and the scanner, and the timer manager needs the cached scheduler. Each must be assigned
     * before the line that captures it.
     */
    private void initialize(final FloodlightAppModule floodlightAppModuleParam) {
      this.provideDeviceProfileProvider = FloodlightAppModule_ProvideDeviceProfileFactory.create(floodlightAppModuleParam);
      this.provideDeviceScannerProvider = FloodlightAppModule_ProvideDeviceScannerFactory.create(floodlightAppModuleParam, this.appComponentImpl.provideContextProvider, this.appComponentImpl.provideBluetoothAdapterProvider, provideDeviceProfileProvider);
      this.provideFloodlightConfigurationProvider = FloodlightAppModule_ProvideFloodlightConfigurationFactory.create(floodlightAppModuleParam);
      // Receives the root's cached repository implementation, so all floodlight children share
      // one.
      this.provideFloodlightRepositoryProvider = FloodlightAppModule_ProvideFloodlightRepositoryFactory.create(floodlightAppModuleParam, this.appComponentImpl.floodlightRepositoryImplProvider);
      // The group repository factory is not wrapped in DoubleCheck, here or in the root, so each
      // get() obtains a group repository through the module again. The device manager receives one
      // when it is first built.
      this.provideFloodlightGroupRepositoryProvider = FloodlightAppModule_ProvideFloodlightGroupRepositoryFactory.create(floodlightAppModuleParam, FloodlightGroupRepositoryImpl_Factory.create());
      // Cached, so the first getDeviceManager call fixes the scanner, configuration, both
      // repositories and the host gate for the life of this child.
      this.floodlightDevicesManagerImplProvider = DoubleCheck.provider(FloodlightDevicesManagerImpl_Factory.create(provideDeviceScannerProvider, provideFloodlightConfigurationProvider, provideFloodlightRepositoryProvider, provideFloodlightGroupRepositoryProvider, this.appComponentImpl.provideHostGattGateProvider, this.appComponentImpl.provideBluetoothAdapterProvider, this.appComponentImpl.provideContextProvider));
      this.provideFloodlightDeviceManagerProvider = DoubleCheck.provider(FloodlightAppModule_ProvideFloodlightDeviceManagerFactory.create(floodlightAppModuleParam, floodlightDevicesManagerImplProvider));
      // The scheduler implementation factory is uncached, but the DoubleCheck on the next line
      // around the module mapping makes the scheduler a single instance per child.
      this.notificationSchedulerImplProvider = NotificationSchedulerImpl_Factory.create(this.appComponentImpl.provideContextProvider);
      this.provideNotificationSchedulerProvider = DoubleCheck.provider(FloodlightAppModule_ProvideNotificationSchedulerFactory.create(floodlightAppModuleParam, notificationSchedulerImplProvider));
      // Must follow the scheduler assignment, because it captures the cached scheduler provider;
      // the timer manager itself is cached on the next line.
      this.floodlightTimerNotificationManagerImplProvider = FloodlightTimerNotificationManagerImpl_Factory.create(this.appComponentImpl.provideContextProvider, provideNotificationSchedulerProvider);
      this.provideFloodlightTimerNotificationManagerProvider = DoubleCheck.provider(FloodlightAppModule_ProvideFloodlightTimerNotificationManagerFactory.create(floodlightAppModuleParam, floodlightTimerNotificationManagerImplProvider));
    }

    @Override
    public FloodlightDevicesManager getDeviceManager() {
      return provideFloodlightDeviceManagerProvider.get();
    }

    @Override
    public FloodlightConfiguration getConfiguration() {
      // Calls the module method directly on each request.
      return FloodlightAppModule_ProvideFloodlightConfigurationFactory.provideFloodlightConfiguration(floodlightAppModule);
    }

    @Override
    public FloodlightRepositorySubComponent getRepositorySubComponent() {
      // Each call creates a new floodlight repository child with its own
      // FloodlightRepositoryModule.
      return new FloodlightRepositorySubComponentImpl(appComponentImpl, floodlightAppSubComponentImpl);
    }

    @Override
    public FloodlightTimerNotificationManager getTimerNotificationManager() {
      // Returns the cached timer notification manager, building it on the first call.
      return provideFloodlightTimerNotificationManagerProvider.get();
    }

    @Override
    public void inject(FloodlightDevicesManager manager) {
    }
  }

  /**
   * Floodlight repository child. Like its tools counterpart, it caches nothing and rebuilds
   * preferences, serializer and strategy on every call.
   */
  public static final class FloodlightRepositorySubComponentImpl implements FloodlightRepositorySubComponent {
    private final FloodlightRepositorySubComponentImpl floodlightRepositorySubComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final FloodlightAppSubComponentImpl floodlightAppSubComponentImpl;

    private final FloodlightRepositoryModule floodlightRepositoryModule;

    public FloodlightRepositorySubComponentImpl(AppComponentImpl appComponentImpl,
        FloodlightAppSubComponentImpl floodlightAppSubComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.floodlightAppSubComponentImpl = floodlightAppSubComponentImpl;
      this.floodlightRepositoryModule = new FloodlightRepositoryModule();
    }

    public SharedPreferences floodlightPreferencesSharedPreferences() {
      // The device and group preference methods call distinct module methods with the root's
      // cached context.
      return FloodlightRepositoryModule_ProvideFloodlightSharedPreferencesFactory.provideFloodlightSharedPreferences(floodlightRepositoryModule, appComponentImpl.provideContextProvider.get());
    }

    public SharedPreferencesFloodlightDataStorageStrategy sharedPreferencesFloodlightDataStorageStrategy(
      ) {
      // A new strategy on each call, paired with a new serializer from the root.
      return new SharedPreferencesFloodlightDataStorageStrategy(floodlightPreferencesSharedPreferences(), appComponentImpl.serializer());
    }

    public SharedPreferences floodlightGroupPreferencesSharedPreferences() {
      return FloodlightRepositoryModule_ProvideFloodlightGroupSharedPreferencesFactory.provideFloodlightGroupSharedPreferences(floodlightRepositoryModule, appComponentImpl.provideContextProvider.get());
    }

    public SharedPreferencesFloodlightGroupDataStorageStrategy sharedPreferencesFloodlightGroupDataStorageStrategy(
        ) {
      return new SharedPreferencesFloodlightGroupDataStorageStrategy(floodlightGroupPreferencesSharedPreferences(), appComponentImpl.serializer());
    }

    @Override
    public FloodlightDataStorageStrategy getDeviceDataStorageStrategy() {
      // Passes a newly built concrete strategy through the module, which decides the returned
      // type. The group getter below does the same with the group preferences.
      return FloodlightRepositoryModule_ProvideFloodlightDataStorageStrategyFactory.provideFloodlightDataStorageStrategy(floodlightRepositoryModule, sharedPreferencesFloodlightDataStorageStrategy());
    }

    @Override
    public FloodlightGroupDataStorageStrategy getGroupDataStorageStrategy() {
      return FloodlightRepositoryModule_ProvideFloodlightGroupDataStorageStrategyFactory.provideFloodlightGroupDataStorageStrategy(floodlightRepositoryModule, sharedPreferencesFloodlightGroupDataStorageStrategy());
    }
  }
}
