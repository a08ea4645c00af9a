/*
 * Records, as a string, the class name used as the lazy key for the key module's boolean binding.
 */
package com.ellavio.blitzerde.feature.infotainment.ui;

public final class DriveCastMapButtonViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DriveCastMapButtonViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ellavio.blitzerde.feature.infotainment.ui.DriveCastMapButtonViewModel";;
}
