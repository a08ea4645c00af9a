/*
 * Keeps the debug view model's class name as the string key for its boolean entry.
 */
package com.ellavio.blitzerde.screens.settings;

public final class DebugSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ellavio.blitzerde.screens.settings.DebugSettingsViewModel";

  static DebugSettingsViewModel keepFieldType;
}
