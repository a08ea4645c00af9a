/*
 * Carries the string key for StatusBarViewModel's entry in the binds map, plus a field that keeps
 * the view model type referenced.
 */
package com.ellavio.blitzerde.compose.components.stautsbar;

public final class StatusBarViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.ellavio.blitzerde.compose.components.stautsbar.StatusBarViewModel";

  static StatusBarViewModel keepFieldType;
}
