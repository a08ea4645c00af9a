/*
 * Derives the CarSessionState from an AndroidAutoSessionState. get() first obtains the session
 * state from its provider, then hands it to the module's provideCarSessionState and null-checks
 * the result. Because the input comes through a provider, that provider's scoping decides whether
 * each call sees the same session state object.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.androidauto.core.connection.AndroidAutoSessionState;
import com.ellavio.blitzerde.shared.car.CarSessionState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AndroidAutoModule_ProvideCarSessionStateFactory implements Factory<CarSessionState> {
  private final AndroidAutoModule module;

  private final Provider<AndroidAutoSessionState> androidAutoSessionStateProvider;

  private AndroidAutoModule_ProvideCarSessionStateFactory(AndroidAutoModule module,
      Provider<AndroidAutoSessionState> androidAutoSessionStateProvider) {
    this.module = module;
    this.androidAutoSessionStateProvider = androidAutoSessionStateProvider;
  }

  @Override
  public CarSessionState get() {
    return provideCarSessionState(module, androidAutoSessionStateProvider.get());
  }

  public static AndroidAutoModule_ProvideCarSessionStateFactory create(AndroidAutoModule module,
      Provider<AndroidAutoSessionState> androidAutoSessionStateProvider) {
    return new AndroidAutoModule_ProvideCarSessionStateFactory(module, androidAutoSessionStateProvider);
  }

  /**
   * The static form lets callers that already hold a session state call the module directly
   * without the provider, and it applies the same non-null check.
   */
  public static CarSessionState provideCarSessionState(AndroidAutoModule instance,
      AndroidAutoSessionState sessionState) {
    return Preconditions.checkNotNullFromProvides(instance.provideCarSessionState(sessionState));
  }
}
