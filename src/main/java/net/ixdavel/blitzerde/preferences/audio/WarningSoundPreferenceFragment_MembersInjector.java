/*
 * Fills a WarningSoundPreferenceFragment's textToSpeechHandler and localeProvider fields. Two
 * providers are kept from construction. injectMembers calls get() on each and passes the results
 * to static setters that assign the fields directly. Those setters also let a caller inject
 * prepared values without going through providers.
 */
package net.ixdavel.blitzerde.preferences.audio;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.ixdavel.multiplatform.navigation.ui.audio.tts.TextToSpeechHandler;
import net.ixdavel.multiplatform.navigation.ui.locale.LocaleProvider;

public final class WarningSoundPreferenceFragment_MembersInjector implements
    MembersInjector<WarningSoundPreferenceFragment> {
  private final Provider<TextToSpeechHandler> textToSpeechHandlerProvider;

  private final Provider<LocaleProvider> localeProvider;

  public WarningSoundPreferenceFragment_MembersInjector(
      Provider<TextToSpeechHandler> textToSpeechHandlerProvider,
      Provider<LocaleProvider> localeProvider) {
    this.textToSpeechHandlerProvider = textToSpeechHandlerProvider;
    this.localeProvider = localeProvider;
  }

  public static MembersInjector<WarningSoundPreferenceFragment> create(
      Provider<TextToSpeechHandler> textToSpeechHandlerProvider,
      Provider<LocaleProvider> localeProvider) {
    return new WarningSoundPreferenceFragment_MembersInjector(textToSpeechHandlerProvider, localeProvider);
  }

  @Override
  public void injectMembers(WarningSoundPreferenceFragment instance) {
    // The text-to-speech handler is set before the locale provider. If the second get() throws,
    // the first field has already been set.
    injectTextToSpeechHandler(instance, textToSpeechHandlerProvider.get());
    injectLocaleProvider(instance, localeProvider.get());
  }

  public static void injectTextToSpeechHandler(WarningSoundPreferenceFragment instance,
      TextToSpeechHandler textToSpeechHandler) {
    instance.textToSpeechHandler = textToSpeechHandler;
  }

  public static void injectLocaleProvider(WarningSoundPreferenceFragment instance,
      LocaleProvider localeProvider) {
    // There is no null check, so whatever value is passed, including null, is stored.
    instance.localeProvider = localeProvider;
  }
}
