/*
 * Builds SensorViewModel instances for Dagger from a single SensorManager provider. On each call,
 * get asks the provider for a manager and passes it to newInstance, which calls the constructor
 * directly.
 */
package cl.bralerex.bjjcrft.ui.sensor;

import cl.bralerex.bjjcrft.sensor.SensorManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SensorViewModel_Factory implements Factory<SensorViewModel> {
  private final Provider<SensorManager> sensorManagerProvider;

  public SensorViewModel_Factory(Provider<SensorManager> sensorManagerProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
  }

  // Returns a new SensorViewModel on every call. Whether the view models share one SensorManager
  // depends on how that binding is scoped.
  @Override
  public SensorViewModel get() {
    return newInstance(sensorManagerProvider.get());
  }

  public static SensorViewModel_Factory create(Provider<SensorManager> sensorManagerProvider) {
    return new SensorViewModel_Factory(sensorManagerProvider);
  }

  public static SensorViewModel newInstance(SensorManager sensorManager) {
    return new SensorViewModel(sensorManager);
  }
}
