/*
 * Produces StyleUrlProvider objects from three dependencies: a Context, a TimeOfDayProvider and an
 * AppConfigRepository. create stores one provider for each, and every get call resolves all three
 * in that order and passes them to newInstance, which calls the constructor.
 */
package com.ellavio.blitzerde.map.style;

import android.content.Context;

import com.ellavio.blitzerde.shared.config.AppConfigRepository;
import com.ellavio.blitzerde.shared.map.style.timeofday.TimeOfDayProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StyleUrlProvider_Factory implements Factory<StyleUrlProvider> {
  private final Provider<Context> contextProvider;

  /**
   * Holds a provider of TimeOfDayProvider objects rather than a TimeOfDayProvider itself; get
   * calls get on it to obtain one.
   */
  private final Provider<TimeOfDayProvider> timeOfDayProvider;

  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  public StyleUrlProvider_Factory(Provider<Context> contextProvider,
      Provider<TimeOfDayProvider> timeOfDayProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.timeOfDayProvider = timeOfDayProvider;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
  }

  /**
   * Returns a new StyleUrlProvider on each call; whether its three dependencies are shared between
   * calls depends only on what the providers return.
   */
  @Override
  public StyleUrlProvider get() {
    return newInstance(contextProvider.get(), timeOfDayProvider.get(), appConfigRepositoryProvider.get());
  }

  public static StyleUrlProvider_Factory create(Provider<Context> contextProvider,
      Provider<TimeOfDayProvider> timeOfDayProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider) {
    return new StyleUrlProvider_Factory(contextProvider, timeOfDayProvider, appConfigRepositoryProvider);
  }

  /**
   * Static path for callers that already hold the three values, with the parameters in the same
   * order as the constructor.
   */
  public static StyleUrlProvider newInstance(Context context, TimeOfDayProvider timeOfDayProvider,
      AppConfigRepository appConfigRepository) {
    return new StyleUrlProvider(context, timeOfDayProvider, appConfigRepository);
  }
}
