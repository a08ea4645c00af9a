/*
 * Obtains a ManualPlaybackHandler by passing a ManualPlaybackNotificationHandler to
 * InfotainmentModule.provideManualPlaybackHandler. The single dependency is resolved on every
 * get(), and the module's result must be non-null.
 */
package com.ellavio.blitzerde.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.ManualPlaybackHandler;
import de.valsavik.infotainment.ui.notification.ManualPlaybackNotificationHandler;

public final class InfotainmentModule_ProvideManualPlaybackHandlerFactory implements Factory<ManualPlaybackHandler> {
  private final InfotainmentModule module;

  private final Provider<ManualPlaybackNotificationHandler> manualPlaybackNotificationHandlerProvider;

  public InfotainmentModule_ProvideManualPlaybackHandlerFactory(InfotainmentModule module,
      Provider<ManualPlaybackNotificationHandler> manualPlaybackNotificationHandlerProvider) {
    this.module = module;
    this.manualPlaybackNotificationHandlerProvider = manualPlaybackNotificationHandlerProvider;
  }

  @Override
  public ManualPlaybackHandler get() {
    // The notification handler is fetched fresh for each call, and the module builds its result
    // from that value alone.
    return provideManualPlaybackHandler(module, manualPlaybackNotificationHandlerProvider.get());
  }

  public static InfotainmentModule_ProvideManualPlaybackHandlerFactory create(
      InfotainmentModule module,
      Provider<ManualPlaybackNotificationHandler> manualPlaybackNotificationHandlerProvider) {
    return new InfotainmentModule_ProvideManualPlaybackHandlerFactory(module, manualPlaybackNotificationHandlerProvider);
  }

  public static ManualPlaybackHandler provideManualPlaybackHandler(InfotainmentModule instance,
      ManualPlaybackNotificationHandler manualPlaybackNotificationHandler) {
    // A null return from the module is turned into a NullPointerException instead of being passed
    // on.
    return Preconditions.checkNotNullFromProvides(instance.provideManualPlaybackHandler(manualPlaybackNotificationHandler));
  }
}
