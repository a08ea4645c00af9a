/*
 * Fills the blitzerdeSdk field of a ReportDrawerFragment from a Provider. create wraps the
 * provider, and each injectMembers call asks the provider for an instance and hands it to
 * injectBlitzerdeSdk, which assigns the field directly.
 */
package com.ellavio.blitzerde.activity.main.drawer.report;

import dagger.MembersInjector;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class ReportDrawerFragment_MembersInjector implements MembersInjector<ReportDrawerFragment> {
  /**
   * The provider is queried on every injectMembers call, so whether instances are shared depends
   * on the provider, not on this class.
   */
  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  public ReportDrawerFragment_MembersInjector(Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
  }

  public static MembersInjector<ReportDrawerFragment> create(
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    return new ReportDrawerFragment_MembersInjector(blitzerdeSdkProvider);
  }

  @Override
  public void injectMembers(ReportDrawerFragment instance) {
    injectBlitzerdeSdk(instance, blitzerdeSdkProvider.get());
  }

  public static void injectBlitzerdeSdk(ReportDrawerFragment instance, BlitzerdeSdk blitzerdeSdk) {
    // The field is written directly, so it must be visible from this package; the static method
    // can also inject an instance that the caller already holds.
    instance.blitzerdeSdk = blitzerdeSdk;
  }
}
