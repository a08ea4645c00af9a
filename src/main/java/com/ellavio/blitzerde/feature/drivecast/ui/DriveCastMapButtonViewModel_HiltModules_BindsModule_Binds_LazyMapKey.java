package com.ellavio.blitzerde.feature.drivecast.ui;

/**
 * Lazy mapping key for the ViewModel binding.
 */
public final class DriveCastMapButtonViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Ensure the ViewModel is kept around.
  static DriveCastMapButtonViewModel keepFieldType;

  /**
   * Class name used as the lazy mapping key.
   */
  public static String lazyClassKeyName = "com.ellavio.blitzerde.feature.drivecast.ui.DriveCastMapButtonViewModel";
}
