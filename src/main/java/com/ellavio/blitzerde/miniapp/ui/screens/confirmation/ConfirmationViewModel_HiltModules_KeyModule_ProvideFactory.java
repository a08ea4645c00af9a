/*
 * Exposes ConfirmationViewModel's key string to Dagger through get() and a static provide(), both
 * returning the module's value after a null check. Only one factory instance exists, created
 * lazily by the holder-class idiom when create() first runs.
 */
package com.ellavio.blitzerde.miniapp.ui.screens.confirmation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfirmationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ConfirmationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Fails with an exception rather than passing null into the set binding.
    return Preconditions.checkNotNullFromProvides(ConfirmationViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ConfirmationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ConfirmationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
