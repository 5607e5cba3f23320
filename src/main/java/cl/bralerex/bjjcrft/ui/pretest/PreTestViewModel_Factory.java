/*
 * Builds PreTestViewModel instances for Dagger from a single AthleteRepository provider. On each
 * call, get asks the provider for a repository and passes it to newInstance, which calls the
 * constructor directly. create wraps a provider in a new factory.
 */
package cl.bralerex.bjjcrft.ui.pretest;

import cl.bralerex.bjjcrft.data.repository.AthleteRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PreTestViewModel_Factory implements Factory<PreTestViewModel> {
  private final Provider<AthleteRepository> athleteRepositoryProvider;

  public PreTestViewModel_Factory(Provider<AthleteRepository> athleteRepositoryProvider) {
    this.athleteRepositoryProvider = athleteRepositoryProvider;
  }

  // Returns a new PreTestViewModel on every call. Whether the repository it receives is shared
  // depends on how that binding is scoped.
  @Override
  public PreTestViewModel get() {
    return newInstance(athleteRepositoryProvider.get());
  }

  public static PreTestViewModel_Factory create(
      Provider<AthleteRepository> athleteRepositoryProvider) {
    return new PreTestViewModel_Factory(athleteRepositoryProvider);
  }

  public static PreTestViewModel newInstance(AthleteRepository athleteRepository) {
    return new PreTestViewModel(athleteRepository);
  }
}
