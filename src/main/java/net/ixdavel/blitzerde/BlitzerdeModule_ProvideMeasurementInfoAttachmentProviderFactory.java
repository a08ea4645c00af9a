/*
 * Supplies a MeasurementInfoAttachmentProvider, a type from this same package, by handing a
 * ContextProvider to the module. The ContextProvider is fetched from its Provider only when get()
 * runs. That value is then passed to the static provideMeasurementInfoAttachmentProvider, which
 * calls the module.
 */
package net.ixdavel.blitzerde;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.core.common.ContextProvider;

public final class BlitzerdeModule_ProvideMeasurementInfoAttachmentProviderFactory implements Factory<MeasurementInfoAttachmentProvider> {
  private final BlitzerdeModule module;

  private final Provider<ContextProvider> contextProvider;

  public BlitzerdeModule_ProvideMeasurementInfoAttachmentProviderFactory(
      BlitzerdeModule module,
      Provider<ContextProvider> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MeasurementInfoAttachmentProvider get() {
    // Both the ContextProvider lookup and the module call happen on every get(), since no result
    // is stored here.
    return provideMeasurementInfoAttachmentProvider(module, contextProvider.get());
  }

  public static BlitzerdeModule_ProvideMeasurementInfoAttachmentProviderFactory create(
      BlitzerdeModule module,
      Provider<ContextProvider> contextProvider) {
    return new BlitzerdeModule_ProvideMeasurementInfoAttachmentProviderFactory(module, contextProvider);
  }

  public static MeasurementInfoAttachmentProvider provideMeasurementInfoAttachmentProvider(BlitzerdeModule instance, ContextProvider contextProvider) {
    // This static path is for callers that already hold a ContextProvider. A null from the module
    // raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideMeasurementInfoAttachmentProvider(contextProvider));
  }
}
