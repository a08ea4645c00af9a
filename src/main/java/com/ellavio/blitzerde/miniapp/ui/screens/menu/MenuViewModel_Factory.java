/*
 * Produces a MenuViewModel from a Context and the BlitzerdeSdk. get pulls one value from each
 * stored provider, and newInstance passes them straight to the constructor.
 */
package com.ellavio.blitzerde.miniapp.ui.screens.menu;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class MenuViewModel_Factory implements Factory<MenuViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private MenuViewModel_Factory(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
  }

  @Override
  public MenuViewModel get() {
    // The Context is resolved before the SDK, matching the constructor order. Each call builds a
    // fresh view model.
    return newInstance(contextProvider.get(), blitzerdeSdkProvider.get());
  }

  public static MenuViewModel_Factory create(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    return new MenuViewModel_Factory(contextProvider, blitzerdeSdkProvider);
  }

  public static MenuViewModel newInstance(Context context, BlitzerdeSdk blitzerdeSdk) {
    return new MenuViewModel(context, blitzerdeSdk);
  }
}
