/*
 * Creates an IsDriveCastNewBatchVisibleUseCase by passing an InfotainmentFeatureHandler to its
 * constructor. Each get() resolves the handler and builds a new use case. newInstance lets callers
 * construct one directly from a handler they already have.
 */
package com.ellavio.blitzerde.feature.drivecast.ui;

import com.ellavio.blitzerde.shared.feature.drivecast.InfotainmentFeatureHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class IsDriveCastNewBatchVisibleUseCase_Factory implements Factory<IsDriveCastNewBatchVisibleUseCase> {
  private final Provider<InfotainmentFeatureHandler> infotainmentFeatureHandlerProvider;

  public IsDriveCastNewBatchVisibleUseCase_Factory(
      Provider<InfotainmentFeatureHandler> infotainmentFeatureHandlerProvider) {
    this.infotainmentFeatureHandlerProvider = infotainmentFeatureHandlerProvider;
  }

  @Override
  public IsDriveCastNewBatchVisibleUseCase get() {
    // No instance is kept, so two get() calls yield two distinct use cases.
    return newInstance(infotainmentFeatureHandlerProvider.get());
  }

  public static IsDriveCastNewBatchVisibleUseCase_Factory create(
      Provider<InfotainmentFeatureHandler> infotainmentFeatureHandlerProvider) {
    return new IsDriveCastNewBatchVisibleUseCase_Factory(infotainmentFeatureHandlerProvider);
  }

  public static IsDriveCastNewBatchVisibleUseCase newInstance(
      InfotainmentFeatureHandler infotainmentFeatureHandler) {
    return new IsDriveCastNewBatchVisibleUseCase(infotainmentFeatureHandler);
  }
}
