/*
 * Supplies a MiniAppSplashHandler by calling MiniAppModule.provideMiniAppSplashHandler on the held
 * module each time get() runs. The static create and provide methods give the same result without,
 * or with, a factory instance.
 */
package net.ixdavel.blitzerde.miniapp.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.ixdavel.blitzerde.miniapp.MiniAppSplashHandler;

public final class MiniAppModule_ProvideMiniAppSplashHandlerFactory implements Factory<MiniAppSplashHandler> {
  private final MiniAppModule module;

  public MiniAppModule_ProvideMiniAppSplashHandlerFactory(MiniAppModule module) {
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
    // checkNotNullFromProvides turns a null return from the module into a NullPointerException at
    // provision time.
    return Preconditions.checkNotNullFromProvides(instance.provideMiniAppSplashHandler());
  }
}
