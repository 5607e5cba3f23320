/*
 * Fills the application object's sync scheduler and worker factory fields from two providers
 * captured at construction. Each injectMembers call invokes get() on both providers, setting
 * syncScheduler before workerFactory. The static inject methods let callers assign values they
 * already hold without building an injector.
 */
package cl.bralerex.bjjcrft;

import androidx.hilt.work.HiltWorkerFactory;

import cl.bralerex.bjjcrft.sync.SyncScheduler;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns BjjCrftApp.syncScheduler and BjjCrftApp.workerFactory directly, so those fields must stay
 * non-private.
 */
public final class BjjCrftApp_MembersInjector implements MembersInjector<BjjCrftApp> {
  private final Provider<SyncScheduler> syncSchedulerProvider;

  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  public BjjCrftApp_MembersInjector(Provider<SyncScheduler> syncSchedulerProvider,
      Provider<HiltWorkerFactory> workerFactoryProvider) {
    this.syncSchedulerProvider = syncSchedulerProvider;
    this.workerFactoryProvider = workerFactoryProvider;
  }

  public static MembersInjector<BjjCrftApp> create(Provider<SyncScheduler> syncSchedulerProvider,
      Provider<HiltWorkerFactory> workerFactoryProvider) {
    return new BjjCrftApp_MembersInjector(syncSchedulerProvider, workerFactoryProvider);
  }

  @Override
  public void injectMembers(BjjCrftApp instance) {
    // This class does no caching of its own; whether get() returns a shared instance depends on
    // the provider's scope.
    injectSyncScheduler(instance, syncSchedulerProvider.get());
    injectWorkerFactory(instance, workerFactoryProvider.get());
  }

  public static void injectSyncScheduler(BjjCrftApp instance, SyncScheduler syncScheduler) {
    instance.syncScheduler = syncScheduler;
  }

  public static void injectWorkerFactory(BjjCrftApp instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }
}
