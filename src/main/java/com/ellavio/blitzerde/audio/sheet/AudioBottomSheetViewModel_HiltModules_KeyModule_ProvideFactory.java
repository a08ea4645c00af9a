/*
 * Dagger factory that yields the KeyModule's boolean flag through a single shared instance.
 */
package com.ellavio.blitzerde.audio.sheet;

import dagger.internal.Factory;

public final class AudioBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive result to satisfy Factory<Boolean>.
    return provide();
  }

  /**
   * Returns the lazily created singleton, since the factory holds no state.
   */
  public static AudioBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Delegates to KeyModule, so the flag is always true.
   */
  public static boolean provide() {
    return AudioBottomSheetViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AudioBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AudioBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
