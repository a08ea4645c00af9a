/*
 * Holds the view model's fully qualified class name as a string, plus a static field of that type
 * that is never assigned here.
 */
package de.valsavik.infotainment.ui.screens.main;

public final class InfotainmentScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static InfotainmentScreenViewModel keepFieldType;

  public static String lazyClassKeyName = "de.valsavik.infotainment.ui.screens.main.InfotainmentScreenViewModel";
}
