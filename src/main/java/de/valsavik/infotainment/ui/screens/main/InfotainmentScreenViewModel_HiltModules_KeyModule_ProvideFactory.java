/*
 * Exposes KeyModule's boolean map entry through Dagger's Factory interface. create always returns
 * one shared instance, built when InstanceHolder is first loaded, and get boxes the result of
 * provide, which delegates to KeyModule.provide and so is always true.
 */
package de.valsavik.infotainment.ui.screens.main;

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
