/*
 * Serves KeyModule's boolean entry as a Factory. get() and provide() delegate to
 * KeyModule.provide(), and create() returns one shared instance.
 */
package cl.bralerex.bjjcrft.ui.test;

import dagger.internal.Factory;

public final class TestExecutionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TestExecutionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TestExecutionViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built when this holder is first touched, which happens through create().
   */
  private static final class InstanceHolder {
    private static final TestExecutionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TestExecutionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
