package de.valsavik.infotainment.ui.screens.settings;

/**
 * Gives the class name string used as the lazy key of KeyModule's map entry.
 */
public final class MyDriveCastScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MyDriveCastScreenViewModel keepFieldType;

  public static String lazyClassKeyName =
      "de.valsavik.infotainment.ui.screens.settings.MyDriveCastScreenViewModel";
}
