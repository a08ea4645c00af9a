/*
 * Dagger factory for KeyModule's string contribution, returning the MiniAppContainerViewModel
 * class name from both get() and the static provide(). create() hands out a single shared instance
 * kept in a nested holder class, which initialises lazily on first access.
 */
package com.ellavio.blitzerde.miniapp.ui.container;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MiniAppContainerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MiniAppContainerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module method returns null.
    return Preconditions.checkNotNullFromProvides(MiniAppContainerViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final MiniAppContainerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MiniAppContainerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
