/*
 * Keeps the view model's qualified class name behind KeyModule's lazy map key, next to a field
 * typed with the view model class.
 */
package com.ellavio.blitzerde.feature.report;

public final class ReportBottomSheetViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ReportBottomSheetViewModel keepFieldType;

  /* Qualified name of the ViewModel. */
  public static String lazyClassKeyName = "com.ellavio.blitzerde.feature.report.ReportBottomSheetViewModel";
}
