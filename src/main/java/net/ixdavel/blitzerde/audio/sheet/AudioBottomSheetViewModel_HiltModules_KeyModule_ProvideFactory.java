/*
 * Exposes the class-name string from KeyModule as a Factory, delegating to KeyModule.provide and
 * rejecting a null result through checkNotNullFromProvides.
 */
package net.ixdavel.blitzerde.audio.sheet;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AudioBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AudioBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AudioBottomSheetViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holds one shared factory; the JVM initializes this nested class, and with it INSTANCE, only on
   * the first call to create().
   */
  private static final class InstanceHolder {
    private static final AudioBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AudioBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
