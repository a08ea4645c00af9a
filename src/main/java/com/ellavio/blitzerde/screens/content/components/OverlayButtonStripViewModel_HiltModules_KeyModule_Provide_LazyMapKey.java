package com.ellavio.blitzerde.screens.content.components;

public final class OverlayButtonStripViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * lazyClassKeyName must stay equal to the fully qualified name of OverlayButtonStripViewModel.
   */
  static OverlayButtonStripViewModel keepFieldType;

  /**
   * Class name used as the lazy map key.
   */
  public static String lazyClassKeyName = "com.ellavio.blitzerde.screens.content.components.OverlayButtonStripViewModel";
}
