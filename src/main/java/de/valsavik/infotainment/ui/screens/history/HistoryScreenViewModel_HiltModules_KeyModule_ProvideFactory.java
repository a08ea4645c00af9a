/*
 * Exposes KeyModule's boolean map entry through Dagger's Factory interface. create always returns
 * one shared instance, built when InstanceHolder is first loaded, and get boxes the result of
 * provide, which delegates to KeyModule.provide and so is always true.
 */
package de.valsavik.infotainment.ui.screens.history;

import dagger.internal.Factory;

public final class HistoryScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HistoryScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HistoryScreenViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final HistoryScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HistoryScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
