/*
 * Keeps the view model's qualified class name behind BindsModule's lazy map key, next to a field
 * typed with the view model class.
 */
package com.ellavio.blitzerde.feature.radio;

public final class RadioBottomSheetViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static RadioBottomSheetViewModel keepFieldType;

  /* Qualified name of the ViewModel. */
  public static String lazyClassKeyName = "com.ellavio.blitzerde.feature.radio.RadioBottomSheetViewModel";
}
