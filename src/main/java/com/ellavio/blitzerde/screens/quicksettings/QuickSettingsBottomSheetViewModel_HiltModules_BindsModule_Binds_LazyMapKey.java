/*
 * Holds the view model's fully qualified class name as the string form of BindsModule's lazy class
 * key.
 */
package com.ellavio.blitzerde.screens.quicksettings;

public final class QuickSettingsBottomSheetViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.ellavio.blitzerde.screens.quicksettings.QuickSettingsBottomSheetViewModel";

  /**
   * Never assigned here; its declared type keeps a reference to the view model class.
   */
  static QuickSettingsBottomSheetViewModel keepFieldType;
}
