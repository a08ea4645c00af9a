/*
 * Holds the view model's fully qualified class name as a string: the lazy class key of the
 * KeyModule map entry for this class.
 */
package de.valsavik.infotainment.ui.screens.purchase;

public final class PurchaseFailedScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "de.valsavik.infotainment.ui.screens.purchase.PurchaseFailedScreenViewModel";

  static PurchaseFailedScreenViewModel keepFieldType;
}
