/*
 * Pairs NavigationViewModel's fully qualified class name, held as a string, with a static field of
 * that type.
 */
package com.ellavio.blitzerde.views.navigation;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NavigationViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Never assigned here, so it stays null.
  static NavigationViewModel keepFieldType;

  public static String lazyClassKeyName =
      "com.ellavio.blitzerde.views.navigation.NavigationViewModel";
}
