/*
 * Exposes KeyModule's map value through a Boolean factory; get boxes the result of provide, which
 * forwards to KeyModule.provide and so returns true.
 */
package de.valsavik.infotainment.ui.screens.settings;

import dagger.internal.Factory;

public final class SettingsScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return Boolean.valueOf(provide());
  }

  public static SettingsScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SettingsScreenViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * JVM class initialization creates the single shared instance only when create first reads it.
   */
  private static final class InstanceHolder {
    static final SettingsScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SettingsScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
