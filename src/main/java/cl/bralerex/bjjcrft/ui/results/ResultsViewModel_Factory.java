/*
 * Builds ResultsViewModel instances for Dagger from two providers: a SavedStateHandle provider and
 * a SessionRepository provider. On each call, get asks the handle provider first, then the
 * repository provider, and passes both results to newInstance, which calls the constructor. create
 * wraps a pair of providers in a new factory.
 */
package cl.bralerex.bjjcrft.ui.results;

import androidx.lifecycle.SavedStateHandle;

import cl.bralerex.bjjcrft.data.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ResultsViewModel_Factory implements Factory<ResultsViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public ResultsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  // Returns a new view model on every call. The factory keeps no state beyond the two providers,
  // so the SavedStateHandle a view model gets is whatever the provider returns at call time.
  @Override
  public ResultsViewModel get() {
    return newInstance(savedStateHandleProvider.get(), sessionRepositoryProvider.get());
  }

  public static ResultsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new ResultsViewModel_Factory(savedStateHandleProvider, sessionRepositoryProvider);
  }

  public static ResultsViewModel newInstance(SavedStateHandle savedStateHandle,
      SessionRepository sessionRepository) {
    return new ResultsViewModel(savedStateHandle, sessionRepository);
  }
}
