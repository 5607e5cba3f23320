/*
 * Builds SessionRepository objects for Dagger from three data-access providers, for sessions, time
 * series and events. get() resolves each provider and forwards the results to newInstance, which
 * calls the constructor. create() is the static entry point that wraps a set of providers without
 * resolving any of them yet.
 */
package cl.bralerex.bjjcrft.data.repository;

import cl.bralerex.bjjcrft.data.local.dao.EventDao;
import cl.bralerex.bjjcrft.data.local.dao.SessionDao;
import cl.bralerex.bjjcrft.data.local.dao.TimeSeriesDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionRepository_Factory implements Factory<SessionRepository> {
  private final Provider<SessionDao> sessionDaoProvider;

  private final Provider<TimeSeriesDao> timeSeriesDaoProvider;

  private final Provider<EventDao> eventDaoProvider;

  public SessionRepository_Factory(Provider<SessionDao> sessionDaoProvider,
      Provider<TimeSeriesDao> timeSeriesDaoProvider, Provider<EventDao> eventDaoProvider) {
    this.sessionDaoProvider = sessionDaoProvider;
    this.timeSeriesDaoProvider = timeSeriesDaoProvider;
    this.eventDaoProvider = eventDaoProvider;
  }

  @Override
  public SessionRepository get() {
    // Arguments are resolved left to right and must match the constructor's order, session, time
    // series, event. Swapping two providers of different types fails to compile rather than
    // misrouting at runtime.
    return newInstance(sessionDaoProvider.get(), timeSeriesDaoProvider.get(), eventDaoProvider.get());
  }

  public static SessionRepository_Factory create(Provider<SessionDao> sessionDaoProvider,
      Provider<TimeSeriesDao> timeSeriesDaoProvider, Provider<EventDao> eventDaoProvider) {
    return new SessionRepository_Factory(sessionDaoProvider, timeSeriesDaoProvider, eventDaoProvider);
  }

  public static SessionRepository newInstance(SessionDao sessionDao, TimeSeriesDao timeSeriesDao,
      EventDao eventDao) {
    return new SessionRepository(sessionDao, timeSeriesDao, eventDao);
  }
}
