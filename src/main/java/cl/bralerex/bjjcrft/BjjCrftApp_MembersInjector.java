package cl.bralerex.bjjcrft;

import cl.bralerex.bjjcrft.sync.SyncScheduler;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns BjjCrftApp.syncScheduler directly, so that field must stay non-private.
 */
public final class BjjCrftApp_MembersInjector implements MembersInjector<BjjCrftApp> {
  private final Provider<SyncScheduler> syncSchedulerProvider;

  public BjjCrftApp_MembersInjector(Provider<SyncScheduler> syncSchedulerProvider) {
    this.syncSchedulerProvider = syncSchedulerProvider;
  }

  public static MembersInjector<BjjCrftApp> create(Provider<SyncScheduler> syncSchedulerProvider) {
    return new BjjCrftApp_MembersInjector(syncSchedulerProvider);
  }

  @Override
  public void injectMembers(BjjCrftApp instance) {
    // The provider is called on each injection, so its scope decides whether instances are shared.
    injectSyncScheduler(instance, syncSchedulerProvider.get());
  }

  public static void injectSyncScheduler(BjjCrftApp instance, SyncScheduler syncScheduler) {
    instance.syncScheduler = syncScheduler;
  }
}
