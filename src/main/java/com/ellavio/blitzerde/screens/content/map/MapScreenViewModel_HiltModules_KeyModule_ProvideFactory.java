/*
 * Provides the Boolean for KeyModule's MapScreenViewModel entry by delegating to
 * KeyModule.provide, which returns true. create hands out a single instance, which is made the
 * first time the InstanceHolder class is used.
 */
package com.ellavio.blitzerde.screens.content.map;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MapScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MapScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MapScreenViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final MapScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MapScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
