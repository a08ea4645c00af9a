/*
 * Builds DebugSettingsViewModel from three providers: the SDK, the instance-id source and the
 * infotainment component. The static create method captures the providers, and nothing is resolved
 * at that point. On each get, every provider is asked for its value and the three results go
 * through newInstance into the constructor.
 */
package com.ellavio.blitzerde.screens.settings;

import com.ellavio.blitzerde.shared.persistence.InstanceIdProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class DebugSettingsViewModel_Factory implements Factory<DebugSettingsViewModel> {
  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  /**
   * The name drops the usual Provider suffix because the dependency type itself ends in Provider;
   * it still holds a Dagger Provider.
   */
  private final Provider<InstanceIdProvider> instanceIdProvider;

  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  /**
   * Private, so the only way to obtain a factory is create.
   */
  private DebugSettingsViewModel_Factory(Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<InstanceIdProvider> instanceIdProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.instanceIdProvider = instanceIdProvider;
    this.infotainmentComponentProvider = infotainmentComponentProvider;
  }

  @Override
  public DebugSettingsViewModel get() {
    // The argument order must match the DebugSettingsViewModel constructor. A new view model is
    // returned on every call.
    return newInstance(blitzerdeSdkProvider.get(), instanceIdProvider.get(), infotainmentComponentProvider.get());
  }

  public static DebugSettingsViewModel_Factory create(
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<InstanceIdProvider> instanceIdProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    return new DebugSettingsViewModel_Factory(blitzerdeSdkProvider, instanceIdProvider, infotainmentComponentProvider);
  }

  /**
   * Constructs the view model directly from dependencies the caller already has.
   */
  public static DebugSettingsViewModel newInstance(BlitzerdeSdk blitzerdeSdk,
      InstanceIdProvider instanceIdProvider, InfotainmentComponent infotainmentComponent) {
    return new DebugSettingsViewModel(blitzerdeSdk, instanceIdProvider, infotainmentComponent);
  }
}
