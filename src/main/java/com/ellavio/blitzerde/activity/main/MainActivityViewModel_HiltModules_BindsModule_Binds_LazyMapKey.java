/*
 * Holds the string used as the lazy class map key, which must equal MainActivityViewModel's fully
 * qualified name; the typed field keeps that class referenced alongside the string.
 */
package com.ellavio.blitzerde.activity.main;

public final class MainActivityViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.ellavio.blitzerde.activity.main.MainActivityViewModel";

  static MainActivityViewModel keepFieldType;
}
