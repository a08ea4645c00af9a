/*
 * Builds an InAppUrlRedirectOverride from a Context for Dagger: create wraps a Context provider,
 * and each get() reads that provider and constructs a new instance through newInstance.
 */
package com.ellavio.blitzerde.activity.webview;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InAppUrlRedirectOverride_Factory implements Factory<InAppUrlRedirectOverride> {
  private final Provider<Context> contextProvider;

  private InAppUrlRedirectOverride_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public InAppUrlRedirectOverride get() {
    return newInstance(contextProvider.get());
  }

  public static InAppUrlRedirectOverride_Factory create(Provider<Context> contextProvider) {
    return new InAppUrlRedirectOverride_Factory(contextProvider);
  }

  /**
   * Constructs directly from a given Context, with no provider involved.
   */
  public static InAppUrlRedirectOverride newInstance(Context context) {
    return new InAppUrlRedirectOverride(context);
  }
}
