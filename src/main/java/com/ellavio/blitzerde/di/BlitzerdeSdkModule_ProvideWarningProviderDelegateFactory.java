/*
 * Hands out the WarningProviderDelegate that BlitzerdeSdkModule builds, with no inputs beyond the
 * module itself; get forwards to the static helper, which rejects a null result.
 */
package com.ellavio.blitzerde.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BlitzerdeSdkModule_ProvideWarningProviderDelegateFactory implements Factory<WarningProviderDelegate> {
  private final BlitzerdeSdkModule module;

  private BlitzerdeSdkModule_ProvideWarningProviderDelegateFactory(BlitzerdeSdkModule module) {
    this.module = module;
  }

  @Override
  public WarningProviderDelegate get() {
    return provideWarningProviderDelegate(module);
  }

  public static BlitzerdeSdkModule_ProvideWarningProviderDelegateFactory create(
      BlitzerdeSdkModule module) {
    return new BlitzerdeSdkModule_ProvideWarningProviderDelegateFactory(module);
  }

  public static WarningProviderDelegate provideWarningProviderDelegate(BlitzerdeSdkModule instance) {
    // A null from the module method ends in a NullPointerException instead of a null delegate
    // reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideWarningProviderDelegate());
  }
}
