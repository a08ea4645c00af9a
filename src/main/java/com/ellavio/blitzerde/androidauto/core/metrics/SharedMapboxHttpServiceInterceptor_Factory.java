/*
 * Creates SharedMapboxHttpServiceInterceptor objects for Dagger. On every get call it hands each
 * one the RequestCountTracker array obtained from a single provider.
 */
package com.ellavio.blitzerde.androidauto.core.metrics;

import com.ellavio.blitzerde.shared.metrics.RequestCountTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SharedMapboxHttpServiceInterceptor_Factory implements Factory<SharedMapboxHttpServiceInterceptor> {
  private final Provider<RequestCountTracker[]> requestCountTrackerProvider;

  private SharedMapboxHttpServiceInterceptor_Factory(
      Provider<RequestCountTracker[]> requestCountTrackerProvider) {
    this.requestCountTrackerProvider = requestCountTrackerProvider;
  }

  @Override
  public SharedMapboxHttpServiceInterceptor get() {
    return newInstance(requestCountTrackerProvider.get());
  }

  public static SharedMapboxHttpServiceInterceptor_Factory create(
      Provider<RequestCountTracker[]> requestCountTrackerProvider) {
    return new SharedMapboxHttpServiceInterceptor_Factory(requestCountTrackerProvider);
  }

  /**
   * The array reference is passed through unchanged. This method does no null or length check on
   * it.
   */
  public static SharedMapboxHttpServiceInterceptor newInstance(
      RequestCountTracker[] requestCountTracker) {
    return new SharedMapboxHttpServiceInterceptor(requestCountTracker);
  }
}
