/*
 * Constructs NavigationViewModel by calling its constructor directly, feeding it six dependencies
 * taken from six providers. Unlike the module-backed factories in this package, nothing here goes
 * through a module method or a null check; newInstance simply calls new. The providers are stored
 * at construction and read only in get. Each get therefore builds a new view model after reading
 * every provider anew. The PreviewRouteProvider and NavigationSdk it consumes are the ones
 * produced by the module factories alongside it.
 */
package net.ixdavel.blitzerde.views.navigation;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.communication.search.AutocompleteSearch;
import net.ixdavel.blitzerde.communication.search.GeoCoder;
import net.ixdavel.blitzerde.views.navigation.history.HistoryRepository;
import net.ixdavel.blitzerde.views.navigation.preview.PreviewRouteProvider;
import net.ixdavel.multiplatform.navigation.NavigationSdk;

public final class NavigationViewModel_Factory implements Factory<NavigationViewModel> {
  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<NavigationSdk> navigationSdkProvider;

  private final Provider<PreviewRouteProvider> previewRouteProvider;

  private final Provider<GeoCoder> geoCoderProvider;

  private final Provider<AutocompleteSearch> autocompleteSearchProvider;

  private final Provider<HistoryRepository> historyRepositoryProvider;

  /**
   * All six parameter types differ. A misordered argument in this constructor or in create would
   * therefore fail to compile rather than silently swap dependencies.
   */
  public NavigationViewModel_Factory(Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<NavigationSdk> navigationSdkProvider,
      Provider<PreviewRouteProvider> previewRouteProvider, Provider<GeoCoder> geoCoderProvider,
      Provider<AutocompleteSearch> autocompleteSearchProvider,
      Provider<HistoryRepository> historyRepositoryProvider) {
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.navigationSdkProvider = navigationSdkProvider;
    this.previewRouteProvider = previewRouteProvider;
    this.geoCoderProvider = geoCoderProvider;
    this.autocompleteSearchProvider = autocompleteSearchProvider;
    this.historyRepositoryProvider = historyRepositoryProvider;
  }

  @Override
  public NavigationViewModel get() {
    // Providers are read left to right in constructor parameter order. That order must match
    // NavigationViewModel's constructor, because newInstance passes the values positionally.
    return newInstance(blitzerdeSdkProvider.get(), navigationSdkProvider.get(), previewRouteProvider.get(), geoCoderProvider.get(), autocompleteSearchProvider.get(), historyRepositoryProvider.get());
  }

  public static NavigationViewModel_Factory create(Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<NavigationSdk> navigationSdkProvider,
      Provider<PreviewRouteProvider> previewRouteProvider, Provider<GeoCoder> geoCoderProvider,
      Provider<AutocompleteSearch> autocompleteSearchProvider,
      Provider<HistoryRepository> historyRepositoryProvider) {
    return new NavigationViewModel_Factory(blitzerdeSdkProvider, navigationSdkProvider, previewRouteProvider, geoCoderProvider, autocompleteSearchProvider, historyRepositoryProvider);
  }

  /**
   * Builds the view model from already resolved values, skipping the providers entirely. No null
   * checks are applied to the arguments.
   */
  public static NavigationViewModel newInstance(BlitzerdeSdk blitzerdeSdk,
      NavigationSdk navigationSdk, PreviewRouteProvider previewRouteProvider, GeoCoder geoCoder,
      AutocompleteSearch autocompleteSearch, HistoryRepository historyRepository) {
    return new NavigationViewModel(blitzerdeSdk, navigationSdk, previewRouteProvider, geoCoder, autocompleteSearch, historyRepository);
  }
}
