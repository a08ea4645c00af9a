/*
 * Builds a VoiceInstructionHandler from three collaborators, each drawn from its own provider: a
 * NavigationSdk, a VoiceInstructionDispatcher and a VoiceInstructionStringGenerator. The last two
 * are the types produced by the other two VoiceInstructionsModule factories in this package, so
 * this factory sits downstream of them. The module and providers are fixed at create. Each get
 * resolves all three inputs afresh and passes them to
 * VoiceInstructionsModule.provideVoiceInstructionHandler through the null-checking static method.
 */
package com.ellavio.blitzerde.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.ixdavel.multiplatform.navigation.NavigationSdk;
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionDispatcher;
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionHandler;
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionStringGenerator;

public final class VoiceInstructionsModule_ProvideVoiceInstructionHandlerFactory implements Factory<VoiceInstructionHandler> {
  private final VoiceInstructionsModule module;

  private final Provider<NavigationSdk> navigationSdkProvider;

  private final Provider<VoiceInstructionDispatcher> voiceInstructionDispatcherProvider;

  private final Provider<VoiceInstructionStringGenerator> voiceInstructionStringGeneratorProvider;

  private VoiceInstructionsModule_ProvideVoiceInstructionHandlerFactory(
      VoiceInstructionsModule module, Provider<NavigationSdk> navigationSdkProvider,
      Provider<VoiceInstructionDispatcher> voiceInstructionDispatcherProvider,
      Provider<VoiceInstructionStringGenerator> voiceInstructionStringGeneratorProvider) {
    this.module = module;
    this.navigationSdkProvider = navigationSdkProvider;
    this.voiceInstructionDispatcherProvider = voiceInstructionDispatcherProvider;
    this.voiceInstructionStringGeneratorProvider = voiceInstructionStringGeneratorProvider;
  }

  @Override
  public VoiceInstructionHandler get() {
    // All three providers are asked in argument order on every call. If any of them builds a new
    // object each time, each handler returned gets its own fresh collaborator.
    return provideVoiceInstructionHandler(module, navigationSdkProvider.get(), voiceInstructionDispatcherProvider.get(), voiceInstructionStringGeneratorProvider.get());
  }

  public static VoiceInstructionsModule_ProvideVoiceInstructionHandlerFactory create(
      VoiceInstructionsModule module, Provider<NavigationSdk> navigationSdkProvider,
      Provider<VoiceInstructionDispatcher> voiceInstructionDispatcherProvider,
      Provider<VoiceInstructionStringGenerator> voiceInstructionStringGeneratorProvider) {
    // The constructor is private, so create is the only way in. It stores the providers without
    // calling them, so nothing is resolved until get.
    return new VoiceInstructionsModule_ProvideVoiceInstructionHandlerFactory(module, navigationSdkProvider, voiceInstructionDispatcherProvider, voiceInstructionStringGeneratorProvider);
  }

  public static VoiceInstructionHandler provideVoiceInstructionHandler(VoiceInstructionsModule instance,
      NavigationSdk navigationSdk, VoiceInstructionDispatcher voiceInstructionDispatcher,
      VoiceInstructionStringGenerator voiceInstructionStringGenerator) {
    // Static so it can be called with already-resolved collaborators. A null from the module
    // throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideVoiceInstructionHandler(navigationSdk, voiceInstructionDispatcher, voiceInstructionStringGenerator));
  }
}
