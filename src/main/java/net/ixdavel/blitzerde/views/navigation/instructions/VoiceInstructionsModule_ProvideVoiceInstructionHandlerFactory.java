/*
 * Assembles a VoiceInstructionHandler from four collaborators: the NavigationSdk, a
 * VoiceInstructionDispatcher, a VoiceInstructionStringGenerator and a RouteDetachStateProvider.
 * get() pulls one instance from each stored provider and forwards them, in that order, through the
 * static helper to VoiceInstructionsModule.provideVoiceInstructionHandler. The dispatcher and
 * string generator types are the ones the two sibling factories in this package supply, so the
 * handler sits at the end of that chain.
 */
package net.ixdavel.blitzerde.views.navigation.instructions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.multiplatform.navigation.NavigationSdk;
import net.ixdavel.multiplatform.navigation.ui.detach.RouteDetachStateProvider;
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionDispatcher;
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionHandler;
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionStringGenerator;

public final class VoiceInstructionsModule_ProvideVoiceInstructionHandlerFactory implements Factory<VoiceInstructionHandler> {
  private final VoiceInstructionsModule module;

  private final Provider<NavigationSdk> navigationSdkProvider;

  private final Provider<VoiceInstructionDispatcher> voiceInstructionDispatcherProvider;

  private final Provider<VoiceInstructionStringGenerator> voiceInstructionStringGeneratorProvider;

  /**
   * Holds a provider whose wrapped type is itself named a provider. It is read like the others,
   * with one get() call per handler built.
   */
  private final Provider<RouteDetachStateProvider> routeDetachStateProvider;

  public VoiceInstructionsModule_ProvideVoiceInstructionHandlerFactory(
      VoiceInstructionsModule module, Provider<NavigationSdk> navigationSdkProvider,
      Provider<VoiceInstructionDispatcher> voiceInstructionDispatcherProvider,
      Provider<VoiceInstructionStringGenerator> voiceInstructionStringGeneratorProvider,
      Provider<RouteDetachStateProvider> routeDetachStateProvider) {
    this.module = module;
    this.navigationSdkProvider = navigationSdkProvider;
    this.voiceInstructionDispatcherProvider = voiceInstructionDispatcherProvider;
    this.voiceInstructionStringGeneratorProvider = voiceInstructionStringGeneratorProvider;
    this.routeDetachStateProvider = routeDetachStateProvider;
  }

  /**
   * Providers are resolved left to right: SDK, dispatcher, string generator, then detach state. An
   * exception from any of them stops construction before the module method runs.
   */
  @Override
  public VoiceInstructionHandler get() {
    return provideVoiceInstructionHandler(module, navigationSdkProvider.get(), voiceInstructionDispatcherProvider.get(), voiceInstructionStringGeneratorProvider.get(), routeDetachStateProvider.get());
  }

  public static VoiceInstructionsModule_ProvideVoiceInstructionHandlerFactory create(
      VoiceInstructionsModule module, Provider<NavigationSdk> navigationSdkProvider,
      Provider<VoiceInstructionDispatcher> voiceInstructionDispatcherProvider,
      Provider<VoiceInstructionStringGenerator> voiceInstructionStringGeneratorProvider,
      Provider<RouteDetachStateProvider> routeDetachStateProvider) {
    return new VoiceInstructionsModule_ProvideVoiceInstructionHandlerFactory(module, navigationSdkProvider, voiceInstructionDispatcherProvider, voiceInstructionStringGeneratorProvider, routeDetachStateProvider);
  }

  /**
   * Static so that code already holding the four objects can build a handler without wrapping them
   * in providers. A null result raises a NullPointerException.
   */
  public static VoiceInstructionHandler provideVoiceInstructionHandler(VoiceInstructionsModule instance,
      NavigationSdk navigationSdk, VoiceInstructionDispatcher voiceInstructionDispatcher,
      VoiceInstructionStringGenerator voiceInstructionStringGenerator,
      RouteDetachStateProvider routeDetachStateProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideVoiceInstructionHandler(navigationSdk, voiceInstructionDispatcher, voiceInstructionStringGenerator, routeDetachStateProvider));
  }
}
