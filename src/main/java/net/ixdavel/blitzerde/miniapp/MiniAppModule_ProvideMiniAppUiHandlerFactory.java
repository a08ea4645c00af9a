/*
 * Dagger factory for the MiniAppMainWindowHandler, which the module builds from a state handler, a
 * context provider and a WindowWrapper. get() resolves those three providers in that order and
 * passes them through the static provideMiniAppUiHandler to MiniAppModule.provideMiniAppUiHandler,
 * and a null result is rejected. The WindowWrapper input has the type produced by the
 * main-window-wrapper binding, and the state handler has the type produced by the state handler
 * binding. Nothing is cached, so the sharing of those inputs depends on their bindings.
 */
package net.ixdavel.blitzerde.miniapp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.ContextProvider;
import net.ixdavel.blitzerde.miniapp.viewcontroller.MiniAppStateHandler;
import net.ixdavel.blitzerde.miniapp.windowhandler.MiniAppMainWindowHandler;
import net.ixdavel.blitzerde.miniapp.windowhandler.WindowWrapper;

public final class MiniAppModule_ProvideMiniAppUiHandlerFactory implements Factory<MiniAppMainWindowHandler> {
  private final MiniAppModule module;

  private final Provider<MiniAppStateHandler> miniAppStateHandlerProvider;

  private final Provider<ContextProvider> contextProvider;

  /**
   * Supplies the WindowWrapper handed to the module along with the state handler and context.
   */
  private final Provider<WindowWrapper> windowWrapperProvider;

  public MiniAppModule_ProvideMiniAppUiHandlerFactory(MiniAppModule module,
      Provider<MiniAppStateHandler> miniAppStateHandlerProvider,
      Provider<ContextProvider> contextProvider, Provider<WindowWrapper> windowWrapperProvider) {
    this.module = module;
    this.miniAppStateHandlerProvider = miniAppStateHandlerProvider;
    this.contextProvider = contextProvider;
    this.windowWrapperProvider = windowWrapperProvider;
  }

  @Override
  public MiniAppMainWindowHandler get() {
    // The state handler is resolved first, then the context, then the window wrapper, all on every
    // call.
    return provideMiniAppUiHandler(module, miniAppStateHandlerProvider.get(), contextProvider.get(), windowWrapperProvider.get());
  }

  public static MiniAppModule_ProvideMiniAppUiHandlerFactory create(MiniAppModule module,
      Provider<MiniAppStateHandler> miniAppStateHandlerProvider,
      Provider<ContextProvider> contextProvider, Provider<WindowWrapper> windowWrapperProvider) {
    return new MiniAppModule_ProvideMiniAppUiHandlerFactory(module, miniAppStateHandlerProvider, contextProvider, windowWrapperProvider);
  }

  public static MiniAppMainWindowHandler provideMiniAppUiHandler(MiniAppModule module,
      MiniAppStateHandler miniAppStateHandler, ContextProvider contextProvider,
      WindowWrapper windowWrapper) {
    // A null result throws a NullPointerException here instead of reaching the code that injects
    // the window handler.
    return Preconditions.checkNotNullFromProvides(module.provideMiniAppUiHandler(miniAppStateHandler, contextProvider, windowWrapper));
  }
}
