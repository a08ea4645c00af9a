package com.ellavio.blitzerde.activity.main.drawer.report;

/**
 * A generated class to contain the map key used by {@link ReportDrawerViewModel}.
 */
public final class ReportDrawerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Same key as the binds entry; both must name ReportDrawerViewModel exactly so the two maps line
   * up.
   */
  public static String lazyClassKeyName = "com.ellavio.blitzerde.activity.main.drawer.report.ReportDrawerViewModel";

  static ReportDrawerViewModel keepFieldType;
}
