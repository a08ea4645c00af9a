/*
 * Fills a DebugPreferenceFragment's BlitzerdeSdk and InstanceIdProvider fields. injectMembers
 * takes one value from each stored provider and assigns it through the static setters. Code that
 * already holds the values can call the setters directly. Because the setters write the fields
 * themselves, those fields must be reachable from this package.
 */
package net.ixdavel.blitzerde.preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.persistence.InstanceIdProvider;

public final class DebugPreferenceFragment_MembersInjector implements MembersInjector<DebugPreferenceFragment> {
  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<InstanceIdProvider> instanceIdProvider;

  public DebugPreferenceFragment_MembersInjector(Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<InstanceIdProvider> instanceIdProvider) {
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.instanceIdProvider = instanceIdProvider;
  }

  public static MembersInjector<DebugPreferenceFragment> create(
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<InstanceIdProvider> instanceIdProvider) {
    return new DebugPreferenceFragment_MembersInjector(blitzerdeSdkProvider, instanceIdProvider);
  }

  @Override
  public void injectMembers(DebugPreferenceFragment instance) {
    // The SDK is assigned before the instance-id provider; if fetching the second value fails, the
    // first assignment stays in place.
    injectBlitzerdeSdk(instance, blitzerdeSdkProvider.get());
    injectInstanceIdProvider(instance, instanceIdProvider.get());
  }

  public static void injectBlitzerdeSdk(DebugPreferenceFragment instance,
      BlitzerdeSdk blitzerdeSdk) {
    // Overwrites any earlier value without checking it.
    instance.blitzerdeSdk = blitzerdeSdk;
  }

  public static void injectInstanceIdProvider(DebugPreferenceFragment instance,
      InstanceIdProvider instanceIdProvider) {
    instance.instanceIdProvider = instanceIdProvider;
  }
}
