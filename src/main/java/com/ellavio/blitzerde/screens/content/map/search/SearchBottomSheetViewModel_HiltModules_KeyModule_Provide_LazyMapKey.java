/*
 * Holds, as a string, the class name used as the lazy key for the key module's boolean entry.
 */
package com.ellavio.blitzerde.screens.content.map.search;

public final class SearchBottomSheetViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ellavio.blitzerde.screens.content.map.search.SearchBottomSheetViewModel";

  static SearchBottomSheetViewModel keepFieldType;
}
