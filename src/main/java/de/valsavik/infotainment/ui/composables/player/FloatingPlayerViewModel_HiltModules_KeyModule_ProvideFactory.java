/*
 * Wraps KeyModule's map value in a Factory. get() and provide() both forward to
 * KeyModule.provide(), so each call returns true. create() always hands back the same instance,
 * which is built lazily in a nested holder class on first access.
 */
package de.valsavik.infotainment.ui.composables.player;

import dagger.internal.Factory;

public final class FloatingPlayerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FloatingPlayerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FloatingPlayerViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final FloatingPlayerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FloatingPlayerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
