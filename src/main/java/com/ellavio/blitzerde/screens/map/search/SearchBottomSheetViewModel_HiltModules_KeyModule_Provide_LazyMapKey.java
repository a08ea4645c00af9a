/*
 * Gives the KeyModule map entry its key in string form: the view model's fully qualified class
 * name.
 */
package com.ellavio.blitzerde.screens.map.search;

public final class SearchBottomSheetViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ellavio.blitzerde.screens.map.search.SearchBottomSheetViewModel";

  static SearchBottomSheetViewModel keepFieldType;
}
