package de.valsavik.infotainment.ui.screens.settings;

/**
 * Gives the class name string used as the lazy key of KeyModule's map entry.
 */
public final class SettingsScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SettingsScreenViewModel keepFieldType;

  public static String lazyClassKeyName =
      "de.valsavik.infotainment.ui.screens.settings.SettingsScreenViewModel";
}
