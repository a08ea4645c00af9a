/*
 * Supplies an Android Handler taken from the module, with no inputs. get() calls provideHandler
 * each time, and a null result throws NullPointerException instead of reaching the caller.
 */
package net.ixdavel.blitzerde;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BlitzerdeModule_ProvideHandlerFactory implements Factory<Handler> {
  private final BlitzerdeModule module;

  public BlitzerdeModule_ProvideHandlerFactory(BlitzerdeModule module) {
    this.module = module;
  }

  @Override
  public Handler get() {
    return provideHandler(module);
  }

  public static BlitzerdeModule_ProvideHandlerFactory create(BlitzerdeModule module) {
    return new BlitzerdeModule_ProvideHandlerFactory(module);
  }

  public static Handler provideHandler(BlitzerdeModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideHandler());
  }
}
