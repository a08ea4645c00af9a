package com.ellavio.blitzerde.screens.content.classic;

public final class ClassicScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * lazyClassKeyName must stay equal to the fully qualified name of ClassicScreenViewModel.
   */
  static ClassicScreenViewModel keepFieldType;

  /**
   * Class name used as the lazy map key.
   */
  public static String lazyClassKeyName = "com.ellavio.blitzerde.screens.content.classic.ClassicScreenViewModel";
}
