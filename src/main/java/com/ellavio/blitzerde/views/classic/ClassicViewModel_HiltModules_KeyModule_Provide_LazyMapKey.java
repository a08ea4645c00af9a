/*
 * Holds ClassicViewModel's fully qualified class name string, plus a field of that type, for the
 * KeyModule entry.
 */
package com.ellavio.blitzerde.views.classic;

public final class ClassicViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ellavio.blitzerde.views.classic.ClassicViewModel";

  static ClassicViewModel keepFieldType;
}
