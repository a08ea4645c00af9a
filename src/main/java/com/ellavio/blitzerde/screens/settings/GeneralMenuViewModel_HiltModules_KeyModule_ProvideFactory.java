/*
 * Exposes the general menu key module's true value as a Boolean. get delegates to provide, which
 * calls KeyModule.provide. create returns a single instance kept in a lazily loaded holder class.
 */
package com.ellavio.blitzerde.screens.settings;

import dagger.internal.Factory;

public final class GeneralMenuViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GeneralMenuViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GeneralMenuViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final GeneralMenuViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GeneralMenuViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
