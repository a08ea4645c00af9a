/*
 * Dagger factory for MiniAppStateHandler, the dependency with the widest fan-in of these mini-app
 * factories. It stores eight Providers next to the module. get() resolves them in constructor
 * order and passes the values through the static provideMiniAppStateHandler to
 * MiniAppModule.provideMiniAppStateHandler, which must not return null. One input has the same
 * type that MiniAppModule_ProvideMiniAppStateFactoryFactory yields, and the resulting handler type
 * is what the menu and UI window handler factories take. A change to the module method's parameter
 * list must therefore be mirrored in the fields, the constructor, create, get and the static
 * helper.
 */
package net.ixdavel.blitzerde.miniapp;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.ContextProvider;
import net.ixdavel.blitzerde.MeasurementInfoAttachmentProvider;
import net.ixdavel.blitzerde.blackmode.BlackModeHandler;
import net.ixdavel.blitzerde.communication.BlitzerdeClient;
import net.ixdavel.blitzerde.miniapp.viewcontroller.MiniAppStateHandler;
import net.ixdavel.multiplatform.core.location.LocationProvider;

public final class MiniAppModule_ProvideMiniAppStateHandlerFactory implements Factory<MiniAppStateHandler> {
  private final MiniAppModule module;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<LocationProvider> locationProvider;

  /**
   * This Android Handler is passed straight through to the module. Which thread or looper it posts
   * to is decided by its binding, not here.
   */
  private final Provider<Handler> handlerProvider;

  /**
   * Supplies the MiniAppStateFactory, the same type produced by the module's
   * provideMiniAppStateFactory binding.
   */
  private final Provider<MiniAppStateFactory> miniAppStateFactoryProvider;

  private final Provider<ContextProvider> contextProvider;

  private final Provider<BlackModeHandler> blackModeHandlerProvider;

  private final Provider<BlitzerdeClient> blitzerdeClientProvider;

  private final Provider<MeasurementInfoAttachmentProvider> measurementInfoAttachmentProvider;

  /**
   * The argument order here must match create and the static helper. Every parameter has a
   * distinct type, so a swapped pair fails to compile instead of wiring the wrong object.
   */
  public MiniAppModule_ProvideMiniAppStateHandlerFactory(MiniAppModule module,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<LocationProvider> locationProvider,
      Provider<Handler> handlerProvider, Provider<MiniAppStateFactory> miniAppStateFactoryProvider,
      Provider<ContextProvider> contextProvider,
      Provider<BlackModeHandler> blackModeHandlerProvider,
      Provider<BlitzerdeClient> blitzerdeClientProvider,
      Provider<MeasurementInfoAttachmentProvider> measurementInfoAttachmentProvider) {
    this.module = module;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.locationProvider = locationProvider;
    this.handlerProvider = handlerProvider;
    this.miniAppStateFactoryProvider = miniAppStateFactoryProvider;
    this.contextProvider = contextProvider;
    this.blackModeHandlerProvider = blackModeHandlerProvider;
    this.blitzerdeClientProvider = blitzerdeClientProvider;
    this.measurementInfoAttachmentProvider = measurementInfoAttachmentProvider;
  }

  @Override
  public MiniAppStateHandler get() {
    // The eight providers are queried left to right on every call, for example the SDK before the
    // location provider, and all of them before the module runs. An exception from any provider
    // therefore stops construction before the module method is reached.
    return provideMiniAppStateHandler(module, blitzerdeSdkProvider.get(), locationProvider.get(), handlerProvider.get(), miniAppStateFactoryProvider.get(), contextProvider.get(), blackModeHandlerProvider.get(), blitzerdeClientProvider.get(), measurementInfoAttachmentProvider.get());
  }

  public static MiniAppModule_ProvideMiniAppStateHandlerFactory create(MiniAppModule module,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<LocationProvider> locationProvider,
      Provider<Handler> handlerProvider, Provider<MiniAppStateFactory> miniAppStateFactoryProvider,
      Provider<ContextProvider> contextProvider,
      Provider<BlackModeHandler> blackModeHandlerProvider,
      Provider<BlitzerdeClient> blitzerdeClientProvider,
      Provider<MeasurementInfoAttachmentProvider> measurementInfoAttachmentProvider) {
    // Does not query any provider, so creating this factory is cheap even though building the
    // handler needs eight dependencies.
    return new MiniAppModule_ProvideMiniAppStateHandlerFactory(module, blitzerdeSdkProvider, locationProvider, handlerProvider, miniAppStateFactoryProvider, contextProvider, blackModeHandlerProvider, blitzerdeClientProvider, measurementInfoAttachmentProvider);
  }

  public static MiniAppStateHandler provideMiniAppStateHandler(MiniAppModule module,
      BlitzerdeSdk blitzerdeSdk, LocationProvider locationProvider, Handler handler,
      MiniAppStateFactory miniAppStateFactory, ContextProvider contextProvider,
      BlackModeHandler blackModeHandler, BlitzerdeClient blitzerdeClient,
      MeasurementInfoAttachmentProvider measurementInfoAttachmentProvider) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException before
    // the handler can reach the window handlers that depend on it.
    return Preconditions.checkNotNullFromProvides(module.provideMiniAppStateHandler(blitzerdeSdk, locationProvider, handler, miniAppStateFactory, contextProvider, blackModeHandler, blitzerdeClient, measurementInfoAttachmentProvider));
  }
}
