/*
 * Holds the fully qualified class name used as KeyModule's lazy map key.
 */
package cl.bralerex.bjjcrft.ui.test;

public final class TestExecutionViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static TestExecutionViewModel keepFieldType;

  public static String lazyClassKeyName = "cl.bralerex.bjjcrft.ui.test.TestExecutionViewModel";
}
