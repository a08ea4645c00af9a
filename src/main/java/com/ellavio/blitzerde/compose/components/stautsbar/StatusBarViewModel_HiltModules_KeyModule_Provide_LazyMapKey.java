/*
 * Carries the same class-name key for the entry in the key map, plus a field that keeps the view
 * model type referenced.
 */
package com.ellavio.blitzerde.compose.components.stautsbar;

public final class StatusBarViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ellavio.blitzerde.compose.components.stautsbar.StatusBarViewModel";

  static StatusBarViewModel keepFieldType;
}
