/*
 * Supplies a MiniAppSplashHandler to Dagger by calling provideMiniAppSplashHandler on the
 * MiniAppModule instance passed to create. The factory keeps no handler of its own.
 */
package com.ellavio.blitzerde.miniapp.di;

import com.ellavio.blitzerde.miniapp.MiniAppSplashHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MiniAppModule_ProvideMiniAppSplashHandlerFactory implements Factory<MiniAppSplashHandler> {
  private final MiniAppModule module;

  private MiniAppModule_ProvideMiniAppSplashHandlerFactory(MiniAppModule module) {
    this.module = module;
  }

  @Override
  public MiniAppSplashHandler get() {
    return provideMiniAppSplashHandler(module);
  }

  public static MiniAppModule_ProvideMiniAppSplashHandlerFactory create(MiniAppModule module) {
    return new MiniAppModule_ProvideMiniAppSplashHandlerFactory(module);
  }

  public static MiniAppSplashHandler provideMiniAppSplashHandler(MiniAppModule instance) {
    // checkNotNullFromProvides throws if the module method returns null, so get never hands out a
    // null handler. Nothing is cached here, so each get calls the module method again.
    return Preconditions.checkNotNullFromProvides(instance.provideMiniAppSplashHandler());
  }
}
