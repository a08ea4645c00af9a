/*
 * Fills the testWarningDispatcher, audioStateRepository and startDelayProvider fields of an
 * AudioPreferenceFragment that already exists. create stores one provider per field. injectMembers
 * resolves each provider and writes the value through the matching static inject method. Those
 * static methods assign the fields directly, so the fields must be visible from this package.
 */
package com.ellavio.blitzerde.preferences;

import com.ellavio.blitzerde.shared.audio.AudioStateRepository;
import com.ellavio.blitzerde.shared.feature.radio.StartDelayProvider;
import com.ellavio.blitzerde.shared.warning.dispatcher.TestWarningDispatcher;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AudioPreferenceFragment_MembersInjector implements MembersInjector<AudioPreferenceFragment> {
  private final Provider<TestWarningDispatcher> testWarningDispatcherProvider;

  private final Provider<AudioStateRepository> audioStateRepositoryProvider;

  /**
   * Despite the name, this holds a Dagger Provider that yields a StartDelayProvider, not the
   * StartDelayProvider itself.
   */
  private final Provider<StartDelayProvider> startDelayProvider;

  private AudioPreferenceFragment_MembersInjector(
      Provider<TestWarningDispatcher> testWarningDispatcherProvider,
      Provider<AudioStateRepository> audioStateRepositoryProvider,
      Provider<StartDelayProvider> startDelayProvider) {
    this.testWarningDispatcherProvider = testWarningDispatcherProvider;
    this.audioStateRepositoryProvider = audioStateRepositoryProvider;
    this.startDelayProvider = startDelayProvider;
  }

  @Override
  public void injectMembers(AudioPreferenceFragment instance) {
    // Fields are set in a fixed order: dispatcher, then repository, then start delay. If a
    // provider throws, the fields after it stay unset.
    injectTestWarningDispatcher(instance, testWarningDispatcherProvider.get());
    injectAudioStateRepository(instance, audioStateRepositoryProvider.get());
    injectStartDelayProvider(instance, startDelayProvider.get());
  }

  public static MembersInjector<AudioPreferenceFragment> create(
      Provider<TestWarningDispatcher> testWarningDispatcherProvider,
      Provider<AudioStateRepository> audioStateRepositoryProvider,
      Provider<StartDelayProvider> startDelayProvider) {
    return new AudioPreferenceFragment_MembersInjector(testWarningDispatcherProvider, audioStateRepositoryProvider, startDelayProvider);
  }

  public static void injectTestWarningDispatcher(AudioPreferenceFragment instance,
      TestWarningDispatcher testWarningDispatcher) {
    // Plain assignment with no null check, so a null argument leaves the field null.
    instance.testWarningDispatcher = testWarningDispatcher;
  }

  public static void injectAudioStateRepository(AudioPreferenceFragment instance,
      AudioStateRepository audioStateRepository) {
    instance.audioStateRepository = audioStateRepository;
  }

  public static void injectStartDelayProvider(AudioPreferenceFragment instance,
      StartDelayProvider startDelayProvider) {
    instance.startDelayProvider = startDelayProvider;
  }
}
