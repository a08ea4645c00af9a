package com.ellavio.blitzerde.feature.quicksettings;

/**
 * A reference to a class used as a map key.
 */
public final class QuickSettingsBottomSheetViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must match the fully qualified class name exactly.
   */
  public static String lazyClassKeyName = "com.ellavio.blitzerde.feature.quicksettings.QuickSettingsBottomSheetViewModel";

  static QuickSettingsBottomSheetViewModel keepFieldType;

}
