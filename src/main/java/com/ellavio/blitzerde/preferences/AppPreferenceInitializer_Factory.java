/*
 * Builds an AppPreferenceInitializer from four dependencies: a Context, an
 * OutputChannelPreferenceConverter, an AutoStartPreferenceConverter and an
 * IsClassicVoiceAvailableUseCase. create records one provider per dependency. get resolves all
 * four and hands them to newInstance, which calls the constructor with the same argument order.
 * Callers that already hold the dependencies can use newInstance directly and bypass the
 * providers.
 */
package com.ellavio.blitzerde.preferences;

import android.content.Context;

import com.ellavio.blitzerde.shared.audio.usecase.IsClassicVoiceAvailableUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.lordetor.preferences.AutoStartPreferenceConverter;
import de.lordetor.preferences.OutputChannelPreferenceConverter;

public final class AppPreferenceInitializer_Factory implements Factory<AppPreferenceInitializer> {
  private final Provider<Context> contextProvider;

  /**
   * Supplies the output-channel converter, which is the second constructor argument.
   */
  private final Provider<OutputChannelPreferenceConverter> outputChannelPreferenceConverterProvider;

  private final Provider<AutoStartPreferenceConverter> autoStartPreferenceConverterProvider;

  /**
   * Resolved last in get, after both converters.
   */
  private final Provider<IsClassicVoiceAvailableUseCase> isClassicVoiceAvailableUseCaseProvider;

  private AppPreferenceInitializer_Factory(Provider<Context> contextProvider,
      Provider<OutputChannelPreferenceConverter> outputChannelPreferenceConverterProvider,
      Provider<AutoStartPreferenceConverter> autoStartPreferenceConverterProvider,
      Provider<IsClassicVoiceAvailableUseCase> isClassicVoiceAvailableUseCaseProvider) {
    this.contextProvider = contextProvider;
    this.outputChannelPreferenceConverterProvider = outputChannelPreferenceConverterProvider;
    this.autoStartPreferenceConverterProvider = autoStartPreferenceConverterProvider;
    this.isClassicVoiceAvailableUseCaseProvider = isClassicVoiceAvailableUseCaseProvider;
  }

  @Override
  public AppPreferenceInitializer get() {
    // Each call resolves all four providers and returns a new initializer. If one provider throws,
    // the constructor never runs.
    return newInstance(contextProvider.get(), outputChannelPreferenceConverterProvider.get(), autoStartPreferenceConverterProvider.get(), isClassicVoiceAvailableUseCaseProvider.get());
  }

  public static AppPreferenceInitializer_Factory create(Provider<Context> contextProvider,
      Provider<OutputChannelPreferenceConverter> outputChannelPreferenceConverterProvider,
      Provider<AutoStartPreferenceConverter> autoStartPreferenceConverterProvider,
      Provider<IsClassicVoiceAvailableUseCase> isClassicVoiceAvailableUseCaseProvider) {
    return new AppPreferenceInitializer_Factory(contextProvider, outputChannelPreferenceConverterProvider, autoStartPreferenceConverterProvider, isClassicVoiceAvailableUseCaseProvider);
  }

  public static AppPreferenceInitializer newInstance(Context context,
      OutputChannelPreferenceConverter outputChannelPreferenceConverter,
      AutoStartPreferenceConverter autoStartPreferenceConverter,
      IsClassicVoiceAvailableUseCase isClassicVoiceAvailableUseCase) {
    // Arguments go in constructor order: context, output-channel converter, auto-start converter,
    // classic-voice use case.
    return new AppPreferenceInitializer(context, outputChannelPreferenceConverter, autoStartPreferenceConverter, isClassicVoiceAvailableUseCase);
  }
}
