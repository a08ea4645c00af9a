/*
 * Supplies Dagger with MenuViewModel instances, built from a Context provider and a BlitzerdeSdk
 * provider. Both are resolved on every get call and passed to newInstance.
 */
package net.ixdavel.blitzerde.miniapp.ui.screens.menu;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class MenuViewModel_Factory implements Factory<MenuViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  public MenuViewModel_Factory(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
  }

  @Override
  public MenuViewModel get() {
    // The Context is resolved before the SDK, matching the constructor's parameter order, and a
    // fresh view model is returned each time.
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
