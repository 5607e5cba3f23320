/*
 * Builds MainViewModel instances for Dagger from three providers, one for each constructor
 * dependency. Each get() call asks every provider for a value and passes the three values to
 * newInstance, which calls the constructor directly. create wraps a set of providers in a new
 * factory. Code that already holds the dependencies can call newInstance and skip the providers.
 */
package cl.bralerex.bjjcrft.ui.navigation;

import cl.bralerex.bjjcrft.data.local.dao.SessionDao;
import cl.bralerex.bjjcrft.data.repository.AuthRepository;
import cl.bralerex.bjjcrft.data.repository.SyncRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<SyncRepository> syncRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<SessionDao> sessionDaoProvider;

  public MainViewModel_Factory(Provider<SyncRepository> syncRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider, Provider<SessionDao> sessionDaoProvider) {
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.sessionDaoProvider = sessionDaoProvider;
  }

  // The providers are asked in constructor order: sync repository, auth repository, then session
  // DAO. Whether each returns a shared or a new object depends on how that binding is scoped, not
  // on this factory.
  @Override
  public MainViewModel get() {
    return newInstance(syncRepositoryProvider.get(), authRepositoryProvider.get(), sessionDaoProvider.get());
  }

  public static MainViewModel_Factory create(Provider<SyncRepository> syncRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider, Provider<SessionDao> sessionDaoProvider) {
    return new MainViewModel_Factory(syncRepositoryProvider, authRepositoryProvider, sessionDaoProvider);
  }

  public static MainViewModel newInstance(SyncRepository syncRepository,
      AuthRepository authRepository, SessionDao sessionDao) {
    return new MainViewModel(syncRepository, authRepository, sessionDao);
  }
}
