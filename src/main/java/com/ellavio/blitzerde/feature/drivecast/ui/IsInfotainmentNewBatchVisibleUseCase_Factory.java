/*
 * Supplies IsInfotainmentNewBatchVisibleUseCase, the third dependency of
 * DriveCastMapButtonViewModel, by wrapping an InfotainmentFeatureHandler provider: create stores
 * the provider, get resolves it and newInstance runs the constructor.
 */
package com.ellavio.blitzerde.feature.drivecast.ui;

import com.ellavio.blitzerde.shared.feature.drivecast.InfotainmentFeatureHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class IsInfotainmentNewBatchVisibleUseCase_Factory implements Factory<IsInfotainmentNewBatchVisibleUseCase> {
  private final Provider<InfotainmentFeatureHandler> infotainmentFeatureHandlerProvider;

  private IsInfotainmentNewBatchVisibleUseCase_Factory(
      Provider<InfotainmentFeatureHandler> infotainmentFeatureHandlerProvider) {
    this.infotainmentFeatureHandlerProvider = infotainmentFeatureHandlerProvider;
  }

  @Override
  public IsInfotainmentNewBatchVisibleUseCase get() {
    // A handler is requested from the provider on every call and a new use case is constructed
    // each time; nothing is cached here.
    return newInstance(infotainmentFeatureHandlerProvider.get());
  }

  public static IsInfotainmentNewBatchVisibleUseCase_Factory create(
      Provider<InfotainmentFeatureHandler> infotainmentFeatureHandlerProvider) {
    return new IsInfotainmentNewBatchVisibleUseCase_Factory(infotainmentFeatureHandlerProvider);
  }

  // Static, so callers that already hold a handler can build the use case without any provider.
  public static IsInfotainmentNewBatchVisibleUseCase newInstance(
      InfotainmentFeatureHandler infotainmentFeatureHandler) {
    return new IsInfotainmentNewBatchVisibleUseCase(infotainmentFeatureHandler);
  }
}
