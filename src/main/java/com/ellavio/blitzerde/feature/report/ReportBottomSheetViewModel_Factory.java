/*
 * Builds ReportBottomSheetViewModel for Dagger from a single BlitzerdeSdk provider; create only
 * stores the provider, and each get reads it and passes the result to newInstance, which calls the
 * constructor.
 */
package com.ellavio.blitzerde.feature.report;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class ReportBottomSheetViewModel_Factory implements Factory<ReportBottomSheetViewModel> {
  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private ReportBottomSheetViewModel_Factory(Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
  }

  @Override
  public ReportBottomSheetViewModel get() {
    // The SDK is fetched on every get, so the provider's own scoping decides whether several view
    // models share one SDK instance.
    return newInstance(blitzerdeSdkProvider.get());
  }

  public static ReportBottomSheetViewModel_Factory create(
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    return new ReportBottomSheetViewModel_Factory(blitzerdeSdkProvider);
  }

  public static ReportBottomSheetViewModel newInstance(BlitzerdeSdk blitzerdeSdk) {
    return new ReportBottomSheetViewModel(blitzerdeSdk);
  }
}
