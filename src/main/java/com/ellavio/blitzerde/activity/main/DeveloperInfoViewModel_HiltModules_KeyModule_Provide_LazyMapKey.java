/*
 * Holds the string used as the lazy class map key, which must equal DeveloperInfoViewModel's fully
 * qualified name; the typed field keeps that class referenced alongside the string.
 */
package com.ellavio.blitzerde.activity.main;

public final class DeveloperInfoViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ellavio.blitzerde.activity.main.DeveloperInfoViewModel";

  static DeveloperInfoViewModel keepFieldType;
}
