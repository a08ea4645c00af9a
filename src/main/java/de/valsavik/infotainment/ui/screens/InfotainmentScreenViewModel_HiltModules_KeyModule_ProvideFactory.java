/*
 * Dagger factory for the KeyModule Boolean; get() and provide() both delegate to
 * KeyModule.provide(), which returns true. A single shared instance is created by the holder class
 * the first time create() touches it.
 */
package de.valsavik.infotainment.ui.screens;

import dagger.internal.Factory;

public final class InfotainmentScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static InfotainmentScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InfotainmentScreenViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final InfotainmentScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InfotainmentScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
