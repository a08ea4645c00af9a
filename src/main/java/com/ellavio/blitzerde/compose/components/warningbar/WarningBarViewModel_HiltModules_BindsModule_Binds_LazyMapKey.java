package com.ellavio.blitzerde.compose.components.warningbar;

/**
 * A keep-alive class for the lazy class key of the {@code @Binds} binding.
 */
public final class WarningBarViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * String representation of the class in the {@code @LazyClassKey} annotation.
   */
  public static String lazyClassKeyName = "com.ellavio.blitzerde.compose.components.warningbar.WarningBarViewModel";

  /** A keep-alive variable for the key class. */
  static WarningBarViewModel keepFieldType;
}
