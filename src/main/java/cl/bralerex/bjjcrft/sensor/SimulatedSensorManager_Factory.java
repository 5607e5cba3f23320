/*
 * Builds SimulatedSensorManager objects, which need no dependencies, so every create() call
 * returns one shared factory.
 */
package cl.bralerex.bjjcrft.sensor;

import dagger.internal.Factory;

public final class SimulatedSensorManager_Factory implements Factory<SimulatedSensorManager> {
  @Override
  public SimulatedSensorManager get() {
    return newInstance();
  }

  public static SimulatedSensorManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SimulatedSensorManager newInstance() {
    return new SimulatedSensorManager();
  }

  /**
   * The holder class is not initialized until create() first reads INSTANCE, so the single factory
   * is built lazily and exactly once. get() still returns a new manager each time.
   */
  private static final class InstanceHolder {
    private static final SimulatedSensorManager_Factory INSTANCE = new SimulatedSensorManager_Factory();
  }
}
