/*
 * Builds PlayStoreBillingManager objects from a Context and an InstanceIdProvider, each taken from
 * its own provider. The private constructor leaves create as the only way to obtain a factory,
 * while newInstance constructs a manager directly.
 */
package de.valsavik.infotainment.ui.billing;

import android.content.Context;

import com.ellavio.blitzerde.shared.persistence.InstanceIdProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PlayStoreBillingManager_Factory implements Factory<PlayStoreBillingManager> {
  private final Provider<Context> contextProvider;

  /**
   * Holds a provider that yields InstanceIdProvider objects, not an instance id.
   */
  private final Provider<InstanceIdProvider> instanceIdProvider;

  private PlayStoreBillingManager_Factory(Provider<Context> contextProvider,
      Provider<InstanceIdProvider> instanceIdProvider) {
    this.contextProvider = contextProvider;
    this.instanceIdProvider = instanceIdProvider;
  }

  @Override
  public PlayStoreBillingManager get() {
    // Both dependencies are fetched at once on every get call, the Context first.
    return newInstance(contextProvider.get(), instanceIdProvider.get());
  }

  public static PlayStoreBillingManager_Factory create(Provider<Context> contextProvider,
      Provider<InstanceIdProvider> instanceIdProvider) {
    return new PlayStoreBillingManager_Factory(contextProvider, instanceIdProvider);
  }

  public static PlayStoreBillingManager newInstance(Context context,
      InstanceIdProvider instanceIdProvider) {
    return new PlayStoreBillingManager(context, instanceIdProvider);
  }
}
