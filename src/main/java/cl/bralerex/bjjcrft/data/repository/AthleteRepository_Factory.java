/*
 * Builds AthleteRepository objects for Dagger. get() pulls an ApiService from the stored provider
 * and passes it to newInstance, which calls the constructor and can also be called directly when
 * an ApiService is already at hand.
 */
package cl.bralerex.bjjcrft.data.repository;

import cl.bralerex.bjjcrft.data.remote.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AthleteRepository_Factory implements Factory<AthleteRepository> {
  private final Provider<ApiService> apiServiceProvider;

  public AthleteRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public AthleteRepository get() {
    // The provider is asked again on every call, so whether calls share one ApiService depends on
    // how that provider is scoped.
    return newInstance(apiServiceProvider.get());
  }

  public static AthleteRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new AthleteRepository_Factory(apiServiceProvider);
  }

  public static AthleteRepository newInstance(ApiService apiService) {
    return new AthleteRepository(apiService);
  }
}
