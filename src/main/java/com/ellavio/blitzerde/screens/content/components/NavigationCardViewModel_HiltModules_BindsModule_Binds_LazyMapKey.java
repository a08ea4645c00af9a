package com.ellavio.blitzerde.screens.content.components;

public final class NavigationCardViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * lazyClassKeyName must stay equal to the fully qualified name of NavigationCardViewModel.
   */
  static NavigationCardViewModel keepFieldType;

  /**
   * Class name used as the lazy map key.
   */
  public static String lazyClassKeyName = "com.ellavio.blitzerde.screens.content.components.NavigationCardViewModel";
}
