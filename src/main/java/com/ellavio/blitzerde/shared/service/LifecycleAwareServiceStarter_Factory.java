/*
 * Builds LifecycleAwareServiceStarter objects for Dagger from a Context provider and a Lifecycle
 * provider. get resolves both and passes them to newInstance, which calls the constructor.
 */
package com.ellavio.blitzerde.shared.service;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LifecycleAwareServiceStarter_Factory implements Factory<LifecycleAwareServiceStarter> {
  private final Provider<Context> contextProvider;

  private final Provider<Lifecycle> lifecycleProvider;

  private LifecycleAwareServiceStarter_Factory(Provider<Context> contextProvider,
      Provider<Lifecycle> lifecycleProvider) {
    this.contextProvider = contextProvider;
    this.lifecycleProvider = lifecycleProvider;
  }

  @Override
  public LifecycleAwareServiceStarter get() {
    // Each call resolves both providers again and returns a new starter, because this factory
    // caches nothing.
    return newInstance(contextProvider.get(), lifecycleProvider.get());
  }

  public static LifecycleAwareServiceStarter_Factory create(Provider<Context> contextProvider,
      Provider<Lifecycle> lifecycleProvider) {
    return new LifecycleAwareServiceStarter_Factory(contextProvider, lifecycleProvider);
  }

  /**
   * Public, so callers that already hold a Context and a Lifecycle can skip the providers.
   */
  public static LifecycleAwareServiceStarter newInstance(Context context, Lifecycle lifecycle) {
    return new LifecycleAwareServiceStarter(context, lifecycle);
  }
}
