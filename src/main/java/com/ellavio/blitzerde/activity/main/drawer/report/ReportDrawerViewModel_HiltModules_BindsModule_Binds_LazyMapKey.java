package com.ellavio.blitzerde.activity.main.drawer.report;

/**
 * A generated class to contain the map key used by {@link ReportDrawerViewModel}.
 */
public final class ReportDrawerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal ReportDrawerViewModel's fully qualified name; moving or renaming the class needs
   * this string updated.
   */
  public static String lazyClassKeyName = "com.ellavio.blitzerde.activity.main.drawer.report.ReportDrawerViewModel";

  static ReportDrawerViewModel keepFieldType;
}
