/*
 * Holds the class key name of ReportDialogViewModel for the KeyModule map entry, along with a
 * static field of that type.
 */
package de.valsavik.infotainment.ui.composables;

public final class ReportDialogViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "de.valsavik.infotainment.ui.composables.ReportDialogViewModel";

  static ReportDialogViewModel keepFieldType;
}
