/*
 * Produces LocalStyleProvider objects for Dagger from three providers: Context, TimeOfDayProvider
 * and AppConfigRepository. create() stores the providers, and get() resolves them in
 * constructor-argument order before delegating to newInstance(), which invokes the constructor. No
 * instance is retained, so each get() yields a fresh LocalStyleProvider.
 */
package com.ellavio.blitzerde.map.style;

import android.content.Context;

import com.ellavio.blitzerde.map.style.timeofday.TimeOfDayProvider;
import com.ellavio.blitzerde.shared.config.AppConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalStyleProvider_Factory implements Factory<LocalStyleProvider> {
  private final Provider<Context> contextProvider;

  /**
   * Unlike the other two fields, this name lacks a "Provider" suffix because the injected type is
   * itself named TimeOfDayProvider; it still holds a javax Provider wrapper.
   */
  private final Provider<TimeOfDayProvider> timeOfDayProvider;

  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  public LocalStyleProvider_Factory(Provider<Context> contextProvider,
      Provider<TimeOfDayProvider> timeOfDayProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.timeOfDayProvider = timeOfDayProvider;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
  }

  @Override
  public LocalStyleProvider get() {
    // If any of the three providers throws, the exception escapes here and newInstance is never
    // reached.
    return newInstance(contextProvider.get(), timeOfDayProvider.get(), appConfigRepositoryProvider.get());
  }

  public static LocalStyleProvider_Factory create(Provider<Context> contextProvider,
      Provider<TimeOfDayProvider> timeOfDayProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider) {
    return new LocalStyleProvider_Factory(contextProvider, timeOfDayProvider, appConfigRepositoryProvider);
  }

  /**
   * Direct construction path that skips provider lookup, for callers holding all three
   * dependencies.
   */
  public static LocalStyleProvider newInstance(Context context, TimeOfDayProvider timeOfDayProvider,
      AppConfigRepository appConfigRepository) {
    return new LocalStyleProvider(context, timeOfDayProvider, appConfigRepository);
  }
}
