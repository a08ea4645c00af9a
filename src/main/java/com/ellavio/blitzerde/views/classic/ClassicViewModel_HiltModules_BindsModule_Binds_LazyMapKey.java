/*
 * Holds ClassicViewModel's fully qualified class name as a string, plus a field typed as that
 * class.
 */
package com.ellavio.blitzerde.views.classic;

public final class ClassicViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.ellavio.blitzerde.views.classic.ClassicViewModel";

  static ClassicViewModel keepFieldType;
}
