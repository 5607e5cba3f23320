/*
 * Records PreTestViewModel's fully qualified class name, the string that serves as its lazy class
 * key for BindsModule.
 */
package cl.bralerex.bjjcrft.ui.pretest;

public final class PreTestViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PreTestViewModel keepFieldType;

  public static String lazyClassKeyName = "cl.bralerex.bjjcrft.ui.pretest.PreTestViewModel";
}
