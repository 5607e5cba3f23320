package cl.bralerex.bjjcrft.ui.history;

/**
 * Key holder for the lazy class key of {@link HistoryViewModel} in the binds module.
 */
public final class HistoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Fully qualified name of the ViewModel class used as the lazy map key.
   */
  public static String lazyClassKeyName =
      "cl.bralerex.bjjcrft.ui.history.HistoryViewModel";

  /**
   * Keeps a reference to the ViewModel type.
   */
  @SuppressWarnings("unused")
  static HistoryViewModel keepFieldType;
}
