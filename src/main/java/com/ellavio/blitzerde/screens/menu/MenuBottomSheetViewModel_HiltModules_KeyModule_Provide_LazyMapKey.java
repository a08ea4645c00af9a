/*
 * Stores the menu view model's class name as the string key of its boolean map entry.
 */
package com.ellavio.blitzerde.screens.menu;

public final class MenuBottomSheetViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ellavio.blitzerde.screens.menu.MenuBottomSheetViewModel";

  static MenuBottomSheetViewModel keepFieldType;
}
