/*
 * Supplies an IdleConnectionTracker to the dependency graph by asking BlitzerdeSdkModule for one,
 * passing in the ChannelManager fetched from its provider each time get runs. create builds the
 * factory, get resolves the dependency and delegates to the static helper, and the helper rejects
 * a null result.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.shared.communication.grpc.ChannelManager;
import com.ellavio.blitzerde.shared.communication.grpc.idle.IdleConnectionTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class BlitzerdeSdkModule_ProvideIdleConnectionTrackerFactory implements Factory<IdleConnectionTracker> {
  private final BlitzerdeSdkModule module;

  private final Provider<ChannelManager> channelManagerProvider;

  private BlitzerdeSdkModule_ProvideIdleConnectionTrackerFactory(BlitzerdeSdkModule module,
      Provider<ChannelManager> channelManagerProvider) {
    this.module = module;
    this.channelManagerProvider = channelManagerProvider;
  }

  @Override
  public IdleConnectionTracker get() {
    // The ChannelManager is looked up again on every call and no tracker is kept here, so any
    // reuse of one tracker depends on the provider or on scoping outside this class.
    return provideIdleConnectionTracker(module, channelManagerProvider.get());
  }

  public static BlitzerdeSdkModule_ProvideIdleConnectionTrackerFactory create(
      BlitzerdeSdkModule module, Provider<ChannelManager> channelManagerProvider) {
    return new BlitzerdeSdkModule_ProvideIdleConnectionTrackerFactory(module, channelManagerProvider);
  }

  public static IdleConnectionTracker provideIdleConnectionTracker(BlitzerdeSdkModule instance,
      ChannelManager channelManager) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null, so
    // callers never receive a null tracker.
    return Preconditions.checkNotNullFromProvides(instance.provideIdleConnectionTracker(channelManager));
  }
}
