/*
 * Holds the view model's fully qualified name as a string key, plus a static field typed with that
 * class.
 */
package com.ellavio.blitzerde.activity.developer;

public final class DeveloperScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.ellavio.blitzerde.activity.developer.DeveloperScreenViewModel";

  static DeveloperScreenViewModel keepFieldType;
}
