/*
 * Supplies an array of RequestCountTracker from DeveloperInfoModule; get forwards to the static
 * helper, which requires the module to return a non-null array.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.shared.metrics.RequestCountTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeveloperInfoModule_ProvideRequestCountTrackerFactory implements Factory<RequestCountTracker[]> {
  private final DeveloperInfoModule module;

  private DeveloperInfoModule_ProvideRequestCountTrackerFactory(DeveloperInfoModule module) {
    this.module = module;
  }

  @Override
  public RequestCountTracker[] get() {
    return provideRequestCountTracker(module);
  }

  public static DeveloperInfoModule_ProvideRequestCountTrackerFactory create(
      DeveloperInfoModule module) {
    return new DeveloperInfoModule_ProvideRequestCountTrackerFactory(module);
  }

  public static RequestCountTracker[] provideRequestCountTracker(DeveloperInfoModule instance) {
    // Only the array reference is checked: an empty array or one holding null elements passes
    // through unchanged, and callers receive the same array object the module returned.
    return Preconditions.checkNotNullFromProvides(instance.provideRequestCountTracker());
  }
}
