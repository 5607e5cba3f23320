/*
 * Builds MovesenseSensorManager objects for Dagger from a Context provider. get() resolves the
 * Context and hands it to newInstance, which calls the constructor.
 */
package cl.bralerex.bjjcrft.sensor;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MovesenseSensorManager_Factory implements Factory<MovesenseSensorManager> {
  private final Provider<Context> contextProvider;

  public MovesenseSensorManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MovesenseSensorManager get() {
    // A new manager is built on every call. Sharing one manager relies on the binding's scope, not
    // on anything this factory does.
    return newInstance(contextProvider.get());
  }

  public static MovesenseSensorManager_Factory create(Provider<Context> contextProvider) {
    return new MovesenseSensorManager_Factory(contextProvider);
  }

  public static MovesenseSensorManager newInstance(Context context) {
    return new MovesenseSensorManager(context);
  }
}
