/*
 * Builds NavigationViewModel instances for Dagger from six providers. The create method wraps the
 * providers in a factory. Each call to the factory's get asks every provider once, in constructor
 * order, and passes the six values to newInstance. The factory keeps no view model it has built,
 * so each get call yields a new NavigationViewModel.
 */
package com.ellavio.blitzerde.views.navigation;

import android.content.Context;

import com.ellavio.blitzerde.shared.audio.AudioStateRepository;
import com.ellavio.blitzerde.shared.feature.search.GeoCoder;
import com.ellavio.blitzerde.views.navigation.preview.PreviewRouteProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.multiplatform.navigation.NavigationSdk;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NavigationViewModel_Factory implements Factory<NavigationViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<NavigationSdk> navigationSdkProvider;

  private final Provider<PreviewRouteProvider> previewRouteProvider;

  private final Provider<GeoCoder> geoCoderProvider;

  private final Provider<AudioStateRepository> audioStateRepositoryProvider;

  // Private, so create is how a factory is obtained. The providers are kept as given, without null
  // checks.
  private NavigationViewModel_Factory(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<NavigationSdk> navigationSdkProvider,
      Provider<PreviewRouteProvider> previewRouteProvider, Provider<GeoCoder> geoCoderProvider,
      Provider<AudioStateRepository> audioStateRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.navigationSdkProvider = navigationSdkProvider;
    this.previewRouteProvider = previewRouteProvider;
    this.geoCoderProvider = geoCoderProvider;
    this.audioStateRepositoryProvider = audioStateRepositoryProvider;
  }

  // Fetches the context, both SDKs, the preview route provider, the geocoder and the audio state
  // repository, in that order. If any get call throws, no view model is built.
  @Override
  public NavigationViewModel get() {
    return newInstance(contextProvider.get(), blitzerdeSdkProvider.get(), navigationSdkProvider.get(), previewRouteProvider.get(), geoCoderProvider.get(), audioStateRepositoryProvider.get());
  }

  // Static, so a Dagger component can build the factory without an existing instance. The argument
  // order matches the constructor.
  public static NavigationViewModel_Factory create(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<NavigationSdk> navigationSdkProvider,
      Provider<PreviewRouteProvider> previewRouteProvider, Provider<GeoCoder> geoCoderProvider,
      Provider<AudioStateRepository> audioStateRepositoryProvider) {
    return new NavigationViewModel_Factory(contextProvider, blitzerdeSdkProvider, navigationSdkProvider, previewRouteProvider, geoCoderProvider, audioStateRepositoryProvider);
  }

  // Passes its arguments straight to the NavigationViewModel constructor in the same order, with
  // no checks, so null arguments reach the view model as null.
  public static NavigationViewModel newInstance(Context context, BlitzerdeSdk blitzerdeSdk,
      NavigationSdk navigationSdk, PreviewRouteProvider previewRouteProvider, GeoCoder geoCoder,
      AudioStateRepository audioStateRepository) {
    return new NavigationViewModel(context, blitzerdeSdk, navigationSdk, previewRouteProvider, geoCoder, audioStateRepository);
  }
}
