/*
 * Supplies ExponentialSmoothingHeadingFilter objects for Dagger. create hands out one shared
 * factory from the holder class, but get builds a new filter on every call, so two get calls yield
 * two distinct filter objects.
 */
package com.ellavio.blitzerde.shared.location.provider.filter;

import dagger.internal.Factory;

public final class ExponentialSmoothingHeadingFilter_Factory implements Factory<ExponentialSmoothingHeadingFilter> {
  @Override
  public ExponentialSmoothingHeadingFilter get() {
    return newInstance();
  }

  public static ExponentialSmoothingHeadingFilter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ExponentialSmoothingHeadingFilter newInstance() {
    return new ExponentialSmoothingHeadingFilter();
  }

  private static final class InstanceHolder {
    private static final ExponentialSmoothingHeadingFilter_Factory INSTANCE = new ExponentialSmoothingHeadingFilter_Factory();
  }
}
