/*
 * Supplies a VoiceInstructionStringGenerator by passing a LocaleProvider, taken from its provider,
 * to VoiceInstructionsModule.providerVoiceInstructionStringGenerator. This is the string generator
 * type that the voice instruction handler factory asks for.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.shared.localization.LocaleProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionStringGenerator;

public final class VoiceInstructionsModule_ProviderVoiceInstructionStringGeneratorFactory implements Factory<VoiceInstructionStringGenerator> {
  private final VoiceInstructionsModule module;

  /**
   * The field is a Provider wrapping the LocaleProvider. get unwraps it once per call.
   */
  private final Provider<LocaleProvider> localeProvider;

  private VoiceInstructionsModule_ProviderVoiceInstructionStringGeneratorFactory(
      VoiceInstructionsModule module, Provider<LocaleProvider> localeProvider) {
    this.module = module;
    this.localeProvider = localeProvider;
  }

  @Override
  public VoiceInstructionStringGenerator get() {
    // The module method runs on every call, so this factory keeps no generator between calls.
    return providerVoiceInstructionStringGenerator(module, localeProvider.get());
  }

  public static VoiceInstructionsModule_ProviderVoiceInstructionStringGeneratorFactory create(
      VoiceInstructionsModule module, Provider<LocaleProvider> localeProvider) {
    // Only way to build the factory, since the constructor is private. The provider is kept, not
    // invoked.
    return new VoiceInstructionsModule_ProviderVoiceInstructionStringGeneratorFactory(module, localeProvider);
  }

  public static VoiceInstructionStringGenerator providerVoiceInstructionStringGenerator(
      VoiceInstructionsModule instance, LocaleProvider localeProvider) {
    // A null generator from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providerVoiceInstructionStringGenerator(localeProvider));
  }
}
