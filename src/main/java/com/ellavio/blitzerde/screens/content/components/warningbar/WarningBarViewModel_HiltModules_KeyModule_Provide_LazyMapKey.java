/*
 * Gives the fully qualified name used as the lazy class key of KeyModule's WarningBarViewModel
 * entry, plus a field typed to that class.
 */
package com.ellavio.blitzerde.screens.content.components.warningbar;

@SuppressWarnings({
    "unchecked",
    "cast",
    "deprecation"
})
public final class WarningBarViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static WarningBarViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ellavio.blitzerde.screens.content.components.warningbar.WarningBarViewModel";
}
