/*
 * Holds the class name used as the lazy map key for BindsModule's view-model binding.
 */
package com.ellavio.blitzerde.viewsheet;

public final class ViewBottomSheetViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ViewBottomSheetViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ellavio.blitzerde.viewsheet.ViewBottomSheetViewModel";
}
