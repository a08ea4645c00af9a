/*
 * Gives the class name string used as the lazy key of BindsModule's map entry.
 */
package de.valsavik.infotainment.ui.screens.resource;

public final class ResourceScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ResourceScreenViewModel keepFieldType;

  public static String lazyClassKeyName =
      "de.valsavik.infotainment.ui.screens.resource.ResourceScreenViewModel";
}
