/*
 * Supplies a VoiceInstructionStringGenerator by resolving a LocaleProvider and passing it to the
 * module method providerVoiceInstructionStringGenerator. That name differs from the provide prefix
 * the other factories use, and the static helper here keeps the same name.
 */
package net.ixdavel.blitzerde.views.navigation.instructions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.multiplatform.navigation.ui.locale.LocaleProvider;
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionStringGenerator;

public final class VoiceInstructionsModule_ProviderVoiceInstructionStringGeneratorFactory implements Factory<VoiceInstructionStringGenerator> {
  private final VoiceInstructionsModule module;

  /**
   * Despite its name, this field is the Provider wrapping the LocaleProvider, not the
   * LocaleProvider itself. get() unwraps it once per call.
   */
  private final Provider<LocaleProvider> localeProvider;

  public VoiceInstructionsModule_ProviderVoiceInstructionStringGeneratorFactory(
      VoiceInstructionsModule module, Provider<LocaleProvider> localeProvider) {
    this.module = module;
    this.localeProvider = localeProvider;
  }

  @Override
  public VoiceInstructionStringGenerator get() {
    return providerVoiceInstructionStringGenerator(module, localeProvider.get());
  }

  public static VoiceInstructionsModule_ProviderVoiceInstructionStringGeneratorFactory create(
      VoiceInstructionsModule module, Provider<LocaleProvider> localeProvider) {
    return new VoiceInstructionsModule_ProviderVoiceInstructionStringGeneratorFactory(module, localeProvider);
  }

  /**
   * Throws a NullPointerException if the module returns null, so a missing generator fails at
   * construction rather than on first use.
   */
  public static VoiceInstructionStringGenerator providerVoiceInstructionStringGenerator(
      VoiceInstructionsModule instance, LocaleProvider localeProvider) {
    return Preconditions.checkNotNullFromProvides(instance.providerVoiceInstructionStringGenerator(localeProvider));
  }
}
