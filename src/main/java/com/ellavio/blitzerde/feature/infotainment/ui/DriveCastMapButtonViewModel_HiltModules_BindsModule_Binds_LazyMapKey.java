/*
 * Holds the lazy map key's class name for the ViewModel binding, plus a static field typed as the
 * view model.
 */
package com.ellavio.blitzerde.feature.infotainment.ui;

public final class DriveCastMapButtonViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static DriveCastMapButtonViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ellavio.blitzerde.feature.infotainment.ui.DriveCastMapButtonViewModel";;
}
