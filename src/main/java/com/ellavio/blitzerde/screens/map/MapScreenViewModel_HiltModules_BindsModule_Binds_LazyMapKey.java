package com.ellavio.blitzerde.screens.map;

/**
 * A keep-alive class for the lazy class key of the {@code @Binds} binding.
 */
public final class MapScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * String representation of the class in the {@code @LazyClassKey} annotation.
   */
  public static String lazyClassKeyName = "com.ellavio.blitzerde.screens.map.MapScreenViewModel";

  /** A keep-alive variable for the key class. */
  static MapScreenViewModel keepFieldType;
}
