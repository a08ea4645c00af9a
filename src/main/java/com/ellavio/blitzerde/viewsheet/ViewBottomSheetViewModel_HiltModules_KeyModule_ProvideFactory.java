/*
 * Wraps KeyModule.provide as a Dagger factory of Boolean: get boxes the true that provide returns,
 * and create hands out one shared instance, built on first use through the holder class.
 */
package com.ellavio.blitzerde.viewsheet;

import dagger.internal.Factory;

public final class ViewBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ViewBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ViewBottomSheetViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ViewBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ViewBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
