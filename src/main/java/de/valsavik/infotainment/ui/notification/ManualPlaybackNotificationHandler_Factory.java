/*
 * Supplies ManualPlaybackNotificationHandler objects built from an Android Context and a
 * GetOrFetchImageUseCase. The private constructor leaves create as the only way to obtain a
 * factory; get then reads both providers and delegates to newInstance.
 */
package de.valsavik.infotainment.ui.notification;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.ui.usecases.GetOrFetchImageUseCase;

public final class ManualPlaybackNotificationHandler_Factory implements Factory<ManualPlaybackNotificationHandler> {
  private final Provider<Context> contextProvider;

  private final Provider<GetOrFetchImageUseCase> getOrFetchImageUseCaseProvider;

  private ManualPlaybackNotificationHandler_Factory(Provider<Context> contextProvider,
      Provider<GetOrFetchImageUseCase> getOrFetchImageUseCaseProvider) {
    this.contextProvider = contextProvider;
    this.getOrFetchImageUseCaseProvider = getOrFetchImageUseCaseProvider;
  }

  @Override
  public ManualPlaybackNotificationHandler get() {
    // Neither provider result is checked here, so a null from either one reaches the handler
    // constructor unchanged; each call builds a new handler.
    return newInstance(contextProvider.get(), getOrFetchImageUseCaseProvider.get());
  }

  public static ManualPlaybackNotificationHandler_Factory create(Provider<Context> contextProvider,
      Provider<GetOrFetchImageUseCase> getOrFetchImageUseCaseProvider) {
    return new ManualPlaybackNotificationHandler_Factory(contextProvider, getOrFetchImageUseCaseProvider);
  }

  /**
   * Static path that needs no factory instance, for callers already holding both dependencies.
   */
  public static ManualPlaybackNotificationHandler newInstance(Context context,
      GetOrFetchImageUseCase getOrFetchImageUseCase) {
    return new ManualPlaybackNotificationHandler(context, getOrFetchImageUseCase);
  }
}
