/*
 * Wraps KeyModule's Boolean map entry in a Dagger factory. create always returns one shared
 * instance, and get boxes whatever KeyModule.provide returns.
 */
package de.valsavik.infotainment.ui.screens.onboarding;

import dagger.internal.Factory;

public final class OnboardingScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OnboardingScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OnboardingScreenViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder on first access, so the single instance is built lazily, once,
   * without explicit locking.
   */
  private static final class InstanceHolder {
    static final OnboardingScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OnboardingScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
