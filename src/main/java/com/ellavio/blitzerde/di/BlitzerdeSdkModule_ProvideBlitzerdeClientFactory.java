/*
 * Supplies the BlitzerdeClient by gathering eight dependencies and handing them to
 * BlitzerdeSdkModule's provideBlitzerdeClient. Among them are the Context, the warning filter
 * provider, the gRPC config, a channel manager, an idle connection tracker and a
 * WarningProviderDelegate. get() pulls each dependency from its Provider and forwards them through
 * the static helper, which rejects a null client with a NullPointerException. The factory holds
 * only the module and the eight Providers, so each get() asks the module for a client again;
 * whether one client is shared is decided outside this class. create() is the sole way to
 * construct it.
 */
package com.ellavio.blitzerde.di;

import android.content.Context;

import com.ellavio.blitzerde.shared.communication.grpc.ChannelManager;
import com.ellavio.blitzerde.shared.communication.grpc.GrpcConfig;
import com.ellavio.blitzerde.shared.communication.grpc.InfoProvider;
import com.ellavio.blitzerde.shared.communication.grpc.PreferenceProvider;
import com.ellavio.blitzerde.shared.communication.grpc.idle.IdleConnectionTracker;
import com.ellavio.blitzerde.shared.warning.filter.FilterProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.communication.BlitzerdeClient;

public final class BlitzerdeSdkModule_ProvideBlitzerdeClientFactory implements Factory<BlitzerdeClient> {
  private final BlitzerdeSdkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<FilterProvider> filterProvider;

  private final Provider<GrpcConfig> grpcConfigProvider;

  private final Provider<InfoProvider> infoProvider;

  private final Provider<PreferenceProvider> preferenceProvider;

  private final Provider<ChannelManager> channelManagerProvider;

  private final Provider<IdleConnectionTracker> idleConnectionTrackerProvider;

  /**
   * WarningProviderDelegate is used without an import, so it belongs to this package; the same
   * type also feeds the SDK factory below.
   */
  private final Provider<WarningProviderDelegate> warningProviderDelegateProvider;

  private BlitzerdeSdkModule_ProvideBlitzerdeClientFactory(BlitzerdeSdkModule module,
      Provider<Context> contextProvider, Provider<FilterProvider> filterProvider,
      Provider<GrpcConfig> grpcConfigProvider, Provider<InfoProvider> infoProvider,
      Provider<PreferenceProvider> preferenceProvider,
      Provider<ChannelManager> channelManagerProvider,
      Provider<IdleConnectionTracker> idleConnectionTrackerProvider,
      Provider<WarningProviderDelegate> warningProviderDelegateProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.filterProvider = filterProvider;
    this.grpcConfigProvider = grpcConfigProvider;
    this.infoProvider = infoProvider;
    this.preferenceProvider = preferenceProvider;
    this.channelManagerProvider = channelManagerProvider;
    this.idleConnectionTrackerProvider = idleConnectionTrackerProvider;
    this.warningProviderDelegateProvider = warningProviderDelegateProvider;
  }

  @Override
  public BlitzerdeClient get() {
    // Arguments are evaluated left to right, so the Providers are asked in parameter order,
    // Context first and the delegate last; if any Provider throws, the call stops before the
    // module runs.
    return provideBlitzerdeClient(module, contextProvider.get(), filterProvider.get(), grpcConfigProvider.get(), infoProvider.get(), preferenceProvider.get(), channelManagerProvider.get(), idleConnectionTrackerProvider.get(), warningProviderDelegateProvider.get());
  }

  public static BlitzerdeSdkModule_ProvideBlitzerdeClientFactory create(BlitzerdeSdkModule module,
      Provider<Context> contextProvider, Provider<FilterProvider> filterProvider,
      Provider<GrpcConfig> grpcConfigProvider, Provider<InfoProvider> infoProvider,
      Provider<PreferenceProvider> preferenceProvider,
      Provider<ChannelManager> channelManagerProvider,
      Provider<IdleConnectionTracker> idleConnectionTrackerProvider,
      Provider<WarningProviderDelegate> warningProviderDelegateProvider) {
    return new BlitzerdeSdkModule_ProvideBlitzerdeClientFactory(module, contextProvider, filterProvider, grpcConfigProvider, infoProvider, preferenceProvider, channelManagerProvider, idleConnectionTrackerProvider, warningProviderDelegateProvider);
  }

  public static BlitzerdeClient provideBlitzerdeClient(BlitzerdeSdkModule instance, Context context,
      FilterProvider filterProvider, GrpcConfig grpcConfig, InfoProvider infoProvider,
      PreferenceProvider preferenceProvider, ChannelManager channelManager,
      IdleConnectionTracker idleConnectionTracker,
      WarningProviderDelegate warningProviderDelegate) {
    // This helper is called from get() and can be used directly by code holding all eight values;
    // either way a null client throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideBlitzerdeClient(context, filterProvider, grpcConfig, infoProvider, preferenceProvider, channelManager, idleConnectionTracker, warningProviderDelegate));
  }
}
