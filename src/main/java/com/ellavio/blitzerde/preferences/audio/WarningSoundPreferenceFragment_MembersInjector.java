/*
 * Fills a WarningSoundPreferenceFragment's two use case fields, named for TTS availability and
 * classic voice availability, from providers stored by create. injectMembers fetches the TTS use
 * case first and the classic voice one second, and hands each to a static setter that writes the
 * field directly.
 */
package com.ellavio.blitzerde.preferences.audio;

import com.ellavio.blitzerde.shared.audio.usecase.IsClassicVoiceAvailableUseCase;
import com.ellavio.blitzerde.shared.audio.usecase.IsTtsAvailableUseCase;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "deprecation"
})
public final class WarningSoundPreferenceFragment_MembersInjector implements MembersInjector<WarningSoundPreferenceFragment> {
  // Both providers are final and read only in injectMembers, and the injector keeps no fragment
  // reference between calls.
  private final Provider<IsTtsAvailableUseCase> isTtsAvailableUseCaseProvider;

  private final Provider<IsClassicVoiceAvailableUseCase> isClassicVoiceAvailableUseCaseProvider;

  private WarningSoundPreferenceFragment_MembersInjector(
      Provider<IsTtsAvailableUseCase> isTtsAvailableUseCaseProvider,
      Provider<IsClassicVoiceAvailableUseCase> isClassicVoiceAvailableUseCaseProvider) {
    this.isTtsAvailableUseCaseProvider = isTtsAvailableUseCaseProvider;
    this.isClassicVoiceAvailableUseCaseProvider = isClassicVoiceAvailableUseCaseProvider;
  }

  @Override
  public void injectMembers(WarningSoundPreferenceFragment instance) {
    // If isTtsAvailableUseCaseProvider.get() throws, neither field changes; if the second get()
    // throws, only the TTS field is updated.
    injectIsTtsAvailableUseCase(instance, isTtsAvailableUseCaseProvider.get());
    injectIsClassicVoiceAvailableUseCase(instance, isClassicVoiceAvailableUseCaseProvider.get());
  }

  public static MembersInjector<WarningSoundPreferenceFragment> create(
      Provider<IsTtsAvailableUseCase> isTtsAvailableUseCaseProvider,
      Provider<IsClassicVoiceAvailableUseCase> isClassicVoiceAvailableUseCaseProvider) {
    return new WarningSoundPreferenceFragment_MembersInjector(isTtsAvailableUseCaseProvider, isClassicVoiceAvailableUseCaseProvider);
  }

  public static void injectIsTtsAvailableUseCase(WarningSoundPreferenceFragment instance,
      IsTtsAvailableUseCase isTtsAvailableUseCase) {
    instance.isTtsAvailableUseCase = isTtsAvailableUseCase;
  }

  // Accepts any value, null included, and overwrites the field without reading its old value.
  public static void injectIsClassicVoiceAvailableUseCase(
      WarningSoundPreferenceFragment instance,
      IsClassicVoiceAvailableUseCase isClassicVoiceAvailableUseCase) {
    instance.isClassicVoiceAvailableUseCase = isClassicVoiceAvailableUseCase;
  }
}
