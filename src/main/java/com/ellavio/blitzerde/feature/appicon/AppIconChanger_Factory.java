/*
 * Creates AppIconChanger instances from a Context provider; get fetches the Context on every call
 * and passes it to newInstance, which calls the constructor directly.
 */
package com.ellavio.blitzerde.feature.appicon;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppIconChanger_Factory implements Factory<AppIconChanger> {
  private final Provider<Context> contextProvider;

  private AppIconChanger_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppIconChanger get() {
    return newInstance(contextProvider.get());
  }

  public static AppIconChanger_Factory create(Provider<Context> contextProvider) {
    return new AppIconChanger_Factory(contextProvider);
  }

  /**
   * Static entry point that skips the provider when the caller already has a Context.
   */
  public static AppIconChanger newInstance(Context context) {
    return new AppIconChanger(context);
  }
}
