/*
 * Supplies the boolean true that KeyModule contributes for QuickSettingsBottomSheetViewModel,
 * through one shared factory instance.
 */
package com.ellavio.blitzerde.screens.quicksettings;

import dagger.internal.Factory;

public final class QuickSettingsBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive result into a Boolean to satisfy Factory<Boolean>.
    return provide();
  }

  public static QuickSettingsBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return QuickSettingsBottomSheetViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Defers creating INSTANCE until create() first runs; class initialization makes that creation
   * happen once.
   */
  private static final class InstanceHolder {
    static final QuickSettingsBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new QuickSettingsBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
