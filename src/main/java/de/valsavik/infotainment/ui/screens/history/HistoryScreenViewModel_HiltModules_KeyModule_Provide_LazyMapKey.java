/*
 * Holds the view model's fully qualified class name as a string, plus a static field of that type
 * that is never assigned here.
 */
package de.valsavik.infotainment.ui.screens.history;

public final class HistoryScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static HistoryScreenViewModel keepFieldType;

  public static String lazyClassKeyName = "de.valsavik.infotainment.ui.screens.history.HistoryScreenViewModel";
}
