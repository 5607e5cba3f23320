/*
 * Records SensorViewModel's fully qualified class name, the string form of its lazy class key for
 * BindsModule.
 */
package cl.bralerex.bjjcrft.ui.sensor;

public final class SensorViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SensorViewModel keepFieldType;

  public static String lazyClassKeyName = "cl.bralerex.bjjcrft.ui.sensor.SensorViewModel";
}
