/*
 * Creates IsClassicVoiceAvailableUseCase objects from a single LocaleProvider, which get resolves
 * from the stored provider on every call and passes through newInstance to the constructor.
 */
package com.ellavio.blitzerde.shared.audio;

import com.ellavio.blitzerde.shared.localization.LocaleProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class IsClassicVoiceAvailableUseCase_Factory implements Factory<IsClassicVoiceAvailableUseCase> {
  /**
   * A provider of LocaleProvider objects, queried anew by each get call.
   */
  private final Provider<LocaleProvider> localeProvider;

  public IsClassicVoiceAvailableUseCase_Factory(Provider<LocaleProvider> localeProvider) {
    this.localeProvider = localeProvider;
  }

  @Override
  public IsClassicVoiceAvailableUseCase get() {
    return newInstance(localeProvider.get());
  }

  public static IsClassicVoiceAvailableUseCase_Factory create(
      Provider<LocaleProvider> localeProvider) {
    return new IsClassicVoiceAvailableUseCase_Factory(localeProvider);
  }

  public static IsClassicVoiceAvailableUseCase newInstance(LocaleProvider localeProvider) {
    return new IsClassicVoiceAvailableUseCase(localeProvider);
  }
}
