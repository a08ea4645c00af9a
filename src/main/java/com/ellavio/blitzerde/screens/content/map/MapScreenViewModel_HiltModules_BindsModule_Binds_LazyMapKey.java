/*
 * Holds the class name string used as the lazy key for BindsModule's MapScreenViewModel entry, and
 * a field of that type.
 */
package com.ellavio.blitzerde.screens.content.map;

@SuppressWarnings({
    "unchecked",
    "cast",
    "deprecation"
})
public final class MapScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MapScreenViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ellavio.blitzerde.screens.content.map.MapScreenViewModel";
}
