/*
 * Creates ShouldShowOnboardingUseCase, which takes no dependencies, so one shared factory serves
 * every caller and get just calls the no-argument constructor, giving a new use case each time.
 */
package de.valsavik.infotainment.ui.usecases;

import dagger.internal.Factory;

public final class ShouldShowOnboardingUseCase_Factory implements Factory<ShouldShowOnboardingUseCase> {
  @Override
  public ShouldShowOnboardingUseCase get() {
    return newInstance();
  }

  public static ShouldShowOnboardingUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ShouldShowOnboardingUseCase newInstance() {
    return new ShouldShowOnboardingUseCase();
  }

  /**
   * JVM class initialization creates the single shared factory only when create first reads it.
   */
  private static final class InstanceHolder {
    static final ShouldShowOnboardingUseCase_Factory INSTANCE = new ShouldShowOnboardingUseCase_Factory();
  }
}
