/*
 * Records MainViewModel's fully qualified class name, the string form of its lazy class map key in
 * BindsModule.
 */
package cl.bralerex.bjjcrft.ui.navigation;

public final class MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MainViewModel keepFieldType;

  public static String lazyClassKeyName = "cl.bralerex.bjjcrft.ui.navigation.MainViewModel";
}
