/*
 * Hands Dagger, as a Factory<Boolean>, the value of
 * ResultsViewModel_HiltModules.KeyModule.provide(); create() returns one shared instance, and
 * get() boxes the primitive that provide() passes on.
 */
package cl.bralerex.bjjcrft.ui.results;

import dagger.internal.Factory;

public final class ResultsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ResultsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ResultsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder class on the first create() call, so INSTANCE is built lazily
   * and only once.
   */
  private static final class InstanceHolder {
    private static final ResultsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ResultsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
