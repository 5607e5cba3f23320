/*
 * Hands Dagger, as a Factory<Boolean>, the value of
 * HistoryViewModel_HiltModules.KeyModule.provide(); create() returns one shared instance, and
 * get() boxes the primitive that provide() passes on.
 */
package cl.bralerex.bjjcrft.ui.history;

import dagger.internal.Factory;

public final class HistoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HistoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HistoryViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder class on the first create() call, so INSTANCE is built lazily
   * and only once.
   */
  private static final class InstanceHolder {
    private static final HistoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HistoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
