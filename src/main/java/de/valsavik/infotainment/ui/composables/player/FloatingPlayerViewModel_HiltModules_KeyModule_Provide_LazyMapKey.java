/*
 * Supplies the KeyModule map entry's key as a string holding the view model's fully qualified
 * class name.
 */
package de.valsavik.infotainment.ui.composables.player;

public final class FloatingPlayerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "de.valsavik.infotainment.ui.composables.player.FloatingPlayerViewModel";

  static FloatingPlayerViewModel keepFieldType;
}
