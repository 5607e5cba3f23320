/*
 * Builds SyncRepository objects for Dagger from the remote ApiService provider and the session,
 * time-series and event DAO providers. Holding both the network client and the local DAOs lets the
 * repository move data between them. Providers are stored unresolved in the constructor and are
 * only called on get(), so the four dependencies are not created until a repository is actually
 * requested.
 */
package cl.bralerex.bjjcrft.data.repository;

import cl.bralerex.bjjcrft.data.local.dao.EventDao;
import cl.bralerex.bjjcrft.data.local.dao.SessionDao;
import cl.bralerex.bjjcrft.data.local.dao.TimeSeriesDao;
import cl.bralerex.bjjcrft.data.remote.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncRepository_Factory implements Factory<SyncRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<SessionDao> sessionDaoProvider;

  private final Provider<TimeSeriesDao> timeSeriesDaoProvider;

  private final Provider<EventDao> eventDaoProvider;

  public SyncRepository_Factory(Provider<ApiService> apiServiceProvider,
      Provider<SessionDao> sessionDaoProvider, Provider<TimeSeriesDao> timeSeriesDaoProvider,
      Provider<EventDao> eventDaoProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.sessionDaoProvider = sessionDaoProvider;
    this.timeSeriesDaoProvider = timeSeriesDaoProvider;
    this.eventDaoProvider = eventDaoProvider;
  }

  @Override
  public SyncRepository get() {
    // Each get() resolves all four providers again and builds a new SyncRepository.
    return newInstance(apiServiceProvider.get(), sessionDaoProvider.get(), timeSeriesDaoProvider.get(), eventDaoProvider.get());
  }

  public static SyncRepository_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<SessionDao> sessionDaoProvider, Provider<TimeSeriesDao> timeSeriesDaoProvider,
      Provider<EventDao> eventDaoProvider) {
    return new SyncRepository_Factory(apiServiceProvider, sessionDaoProvider, timeSeriesDaoProvider, eventDaoProvider);
  }

  /**
   * The parameter order here, API then session, time series and event DAOs, must stay in step with
   * get() and the SyncRepository constructor.
   */
  public static SyncRepository newInstance(ApiService apiService, SessionDao sessionDao,
      TimeSeriesDao timeSeriesDao, EventDao eventDao) {
    return new SyncRepository(apiService, sessionDao, timeSeriesDao, eventDao);
  }
}
