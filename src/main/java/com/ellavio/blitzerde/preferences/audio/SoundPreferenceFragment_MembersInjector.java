/*
 * Gives a SoundPreferenceFragment its audio state repository. create stores the one provider, and
 * each injectMembers call fetches a value from it and writes it into the fragment through the
 * static setter.
 */
package com.ellavio.blitzerde.preferences.audio;

import com.ellavio.blitzerde.shared.audio.AudioStateRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "deprecation"
})
public final class SoundPreferenceFragment_MembersInjector implements MembersInjector<SoundPreferenceFragment> {
  private final Provider<AudioStateRepository> audioStateRepositoryProvider;

  private SoundPreferenceFragment_MembersInjector(
      Provider<AudioStateRepository> audioStateRepositoryProvider) {
    this.audioStateRepositoryProvider = audioStateRepositoryProvider;
  }

  @Override
  public void injectMembers(SoundPreferenceFragment instance) {
    // get() runs on every call, so injecting the same fragment twice replaces the repository with
    // whatever the provider returns the second time.
    injectAudioStateRepository(instance, audioStateRepositoryProvider.get());
  }

  public static MembersInjector<SoundPreferenceFragment> create(
      Provider<AudioStateRepository> audioStateRepositoryProvider) {
    return new SoundPreferenceFragment_MembersInjector(audioStateRepositoryProvider);
  }

  public static void injectAudioStateRepository(SoundPreferenceFragment instance,
      AudioStateRepository audioStateRepository) {
    instance.audioStateRepository = audioStateRepository;
  }
}
