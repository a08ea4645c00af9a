/*
 * Builds a ClassicScreenViewModel from eight dependencies, each held as a Provider. create() only
 * stores the providers. Every get() asks each provider for its current value and passes the values
 * to newInstance(), which calls the ViewModel constructor directly. Nothing is cached, so each
 * get() yields a distinct ViewModel. Whether the dependencies themselves are shared or fresh
 * depends on how their providers are bound.
 */
package com.ellavio.blitzerde.screens.content.classic;

import com.ellavio.blitzerde.feature.blackmode.BlackModeHandler;
import com.ellavio.blitzerde.feature.roadlabel.MapLibreTileRoadDataProvider;
import com.ellavio.blitzerde.shared.audio.AudioStateRepository;
import com.ellavio.blitzerde.shared.map.style.StyleUrlProvider;
import com.ellavio.blitzerde.shared.usecases.IsConnectedUseCase;
import com.ellavio.blitzerde.shared.usecases.IsGpsAccurateUseCase;
import com.ellavio.blitzerde.shared.usecases.IsReportingAvailableUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

/**
 * This factory is used to create instances of {@linkplain ClassicScreenViewModel} objects. It provides a way to
 * inject dependencies into {@linkplain ClassicScreenViewModel}.
 */
public final class ClassicScreenViewModel_Factory implements Factory<ClassicScreenViewModel> {
  /**
   * Providers are kept rather than resolved values, so no lookup happens until get() runs, not
   * when the factory is created.
   */
  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<IsConnectedUseCase> isConnectedUseCaseProvider;

  private final Provider<IsGpsAccurateUseCase> isGpsAccurateUseCaseProvider;

  private final Provider<IsReportingAvailableUseCase> isReportingAvailableUseCaseProvider;

  private final Provider<BlackModeHandler> blackModeHandlerProvider;

  private final Provider<MapLibreTileRoadDataProvider> mapLibreTileRoadDataProvider;

  private final Provider<StyleUrlProvider> styleUrlProvider;

  private final Provider<AudioStateRepository> audioStateRepositoryProvider;

  /**
   * Private, so instances come only through create(). It stores the providers and resolves none of
   * them.
   */
  private ClassicScreenViewModel_Factory(Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<IsConnectedUseCase> isConnectedUseCaseProvider,
      Provider<IsGpsAccurateUseCase> isGpsAccurateUseCaseProvider,
      Provider<IsReportingAvailableUseCase> isReportingAvailableUseCaseProvider,
      Provider<BlackModeHandler> blackModeHandlerProvider,
      Provider<MapLibreTileRoadDataProvider> mapLibreTileRoadDataProvider,
      Provider<StyleUrlProvider> styleUrlProvider,
      Provider<AudioStateRepository> audioStateRepositoryProvider) {
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.isConnectedUseCaseProvider = isConnectedUseCaseProvider;
    this.isGpsAccurateUseCaseProvider = isGpsAccurateUseCaseProvider;
    this.isReportingAvailableUseCaseProvider = isReportingAvailableUseCaseProvider;
    this.blackModeHandlerProvider = blackModeHandlerProvider;
    this.mapLibreTileRoadDataProvider = mapLibreTileRoadDataProvider;
    this.styleUrlProvider = styleUrlProvider;
    this.audioStateRepositoryProvider = audioStateRepositoryProvider;
  }

  /**
   * Called once per ViewModel request. Nothing is memoised, so two calls return two separate
   * objects.
   */
  @Override
  public ClassicScreenViewModel get() {
    // Java evaluates the arguments left to right, so the providers are queried in
    // constructor-parameter order. A provider that throws stops construction before any ViewModel
    // exists.
    return newInstance(blitzerdeSdkProvider.get(), isConnectedUseCaseProvider.get(), isGpsAccurateUseCaseProvider.get(), isReportingAvailableUseCaseProvider.get(), blackModeHandlerProvider.get(), mapLibreTileRoadDataProvider.get(), styleUrlProvider.get(), audioStateRepositoryProvider.get());
  }

  /**
   * Creates a new instance of {@linkplain ClassicScreenViewModel_Factory} with dependencies injected.
   */
  public static ClassicScreenViewModel_Factory create(
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<IsConnectedUseCase> isConnectedUseCaseProvider,
      Provider<IsGpsAccurateUseCase> isGpsAccurateUseCaseProvider,
      Provider<IsReportingAvailableUseCase> isReportingAvailableUseCaseProvider,
      Provider<BlackModeHandler> blackModeHandlerProvider,
      Provider<MapLibreTileRoadDataProvider> mapLibreTileRoadDataProvider,
      Provider<StyleUrlProvider> styleUrlProvider,
      Provider<AudioStateRepository> audioStateRepositoryProvider) {
    // No argument is checked here. A null provider fails only later, with a NullPointerException
    // when get() dereferences it.
    return new ClassicScreenViewModel_Factory(blitzerdeSdkProvider, isConnectedUseCaseProvider, isGpsAccurateUseCaseProvider, isReportingAvailableUseCaseProvider, blackModeHandlerProvider, mapLibreTileRoadDataProvider, styleUrlProvider, audioStateRepositoryProvider);
  }

  /**
   * Instantiates a new instance of {@linkplain ClassicScreenViewModel}.
   */
  public static ClassicScreenViewModel newInstance(BlitzerdeSdk blitzerdeSdk,
      IsConnectedUseCase isConnectedUseCase, IsGpsAccurateUseCase isGpsAccurateUseCase,
      IsReportingAvailableUseCase isReportingAvailableUseCase, BlackModeHandler blackModeHandler,
      MapLibreTileRoadDataProvider mapLibreTileRoadDataProvider, StyleUrlProvider styleUrlProvider,
      AudioStateRepository audioStateRepository) {
    // Static, so a caller that already holds the eight resolved values can build the ViewModel
    // without a factory. Arguments map positionally onto the constructor, so their order here must
    // match its parameter list.
    return new ClassicScreenViewModel(blitzerdeSdk, isConnectedUseCase, isGpsAccurateUseCase, isReportingAvailableUseCase, blackModeHandler, mapLibreTileRoadDataProvider, styleUrlProvider, audioStateRepository);
  }
}
