package com.ellavio.blitzerde.feature.notification.compose;

/**
 * A reference to a class used as a map key.
 */
public final class InAppNotificationRowViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal the view model's fully qualified name, or lookup by key fails.
   */
  public static String lazyClassKeyName = "com.ellavio.blitzerde.feature.notification.compose.InAppNotificationRowViewModel";

  static InAppNotificationRowViewModel keepFieldType;

}
