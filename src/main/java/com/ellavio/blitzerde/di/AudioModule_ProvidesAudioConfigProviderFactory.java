/*
 * Supplies an AudioConfigProvider by resolving a PreferencesAudioConfigProvider and passing it
 * through AudioModule's providesAudioConfigProvider, which decides what is returned for the
 * AudioConfigProvider type. A null result from the module throws NullPointerException.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.audio.config.PreferencesAudioConfigProvider;
import com.ellavio.blitzerde.shared.audio.config.AudioConfigProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AudioModule_ProvidesAudioConfigProviderFactory implements Factory<AudioConfigProvider> {
  private final AudioModule module;

  private final Provider<PreferencesAudioConfigProvider> preferencesAudioConfigProvider;

  private AudioModule_ProvidesAudioConfigProviderFactory(AudioModule module,
      Provider<PreferencesAudioConfigProvider> preferencesAudioConfigProvider) {
    this.module = module;
    this.preferencesAudioConfigProvider = preferencesAudioConfigProvider;
  }

  @Override
  public AudioConfigProvider get() {
    // Each call resolves the preferences-backed provider anew and asks the module again; no result
    // is stored in this factory.
    return providesAudioConfigProvider(module, preferencesAudioConfigProvider.get());
  }

  public static AudioModule_ProvidesAudioConfigProviderFactory create(AudioModule module,
      Provider<PreferencesAudioConfigProvider> preferencesAudioConfigProvider) {
    return new AudioModule_ProvidesAudioConfigProviderFactory(module, preferencesAudioConfigProvider);
  }

  public static AudioConfigProvider providesAudioConfigProvider(AudioModule instance,
      PreferencesAudioConfigProvider preferencesAudioConfigProvider) {
    // Callers that already hold a PreferencesAudioConfigProvider can use this helper directly and
    // still get the same null check.
    return Preconditions.checkNotNullFromProvides(instance.providesAudioConfigProvider(preferencesAudioConfigProvider));
  }
}
