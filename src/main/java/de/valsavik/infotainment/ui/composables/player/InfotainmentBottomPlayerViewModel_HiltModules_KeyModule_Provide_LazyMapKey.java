/*
 * Holds the fully qualified name of InfotainmentBottomPlayerViewModel used as the KeyModule map
 * key, along with a field of that type.
 */
package de.valsavik.infotainment.ui.composables.player;

public final class InfotainmentBottomPlayerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * This string must match the BindsModule key name and the class's actual location.
   */
  public static String lazyClassKeyName = "de.valsavik.infotainment.ui.composables.player.InfotainmentBottomPlayerViewModel";

  static InfotainmentBottomPlayerViewModel keepFieldType;
}
