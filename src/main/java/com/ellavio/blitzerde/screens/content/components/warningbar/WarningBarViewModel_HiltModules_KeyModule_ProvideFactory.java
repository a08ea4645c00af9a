/*
 * Supplies the Boolean for KeyModule's WarningBarViewModel map entry. Both get and the static
 * provide delegate to KeyModule.provide, so the value is always true. create returns one shared
 * instance kept in InstanceHolder, and the JVM initialises that field the first time the holder
 * class is accessed.
 */
package com.ellavio.blitzerde.screens.content.components.warningbar;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class WarningBarViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WarningBarViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WarningBarViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final WarningBarViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WarningBarViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
