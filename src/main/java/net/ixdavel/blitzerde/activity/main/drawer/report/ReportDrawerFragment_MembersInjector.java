/*
 * Sets the blitzerdeSdk field of a ReportDrawerFragment from a Provider<BlitzerdeSdk>:
 * injectMembers takes one instance and passes it to the static injectBlitzerdeSdk, which writes
 * the field.
 */
package net.ixdavel.blitzerde.activity.main.drawer.report;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReportDrawerFragment_MembersInjector implements MembersInjector<ReportDrawerFragment> {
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
    // Plain field assignment with no null check; any earlier value in the field is overwritten.
    instance.blitzerdeSdk = blitzerdeSdk;
  }
}
