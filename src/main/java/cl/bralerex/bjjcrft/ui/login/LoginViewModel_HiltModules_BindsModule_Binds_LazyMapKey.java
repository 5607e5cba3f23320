package cl.bralerex.bjjcrft.ui.login;

/**
 * Key holder for the lazy class key of {@link LoginViewModel} in the binds module.
 */
public final class LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Fully qualified name of the ViewModel class used as the lazy map key.
   */
  public static String lazyClassKeyName =
      "cl.bralerex.bjjcrft.ui.login.LoginViewModel";

  /**
   * Keeps a reference to the ViewModel type.
   */
  @SuppressWarnings("unused")
  static LoginViewModel keepFieldType;
}
