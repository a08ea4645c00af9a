/*
 * Wraps KeyModule.provide() in a Dagger Factory of Boolean whose value is always true.
 */
package com.ellavio.blitzerde.feature.quicksettings;

import dagger.internal.Factory;

public final class QuickSettingsBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Hands out a single shared instance, since the factory holds no state.
   */
  public static QuickSettingsBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return QuickSettingsBottomSheetViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder defers creating the instance until first use, and the JVM makes class
   * initialisation thread-safe.
   */
  private static final class InstanceHolder {
    static final QuickSettingsBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new QuickSettingsBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
