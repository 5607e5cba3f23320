/*
 * Supplies a TimeSeriesDao by taking an AppDatabase from its provider and asking the shared
 * DatabaseModule instance for the DAO. get() and the static provideTimeSeriesDao share the same
 * path, so a direct call behaves like injection.
 */
package cl.bralerex.bjjcrft.di;

import cl.bralerex.bjjcrft.data.local.AppDatabase;
import cl.bralerex.bjjcrft.data.local.dao.TimeSeriesDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideTimeSeriesDaoFactory implements Factory<TimeSeriesDao> {
  private final Provider<AppDatabase> dbProvider;

  public DatabaseModule_ProvideTimeSeriesDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public TimeSeriesDao get() {
    return provideTimeSeriesDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideTimeSeriesDaoFactory create(
      Provider<AppDatabase> dbProvider) {
    return new DatabaseModule_ProvideTimeSeriesDaoFactory(dbProvider);
  }

  public static TimeSeriesDao provideTimeSeriesDao(AppDatabase db) {
    // checkNotNullFromProvides throws if the module method returns null, so a null DAO is stopped
    // here and never reaches code that injects it.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideTimeSeriesDao(db));
  }
}
