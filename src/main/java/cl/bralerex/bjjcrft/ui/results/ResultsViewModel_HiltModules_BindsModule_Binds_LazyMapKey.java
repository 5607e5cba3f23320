/*
 * Records ResultsViewModel's fully qualified class name, the string that serves as its lazy class
 * key for BindsModule.
 */
package cl.bralerex.bjjcrft.ui.results;

public final class ResultsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ResultsViewModel keepFieldType;

  public static String lazyClassKeyName = "cl.bralerex.bjjcrft.ui.results.ResultsViewModel";
}
