/*
 * Adapts MapScreenViewModel_HiltModules.KeyModule.provide to a Dagger Factory<Boolean>, so get
 * always returns true, boxed.
 */
package com.ellavio.blitzerde.screens.map;

import dagger.internal.Factory;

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

  /**
   * Lazy holder: INSTANCE is built when create first touches this class and is reused by every
   * later call.
   */
  private static final class InstanceHolder {
    static final MapScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MapScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
