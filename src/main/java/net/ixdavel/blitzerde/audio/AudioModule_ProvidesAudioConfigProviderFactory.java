/*
 * Supplies an AudioConfigProvider to Dagger by taking a ContextProvider from its provider and
 * handing it to AudioModule.providesAudioConfigProvider. get() routes through the static
 * providesAudioConfigProvider, which a component can also call directly when it already holds both
 * arguments.
 */
package net.ixdavel.blitzerde.audio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.core.common.ContextProvider;
import net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfigProvider;

public final class AudioModule_ProvidesAudioConfigProviderFactory implements Factory<AudioConfigProvider> {
  private final AudioModule module;

  private final Provider<ContextProvider> contextProvider;

  public AudioModule_ProvidesAudioConfigProviderFactory(AudioModule module,
      Provider<ContextProvider> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AudioConfigProvider get() {
    return providesAudioConfigProvider(module, contextProvider.get());
  }

  public static AudioModule_ProvidesAudioConfigProviderFactory create(AudioModule module,
      Provider<ContextProvider> contextProvider) {
    return new AudioModule_ProvidesAudioConfigProviderFactory(module, contextProvider);
  }

  public static AudioConfigProvider providesAudioConfigProvider(AudioModule instance,
      ContextProvider contextProvider) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // null config never reaches callers.
    return Preconditions.checkNotNullFromProvides(instance.providesAudioConfigProvider(contextProvider));
  }
}
