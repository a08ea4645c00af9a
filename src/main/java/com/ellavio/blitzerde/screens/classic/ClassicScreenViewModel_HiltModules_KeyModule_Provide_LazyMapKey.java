package com.ellavio.blitzerde.screens.classic;

/**
 * A keep-alive class for the lazy class key of the {@code @Provides} binding.
 */
public final class ClassicScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * String representation of the class in the {@code @LazyClassKey} annotation.
   */
  public static String lazyClassKeyName = "com.ellavio.blitzerde.screens.classic.ClassicScreenViewModel";

  /** A keep-alive variable for the key class. */
  static ClassicScreenViewModel keepFieldType;
}
