/*
 * Builds a CarConnectionState from an Android Context. get() pulls the Context from its provider
 * at call time, passes it to the module's provideCarConnectionState and rejects a null result.
 */
package com.ellavio.blitzerde.di;

import android.content.Context;

import com.ellavio.blitzerde.shared.car.CarConnectionState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AndroidAutoModule_ProvideCarConnectionStateFactory implements Factory<CarConnectionState> {
  private final AndroidAutoModule module;

  /**
   * The provider is resolved inside get(), so each get() asks it again rather than holding a
   * Context captured at construction.
   */
  private final Provider<Context> contextProvider;

  private AndroidAutoModule_ProvideCarConnectionStateFactory(AndroidAutoModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CarConnectionState get() {
    return provideCarConnectionState(module, contextProvider.get());
  }

  public static AndroidAutoModule_ProvideCarConnectionStateFactory create(AndroidAutoModule module,
      Provider<Context> contextProvider) {
    return new AndroidAutoModule_ProvideCarConnectionStateFactory(module, contextProvider);
  }

  public static CarConnectionState provideCarConnectionState(AndroidAutoModule instance,
      Context context) {
    // A null return from the module raises NullPointerException here instead of being handed to
    // the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideCarConnectionState(context));
  }
}
