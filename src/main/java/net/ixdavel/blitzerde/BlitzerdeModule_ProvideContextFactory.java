/*
 * Hands out the Android Context held by BlitzerdeModule. It has no inputs to resolve, so get()
 * calls the module's provideContext on every call and throws NullPointerException if the result is
 * null.
 */
package net.ixdavel.blitzerde;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BlitzerdeModule_ProvideContextFactory implements Factory<Context> {
  private final BlitzerdeModule module;

  public BlitzerdeModule_ProvideContextFactory(BlitzerdeModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static BlitzerdeModule_ProvideContextFactory create(BlitzerdeModule module) {
    return new BlitzerdeModule_ProvideContextFactory(module);
  }

  public static Context provideContext(BlitzerdeModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideContext());
  }
}
