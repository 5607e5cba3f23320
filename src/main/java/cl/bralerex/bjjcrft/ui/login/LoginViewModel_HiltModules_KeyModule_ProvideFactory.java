/*
 * Hands Dagger, as a Factory<Boolean>, the value of
 * LoginViewModel_HiltModules.KeyModule.provide(); create() returns one shared instance, and get()
 * boxes the primitive that provide() passes on.
 */
package cl.bralerex.bjjcrft.ui.login;

import dagger.internal.Factory;

public final class LoginViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LoginViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LoginViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder class on the first create() call, so INSTANCE is built lazily
   * and only once.
   */
  private static final class InstanceHolder {
    private static final LoginViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LoginViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
