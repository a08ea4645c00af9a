/*
 * Holds the BindsModule map entry's key in string form, namely the fully qualified name of
 * PurchasePackagesScreenViewModel.
 */
package de.valsavik.infotainment.ui.screens.purchase;

public final class PurchasePackagesScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "de.valsavik.infotainment.ui.screens.purchase.PurchasePackagesScreenViewModel";

  static PurchasePackagesScreenViewModel keepFieldType;
}
