/*
 * Creates StartUpTypeProvider instances from an Android Context. Each get fetches the Context from
 * the stored provider and passes it to newInstance, which calls the constructor.
 */
package com.ellavio.blitzerde.activity.splash;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StartUpTypeProvider_Factory implements Factory<StartUpTypeProvider> {
  private final Provider<Context> contextProvider;

  private StartUpTypeProvider_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public StartUpTypeProvider get() {
    return newInstance(contextProvider.get());
  }

  public static StartUpTypeProvider_Factory create(Provider<Context> contextProvider) {
    return new StartUpTypeProvider_Factory(contextProvider);
  }

  /**
   * Passes the Context through unchanged. Which Context the StartUpTypeProvider receives depends
   * entirely on the bound provider.
   */
  public static StartUpTypeProvider newInstance(Context context) {
    return new StartUpTypeProvider(context);
  }
}
