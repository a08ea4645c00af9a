/*
 * Creates AutoStopNotificationDispatcher instances from a Context provider: get reads the Context
 * and passes it to newInstance, which calls the constructor.
 */
package com.ellavio.blitzerde.feature.autostart;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AutoStopNotificationDispatcher_Factory implements Factory<AutoStopNotificationDispatcher> {
  private final Provider<Context> contextProvider;

  private AutoStopNotificationDispatcher_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AutoStopNotificationDispatcher get() {
    // The Context is fetched on every call, so each get builds a new dispatcher.
    return newInstance(contextProvider.get());
  }

  public static AutoStopNotificationDispatcher_Factory create(Provider<Context> contextProvider) {
    return new AutoStopNotificationDispatcher_Factory(contextProvider);
  }

  /**
   * Static entry point for callers that already hold a Context and do not need the provider.
   */
  public static AutoStopNotificationDispatcher newInstance(Context context) {
    return new AutoStopNotificationDispatcher(context);
  }
}
