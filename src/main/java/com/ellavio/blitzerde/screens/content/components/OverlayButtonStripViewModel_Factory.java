/*
 * Builds an OverlayButtonStripViewModel from two visibility use cases, an AudioStateRepository and
 * an InfotainmentComponent, each held as a Provider. The path is create(), which stores the
 * providers, then get(), which resolves all four and passes them to newInstance(), which runs the
 * constructor. No instance is kept, so every get() produces a new ViewModel. Whether the four
 * dependencies are shared or fresh is decided by their own bindings.
 */
package com.ellavio.blitzerde.screens.content.components;

import com.ellavio.blitzerde.feature.drivecast.ui.IsInfotainmentNewBatchVisibleUseCase;
import com.ellavio.blitzerde.feature.radio.IsRadioNewBatchVisibleUseCase;
import com.ellavio.blitzerde.shared.audio.AudioStateRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;

/**
 * This factory is used to create instances of {@linkplain OverlayButtonStripViewModel} objects. It provides a way to
 * inject dependencies into {@linkplain OverlayButtonStripViewModel}.
 */
public final class OverlayButtonStripViewModel_Factory implements Factory<OverlayButtonStripViewModel> {
  /**
   * Holding providers defers resolving each dependency until get() is called.
   */
  private final Provider<IsInfotainmentNewBatchVisibleUseCase> isInfotainmentNewBatchVisibleUseCaseProvider;

  private final Provider<IsRadioNewBatchVisibleUseCase> isRadioNewBatchVisibleUseCaseProvider;

  private final Provider<AudioStateRepository> audioStateRepositoryProvider;

  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  /**
   * Private, so construction goes through create(). Providers are only assigned here and never
   * invoked.
   */
  private OverlayButtonStripViewModel_Factory(
      Provider<IsInfotainmentNewBatchVisibleUseCase> isInfotainmentNewBatchVisibleUseCaseProvider,
      Provider<IsRadioNewBatchVisibleUseCase> isRadioNewBatchVisibleUseCaseProvider,
      Provider<AudioStateRepository> audioStateRepositoryProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    this.isInfotainmentNewBatchVisibleUseCaseProvider = isInfotainmentNewBatchVisibleUseCaseProvider;
    this.isRadioNewBatchVisibleUseCaseProvider = isRadioNewBatchVisibleUseCaseProvider;
    this.audioStateRepositoryProvider = audioStateRepositoryProvider;
    this.infotainmentComponentProvider = infotainmentComponentProvider;
  }

  /**
   * Each call resolves the four providers again and builds a fresh ViewModel. Nothing from an
   * earlier call is reused.
   */
  @Override
  public OverlayButtonStripViewModel get() {
    // Arguments evaluate left to right, so the providers are queried in constructor-parameter
    // order. An exception from any of them aborts before the ViewModel is built.
    return newInstance(isInfotainmentNewBatchVisibleUseCaseProvider.get(), isRadioNewBatchVisibleUseCaseProvider.get(), audioStateRepositoryProvider.get(), infotainmentComponentProvider.get());
  }

  /**
   * Creates a new instance of {@linkplain OverlayButtonStripViewModel_Factory} with dependencies injected.
   */
  public static OverlayButtonStripViewModel_Factory create(
      Provider<IsInfotainmentNewBatchVisibleUseCase> isInfotainmentNewBatchVisibleUseCaseProvider,
      Provider<IsRadioNewBatchVisibleUseCase> isRadioNewBatchVisibleUseCaseProvider,
      Provider<AudioStateRepository> audioStateRepositoryProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    // Performs no null checks. A null provider surfaces as a NullPointerException on the first
    // get(), not here.
    return new OverlayButtonStripViewModel_Factory(isInfotainmentNewBatchVisibleUseCaseProvider, isRadioNewBatchVisibleUseCaseProvider, audioStateRepositoryProvider, infotainmentComponentProvider);
  }

  /**
   * Instantiates a new instance of {@linkplain OverlayButtonStripViewModel}.
   */
  public static OverlayButtonStripViewModel newInstance(
      IsInfotainmentNewBatchVisibleUseCase isInfotainmentNewBatchVisibleUseCase,
      IsRadioNewBatchVisibleUseCase isRadioNewBatchVisibleUseCase,
      AudioStateRepository audioStateRepository, InfotainmentComponent infotainmentComponent) {
    // Static, so a caller that already has the four values can build the ViewModel without the
    // factory. Arguments are positional and must follow the constructor's parameter order.
    return new OverlayButtonStripViewModel(isInfotainmentNewBatchVisibleUseCase, isRadioNewBatchVisibleUseCase, audioStateRepository, infotainmentComponent);
  }
}
