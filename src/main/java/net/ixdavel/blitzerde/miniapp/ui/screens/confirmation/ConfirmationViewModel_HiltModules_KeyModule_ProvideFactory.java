/*
 * Exposes the ConfirmationViewModel key string to Dagger as a Factory by delegating to
 * KeyModule.provide, and checkNotNullFromProvides rejects a null result.
 */
package net.ixdavel.blitzerde.miniapp.ui.screens.confirmation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfirmationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ConfirmationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class builds the single stateless factory on first access, and every create call
    // returns that same object.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ConfirmationViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ConfirmationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ConfirmationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
