/*
 * The dependency graph's factory for AppDatabase. get takes the Context from its provider and
 * delegates to DatabaseModule.provideDatabase, and checkNotNullFromProvides throws on a null
 * result. Each get builds a new database, so keeping a single instance depends on the @Singleton
 * scope on the module method.
 */
package cl.bralerex.bjjcrft.di;

import android.content.Context;

import cl.bralerex.bjjcrft.data.local.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideDatabaseFactory implements Factory<AppDatabase> {
  private final Provider<Context> contextProvider;

  public DatabaseModule_ProvideDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    return provideDatabase(contextProvider.get());
  }

  public static DatabaseModule_ProvideDatabaseFactory create(Provider<Context> contextProvider) {
    return new DatabaseModule_ProvideDatabaseFactory(contextProvider);
  }

  public static AppDatabase provideDatabase(Context context) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDatabase(context));
  }
}
