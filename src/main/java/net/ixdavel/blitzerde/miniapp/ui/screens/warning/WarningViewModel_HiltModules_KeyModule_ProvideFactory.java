/*
 * Offers the WarningViewModel key string to Dagger as a Factory by delegating to
 * KeyModule.provide. checkNotNullFromProvides turns a null result into an error.
 */
package net.ixdavel.blitzerde.miniapp.ui.screens.warning;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WarningViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static WarningViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every create call returns the one holder-created instance, which has no state.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(WarningViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final WarningViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WarningViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
