/*
 * Uses the same string key as its BindsModule counterpart, so both map entries refer to the same
 * view model class.
 */
package com.ellavio.blitzerde.activity.developer;

public final class DeveloperScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ellavio.blitzerde.activity.developer.DeveloperScreenViewModel";

  static DeveloperScreenViewModel keepFieldType;
}
